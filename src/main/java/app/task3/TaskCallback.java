/*
 * Receives a task's result: an error, a success message, or an intermediate message.
 */
package app.task3;

public interface TaskCallback {
    void onError(Exception e);

    void onSuccess(String message);

    void onMessage(String message);
}
