package com.bratevo.utils.file;

/**
 * 异常：资源没有准备好
 *
 */

public class TargetNotPreparedException extends CustomFileException {
}
