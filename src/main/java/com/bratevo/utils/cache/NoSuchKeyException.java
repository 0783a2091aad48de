/*
 * CacheException for a key absent from the cache; CacheClient hands it to callers unchanged
 * instead of wrapping it.
 */
package com.bratevo.utils.cache;

/**
 * Cache service exception.
 */
public class NoSuchKeyException extends CacheException {
	private static final long serialVersionUID = 6921968875814792791L;

	public NoSuchKeyException() {
	}

	public NoSuchKeyException(String key, String message, Throwable throwable) {
		super(key, message, throwable);
	}

	public NoSuchKeyException(String key, String message) {
		super(key, message);
	}
}
