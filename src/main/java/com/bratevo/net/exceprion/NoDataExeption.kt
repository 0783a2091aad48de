/*
 * Exception raised with a message to signal that no data is available.
 */
package com.bratevo.net.exceprion

class NoDataExeption : Exception {
    constructor(detailMessage: String) : super(detailMessage)
}
