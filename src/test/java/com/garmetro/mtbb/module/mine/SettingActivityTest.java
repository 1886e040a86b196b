package com.garmetro.mtbb.module.mine;

import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mine.Account.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.module.common.NetworkDiagnosisActivity;
import com.garmetro.mtbb.module.common.SecretSettingActivity;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import alert.ShadowAnimationOnDevice;
import app.util.SharedPrefs;
import stubserver.StubServer;

/** The settings screen, from the "mine" tab's function grid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationOnDevice.class)
public class SettingActivityTest {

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

    private static String text(Activity activity, String id) {
        return ((TextView) Screens.find(activity.getWindow().getDecorView(), id)).getText().toString();
    }

    @Test
    public void showsAndClearsTheCacheAndSwitchesPushOff() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio/q1.mp3");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        Activity settings = tap(Account.openMine(), "function_text_setting");
        assertTrue(settings instanceof SettingActivity);
        waitUntil(() -> text(settings, "tv_cachesize").matches("\\d+\\.\\d\\d[KM]"));

        tap(settings, "ll_cacheClear");
        tap(settings, "rl_right_btn_container");
        assertFalse(cached.exists());
        assertEquals("0.0M", text(settings, "tv_cachesize"));

        assertTrue(SharedPrefs.INSTANCE.getBoolean2(settings, "push_enable", true));
        tap(settings, "view_switch");
        assertFalse(SharedPrefs.INSTANCE.getBoolean2(settings, "push_enable", true));
    }

    @Test
    public void cancellingKeepsTheCacheAndTheRowsOpenTheirPages() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio/q2.mp3");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        Activity settings = tap(Account.openMine(), "function_text_setting");
        tap(settings, "ll_cacheClear");
        tap(settings, "rl_left_btn_container");
        assertTrue(cached.exists());

        String[][] rows = {
                {"ll_networkDiagnosis", NetworkDiagnosisActivity.class.getName(), null},
                {"ll_about", AboutActivity.class.getName(), null},
                {"ll_secret_setting", SecretSettingActivity.class.getName(), null},
                {"ll_info_collect", LinkWebActivity.class.getName(), "https://hd.exam-portal.example/doc/personalinfo?_ait=appCode,appVersion,appName,os,channelName"},
                {"ll_thirdparty", LinkWebActivity.class.getName(), "https://hd.exam-portal.example/doc/thirdcooperation?_ait=appCode,appVersion,appName,os,channelName"},
        };
        for (String[] row : rows) {
            Screens.tap(settings, row[0]);
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(row[0], row[1], next.getComponent().getClassName());
            assertEquals(row[0], row[2], next.getStringExtra("EXTRA_URL"));
        }
    }
}
