/*
 * Throwable built from a message, a cause or both; its two constants are codes held as strings
 * rather than ints.
 */
package com.bratevo.pipixiong.exception;

public class ErrorThrowable extends Throwable {

    public static final String ACCOUNT_NULL_ERROR = "500100";

    public static final String ROOM_INFO_NULL_ERROR = "50012";

    public ErrorThrowable(String message) {
        super(message);
    }

    public ErrorThrowable(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorThrowable(Throwable cause) {
        super(cause);
    }

}
