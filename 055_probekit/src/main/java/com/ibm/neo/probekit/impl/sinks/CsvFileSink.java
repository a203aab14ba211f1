/*
 * Buffers probe events as CSV rows and writes them to one file per probe schema name under a
 * configured directory. write turns each event into a row of strings and enqueues it on the
 * WriteQueue for its schema, which is created on first use with a header row of field names. A
 * task scheduled by initialize calls flush at a fixed delay, draining every queue into its file;
 * shutdown cancels that task and drains once more. The queue map, and the error counter that all
 * queues share, are used by both the writing threads and the scheduler thread.
 */
package com.ibm.neo.probekit.impl.sinks;

import com.ibm.neo.config.ConfigTree;
import com.ibm.neo.io.CSVWriter;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.ISink;
import com.ibm.neo.probekit.ProbeSchema;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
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
 * ProbeKit sink that writes CSV files to the local file system
 */
public class CsvFileSink implements ISink {

	/** Configuration element name for the output directory name */
	public static final String CONFIG_OUTPUT_DIR = "output-dir";
	/** Configuration element name for the flush interval */
	public static final String CONFIG_FLUSH_INTERVAL = "flush-interval";
	private static final String DEFAULT_OUTPUT_DIR = "./";
	/**
	 * Flush delay in milliseconds used when the configuration gives none.
	 */
	private static final long DEFAULT_FLUSH_INTERVAL = 1000;
	private static Logger LOGGER = LoggerFactory.getLogger(CsvFileSink.class);
	
	private final ConcurrentHashMap<String, WriteQueue> mProbeName2Queue = new ConcurrentHashMap<String, WriteQueue>();
	private File mOutputDir = null;
	private String mName = null;
	private ScheduledFuture<?> mFlushFuture = null;
	/**
	 * Counts consecutive failed queue flushes across all queues; any successful flush resets it,
	 * and it stops the error logging after the ninth failure in a row.
	 */
	private int mFlushErrorCount = 0;
	
