/*
 * Checked exception for API failures, carrying a message and an optional integer code.
 */
package app.exception;

public class ApiException extends Exception {
    /**
     * Stays 0 when the message-only constructor is used.
     */
    public int code;

    public ApiException(String msg) {
        super(msg);
    }

    public ApiException(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
