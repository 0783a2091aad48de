/*
 * Result of a praise request, built either as a success with the target uid or as a failure with
 * an error.
 */
package com.bratevo.pipixiong.event

class PraiseEvent {


    //点赞的Uid
    var likedUid: Long = 0
    //是否点赞
    var praise: Boolean = false
    //是否请求失败
    var failed: Boolean = false
    //失败错误
    var error: String? = null

    constructor(praise: Boolean, likedUid: Long) {
        this.praise = praise
        failed = false
        this.likedUid = likedUid
    }

    /**
     * This form leaves likedUid at 0 and praise false, so read failed before those fields.
     */
    constructor(error: String?) {
        failed = true
        this.error = error
    }
}
