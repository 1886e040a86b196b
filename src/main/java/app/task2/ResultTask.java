/*
 * Holds the outcome of one task, either a result or an exception. Only the first of setResult or
 * setException takes effect, and later calls are ignored. Completing wakes any threads waiting on
 * the lock and attaches the task to every registered listener.
 */
package app.task2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.task.CancellableTask;
import app.task.Task;

public final class ResultTask<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    public boolean complete;
    public TResult result;
    public Exception exception;

    public List<CancellableTask<TResult>> listeners = new ArrayList<>();

    // Notifies every registered listener once; the list is dropped afterwards.
    public final void notifyListeners() {
        // Runs with the lock already held by the setter, which is allowed because Java monitors
        // are reentrant. Listener code therefore runs under the lock.
        synchronized (this.lock) {
            Iterator<CancellableTask<TResult>> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                try {
                    // A checked exception from attach is wrapped in a RuntimeException, while
                    // runtime exceptions pass through unchanged. Either way, the remaining
                    // listeners are skipped.
                    iterator.next().attach(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            this.listeners = null;
        }
    }

    public final void setException(Exception e) {
        synchronized (this.lock) {
            if (this.complete)
                return;
            this.complete = true;

            this.exception = e;
            this.lock.notifyAll();
            this.notifyListeners();
        }
    }

    public final void setResult(TResult result) {
        synchronized (this.lock) {
            if (this.complete)
                return;
            this.complete = true;

            this.result = result;
            this.lock.notifyAll();
            this.notifyListeners();
        }
    }
}
