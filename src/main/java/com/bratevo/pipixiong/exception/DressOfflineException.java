/*
 * Checked Exception with a message and a fixed static code of 6202.
 */
package com.bratevo.pipixiong.exception;

public class DressOfflineException extends Exception {

    public static final int code = 6202;

    public DressOfflineException(String message) {
        super(message);
    }

}
