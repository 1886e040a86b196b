/*
 * Exposes the main-thread Scheduler, a HandlerExecutor on the main Looper, passed through the
 * RxAndroidPlugins init hook once and through the runtime hook on every getMainExecutor call.
 */
package concurrent.main;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;

/**
 * @see HandlerExecutor
 */
public final class MainExecutors {

    public static final Scheduler mainExecutor = RxAndroidPlugins.initMainThreadScheduler(() -> MainExecutors.Holder.executor);

    public static Scheduler getMainExecutor() {
        // Applying the hook on each call lets a scheduler registered later, for example in tests,
        // replace mainExecutor.
        return RxAndroidPlugins.onMainThreadScheduler(mainExecutor);
    }

    public static final class Holder {
        public static final Scheduler executor = new HandlerExecutor(new Handler(Looper.getMainLooper()), true);
    }

}
