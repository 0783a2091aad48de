package com.bratevo.utils.file;

/**
 * 存储类型
 *
 */

enum StorageUtils$StorageInfo$TYPE {
    Available, // 可使用

    SubStorage, // 子目录

    RepeatMount; // 重复挂载
}
