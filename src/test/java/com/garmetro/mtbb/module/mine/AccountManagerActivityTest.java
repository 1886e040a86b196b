package com.garmetro.mtbb.module.mine;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.type;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.login.BindPhoneActivity;
import com.garmetro.mtbb.module.login.ImproveInfoActivity;
import com.garmetro.mtbb.module.login.bean.LoginBean;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;
import com.garmetro.mtbb.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import alert.ShadowAnimationOnDevice;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import stubserver.StubServer;

/** Account management, from the personal centre's account row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class AccountManagerActivityTest {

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

    /** Signs in with a QQ account bound to a phone, then opens account management. */
    private Activity openWithQqBound(String phone) throws Exception {
        if (UserInfoDefault.isLoginFlg()) {
            UserInfoDefault.logout(RuntimeEnvironment.getApplication());
        }
        ExamDatabase.Companion.getInstance().putAppKvString("verify_count", "0");
        Screens.clear();
        AppConfig2.setPca("31");
        LoginBean bean = new LoginBean();
        bean.setApplink("qq");
        bean.setOpenId("qq-" + phone);
        bean.setNickName("QQ昵称");
        Activity bind = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("data", bean));
        type(bind, "bind_phone_edit", phone);
        tap(bind, "bind_verify_code_btn");
        waitUntil(() -> server.smsCode(phone) != null && "验证码已发送".equals(Account.toast()));
        type(bind, "bind_code_edit", server.smsCode(phone));
        // signed in: the main screen as the new root, the profile form on it, left as it is
        Activity form = Account.waitForScreen(tap(bind, "bind_submit_btn"), ImproveInfoActivity.class);
        Activity mine = tap(form, "tv_common_title_left");
        tap(mine, "Mine");
        Activity manager = tap(tap(mine, "llUserInfoRoot"), "ll_account");
        assertTrue(manager instanceof AccountManagerActivity);
        return manager;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) Screens.find(activity.getWindow().getDecorView(), id)).getText().toString();
    }

    @Test
    public void unbindsQq() throws Exception {
        Activity manager = openWithQqBound("13300001111");
        assertEquals("已绑定", text(manager, "tv_qq_name"));
        assertEquals("去绑定", text(manager, "tv_wx_name"));
        tap(manager, "layout_login_qq");
        tap(manager, "rl_left_btn_container");
        waitUntil(() -> "去绑定".equals(text(manager, "tv_qq_name")));
        assertEquals("解除成功", Account.toast());
        assertTrue(server.state().contains("\"userAppLinks\":\"\""));
    }

    @Test
    public void bindingNeedsQqOrWeChatWhichAreNotHere() throws Exception {
        Activity manager = openWithQqBound("13300002222");
        tap(manager, "layout_login_qq");
        tap(manager, "rl_left_btn_container");
        waitUntil(() -> "去绑定".equals(text(manager, "tv_qq_name")));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // QQ's stand-in answers "not available": nothing is bound
        tap(manager, "layout_login_qq");
        assertEquals("去绑定", text(manager, "tv_qq_name"));
        // WeChat is not installed: its page closes and sends nothing, the WeChat API answers with
        // an error
        Screens.tap(manager, "layout_login_wx");
        Intent wx = shadowOf(manager).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
        waitUntil(page::isFinishing);
        shadowOf(manager).receiveResult(wx, Activity.RESULT_CANCELED, null);
        waitUntil(() -> "绑定取消啦！".equals(Account.toast()));
        assertEquals("去绑定", text(manager, "tv_wx_name"));
        assertFalse(server.state().contains("\"userAppLinks\":\"wx"));

        // deleting the account is a web page
        tap(manager, "layout_login_logout");
        Activity web = Screens.screens.peekLast().get();
        assertTrue(web instanceof LinkWebActivity);
        assertEquals("https://hd.service.example/login/logoff?_ait=adv", web.getIntent().getStringExtra("EXTRA_URL"));
    }
}
