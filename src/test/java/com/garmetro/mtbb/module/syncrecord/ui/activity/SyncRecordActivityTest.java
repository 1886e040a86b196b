package com.garmetro.mtbb.module.syncrecord.ui.activity;

import static com.garmetro.mtbb.module.exam.ExamScreens.openExamTab;
import static com.garmetro.mtbb.module.mockexam.MockRec.signIn;
import static com.garmetro.mtbb.module.mockexam.MockRec.startServer;
import static com.garmetro.mtbb.module.mockexam.MockRec.stopServer;
import static com.garmetro.mtbb.module.mine.Account.tap;
import static com.garmetro.mtbb.module.mockexam.MockRec.text;
import static com.garmetro.mtbb.module.mockexam.MockRec.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.Screens;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util.SharedPrefs;
import stubserver.StubServer;

/** The data sync screen (Sy2) as the mine tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SyncRecordActivityTest {

    @AfterClass
    public static void stop() {
        stopServer();
    }

    /** The mine tab's sync entry, signing in first as the app asks a guest to. */
    private static Activity openSync(StubServer server, CarType carType, String phone) {
        Activity main = tap(openExamTab(carType), "Mine");
        Activity next = tap(main, "ll_sync");
        if (next instanceof LoginActivity) {
            main = signIn(next, server, phone);
            next = tap(main, "ll_sync");
        }
        assertTrue(next instanceof SyncRecordActivity);
        return next;
    }

    /** What another device of the signed-in user uploaded before. */
    private static void uploadedElsewhere(StubServer server, String route, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + route).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Garmetro-Appinfo-SQH", UserInfoDefault.getSQH());
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private static View lastOnTop(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    private static String button(Activity sync) {
        return text(sync, "tv_sync_btn");
    }

    @Test
    public void syncFetchesTheCloudRecordsAndShowsTheCounts() throws Exception {
        StubServer server = startServer();
        // The app's settings outlive a test in this process; this is the user's first visit.
        SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "sync_first_wrong", true);
        Activity sync = openSync(server, CarType.MOTOR_D, "13800009999");
        assertEquals("上海三轮摩托题库", text(sync, "tv_title"));
        assertEquals("暂无同步记录", text(sync, "tv_desc"));
        assertEquals("0 题", text(sync, "tv_ct_col1"));
        // The first visit shows a guide over the sync button; a tap anywhere closes it.
        View guide = lastOnTop(sync);
        assertEquals("MaskLayer", guide.getClass().getSimpleName());
        long now = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(guide.getParent());

        uploadedElsewhere(server, "ctj.example/handle.php", "t=kmy&c=mtc_d&a=1-1001");
        uploadedElsewhere(server, "fav.example/handle.php", "t=kms&c=mtc_d&a=1-4001");
        tap(sync, "tv_sync_btn");
        assertEquals("同步中…", button(sync));
        waitUntil(() -> "重新同步".equals(button(sync)));
        assertEquals("1 题", text(sync, "tv_ct_col1"));
        assertEquals("0 题", text(sync, "tv_ct_col2"));
        assertEquals("1 题", text(sync, "tv_sc_col2"));
        assertTrue(text(sync, "tv_desc").startsWith("最近同步\n"));

        // The time of this sync is shown the next time the screen opens.
        sync.finish();
        Activity again = tap(Screens.follow(sync), "ll_sync");
        assertTrue(text(again, "tv_desc").startsWith("最近同步\n"));
        assertNotEquals("MaskLayer", lastOnTop(again).getClass().getSimpleName());
    }

    @Test
    public void unreachableServerAsksForARetryAndGreysTheCounts() throws Exception {
        Activity sync = openSync(startServer(), CarType.MOTOR_E, "13800001010");
        stopServer();
        tap(sync, "tv_sync_btn");
        waitUntil(() -> "同步未完成，请重试".equals(button(sync)));
        assertEquals(Color.parseColor("#C3C3C3"), ((TextView) sync.findViewById(R.id.tv_ct_col1)).getCurrentTextColor());
        assertEquals("暂无同步记录", text(sync, "tv_desc"));
    }
}
