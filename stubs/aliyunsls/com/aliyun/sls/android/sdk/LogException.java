// Stand-in for the Aliyun log service SDK (not served here): a failed log post.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
