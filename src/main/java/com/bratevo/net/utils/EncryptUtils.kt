/*
 * Declares EncryptUtils as a bare class with no members or body.
 */
package com.bratevo.net.utils

class EncryptUtils
