package concurrent.main;

import android.os.Handler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * Scheduler that runs its work on the handler's looper; async posts skip the looper's sync
 * barriers.
 */
final class HandlerExecutor extends Scheduler {

    private final Scheduler scheduler;

    HandlerExecutor(Handler handler, boolean async) {
        this.scheduler = AndroidSchedulers.from(handler.getLooper(), async);
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
