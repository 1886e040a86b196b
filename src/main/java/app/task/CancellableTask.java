/*
 * Work that can be tied to a Task through attach and later cancelled.
 */
package app.task;

public interface CancellableTask<TResult> {
  void attach(final Task<TResult> task);

  void cancel();
}
