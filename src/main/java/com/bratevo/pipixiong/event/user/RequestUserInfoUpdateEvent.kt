/*
 * Stateless marker event that carries no data beyond its type.
 */
package com.bratevo.pipixiong.event.user

class RequestUserInfoUpdateEvent
