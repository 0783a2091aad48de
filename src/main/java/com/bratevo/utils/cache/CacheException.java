/*
 * Checked exception for cache failures that records the key involved; the key can also be set
 * after construction.
 */
package com.bratevo.utils.cache;

/**
 * Base Cache service exception.
 */
public class CacheException extends Exception {

	private static final long serialVersionUID = 2606810248388215947L;

	private String key;

	public CacheException() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public CacheException(String key, String message, Throwable throwable) {
		super(message, throwable);
		this.key = key;
	}

	public CacheException(String key, String message) {
		super(message);
		this.key = key;
	}

}
