/*
 * Caches serializable objects on disk by string key, doing disk reads and writes on a background
 * worker and delivering read results on the main thread. get queues a request under its key, then
 * a worker task reads and decodes the stored packet once and drains every request waiting on that
 * key. Each drained request is posted to the main-thread handler, which calls its data and error
 * callbacks. put and putWithExpiry encode the content together with a header holding key, expiry
 * and creation time, then hand the write to the worker.
 */
package com.bratevo.utils.cache;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratevo.utils.BackgroundWorker;
import com.bratevo.utils.StringUtils;
import com.bratevo.utils.codec.ObjectCodec;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 数据缓存客户端：异步读取和写入数据
 */
@SuppressLint("HandlerLeak")
public class CacheClient {

	/**
	 * Disk store rooted at the constructor's path; the worker tasks do all reads and writes
	 * through it.
	 */
	private DiskCache diskCache;
	/**
	 * Expiry in milliseconds used by put; it goes into both the packet header and the disk write.
	 */
	private long defaultExpiry;
	private BackgroundWorker worker = new BackgroundWorker("CacheClient");

	/**
	 * Requests waiting for a read, keyed by cache key and shared with worker tasks; several gets
	 * on one key that queue before a task runs are answered by a single disk read.
	 */
	private Map<String, BlockingQueue<PendingRequest>> pendingQueues = new ConcurrentHashMap<String, BlockingQueue<PendingRequest>>();

	/**
	 * 60 * 60 * 1000 gives 3,600,000 ms.
	 */
	protected CacheClient(String path) {
		// default expiry is 1 hour
		this(path, 60 * 60 * 1000);
	}

	protected CacheClient(String path, long defaultExpiry) {
		this.defaultExpiry = defaultExpiry;
		diskCache = new DiskCache(path);
	}

	/**
	 * With no error callback, a failed read still calls onData, and the error is not reported.
	 */
	public void get(final String key, final DataCallback dataCallback) {
		get(key, dataCallback, null);
	}

	/**
	 * 根据key获取缓存内容，异步进行
	 * 
	 * @param key
	 * @param dataCallback
	 * @param errorCallback
	 */
	public void get(final String key, final DataCallback dataCallback,
			final ErrorCallback errorCallback) {
		// Empty keys are dropped silently, so no callback ever fires for them.
		if (StringUtils.isEmpty(key))
			return;

		// Requests already waiting on this key are reused so the new one joins them.
		BlockingQueue<PendingRequest> queue = pendingQueues.get(key);
		if (queue == null) {
			queue = new LinkedBlockingQueue<PendingRequest>();
		}

		PendingRequest request = new PendingRequest();
		request.setDataCallback(dataCallback);
		request.setErrorCallback(errorCallback);
		queue.add(request);

		// Needed for a newly created queue, which is not in the map until this put.
		pendingQueues.put(key, queue);

		worker.execute(new Runnable() {
			public void run() {
				Object content = "";

				BlockingQueue<PendingRequest> requestQueue = pendingQueues
						.get(key);
				// An earlier task for this key has already drained the queue and answered these
				// requests.
				if (requestQueue.isEmpty()) {
					return;
				}

				CacheException exception = null;
				try {
					String buffer = diskCache.read(key);
					CachePacket packet = ObjectCodec.decode(buffer,
							CachePacket.class);
					content = packet.getContent();
				} catch (NoSuchKeyException narrowed) {
					exception = narrowed;
					CacheLogger.log(this, narrowed);
				} catch (Exception wrapException) {
					CacheException wrapped = new CacheException(key,
							"Wrap otherwise exceptions", wrapException);
					exception = wrapped;
					CacheLogger.log(this, wrapped);
				}

				// Every waiting request gets the same content and exception, each in its own
				// message to the main thread.
				for (;;) {
					PendingRequest request = requestQueue.poll();
					if (request == null)
						break;
					request.setData(content);
					request.setError(exception);

					Message msg = Message.obtain();
					msg.obj = request;
					mainHandler.sendMessage(msg);
				}
			}
		});
	}

	public void put(final String key, final Object content) {
		putWithExpiry(key, content, defaultExpiry);
	}

	/**
	 * 存储指定key的内容到缓存中，异步填入
	 * 
	 * @param key
	 * @param content
	 * @param expiry
	 */
	public void putWithExpiry(final String key, final Object content,
			final long expiry) {
		if (StringUtils.isEmpty(key))
			return;

		// Expiry and current time are both in milliseconds.
		CacheHeader head = new CacheHeader(key, expiry, System
				.currentTimeMillis());
		// Encoding runs on the caller's thread, so the content is captured as it is at call time,
		// before the write is queued.
		final String buffer = ObjectCodec.encode(new CachePacket(head, content));
				
		worker.execute(new Runnable() {
			public void run() {
				diskCache.write(key, buffer,expiry);
			}
		});
	}

	/**
	 * Bound to the main looper, so callbacks run on the main thread; each callback's exception is
	 * logged separately so a throwing onData does not stop onError.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			PendingRequest request = (PendingRequest) msg.obj;
			if (request.getDataCallback() != null) {
				try {
					request.getDataCallback().onData(request.getData());
				} catch (Exception ex) {
					CacheLogger.log(this, ex);
				}
			}
			if (request.getErrorCallback() != null) {
				try {
					request.getErrorCallback().onError(request.getError());
				} catch (Exception ex) {
					CacheLogger.log(this, ex);
				}
			}
		}
	};

	/**
	 * Carries one get call's callbacks to the worker, then its result and error back to the
	 * handler.
	 */
	public class PendingRequest {
		private DataCallback dataCallback;
		private Object data;
		private ErrorCallback errorCallback;
		private CacheException error;

		public Object getData() {
			return data;
		}

		public CacheException getError() {
			return error;
		}

		public ErrorCallback getErrorCallback() {
			return errorCallback;
		}

		public DataCallback getDataCallback() {
			return dataCallback;
		}

		public void setData(Object data) {
			this.data = data;
		}

		public void setDataCallback(DataCallback callback) {
			dataCallback = callback;
		}

		public void setErrorCallback(ErrorCallback errorCallback) {
			this.errorCallback = errorCallback;
		}

		public void setError(CacheException error) {
			this.error = error;
		}
	}

	/**
	 * Unit that is encoded and written to disk: header plus content.
	 */
	public class CachePacket implements Serializable {
		private CacheHeader header;
		private Object content;

		public CachePacket(CacheHeader header, Object content) {
			this.header = header;
			this.content = content;
		}

		public Object getContent() {
			return content;
		}

		public CacheHeader getHeader() {
			return header;
		}

		public void setContents(Object content) {
			this.content = content;
		}

		public void setHeader(CacheHeader header) {
			this.header = header;
		}

	}

	/**
	 * Metadata written beside the content: key, expiry in ms and creation time in ms.
	 */
	public class CacheHeader implements Serializable {
		private String key;
		private long expired;
		private long createTime;

		public CacheHeader(String key, long expired, long createTime) {
			this.key = key;
			this.expired = expired;
			this.createTime = createTime;
		}

		public long getCreateTime() {
			return createTime;
		}

		public long getExpired() {
			return expired;
		}

		public String getKey() {
			return key;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setExpired(long expired) {
			this.expired = expired;
		}

		public void setKey(String key) {
			this.key = key;
		}

	}
}
