package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.moser.common.exceptions.file.UnsupportedFileTypeException;
import com.ibm.bi.platform.moser.common.utils.FileDataCollectorException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.io.MultiFileInputStream;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.tika.Tika;
import org.apache.tika.metadata.Metadata;

/**
 * Temporary data storage to accumulate uploaded content, segmented by calls to 
 * the collect API. The segments are stored on disk so that multiple data collectors can be 
 * used concurrently for a single or multiple tasks.
 */
public class FileDataCollector {
	
	/**
	 * Listener notified when this collector is stopped or cleaned up, e.g. after its timeout
	 * expired without new segments, so the resource can be released
	 */
	@FunctionalInterface
	public interface TimeoutListener {
		
		/**
		 * This function contains the logic to execute when the data collector is released
		 * 
		 * @param uniqueId Identifier of the data collector
		 */
		public void timeoutCallback(String uniqueId);
	}
	/**
	 * Default name for the segments 
	 */
	private static final String CONTENT_FILENAME = "segment";
	
	/**
	 * Id (current timestamp plus hashcode value ) of this data collector instance.
	 */
	final String uniqueId;
	/**
	 * Id of the task to process the upload.
	 */
	final String fileUploadId;
	/**
	 * Task submit mode. If it is true, the task will be executed on background.
	 */
	final boolean async;
	/**
	 * Name of the file to be processed.
	 */
	final String fileName;
	/**
	 * If it is true collects the extended metadata (if it exists) from the file.
	 */
	final boolean extended;
	/**
	 * Timeout of this collector, after the timeout the collection will be removed
	 */
	final long timeout;
	/**
	 * The id of the user to submit the task.
	 */
	final String userId;
	/**
	 * The location inside the temp storage where the segments for this collector are stored
	 */
	final String resourcesLocation;
	/**
	 * Destination id, if provided
	 */
	String destinationId;
	/**
	 * Indicates that the data collector is in an invalid state because a segment is missing or could not be stored
	 */
	boolean internalError;
	/**
	 * Size of each collected segment, keyed by segment number
	 */
	Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Total size in bytes of all the segments combined
	 */
	long contentLenght = 0;
	/**
	 * Indicates that the data will be appended to an existing virtual CSV.
	 */
	private boolean appender =  false;
	/**
	 * Map of column names to set for the virtual CSV
	 */
	private Map<String, String> mapping = null;
	/**
	 * MimeType of the file to be processed, updated by each appended segment that provides one.
	 */
	private String mimeType = "application/octet-stream";
	/**
	 * Callback to be executed when the collector is released.
	 */
	TimeoutListener listener;
	/**
	 * Used to track the timeout of the collector
	 */
	Timer timer;
	
	/**
	 * Create a new collector instance for a given file.
	 */
	public FileDataCollector(String userId, String fileUploadId, boolean async, String fileName, boolean extended, long timeout, boolean append,  Map<String, String> mapping, String destinationId) {
		// The timeout is clamped to at least 10 ms, so a zero or negative value never schedules an
		// immediate clean-up. The seven-argument constructor does not apply this clamp.
		this(userId, fileUploadId, async, fileName, extended, Math.max(10L, timeout), destinationId);
		appender = append;
		this.mapping = mapping;
	}
	
	/**
	 * Constructor for this collector class. 
	 */
	public FileDataCollector(String userId,String fileUploadId, boolean async,
								String fileName, boolean extended, long timeout, String destinationId) {
		this.userId = userId;
		this.fileName = fileName;
		this.fileUploadId = fileUploadId;
		this.async = async;
		this.extended = extended;
		// The two numbers are added, not concatenated. Two collectors created in the same
		// millisecond with a hash difference matching the time difference would collide and share
		// a folder.
		this.uniqueId = String.valueOf(System.currentTimeMillis() + hashCode());
		this.resourcesLocation = MoserConfig.getInstance().getTempUploadDirectory() + uniqueId;
		this.timeout = timeout;
		this.destinationId = destinationId;

		File folder = new File(resourcesLocation);
		// Creating the folder here lets later segments add subfolders without first checking that
		// the parent exists.
		folder.mkdirs();

		startTimer();
	}
	
