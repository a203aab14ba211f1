/*
 * Streams probe events as newline-delimited JSON over one TCP connection to a configured host and
 * port. write drops events when flushing has stalled, then hands each event to a per-probe
 * WriteQueue, which may also reject it when that probe's measured delivery rate is above its
 * limit. A task scheduled by initialize calls flush at a fixed delay, and each queue then
 * serializes its events to the shared socket, connecting or reconnecting on demand but no more
 * often than the retry interval allows. The socket, the error counter and the last-connect time
 * are shared by all queues; shutdown cancels the task, drains once more and closes the socket.
 */
package com.ibm.neo.probekit.impl.sinks;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.ISink;
import com.ibm.neo.probekit.ProbeKit;
import com.ibm.neo.probekit.ProbeSchema;
import com.ibm.neo.util.CyclicArray;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A sink that emits a JSON sequence to a TCP server (i.e. delimited using a newline character).
 */
public class JsonTcpSink implements ISink {

	/** Configuration schema element name for hostname (String) */
	public static final String CONFIG_HOST = "host";
	/** Configuration schema element name for port number (int) */
	public static final String CONFIG_PORT = "port";
	/** Configuration schema element name for connection timeout interval in milliseconds (int) */
	public static final String CONFIG_CONNECT_TIMEOUT = "connect-timeout";
	/** Configuration schema element name for connection retry interval in milliseconds (long) */
	public static final String CONFIG_CONNECT_RETRY_INTERVAL = "connect-retry-interval";
	/** Configuration schema element name for flush interval in milliseconds (long) */
	public static final String CONFIG_FLUSH_INTERVAL = "flush-interval";
	/** Configuration schema element name for flush rate (int) */
	public static final String CONFIG_MAX_FLUSH_RATE = "max-flush-rate";
	
	private static final int DEFAULT_CONNECT_TIMEOUT = 5000;
	private static final long DEFAULT_CONNECT_RETRY_INTERVAL = 5000;
	private static final long DEFAULT_FLUSH_INTERVAL = 1000;
	/**
	 * A limit of zero or below turns rate limiting off, because both the enqueue check and the
	 * statistics update require a positive limit.
	 */
	private static final int DEFAULT_MAX_FLUSH_RATE = -1;
	private static Logger LOGGER = LoggerFactory.getLogger(JsonTcpSink.class);
	
	private final ConcurrentHashMap<String, WriteQueue> mProbeName2Queue = new ConcurrentHashMap<String, WriteQueue>();
	private String mName = null;
	private Socket mSock = null;
	private InetSocketAddress mAddr = null;
	private int mConnectTimeout = 0;
	private long mConnectRetryInterval = 0;
	private long mFlushInterval = 0;
	private int mMaxFlushRate = 0;
	private ScheduledFuture<?> mFlushFuture = null;
	private int mFlushErrorCount = 0;
	/**
	 * Time of the last connection attempt, which ensureSocketConnected compares against the retry
	 * interval.
	 */
	private long mLastConnectAttemptNanos = 0;
	/**
	 * Set at construction and after every flush; write compares it with the current time to detect
	 * a stalled flush task.
	 */
	private volatile long mLastFlushNanos = System.nanoTime();
	
