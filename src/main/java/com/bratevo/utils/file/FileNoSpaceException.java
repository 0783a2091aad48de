package com.bratevo.utils.file;

/**
 * 磁盘空间不足异常
 *
 */

public class FileNoSpaceException extends CustomFileException {
}
