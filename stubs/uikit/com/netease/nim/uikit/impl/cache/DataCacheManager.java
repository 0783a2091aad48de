// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.impl.cache;

/** The caches read through to the in-process IM, so there is nothing to load after login. */
public class DataCacheManager {
    public static void buildDataCacheAsync() {
    }
}
