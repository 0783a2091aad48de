package com.bratevo.utils.file;

/**
 * 自定义文件异常
 */

public class CustomFileException extends Exception {
}
