/*
 * Runs a callable on the given executor and returns a task that completes with its value or its
 * exception.
 */
package app.task2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.task.Task;
import app.task.TaskCompletionSource;

public final class Tasks {

    public final <TResult> Task<TResult> callOnExecutor(Executor executor, Callable<TResult> callable) {
        final TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                public final void run() {
                    try {
                        tcs.setResult(callable.call());
                    } catch (Exception e) {
                        tcs.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            // If the executor refuses the work, the task fails right away with that exception and
            // the callable never runs.
            tcs.setException(e);
        }

        return tcs.getTask();
    }
}
