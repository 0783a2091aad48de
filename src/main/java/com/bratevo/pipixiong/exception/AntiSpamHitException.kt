/*
 * Checked exception that carries only its message and adds no behavior.
 */
package com.bratevo.pipixiong.exception

class AntiSpamHitException(message: String) : Exception(message)
