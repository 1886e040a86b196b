/*
 * Holds one eagerly created, process-wide pair of executors from AppExecutors: a background
 * ExecutorService and a main executor. getExecutorService exposes the shared background one.
 */
package app.task;

import app.task2.AppExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class BackgroundExecutors {

  public static final BackgroundExecutors instance = new BackgroundExecutors();
  public final ExecutorService executorService;
  public final Executor mainExecutor;
  public BackgroundExecutors() {
    executorService = AppExecutors.newBackgroundExecutor();
    mainExecutor = AppExecutors.getMainExecutor();
  }

  public static ExecutorService getExecutorService() {
    return instance.executorService;
  }

}
