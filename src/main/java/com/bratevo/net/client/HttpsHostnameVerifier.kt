/*
 * Implements HostnameVerifier by delegating each check to whatever HttpsURLConnection returns as
 * its default hostname verifier at call time.
 */
package com.bratevo.net.client

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class HttpsHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
