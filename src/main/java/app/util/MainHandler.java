/*
 * Posts runnables to one Handler bound to the main looper, so code called from any thread runs on
 * the UI thread. Posting returns false if that looper is quitting, and cancelOnMain removes
 * pending posts of that same Runnable instance.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final boolean runOnMain(Runnable runnable) {
        return mainHandler.post(runnable);
    }


    public static final boolean runOnMainDelayed(Runnable runnable, long delay) {
        return mainHandler.postDelayed(runnable, delay);
    }

    public static final boolean postDelayed(Runnable runnable, long delay) {
        return runOnMainDelayed(runnable, delay);
    }


    public static final void cancelOnMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
