/*
 * Event carrying a single mutable, non-null error message string.
 */
package com.bratevo.pipixiong.event.user

class CurrentUserInfoCompleteFailEvent(var errorMsg: String)
