package concurrent.main;

import android.os.Handler;
import android.os.Looper;

import concurrent.core.TaskExecutor;
import concurrent.plugins.ExecutorProvider;

/**
 * @see HandlerExecutor
 */
public final class MainExecutors {

    /**
     * The supplier touches Holder only when invoked, so the main-looper Handler is created lazily.
     */
    public static final TaskExecutor mainExecutor = ExecutorProvider.initMainExecutor(() -> MainExecutors.Holder.executor);

    /**
     * Every call goes through applyMainExecutor instead of returning the field directly.
     */
    public static TaskExecutor getMainExecutor() {
        return ExecutorProvider.applyMainExecutor(mainExecutor);
    }

    public static final class Holder {
        public static final TaskExecutor executor = new HandlerExecutor(new Handler(Looper.getMainLooper()), true);
    }

}