	@Override
	public void initialize(ConfigTree.ConfigNode config, final ScheduledExecutorService scheduler)
			throws Exception
	{
		mName = config.getName();
		// Sink-wide rate limit, which an element of the same name in a probe's own configuration
		// overrides.
		mMaxFlushRate = config.getChildIntegerValue(CONFIG_MAX_FLUSH_RATE, DEFAULT_MAX_FLUSH_RATE);
		// The values for host name and port MUST be specified
		String host = config.getChildStringValue(CONFIG_HOST, null);
		if(null == host || host.length() == 0) {
			throw new IllegalArgumentException("A host address was not specified");
		}
		int port = config.getChildIntegerValue(CONFIG_PORT, -1);
		// The port must lie in 1 to 65535, and the lookup default of -1 makes a missing port fail
		// this check.
		if(port <= 0 || port > 65535) {
			throw new IllegalArgumentException("A valid port number was not specified");
		}
		mAddr = new InetSocketAddress(host, port);
		mConnectTimeout = config.getChildIntegerValue(CONFIG_CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT);
		// Unlike host and port, invalid timing values do not abort initialization; they are logged
		// and replaced by their defaults.
		if(mConnectTimeout < 1) {
			LOGGER.error("[ProbeKit] Illegal value specified for configuration element '{}' - reverting to default ({})", CONFIG_CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT);
			mConnectTimeout = DEFAULT_CONNECT_TIMEOUT;
		}
		mConnectRetryInterval = config.getChildLongValue(CONFIG_CONNECT_RETRY_INTERVAL, DEFAULT_CONNECT_RETRY_INTERVAL);
		if(mConnectRetryInterval < 1) {
			LOGGER.error("[ProbeKit] Illegal value specified for configuration element '{}' - reverting to default ({})", CONFIG_CONNECT_RETRY_INTERVAL, DEFAULT_CONNECT_RETRY_INTERVAL);
			mConnectRetryInterval = DEFAULT_CONNECT_RETRY_INTERVAL;
		}
		mFlushInterval = config.getChildLongValue(CONFIG_FLUSH_INTERVAL, DEFAULT_FLUSH_INTERVAL);
		if(mFlushInterval < 1) {
			LOGGER.error("[ProbeKit] Illegal value specified for configuration element '{}' - reverting to default ({})", CONFIG_FLUSH_INTERVAL, DEFAULT_FLUSH_INTERVAL);
			mFlushInterval = DEFAULT_FLUSH_INTERVAL;
		}
		mFlushFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				flush();
			}
		}, mFlushInterval, mFlushInterval, TimeUnit.MILLISECONDS);
		LOGGER.info("[ProbeKit] Initialized {} [host: {}, port: {}, connect-timeout: {}, connect-retry-interval: {}, flush-interval: {}]", 
				new Object[]{mName, host, port, mConnectTimeout, mConnectRetryInterval, mFlushInterval});
	}
	
	@Override
	public void shutdown() throws Exception
	{
		// Passing false lets a flush already in progress complete; the final flush then drains
		// what remains before the socket is closed in finally.
		mFlushFuture.cancel(false);
		try {
			flush();
		} finally {
			ensureSocketClosed();
		}
	}
	
	@Override
	public void write(IEvent event) throws Exception
	{
		// Reject the event if the last flush was too long ago, so that events
		// do not pile up while flushing is not happening.
		long millisSinceLastFlush = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mLastFlushNanos);
		// With the default 1000 ms interval, events are dropped once more than 3000 ms have passed
		// since the last flush finished, and no overflow is recorded for them.
		if(millisSinceLastFlush > 3 * mFlushInterval) {
			return;
		}
		
		IProbe probe = event.getProbe();
		ProbeSchema schema = probe.getSchema();
		WriteQueue queue = getOrCreateQueue(schema, probe.getConfig());
		if(null != queue) {
			queue.enqueue(event);
		}
	}
	
	private WriteQueue getOrCreateQueue(ProbeSchema schema, ConfigTree.ConfigNode config)
	{
		final String probeName = schema.getName();
		WriteQueue queue = mProbeName2Queue.get(probeName);
		if(null == queue) {
			// The limit is read from the probe's configuration only when its queue is first
			// created, and the queue keeps it from then on.
			queue = new WriteQueue(getMaxFlushRate(config));
			// When two threads race for a new probe name, putIfAbsent keeps the first queue; the
			// other one holds no events yet and is simply dropped.
			WriteQueue oldQueue = mProbeName2Queue.putIfAbsent(probeName, queue);
			if(null != oldQueue) {
				queue = oldQueue;
			}
		}
		return queue;
	}
	
	protected void flush()
	{
		for(WriteQueue q : mProbeName2Queue.values()) {
			try {
				q.flush();
			} catch(Throwable t) {
				LOGGER.error("[ProbeKit] Unexpected error while flushing events", t);
			}
		}
		// Recorded after every queue has been attempted, even if some failed, so write keeps
		// accepting events for as long as this task keeps running.
		mLastFlushNanos = System.nanoTime();
	}
	
	private int getMaxFlushRate(ConfigTree.ConfigNode config)
	{
		return config.getChildIntegerValue(CONFIG_MAX_FLUSH_RATE, mMaxFlushRate);
	}
	
	private boolean ensureSocketConnected() throws IOException
	{
		// Any flush error also forces a reconnect, so the next send after a failed one goes over a
		// fresh connection.
		if(null == mSock || !mSock.isConnected() || mSock.isClosed() || mFlushErrorCount > 0) {
			// Limit how frequently we attempt to reconnect
			long millisSinceLastAttempt = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mLastConnectAttemptNanos);
			// While throttled this returns false, and the caller moves on to the next event
			// without sending the one it polled; with the default 5000 ms, that lasts up to 5 s
			// after an attempt.
			if(millisSinceLastAttempt < mConnectRetryInterval) {
				return false;
			}
			IOUtils.closeQuietly(mSock);
			LOGGER.info("[ProbeKit] Attempting connection to {}", mAddr);
			// The attempt time is set before connect, so a connect that times out or fails still
			// starts the retry wait.
			mLastConnectAttemptNanos = System.nanoTime();
			mSock = new Socket();
			// Gives connection time and latency equal weight and bandwidth the least.
			mSock.setPerformancePreferences(1, 1, 0);
			mSock.setKeepAlive(true);
			// Blocks the flushing thread for up to mConnectTimeout milliseconds; a failure throws
			// to the caller, which counts it as a flush error.
			mSock.connect(mAddr, mConnectTimeout);
			LOGGER.info("[ProbeKit] Connection established to {}", mAddr);
		}
		return true;
	}
	
	private void ensureSocketClosed() throws IOException
	{
		if(null != mSock && !mSock.isClosed()) {
			LOGGER.info("[ProbeKit] Closing connection to {}", mAddr);
			mSock.close();
		}
	}
	
	@Override
	public String toString()
	{
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("name", mName)
				.append("address", mAddr).toString();
	}
	
	/**
	 * Write queue for storing events for asynchronous TCP delivery.
	 */
	private final class WriteQueue
	{
		private final ConcurrentLinkedQueue<IEvent> mQueue = new ConcurrentLinkedQueue<IEvent>();
		/**
		 * Both arrays are built with 10 slots and filled in pairs by flush; getFlushRate sums
		 * every slot pair where both are present.
		 */
		private final CyclicArray<Long> mFlushCounts = new CyclicArray<Long>(10);
		private final CyclicArray<Long> mFlushTimes = new CyclicArray<Long>(10);
		private final int mMaxFlushRate;
		private volatile long mLastFlushTime = System.nanoTime();
		private volatile double mLastFlushRate = 0.0;
		
		WriteQueue(int maxFlushRate)
		{
			mMaxFlushRate = maxFlushRate;
		}
		
		private double getFlushRate()
		{
			// A slot pair is skipped if either of its values is null.
			long totalCount = 0;
			long totalNanos = 0;
			for(int i=0; i<mFlushCounts.capacity(); ++i) {
				Long count = mFlushCounts.get(i);
				Long nanos = mFlushTimes.get(i);
				if(null != count && null != nanos) {
					totalCount += count;
					totalNanos += nanos;
				}
			}
			
			// The nanoseconds are truncated to whole seconds: 4500 events over 2.9 s gives 4500 /
			// 2 = 2250 per second, and any total under one second yields 0.0, which never exceeds
			// a positive limit.
			final long totalSeconds = TimeUnit.NANOSECONDS.toSeconds(totalNanos);
			if(0 == totalSeconds) {
				return 0.0;
			} else {
				return (double)totalCount / totalSeconds;
			}
		}
		
		/**
		 * The check uses the rate computed at the last flush, so a queue over its limit rejects
		 * events until a later flush brings the average down; rejected events are reported to
		 * ProbeKit as an overflow.
		 */
		void enqueue(IEvent event)
		{
			// Reject the event if we've exceeded the max flush rate
			if(mMaxFlushRate > 0 && mLastFlushRate > mMaxFlushRate) {
				ProbeKit.getInstance().recordEventOverflow(event.getProbe());
			} else {
				mQueue.add(event);
			}
		}
		
		/**
		 * synchronized lets only one thread at a time drain this queue and update its statistics.
		 */
		synchronized void flush()
		{
			IEvent event = mQueue.poll();
			long count = 0;
			while(null != event) {
				try {
					if(ensureSocketConnected()) {
						serializeEvent(mSock.getOutputStream(), event);
						mFlushErrorCount = 0;
					}
				} catch(Exception ex) {
					++mFlushErrorCount;
					if(mFlushErrorCount < 10) {
						LOGGER.error("[ProbeKit] Unexpected error while flushing events", ex);
					}
				}
				event = mQueue.poll();
				// Each polled event is counted whether it was sent, skipped or failed, so the rate
				// reflects events taken from the queue.
				++count;
			}
			
			// Update flush statistics
			if(mMaxFlushRate > 0) {
				// Elapsed time runs from the end of the previous flush, or from queue creation, to
				// the end of this one.
				final long nanoTime = System.nanoTime();
				mFlushTimes.add(nanoTime - mLastFlushTime);
				mFlushCounts.add(count);
				mLastFlushTime = nanoTime;
				mLastFlushRate = getFlushRate();
			}
		}
		
		private void serializeEvent(OutputStream out, IEvent event) throws IOException
		{
			JSONObject eventObj = JsonEventSerializer.serialize(event);
			// A new writer wraps the socket stream for each event and is flushed at the end, so no
			// encoded bytes stay behind in a writer that is then discarded.
			OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
			eventObj.serialize(writer, false);
			// The trailing newline ends each object, letting the receiver split the stream into
			// individual events.
			writer.append('\n');
			writer.flush();
		}
		
	}
	
}
