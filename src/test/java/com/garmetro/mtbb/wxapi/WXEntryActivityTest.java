package com.garmetro.mtbb.wxapi;

import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.mine.Account;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig2;
import event.ShareEvent;
import stubserver.StubServer;

/**
 * The WeChat entry page. Without WeChat a request closes the page with a message and sends
 * nothing; with it the request goes to WeChat, whose answers are given to the page as the SDK
 * gives them (onResp).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private StubServer server;

    @BeforeClass
    public static void onDevice() {
        Account.likeADevice();
    }

    @Before
    public void setUp() throws Exception {
        server = Account.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page as the login screen does and returns the state it sent to WeChat. */
    private String askToSignIn() throws Exception {
        AppConfig2.isUpdating = true;
        Account.installWeChat();
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, loginIntent()).setup().get();
        waitUntil(page::isFinishing);
        Bundle request = Account.weChatRequest().getExtras();
        for (String key : request.keySet()) {
            if (key.endsWith("state")) {
                return request.getString(key);
            }
        }
        throw new AssertionError("no state in " + request.keySet());
    }

    private static Intent loginIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("sentType", WXEntryActivity.SentType.LOGIN);
    }

    /** WeChat answers into a new entry page, as it does. */
    private WXEntryActivity answerPage() {
        return Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup().get();
    }

    private static SendAuth.Resp auth(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        return resp;
    }

    @Test
    public void withoutWeChatThePageSaysSoAndSendsNothing() throws Exception {
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, loginIntent()).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("操作失败，没有安装微信客户端", Account.toast());
        // the page's own thread would have sent a request by now
        Thread.sleep(1000);
        assertNull(Account.takeWeChatRequest());
    }

    @Test
    public void anAuthorisedLoginExchangesTheCodeWithWeChat() throws Exception {
        String state = askToSignIn();
        assertNotNull(state);
        answerPage().onResp(auth(BaseResp.ErrCode.ERR_OK, "code-1", state));
        assertEquals("code-1", AppConfig2.weChatAuthCode);
        assertFalse(AppConfig2.isUpdating);
        // the stand-in's WeChat API refuses the code: the login is taken as cancelled
        waitUntil(() -> "登录取消啦！".equals(Account.toast()));
        assertFalse(UserInfoDefault.isLoginFlg());
    }

    @Test
    public void aStaleOrRepeatedAnswerAndACancelAreNotTaken() throws Exception {
        AppConfig2.weChatAuthCode = null;
        askToSignIn();
        answerPage().onResp(auth(BaseResp.ErrCode.ERR_OK, "code-2", "forged"));
        assertEquals(null, AppConfig2.weChatAuthCode);
        String state = askToSignIn();
        answerPage().onResp(auth(BaseResp.ErrCode.ERR_OK, "code-3", state));
        answerPage().onResp(auth(BaseResp.ErrCode.ERR_OK, "code-4", state));
        assertEquals("code-3", AppConfig2.weChatAuthCode);

        WXEntryActivity page = answerPage();
        page.onResp(auth(BaseResp.ErrCode.ERR_USER_CANCEL, null, null));
        assertEquals("登录取消啦！", Account.toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSentShareIsAnnounced() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "webpage" + System.currentTimeMillis();
        WXEntryActivity page = answerPage();
        page.onResp(resp);
        EventBus.getDefault().unregister(listener);
        assertNotNull(listener.heard);
        assertTrue(page.isFinishing());
    }

    public static class Listener {
        ShareEvent heard;

        @Subscribe
        public void on(ShareEvent event) {
            heard = event;
        }
    }
}
