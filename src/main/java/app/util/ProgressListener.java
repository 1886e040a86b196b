/*
 * Callbacks for a task's start, progress, and success or failure.
 */
package app.util;

public interface ProgressListener {
    void onSuccess(String result);

    void onFailure(String message);

    void onProgress(int progress);

    void onStart();
}
