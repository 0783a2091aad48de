/*
 * Throwable with only a message; its code 8000 equals MagicOutOfDateException's, so the code alone
 * cannot tell the two apart.
 */
package com.bratevo.pipixiong.exception;

public class GiftOutOfDateException extends Throwable {

    public static final int code = 8000;

    public GiftOutOfDateException(String message) {
        super(message);
    }
}
