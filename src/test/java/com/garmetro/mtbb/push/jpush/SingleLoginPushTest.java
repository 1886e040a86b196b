package com.garmetro.mtbb.push.jpush;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.mine.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import alert.ShadowAnimationOnDevice;
import app.util.DeviceIds;
import cn.jpush.android.api.CustomMessage;
import stubserver.StubServer;

/**
 * A "viplogin" push says the account signed in on another device; the main screen then signs
 * this one out and says why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class SingleLoginPushTest {

    private StubServer server;
    private Activity main;

    @BeforeClass
    public static void onDevice() {
        Account.likeADevice();
    }

    @Before
    public void setUp() throws Exception {
        server = Account.startServer();
        main = tap(Account.signIn(server, "13100001111"), "tv_common_title_left");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void push(String imei, String sqh) {
        CustomMessage message = new CustomMessage();
        message.contentType = "viplogin";
        message.message = "您的账号已在其他设备登录";
        message.extra = "{\"imei\":\"" + imei + "\",\"sqh\":\"" + sqh + "\"}";
        new CustomJPushMessageReceiver().onMessage(RuntimeEnvironment.getApplication(), message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSignInElsewhereSignsThisDeviceOut() {
        push("another-device", UserInfoDefault.getSQH());
        assertFalse(UserInfoDefault.isLoginFlg());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("您的账号已在其他设备登录",
                ((TextView) Screens.find(alert.getWindow().getDecorView(), "tv_message")).getText().toString());
        assertEquals("登录/注册", ((TextView) main.findViewById(com.garmetro.mtbb.R.id.tvName)).getText().toString());
    }

    @Test
    public void thisDeviceOrAnotherAccountIsIgnored() {
        String sqh = UserInfoDefault.getSQH();
        push(DeviceIds.getDeviceId(RuntimeEnvironment.getApplication()), sqh);
        push("another-device", "999999");
        push("", sqh);
        assertTrue(UserInfoDefault.isLoginFlg());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
