/*
 * Empty marker event: posting an instance is the whole signal.
 */
package com.bratevo.pipixiong.event.user

class RequestCurrentUserInfoEvent
