/*
 * Holds one CacheClient per cache type, created lazily on first request. Only the public type has
 * an accessor, and its client stores under dataCache/public/.
 */
package com.bratevo.utils.cache;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheClientFactory {
	public enum CacheType {
		PRIVATE, PUBLIC,
	}

	private static final String PUBLIC_CACHE_PATH = "dataCache"
			+ File.separator + "public" + File.separator;
	@SuppressWarnings("unused")
	private static final String PRIVATE_CACHE_PATH = "dataCache"
			+ File.separator + "private" + File.separator;

	private static Map<CacheType, CacheClient> instances = new ConcurrentHashMap<CacheType, CacheClient>();

	/**
	 * Synchronized so two first-time callers cannot each create and store a separate client.
	 */
	public static synchronized CacheClient getPublicClient() {
		CacheClient instance = instances.get(CacheType.PUBLIC);
		if (instance == null) {
			instance = new CacheClient(PUBLIC_CACHE_PATH);
			instances.put(CacheType.PUBLIC, instance);
		}
		return instance;
	}

}
