/*
 * Checked exception whose only content is the message handed to Exception.
 */
package com.bratevo.net.base;

public class BaseErrorException extends Exception {

    public BaseErrorException(String message) {
        super(message);
    }
}
