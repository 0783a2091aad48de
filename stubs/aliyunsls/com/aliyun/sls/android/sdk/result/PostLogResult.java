// Stand-in for the Aliyun log service SDK (not served here): the answer to a log post.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    private final int statusCode;

    public PostLogResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "PostLogResult{statusCode=" + statusCode + "}";
    }
}
