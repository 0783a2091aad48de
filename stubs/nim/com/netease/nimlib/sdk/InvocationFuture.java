// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback runs on the main thread. */
    void setCallback(RequestCallback<T> callback);
}
