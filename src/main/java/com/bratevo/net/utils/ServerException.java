/*
 * A checked exception that carries only a message string.
 */
package com.bratevo.net.utils;

public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }

}
