/*
 * Holds a completed size and a total size, which the constructor sets together and toString prints
 * as one line.
 */
package com.bratevo.pipixiong.bean

class ProgressInfo {
    /**
     * 当前已完成的大小
     */
    var progress: Long = 0
        set(currentSize) {
            field = currentSize
        }

    /**
     * 总大小
     */
    var total: Long = 0
        set(totalSize) {
            field = totalSize
        }

    /**
     * There is no no-argument constructor, so both values must be given when the object is
     * created.
     */
    constructor(progress: Long, total: Long) {
        this.progress = progress
        this.total = total
    }

    override fun toString(): String {
        return "ProgressInfo{" +
                "progress=" + progress +
                ", total=" + total +
                '}'.toString()
    }
}
