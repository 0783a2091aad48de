// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
