// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AMR, AAC;

    public String getFileSuffix() {
        return this == AAC ? ".aac" : ".amr";
    }
}
