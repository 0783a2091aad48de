/*
 * Holds no state; posting an instance is the whole message.
 */
package com.bratevo.pipixiong.event.auth;

public class KickOutEvent {
    public KickOutEvent() {
    }
}
