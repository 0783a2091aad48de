package com.bratevo.utils.cache;

/** Asynchronous callback for cache readout data. */
public interface DataCallback {
	/**
	 * Runs on the main thread; a thrown exception is logged and the error callback still runs.
	 */
	void onData(Object data) throws Exception;
}