	/**
	 * Start the counter that cleans up this collector after the timeout
	 */
	private synchronized void startTimer() {
		// A Timer cannot be rescheduled after cancel, so each restart creates a new one. Each
		// Timer owns its own thread.
		this.timer = new Timer();
		this.timer.schedule(new TimerTask() {
				@Override
				public void run() {
					cleanUp();
				}},
			this.timeout
		);
	}
	/**
	 * Stops this collector
	 */
	public synchronized void stop() {
		timer.cancel();
		removeTimeoutListener();
	}
	
	/**
	 * Reset the counter for the timeout of this collector
	 */
	public synchronized void restartTimer(){
		timer.cancel();
		startTimer();
	}
	/**
	 * Contains all the logic to clean up all the resources that this collector manage
	 */
	public void cleanUp() {
		// Not synchronized, because it also runs on the timer thread. The listener is notified
		// here and again by stop, so it may fire twice.
		this.timer.cancel();
		deleteData();
		removeTimeoutListener();
	}

	/**
	 * Remove data from temporary storage location.
	 */
	private void deleteData() {
		File file = new File(resourcesLocation);
		try {
			data.clear();
			contentLenght = 0;
			FileUtils.deleteDirectory(file);
		} catch (IOException e) {
			LoggerAdapter.errorExceptionStack(FileDataCollector.class,e);
		}
	}
	/**
	 * Notify the listener, if any, that this collector is released
	 */
	public void removeTimeoutListener() {
		if(listener!= null) {
			listener.timeoutCallback(uniqueId);
		}
	}
	/**
	 * Sets the listener associated to this FileDataCollector instance
	 * 
	 * @param l Listener to use in case that the collector timeout
	 */
	public void addTimeoutListener(TimeoutListener l) {
		this.listener = l;
	}
	/**
	 * Add a new chunk of content to the collector.
	 * 
	 * @param index
	 *            Segment index or number.
	 * @param segment
	 *            The segment content stream.
	 * @param contentType
	 *            The content type of the segment stream.
	 */
	public void append(Integer index, InputStream segment,
			String contentType) {

		// Segment numbers are 1-based. openContentStream reads indexes 1..n, so an index of 0
		// could never be read.
		if (index < 1 || segment == null) {
			setInternalError();
			throw new FileDataCollectorException(index);
		}
		try {

			// Each received segment pushes the expiry forward by a full timeout.
			restartTimer();

			// An absent or empty content type keeps the last known one, starting from the
			// octet-stream default.
			mimeType =  contentType!=null && !contentType.isEmpty() ? contentType : mimeType;
			
			File folder = new File(resourcesLocation + File.separator + String.valueOf(index));
			folder.mkdirs();
			
			
			String path = folder.getAbsolutePath() + File.separator + CONTENT_FILENAME;
			
			// Re-sending an index overwrites that segment's file, and its old size is subtracted
			// below so contentLenght is not counted twice.
			long length = Files.copy(segment, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);

			if(this.data.get(index) != null) {
				contentLenght -= this.data.get(index);
			}
			
			contentLenght += length;
			
			// The size is stored as an int, so a single segment of 2 GiB or more wraps.
			// contentLenght itself stays correct, since it is a long.
			this.data.put(index, (int)length);
			
			LoggerAdapter.info(this, "Task  for " + this.getFileName() + " collected segment number "+ index);
		} catch (IOException e) {
			setInternalError();
			throw new FileDataCollectorException(index, e);
		}

	}
	/**
	 * Marks the collector as being in an invalid state
	 */
	private void setInternalError() {
		internalError = true;
	}
	
	/**
	 * Total size in bytes for all the collected segments
	 * @return
	 */
	public long getContentLength() {
		return contentLenght;
	}

