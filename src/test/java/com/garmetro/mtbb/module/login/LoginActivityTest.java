package com.garmetro.mtbb.module.login;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.type;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import app.exam.db.ExamDatabase;
import verifykit.VerifyConfig;

import androidx.fragment.app.FragmentActivity;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.mine.Account;
import com.garmetro.mtbb.wxapi.WXEntryActivity;
import com.garmetro.ybverifykit.VerifyView;
import com.garmetro.ybverifykit.bean.YBVerifyModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Login from the "mine" header: the one-tap page is not available (its SDK stand-in), so the SMS
 * login screen opens; the picture check before a third code of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800001111";

    private StubServer server;

    @BeforeClass
    public static void onDevice() {
        Account.likeADevice();
    }

    @Before
    public void setUp() throws Exception {
        server = Account.startServer();
        if (UserInfoDefault.isLoginFlg()) {
            UserInfoDefault.logout(Account.openMine());
        }
        // a new day: no code asked for yet
        ExamDatabase.Companion.getInstance().putAppKvString("verify_count", "0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openLogin() {
        Activity activity = tap(Account.openMine(), "llUserInfoRoot");
        assertTrue(activity instanceof LoginActivity);
        // no one-tap page here: the SMS screen offers no way back to it
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());
        return activity;
    }

    /** Asks for a code once the last one's 60 s countdown is over; waits until it is sent. */
    private Activity requestCode(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String before = server.smsCode(PHONE);
        type(activity, "phone_input", PHONE);
        activity = tap(activity, "get_captcha_button");
        waitUntil(() -> server.smsCode(PHONE) != null && !server.smsCode(PHONE).equals(before)
                && "验证码已发送".equals(Account.toast()));
        return activity;
    }

    @Test
    public void signsInWithAnSmsCodeFromTheMineTab() throws Exception {
        Activity activity = requestCode(openLogin());
        type(activity, "code_input", server.smsCode(PHONE));
        tap(activity, "agree_check");
        // a new user's nickname is the masked phone: the profile form follows
        activity = Account.waitForScreen(tap(activity, "login_button"), ImproveInfoActivity.class);
        assertTrue(server.state().contains("\"SQH\":\"" + UserInfoDefault.getSQH() + "\""));
        activity = tap(activity, "tv_common_title_left");
        assertEquals("138****1111", ((TextView) Screens.find(Screens.front(activity), "tvName")).getText().toString());
    }

    @Test
    public void aWrongCodeOrNoAgreementSignsNobodyIn() throws Exception {
        Activity activity = requestCode(openLogin());
        String code = server.smsCode(PHONE);
        type(activity, "code_input", code);
        tap(activity, "login_button");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, server.smsCode(PHONE));

        tap(activity, "agree_check");
        type(activity, "code_input", "000000".equals(code) ? "000001" : "000000");
        tap(activity, "login_button");
        waitUntil(() -> "验证码错误".equals(Account.toast()));
        assertFalse(UserInfoDefault.isLoginFlg());

        type(activity, "phone_input", "1380000");
        tap(activity, "login_button");
        assertEquals("请输入格式正确的手机号码", Account.toast());
    }

    @Test
    public void theThirdCodeOfTheDayNeedsThePictureCheck() throws Exception {
        Activity activity = requestCode(openLogin());
        activity = requestCode(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String second = server.smsCode(PHONE);
        activity = tap(activity, "get_captcha_button");
        VerifyView check = (VerifyView) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("VerifyView");
        waitUntil(() -> check.descText.getText().length() > 0 && check.verifyView.getVisibility() == 0);
        assertEquals(second, server.smsCode(PHONE));

        // the stand-in's picture check names the right item in its description: "请选择第N项"
        int right = Integer.parseInt(check.descText.getText().toString().replaceAll("\\D", ""));
        check.answerViews.get(right % 4).performClick();
        // a wrong answer brings a new picture (the 500 ms mark first), and sends no code
        YBVerifyModel first = check.verifyModel;
        waitUntil(() -> check.verifyModel != first && VerifyConfig.answerEnabled);
        assertEquals(second, server.smsCode(PHONE));

        int again = Integer.parseInt(check.descText.getText().toString().replaceAll("\\D", ""));
        check.answerViews.get(again - 1).performClick();
        waitUntil(() -> "验证码已发送".equals(Account.toast()) && !second.equals(server.smsCode(PHONE)));
        assertNull(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("VerifyView"));
    }

    @Test
    public void qqAndWeChatAreNotAvailable() throws Exception {
        Activity activity = openLogin();
        tap(activity, "agree_check");
        activity = tap(activity, "qq_layout");
        assertTrue(activity instanceof LoginActivity);
        assertFalse(server.state().contains("applink"));

        // WeChat's page closes at once (no WeChat here) and sends nothing; the login screen then
        // asks the WeChat API, which answers with an error: the login is taken as cancelled
        Activity login = activity;
        Screens.tap(login, "wx_layout");
        Intent wx = shadowOf(login).peekNextStartedActivityForResult().intent;
        assertEquals(WXEntryActivity.SentType.LOGIN, wx.getSerializableExtra("sentType"));
        shadowOf(login).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
        waitUntil(page::isFinishing);
        assertEquals("操作失败，没有安装微信客户端", Account.toast());
        shadowOf(login).receiveResult(wx, Activity.RESULT_CANCELED, null);
        waitUntil(() -> "登录取消啦！".equals(Account.toast()));
        assertFalse(UserInfoDefault.isLoginFlg());
    }
}
