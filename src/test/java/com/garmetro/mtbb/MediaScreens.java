package com.garmetro.mtbb;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.widget.TextView;

import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.exampage.bean.VideoBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.AppConfig2;

/**
 * Test helper of the media screens (videos, web pages, scan): starts the app from its launcher as
 * a user who agreed to the privacy terms and chose Shanghai, a licence class and a subject, so it
 * opens on its main screen; taps what a user taps and lets the screens run.
 */
public final class MediaScreens {

    private MediaScreens() {
    }

    /** The main screen on its exam tab, subject one. */
    public static Activity openMain(CarType carType) {
        return openMain(carType, null);
    }

    /** The app started with a link in "scheme", as a push opens it; the screen in front. */
    public static Activity openMain(CarType carType, String scheme) {
        ViewAnimations.useReal();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE).edit()
                .putBoolean("is_user_agree_privacy", true).commit();
        AppConfig2.setPca("31");
        AppConfig2.setCarType(carType);
        AppConfig2.setSubject(SubjectType.ONE);
        Screens.clear();
        return Screens.launch(Screens.launcherIntent().putExtra("scheme", scheme));
    }

    /**
     * Taps the view with this text or id name (or the clickable view around it) on the screen or
     * dialog in front, lets animations end as drawing would, and follows what the tap opens.
     */
    public static Activity tap(Activity activity, String textOrId) {
        View view = Screens.find(Screens.front(activity), textOrId);
        assertNotNull("not on screen: " + textOrId, view);
        Screens.clickable(view).performClick();
        return settle(activity);
    }

    /** Lets the screens run what is due and follows a screen that opened or closed. */
    public static Activity settle(Activity activity) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        ViewAnimations.finish(Screens.front(activity));
        Activity front = Screens.follow(activity);
        ViewAnimations.finish(Screens.front(front));
        return front;
    }

    /**
     * Lets time pass in small steps, as frames would, running what falls due on the main looper
     * and giving the app's own threads (players, network) the moment to answer, until the
     * condition holds; false after about a minute. Steps keep an animation that posts itself
     * again at once from running without end.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** The text of the shown view with this text or id name, or null when none shows. */
    public static String text(Activity activity, String textOrId) {
        View view = Screens.find(Screens.front(activity), textOrId);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Connects the device to Wi-Fi (true) or to mobile data (false), as the system reports it. */
    public static void useWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** A list item whose address is a local media file (the app's own beep sound). */
    public static VideoBean.Data localVideo(String code, String title) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), code + ".wav");
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.beep);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        VideoBean.Data data = new VideoBean.Data();
        data.setCode(code);
        data.setTitle(title);
        data.setUrl(Uri.fromFile(file).toString());
        return data;
    }
}
