// Stand-in for the Aliyun log service SDK (not served here), minified names as called: the answer to a log post.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    private final int statusCode;

    public PostLogResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /** getStatusCode */
    public int a() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "PostLogResult{statusCode=" + statusCode + "}";
    }
}
