/*
 * Event reporting whether the user with this uid is liked.
 */
package com.bratevo.pipixiong.event

class IsLikedEvent(var isLiked: Boolean, var uid: Long)
