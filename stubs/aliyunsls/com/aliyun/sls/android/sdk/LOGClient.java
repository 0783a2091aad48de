// Stand-in for the Aliyun log service SDK (not served here): posted log groups are kept in memory for the run instead of going to the log service.
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LOGClient {
    private static final List<PostLogRequest> POSTED = Collections.synchronizedList(new ArrayList<>());

    public LOGClient(String endPoint, StsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
    }

    /** Kept, answered with status 200. */
    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request == null || request.logGroup == null) throw new LogException("no log group to post");
        POSTED.add(request);
        if (callback != null) callback.onSuccess(request, new PostLogResult(200));
    }

    /** The log posts of this run, oldest first. */
    public static List<PostLogRequest> posted() {
        synchronized (POSTED) {
            return new ArrayList<>(POSTED);
        }
    }
}
