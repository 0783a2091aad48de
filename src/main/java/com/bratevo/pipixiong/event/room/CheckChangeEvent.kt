/*
 * Stateless marker event: its type alone is the signal it carries.
 */
package com.bratevo.pipixiong.event.room

class CheckChangeEvent
