/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.bratevo.common

class CommonUtils
