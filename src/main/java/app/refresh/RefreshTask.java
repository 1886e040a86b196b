/*
 * Abstract Runnable whose subclasses supply start, stop and callback-setting behaviour.
 */
package app.refresh;

public abstract class RefreshTask implements Runnable {

    public abstract void start();

    public abstract void stop();

    public abstract void setCallback(Runnable r);

}
