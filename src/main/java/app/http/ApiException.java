package app.http;

/**
 * Reported to a request's observer instead of sending it when there is no network.
 */
public class ApiException extends Exception {

    public ApiException() {
        super("network not connected");
    }
}
