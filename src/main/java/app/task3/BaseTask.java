/*
 * Base for tasks that report through a TaskCallback. start4 runs the subclass's Runnable either on
 * the caller's thread or on a new thread.
 */
package app.task3;

public abstract class BaseTask {
    public TaskCallback callback;

    public BaseTask(TaskCallback callback) {
        this.callback = callback;
    }


    public void start4() {
        "".concat(String.valueOf(System.currentTimeMillis()));
        // LoginTask 在当前线程中直接执行，其它任务在新线程中执行
        if (this instanceof LoginTask) {
            getRunnable().run();
        } else {
            new Thread(getRunnable()).start();
        }
    }

    public abstract Runnable getRunnable();
}
