package app.wrapper.baselib.utility;

/**
 * Stand-in for the host network library's failed request.
 */
public class RequestException extends Exception {
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
