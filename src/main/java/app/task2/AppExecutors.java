/*
 * Provides a main-thread executor and builds background thread pools sized from the processor
 * count. With 4 processors, the core size is 5 and the maximum is 9.
 */
package app.task2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {
    public static final AppExecutors instance = new AppExecutors();
    public final Executor mainExecutor = new MainThreadExecutor();
    public static final int CPU_COUNT;
    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;

    public static ExecutorService newBackgroundExecutor() {
        // The queue is unbounded, so the pool adds threads only up to the core size and queues
        // everything beyond that. The maximum size is never reached.
        ThreadPoolExecutor localThreadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, 1L,
                TimeUnit.SECONDS, new LinkedBlockingQueue());

        // Idle threads, core ones included, exit after one second, so an unused pool holds no
        // threads.
        localThreadPoolExecutor.allowCoreThreadTimeOut(true);
        return localThreadPoolExecutor;
    }

    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }

    public static final class MainThreadExecutor implements Executor {
        public MainThreadExecutor() {
            super();
        }

        public final void execute(Runnable command) {
            // The command is always posted, so it runs later on the main thread, even when execute
            // is called from the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = CPU_COUNT + 1;
        MAX_POOL_SIZE = 1 + (CPU_COUNT << 1);
    }
}
