/*
 * Stateless marker event with no fields or behaviour of its own.
 */
package com.bratevo.pipixiong.event.user

class NeedCompleteInfoEvent
