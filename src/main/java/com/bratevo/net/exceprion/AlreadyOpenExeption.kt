/*
 * Exception raised with a message to signal something is already open.
 */
package com.bratevo.net.exceprion

class AlreadyOpenExeption : Exception {
    constructor(detailMessage: String) : super(detailMessage)
}
