package com.bratevo.pipixiong.exception;

/**
 * 未知异常
 */
public class UnKnowException extends Throwable {
}
