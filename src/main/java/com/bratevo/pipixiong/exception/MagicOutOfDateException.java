/*
 * Throwable with only a message and a static code of 8000.
 */
package com.bratevo.pipixiong.exception;

/**
 * 魔法已过期
 */
public class MagicOutOfDateException extends Throwable {

    public static final int code = 8000;

    public MagicOutOfDateException(String message) {
        super(message);
    }
}
