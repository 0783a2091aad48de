package com.bratevo.common

/**
 * Posted on EventBus once a new account's profile is completed (AddUserInfoActivity).
 */
class AuthEvent
