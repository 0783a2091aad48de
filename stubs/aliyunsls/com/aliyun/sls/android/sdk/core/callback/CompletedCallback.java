// Stand-in for the Aliyun log service SDK (not served here), minified names as called: how a request ended.
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<Request, Result> {
    /** onSuccess */
    void a(Request request, Result result);

    /** onFailure */
    void a(Request request, LogException exception);
}
