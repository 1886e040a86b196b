package com.garmetro.mtbb.module.login;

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
import com.garmetro.mtbb.module.login.bean.LoginBean;
import com.garmetro.mtbb.module.main.MainActivity;
import com.garmetro.mtbb.module.mine.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import stubserver.StubServer;

/**
 * A QQ or WeChat account the server does not know (ecode 201) binds a phone number; the
 * screen is opened as LoginUtils opens it, with the third-party profile as "data".
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private static final String PHONE = "13900002222";

    private StubServer server;

    @BeforeClass
    public static void onDevice() {
        Account.likeADevice();
    }

    @Before
    public void setUp() throws Exception {
        server = Account.startServer();
        ExamDatabase.Companion.getInstance().putAppKvString("verify_count", "0");
        AppConfig2.setPca("31");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open() throws Exception {
        Screens.clear();
        LoginBean bean = new LoginBean();
        bean.setApplink("qq");
        bean.setOpenId("qq-openid-1");
        bean.setNickName("QQ昵称");
        bean.setSex("男");
        bean.setPhoto("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        intent.putExtra("data", bean);
        Activity activity = Screens.launch(intent);
        assertEquals("QQ昵称", ((TextView) Screens.find(Screens.front(activity), "tv_bind_nick_name")).getText().toString());
        type(activity, "bind_phone_edit", PHONE);
        tap(activity, "bind_verify_code_btn");
        waitUntil(() -> server.smsCode(PHONE) != null && "验证码已发送".equals(Account.toast()));
        return activity;
    }

    @Test
    public void bindsThePhoneAndSignsIn() throws Exception {
        Activity activity = open();
        type(activity, "bind_code_edit", server.smsCode(PHONE));
        Screens.tap(activity, "bind_submit_btn");
        waitUntil(UserInfoDefault::isLoginFlg);
        assertEquals("QQ昵称", UserInfoDefault.getNickName());
        assertEquals(PHONE, UserInfoDefault.getMobileTel());
        assertTrue(server.state().contains("\"userAppLinks\":\"qq\""));
        // the main screen as the new root, and (no photo yet) the profile form before it
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(ImproveInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheProfileTheScreenCloses() {
        Screens.clear();
        Activity activity = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeOrPhoneBindsNothing() throws Exception {
        Activity activity = open();
        String code = server.smsCode(PHONE);
        type(activity, "bind_code_edit", "000000".equals(code) ? "000001" : "000000");
        tap(activity, "bind_submit_btn");
        waitUntil(() -> "验证码错误".equals(Account.toast()));
        // The failed reply is handled like the others: the code field is emptied for a new try.
        assertEquals("", ((TextView) Screens.find(Screens.front(activity), "bind_code_edit")).getText().toString());

        type(activity, "bind_phone_edit", "139");
        type(activity, "bind_code_edit", code);
        tap(activity, "bind_submit_btn");
        assertEquals("请输入格式正确的手机号码", Account.toast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(UserInfoDefault.isLoginFlg());
        assertEquals(code, server.smsCode(PHONE));
    }
}