	@Override
	public void initialize(ConfigTree.ConfigNode config, final ScheduledExecutorService scheduler)
			throws Exception
	{
		mName = config.getName();
		// A relative path resolves against the process working directory, so the default "./"
		// places the files there.
		mOutputDir = new File(config.getChildStringValue(CONFIG_OUTPUT_DIR, DEFAULT_OUTPUT_DIR));
		if(!mOutputDir.exists()) {
			FileUtils.forceMkdir(mOutputDir);
		}
		long flushInterval = config.getChildLongValue(CONFIG_FLUSH_INTERVAL, DEFAULT_FLUSH_INTERVAL);
		// Rejected before scheduling, because scheduleWithFixedDelay throws for a delay of zero or
		// less.
		if(flushInterval < 1) {
			throw new IllegalArgumentException("Illegal flush interval: "+flushInterval);
		}
		mFlushFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				flush();
			}
		}, flushInterval, flushInterval, TimeUnit.MILLISECONDS);
		LOGGER.info("[ProbeKit] Initialized {} [output-dir: {}, flush-interval: {}]",
				new Object[]{mName, mOutputDir.getAbsolutePath(), flushInterval});
	}
	
	@Override
	public void shutdown() throws Exception
	{
		// Passing false lets a flush that is already running finish instead of being interrupted
		// mid-write; the following call then drains anything enqueued since.
		mFlushFuture.cancel(false);
		flush();
	}
	
	@Override
	public void write(IEvent event) throws Exception
	{
		ProbeSchema schema = event.getProbe().getSchema();
		WriteQueue queue = getOrCreateQueue(schema);
		queue.enqueue(event);
	}
	
	@Override
	public String toString()
	{
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("name", mName)
				.append("outputDir", mOutputDir).toString();
	}
	
	protected void flush()
	{
		// Each queue is flushed in its own try so that an error in one file neither skips the rest
		// nor escapes the scheduled task, which would stop all later runs.
		for(WriteQueue writer : mProbeName2Queue.values()) {
			try {
				writer.flush();
			} catch(Throwable t) {
				LOGGER.error("[ProbeKit] Unexpected error while flushing events", t);
			}
		}
	}
	
	private WriteQueue getOrCreateQueue(ProbeSchema schema) throws IOException
	{
		// Queues are keyed by schema name, so events from probes that share a name go to one file
		// under the header of whichever schema created it.
		WriteQueue writer = mProbeName2Queue.get(schema.getName());
		if(null == writer) {
			// Writer doesn't exist, create it atomically
			writer = new WriteQueue(mOutputDir, schema);
			// Two threads may both build a queue for a new name; putIfAbsent keeps the first one,
			// and the losing thread closes its own writer and uses the winner.
			WriteQueue old = mProbeName2Queue.putIfAbsent(schema.getName(), writer);
			if(null != old) {
				writer.close();
				writer = old;
			}
		}
		return writer;
	}
	
	private final class WriteQueue
	{
		private final ConcurrentLinkedQueue<String[]> mQueue = new ConcurrentLinkedQueue<String[]>();
		private final CSVWriter mWriter;
		
		WriteQueue(File outputDir, ProbeSchema schema) throws IOException
		{
			mWriter = new CSVWriter(createOutputFile(outputDir, schema.getName()), 
					',', "\n", '"', "");
			// The header columns follow the schema's field order, which enqueue also follows, so
			// each value lands under its field name.
			String[] header = new String[schema.getFields().size()];
			int i = 0;
			for(ProbeSchema.Field<?> f : schema.getFields()) {
				header[i++] = f.getName();
			}
			mWriter.writeRecord(header);
		}
		
		void enqueue(IEvent event)
		{
			ProbeSchema schema = event.getProbe().getSchema();
			List<ProbeSchema.Field<?>> fields = schema.getFields();
			String[] record = new String[fields.size()];
			for(int i=0; i<record.length; ++i) {
				// Values are converted to strings at enqueue time, on the caller's thread, so
				// later changes to the event do not affect the row that is written.
				record[i] = asString(event.getField(fields.get(i)));
			}
			mQueue.add(record);
		}
		
		void flush()
		{
			// Rows are written one at a time as they are polled; on an exception the loop stops,
			// and rows not yet polled stay queued for the next run.
			String[] record = mQueue.poll();
			try {
				while(null != record) {
					mWriter.writeRecord(record);
					record = mQueue.poll();
				}
				mWriter.flush();
				mFlushErrorCount = 0;
			} catch(Exception ex) {
				++mFlushErrorCount;
				// The counter rises with each consecutive failure, so failures one to nine are
				// logged and later ones are silent until a flush succeeds.
				if(mFlushErrorCount < 10) {
					LOGGER.error("[ProbeKit] Unexpected error while flushing events", ex);
				}
			}
		}
		
		void close() throws IOException
		{
			// Flushing first writes out any queued rows before the underlying writer is closed.
			flush();
			mWriter.close();
		}
		
	}
	
	private static File createOutputFile(File outputDir, String baseName)
	{
		long now = System.currentTimeMillis();
		// Dots stand in for colons between the time fields, giving names of the form
		// base_yyyy-MM-ddTHH.mm.ss.SSS.csv; two queues get distinct names only if they are created
		// at least a millisecond apart.
		String timestamp = DateFormatUtils.format(now, "yyyy-MM-dd'T'HH.mm.ss.SSS", Locale.US);
		String name = baseName + "_" + timestamp + ".csv";
		return new File(outputDir, name);
	}
	
	private static String asString(Object value)
	{
		// A null field value stays null rather than becoming the string "null" that toString would
		// give.
		if(null == value) {
			return null;
		}
		if(value instanceof String) {
			return (String)value;
		}
		if(value instanceof Date) {
			// Dates use the commons-lang ISO pattern yyyy-MM-dd'T'HH:mm:ss in the default time
			// zone, with no milliseconds or offset.
			return DateFormatUtils.ISO_DATETIME_FORMAT.format((Date)value);
		}
		return value.toString();
	}
	
}
