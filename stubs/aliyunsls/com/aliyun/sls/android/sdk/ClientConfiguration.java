// Stand-in for the Aliyun log service SDK (not served here): client settings, unused since nothing goes over the network.
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    public void setConnectionTimeout(int millis) {
    }

    public void setMaxConcurrentRequest(int count) {
    }

    public void setMaxErrorRetry(int count) {
    }

    public void setSocketTimeout(int millis) {
    }
}
