// Stand-in for the Aliyun log service SDK (not served here), minified names as called: client settings, unused since nothing goes over the network.
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    /** setConnectionTimeout */
    public void a(int millis) {
    }

    /** setMaxConcurrentRequest */
    public void b(int count) {
    }

    /** setMaxErrorRetry */
    public void c(int count) {
    }

    /** setSocketTimeout */
    public void d(int millis) {
    }
}
