package com.garmetro.mtbb;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import alert.ShadowAnimationOnDevice;

import app.util.SharedPrefs;
import com.garmetro.ybphotopickerkit.ShadowDecodeFileOnDevice;

/**
 * Starts the app as a launcher would, under Robolectric, and prints what each screen shows (the
 * view tree with its texts), following the screens the app opens. Taps are given in the system
 * property mtbb.taps as a comma-separated list of texts or view id names, done in order on the
 * screen (or dialog) in front. mtbb.env_list, if set, is stored as the app's env_list setting.
 * mtbb.link, if set, is sent after the taps as the system sends a link from a browser or another
 * app: a VIEW intent (e.g. mtbb://about) to the activity that takes it.
 * It runs with the host parts the tests use (view animations and image decoding as on a device).
 * Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAnimationOnDevice.class, ShadowDecodeFileOnDevice.class})
public class StartApp {

    @Test
    public void start() {
        String envList = System.getProperty("mtbb.env_list");
        if (envList != null) {
            SharedPrefs.putString(RuntimeEnvironment.getApplication(), "env_list", envList);
        }
        Activity activity = Screens.launch(Screens.launcherIntent());
        Screens.print(activity);
        String taps = System.getProperty("mtbb.taps", "");
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            boolean tapped = Screens.tap(activity, tap.trim());
            System.out.println(">>> tap " + tap.trim() + (tapped ? "" : ": not on screen"));
            if (tapped) {
                activity = Screens.follow(activity);
                Screens.print(activity);
            }
        }
        String link = System.getProperty("mtbb.link");
        if (link != null) {
            System.out.println(">>> link " + link);
            activity = Screens.launch(Screens.linkIntent(link));
            Screens.print(activity);
        }
    }
}
