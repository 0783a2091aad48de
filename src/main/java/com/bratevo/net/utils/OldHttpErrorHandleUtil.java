/*
 * Turns a failed request's Throwable into a message string. For a Retrofit HttpException with a
 * non-empty error body, the body is decoded as UTF-8 JSON into BaseResult and its message is
 * returned. Anything else yields the throwable's own message.
 */
package com.bratevo.net.utils;

import com.google.gson.Gson;
import com.bratevo.net.response.BaseResult;

import java.nio.charset.Charset;

import retrofit2.HttpException;
import retrofit2.Response;

public class OldHttpErrorHandleUtil {
    public static String handle(Throwable e) {

        try {
            if (e instanceof HttpException) {     //HTTP错误
                Response<?> response = ((HttpException) e).response();
                if (response.errorBody() == null) {
                    return e.getMessage();
                }
                byte[] bytes = response.errorBody().bytes();
                // An empty body falls back to the exception message instead of parsing.
                if (bytes.length > 0) {
                    String msg = new String(bytes, Charset.forName("UTF-8"));
                    BaseResult t = new Gson().fromJson(msg, BaseResult.class);
                    return t.getMessage();
                } else {
                    return e.getMessage();
                }
            } else {
                return e.getMessage();
            }
        } catch (Exception e1) {
            // Any failure while reading or parsing, including a body that isn't JSON, returns that
            // exception's message, which may be null.
            return e1.getMessage();
        }
    }
}
