package app.login;

/**
 * Hears a {@link LoginRequest}: each line of its report as it is written, then the whole report.
 */
public interface LoginListener {

    void onSuccess(String result);

    void onMessage(String result);
}
