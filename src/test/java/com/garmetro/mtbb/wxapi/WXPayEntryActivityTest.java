package com.garmetro.mtbb.wxapi;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garmetro.mtbb.module.mine.Account;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.UriRouter;
import app.event.PaymentResultEvent;

/**
 * The VIP page's pay link opens the WeChat pay page, which needs WeChat; the
 * pay result WeChat gives back is reported to the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    public static class Listener {
        PaymentResultEvent heard;

        @Subscribe
        public void on(PaymentResultEvent event) {
            heard = event;
        }
    }

    private static Listener payResult(int errCode) {
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        page.onResp(resp);
        EventBus.getDefault().unregister(listener);
        assertTrue(page.isFinishing());
        return listener;
    }

    @Test
    public void thePayLinkAsksWeChatToPay() {
        Activity main = Account.openMine();
        UriRouter.INSTANCE.dispatch(main, Uri.parse("mtbb://pay?type=wx&orderinfo="
                + Uri.encode("{\"partnerid\":\"p1\",\"prepayid\":\"wx123\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}")));
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("pay", pay.getStringExtra("sentType"));
        assertEquals("wx123", pay.getStringExtra("prepayId"));
        assertEquals("s1", pay.getStringExtra("sign"));
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
        assertEquals("操作失败，没有安装微信客户端", Account.toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theResultIsReportedToThePage() {
        Listener paid = payResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("微信支付成功", Account.toast());
        assertEquals("WECHAT_PAY_REFRESH_WEB", paid.heard.getType());
        assertEquals(0, paid.heard.getData());

        payResult(BaseResp.ErrCode.ERR_COMM);
        assertEquals("微信支付失败", Account.toast());
        Listener cancelled = payResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, cancelled.heard.getData());
    }

    @Test
    public void aBadOrderSaysSo() {
        Activity main = Account.openMine();
        UriRouter.INSTANCE.dispatch(main, Uri.parse("mtbb://pay?type=wx&orderinfo=not-json"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("当前网络貌似出了点问题", Account.toast());
    }
}
