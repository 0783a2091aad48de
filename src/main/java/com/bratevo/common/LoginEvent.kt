package com.bratevo.common

/**
 * EventBus event that tells the login screen the user is logged in, so it closes.
 */
class LoginEvent
