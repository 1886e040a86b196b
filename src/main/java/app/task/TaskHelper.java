/*
 * Runs a Callable asynchronously on the shared background ExecutorService through one static Tasks
 * instance and returns the resulting Task.
 */
package app.task;

import app.task2.Tasks;

import java.util.concurrent.Callable;

/**
 * helper class for background action.
 */

public class TaskHelper {

    public static Tasks completionSource = new Tasks();

    public static <TResult> Task<TResult> callAsync(final Callable<TResult> callable) {
        return completionSource.callOnExecutor(BackgroundExecutors.getExecutorService(),callable);
    }

}
