/*
 * Stateless marker event: listeners react to its type, not its contents.
 */
package com.bratevo.pipixiong.event.user

class CurrentUserInfoCompleteEvent
