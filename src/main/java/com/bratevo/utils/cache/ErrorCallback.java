package com.bratevo.utils.cache;

/**
 * Asynchronous callback for cache get error exception.
 */
public interface ErrorCallback {
	/**
	 * Runs on the main thread after every read; error is null when the read succeeded.
	 */
	void onError(CacheException error) throws Exception;
}
