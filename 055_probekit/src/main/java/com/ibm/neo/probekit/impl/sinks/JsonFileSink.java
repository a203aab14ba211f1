/*
 * Appends serialized probe events to a single newline-delimited JSON file whose name carries the
 * time of initialization. write serializes each event immediately on the calling thread and
 * enqueues the JSON object. A task scheduled by initialize drains the queue into a buffered UTF-8
 * writer at a fixed delay and flushes it. shutdown must follow initialize: it cancels the task,
 * drains once more and closes the writer even if that last drain fails.
 */
package com.ibm.neo.probekit.impl.sinks;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.ISink;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ProbeKit sink that writes JSON events into a single file in the local file system.
 * <br>
 * The content of the file is a sequence of single-line JSON objects separated by
 * newline characters.
 * <p>
 * Each write operation enqueues the event object for processing by a background thread.
 */
public class JsonFileSink implements ISink {

	/** Configuration element name for the output directory name */
	public static final String CONFIG_OUTPUT_DIR = "output-dir";
	/** Configuration element name for the basename of the output file */
	public static final String CONFIG_BASE_NAME = "base-name";
	/** Configuration element name for the flush interval */
	public static final String CONFIG_FLUSH_INTERVAL = "flush-interval";
	private static final String DEFAULT_OUTPUT_DIR = "./";
	private static final String DEFAULT_BASE_NAME = "probe-events";
	private static final long DEFAULT_FLUSH_INTERVAL = 1000;
	private static Logger LOGGER = LoggerFactory.getLogger(JsonFileSink.class);
	
	private final ConcurrentLinkedQueue<JSONObject> mQueue = new ConcurrentLinkedQueue<JSONObject>();
	private String mName = null;
	private File mOutputFile = null;
	private BufferedWriter mWriter = null;
	private ScheduledFuture<?> mFlushFuture = null;
	private int mFlushErrorCount = 0;
	
	@Override
	public void initialize(ConfigTree.ConfigNode config, final ScheduledExecutorService scheduler)
			throws Exception
	{
		mName = config.getName();
		File outputDir = new File(config.getChildStringValue(CONFIG_OUTPUT_DIR, DEFAULT_OUTPUT_DIR));
		String baseName = config.getChildStringValue(CONFIG_BASE_NAME, DEFAULT_BASE_NAME);
		if(!outputDir.exists()) {
			FileUtils.forceMkdir(outputDir);
		}
		// A new file is named on each initialization, so a restart does not append to an earlier
		// run's file.
		mOutputFile = createOutputFile(outputDir, baseName);
		long flushInterval = config.getChildLongValue(CONFIG_FLUSH_INTERVAL, DEFAULT_FLUSH_INTERVAL);
		// Checked before the file is opened, so an invalid interval does not leave an open stream
		// behind; the scheduler would reject a delay below one anyway.
		if(flushInterval < 1) {
			throw new IllegalArgumentException("Illegal flush interval: "+flushInterval);
		}
		// All probes share this one writer, and only flush and shutdown write to it.
		mWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mOutputFile), "UTF-8"));
		mFlushFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				flush();
			}
		}, flushInterval, flushInterval, TimeUnit.MILLISECONDS);
		LOGGER.info("[ProbeKit] Initialized {} [output-file: {}, flush-interval: {}]", 
				new Object[]{mName, mOutputFile.getAbsolutePath(), flushInterval});
	}
	
	@Override
	public void shutdown() throws Exception
	{
		mFlushFuture.cancel(false);
		try {
			flush();
		} finally {
			// Closing in finally releases the file even when the last flush throws.
			mWriter.close();
		}
	}
	
	@Override
	public void write(IEvent event) throws Exception
	{
		// Serializing here fixes the event's values at write time rather than at flush time.
		JSONObject eventObj = JsonEventSerializer.serialize(event);
		mQueue.add(eventObj);
	}
	
	@Override
	public String toString()
	{
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("name", mName)
				.append("outputFile", mOutputFile).toString();
	}
	
	protected void flush()
	{
		if(LOGGER.isDebugEnabled()) {
			// The size is computed only when debug logging is on, because size on this queue type
			// walks every element.
			int queueSize = mQueue.size();
			if(queueSize > 0) {
				LOGGER.debug("Flushing {} events", mQueue.size());
			}
		}
		try {
			JSONObject eventObj = mQueue.poll();
			while(null != eventObj) {
				// Each object is written on its own line followed by a newline, so the file holds
				// one event per line; a failure stops the loop and leaves unpolled events for the
				// next run.
				eventObj.serialize(mWriter);
				mWriter.newLine();
				eventObj = mQueue.poll();
				mFlushErrorCount = 0;
			}
			mWriter.flush();
			mFlushErrorCount = 0;
		} catch(Exception ex) {
			++mFlushErrorCount;
			// Failures one to nine in a row are logged; further ones are silent until a flush
			// succeeds and resets the counter.
			if(mFlushErrorCount < 10) {
				LOGGER.error("[ProbeKit] Unexpected error while flushing events", ex);
			}
		}
	}
	
	private static File createOutputFile(File outputDir, String baseName)
	{
		long now = System.currentTimeMillis();
		// Dashes and underscores replace colons, so the default base name yields
		// probe-events_yyyy-MM-dd_HH-mm-ss-SSS.json.
		String timestamp = DateFormatUtils.format(now, "yyyy-MM-dd_HH-mm-ss-SSS", Locale.US);
		String name = baseName + "_" + timestamp + ".json";
		return new File(outputDir, name);
	}
	
}