	/**
	 * Gets the id of the task to process the upload.
	 * 
	 * @return File upload ID.
	 */
	public String getFileUploadId() {
		return fileUploadId;
	}

	/**
	 * Submit the task to be processed asynchronously.
	 * 
	 * @return True if the task must be processed in background.
	 */
	public boolean isAsync() {
		return async;
	}
	/**
	 * Gets the name of used source file.
	 * 
	 * @return Source file name.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return Collect extend metadata.
	 */
	public boolean collectExtendedMetadata() {
		return extended;
	}
	/**
	 * User ID to submit the task.
	 * 
	 * @return User ID.
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * Get the unique id of the collector (contains timestamp plus hashcode value) 
	 * @return Collector unique id.
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * @return Content mimetype.
	 */
	public String getMimeType() {
		return mimeType;
	}
	
	/**
	 * Open stream to read the uploaded content. The stored segments are merged in to one stream.
	 * 
	 * @return Input stream, or null if no segment was collected.
	 * @throws IOException
	 */
	public InputStream openContentStream() throws IOException {
		int segments = data.keySet().size();
		List<File> files = new ArrayList<>(segments);
		
		// Segments must be contiguous from 1. With keys {1,3}, segments is 2, index 2 is missing
		// and an exception is thrown, even though segment 3 exists.
		for(int i =1;i<=segments;i++) {
			if(data.containsKey(i)) {
				String path = resourcesLocation + File.separator + String.valueOf(i) + File.separator + CONTENT_FILENAME;
				File file = new File(path);
				if(file.exists()) {
					files.add(file);
				}else {
					setInternalError();
					throw new FileDataCollectorException(i);
				}
			}else {
				setInternalError();
				throw new FileDataCollectorException(i);
			}
		}

		if (MoserConfig.getProbeUploadedFile() && !files.isEmpty()) {
		    // Probing consumes a separate stream that is closed afterwards; the caller receives a
		    // fresh stream over the same files.
		    try (InputStream is = new MultiFileInputStream(Collections.enumeration(files))) {
		        probeIsSupported(is);
	        }
        }

		return files.isEmpty() ? null : new MultiFileInputStream(Collections.enumeration(files));
	}

    /**
     * Attempts to determine the mimetype of the data supplied in the given
     * InputStream, together with the file name, length and content type.
     *
     * @param is
     *            the binary source data.
     *
     * @throws UnsupportedFileTypeException
     *             in the event that the data is not a supported type, or if an
     *             error occurs during processing.
     */
	private void probeIsSupported(InputStream is) {
	    Metadata metadata = new Metadata();
        metadata.set("resourceName", fileName);
        // The file name, declared type and length are passed to Tika as hints alongside the byte
        // sniffing.
        metadata.set("Content-Length", Long.toString(contentLenght));
        metadata.set("Content-Type", mimeType);

        String type = null;
        try {
            Tika tika = new Tika();
            // Throwable is caught so that any failure inside detection surfaces as an unsupported
            // file type rather than as a raw error.
            type = tika.detect(is, metadata).toLowerCase(Locale.ENGLISH);
        } catch (Throwable t) {
            LoggerAdapter.errorExceptionStack(FileDataCollector.class, t);
            throw new UnsupportedFileTypeException(fileName, t);
        }

        if (!MoserUtil.isSupportedMimeTypeAndFileExt(fileName, type)) {
            throw new UnsupportedFileTypeException(fileName, type);
        }
    }

    /**
     * Returns flag determine if the data will be appended to an existing virtual CSV
     * @return
     */
	public boolean isAppender() {
		return appender;
	}
	
	/**
	 * Returns the mapping of column names
	 * @return
	 */
	public Map<String, String> getMapping(){
		return mapping;
	}
	/**
	 * Returns the destination Id (if it exists)
	 * @return
	 */
	public String getDestinationId() {
		return destinationId;
	}
}
