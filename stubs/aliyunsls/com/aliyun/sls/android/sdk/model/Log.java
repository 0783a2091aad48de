// Stand-in for the Aliyun log service SDK (not served here), minified names as called: one log entry's fields.
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, Object> content = new LinkedHashMap<>();

    /** PutContent */
    public void a(String key, String value) {
        content.put(key, value);
    }

    /** GetContent */
    public Map<String, Object> a() {
        return content;
    }
}
