/*
 * A Log subclass with a package-private constructor, so callers get one from LogParamsBuilder.
 * addParam returns this so that PutContent calls can be chained.
 */
package com.bratevo.pipixiong.statistic;

import com.aliyun.sls.android.sdk.model.Log;

public class LogParams extends Log {

    LogParams() {
    }

    public LogParams addParam(String key, String value) {
        super.PutContent(key, value);
        return this;
    }
}
