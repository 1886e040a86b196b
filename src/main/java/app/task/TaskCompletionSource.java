package app.task;

import app.task2.ResultTask;

/**
 * Represents the producer side of a Task.
 */
@SuppressWarnings({"unused"})
public class TaskCompletionSource<TResult> {
  public final ResultTask<TResult> completion = new ResultTask<>();

  /**
   * Returns the Task associated with this TaskCompletionSource.
   */
  public Task<TResult> getTask() {
    return completion;
  }

  /**
   * Completes the Task with an error.
   */
  public void setException(final Exception ex) {
    completion.setException(ex);
  }

  /**
   * Completes the task with a result.
   */
  public void setResult(final TResult result) {
    completion.setResult(result);
  }
}
