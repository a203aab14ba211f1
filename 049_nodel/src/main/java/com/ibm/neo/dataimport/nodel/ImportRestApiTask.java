/*
 * Holds the persisted state of one import run for a data source: its timestamps, optional timeout,
 * lifecycle status, progress, error details, cancel flag and batch job id. Callers fill it through
 * setters. encodeION writes each field into an IONObject after the Nobject base fields, and
 * decodeION reads the same keys back, so both sides depend on the KEY_ constants. equals and
 * hashCode cover the base object plus all eleven fields. isRunning checks a status, given as the
 * enum or as its name, against runningStates.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.Date;
import java.util.EnumSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ImportRestApiTask extends Nobject {
	/**
	 * Key names in the ION form, shared by encodeION and decodeION; changing one changes the
	 * stored key for both writing and reading.
	 */
	public static final String KEY_DATA_SOURCE_ID = "data-source-id";
	public static final String KEY_STARTED_ON = "started-on";
	public static final String KEY_COMPLETED_ON = "completed-on";
	public static final String KEY_TIMEOUT = "timeout";
	public static final String KEY_STATUS = "status";
	public static final String KEY_PROGRESS = "progress";
	public static final String KEY_ERROR_INFO = "error-info";
	public static final String KEY_DATA_SOURCE_NAME = "data-source-name";
	public static final String KEY_ORIGIN_MIME_TYPE = "origin-mime-type";
	public static final String KEY_CANCEL_REQUESTED = "cancel-requested";
	public static final String KEY_BATCH_JOB_ID = "batch-job-id";
	
	/**
	 * Lifecycle of an import task; decodeION rebuilds the value from the constant name, so
	 * renaming a constant stops that name from decoding.
	 */
	public static enum Status {
		CREATED,
		STARTING,
		WAITING,
		IMPORTING,
		FAILED,
		FAILED_WITH_WARNING,
		CANCELED,
		IMPORTED;
		
		/**
		 * Builds a new set on each call, so a caller may change the result without affecting
		 * anyone else. Only STARTING and IMPORTING count as running; CREATED, WAITING and the
		 * finished states do not.
		 */
		public static EnumSet<Status> runningStates() {
			return EnumSet.of(
				Status.STARTING,
				Status.IMPORTING);
		}
	}
	
	private IONObjectId mDataSourceId;
	private Date mStarted;
	private Date mCompleted;
	private Date mTimeout;
	/**
	 * A new task starts as CREATED with progress 0 and no timestamps.
	 */
	private Status mStatus = Status.CREATED;
	private ErrorInfo mErrorInfo;
	/**
	 * Boxed, but getProgress unboxes it, so it must not be set to null.
	 */
	private Float	mProgress = 0f;  
	private String mDataSourceName;
	private String mOriginMimeType;
	private boolean mCancelRequested;
	private String mBatchJobId;

	public IONObjectId getDataSourceId() {
		return mDataSourceId;
	}

	public void setDataSourceId(IONObjectId dataSourceId) {
		this.mDataSourceId = dataSourceId;
	}

	public Date getStarted() {
		return mStarted;
	}

	public void setStarted(Date started) {
		this.mStarted = started;
	}

	public Date getCompleted() {
		return mCompleted;
	}

	public void setCompleted(Date completed) {
		this.mCompleted = completed;
	}

	public Date getTimeout() {
		return mTimeout;
	}

	public void setTimeout(Date timeout) {
		this.mTimeout = timeout;
	}
	
	/**
	 * Clearing the timeout to null also drops its key from encodeION output, because that key is
	 * written only when non-null.
	 */
	public void removeTimeout() {
		setTimeout(null);
	}

	public Status getStatus() {
		return mStatus;
	}

	public void setStatus(Status status) {
		this.mStatus = status;
	}

	public ErrorInfo getErrorInfo() {
		return mErrorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.mErrorInfo = errorInfo;
	}

	public float getProgress() {
		return mProgress;
	}

	public void setProgress(Float progress) {
		this.mProgress = progress;
	}

	public String getDataSourceName() {
		return mDataSourceName;
	}

	public void setDataSourceName(String _name) {
		this.mDataSourceName = _name;
	}

	public String getOriginMimeType() {
		return mOriginMimeType;
	}
	
	public void setOriginMimeType(String _type) {
		this.mOriginMimeType = _type;
	}

	public boolean isCancelRequested() {
		return mCancelRequested;
	}

	public void setCancelRequested(boolean cancelRequested) {
		this.mCancelRequested = cancelRequested;
	}

	public String getBatchJobId() {
		return mBatchJobId;
	}

	public void setBatchJobId(String mJobId) {
		this.mBatchJobId = mJobId;
	}

	/**
	 * Base fields are written first. Nullable values go through putIfNotNull, so an unset field
	 * leaves no key. Status and the cancel flag are always written, with status stored as its enum
	 * name, and the error info is converted with IONHelper.toION before it is stored.
	 */
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		
		ionObj.putIfNotNull(KEY_DATA_SOURCE_ID, mDataSourceId);
		ionObj.putIfNotNull(KEY_STARTED_ON, mStarted);
		ionObj.putIfNotNull(KEY_COMPLETED_ON, mCompleted);
		ionObj.putIfNotNull(KEY_TIMEOUT, mTimeout);
		ionObj.put(KEY_STATUS, mStatus.toString());
		ionObj.putIfNotNull(KEY_ERROR_INFO, IONHelper.toION(mErrorInfo));
		ionObj.putIfNotNull(KEY_PROGRESS, mProgress);
		ionObj.putIfNotNull(KEY_DATA_SOURCE_NAME, mDataSourceName);
		ionObj.putIfNotNull(KEY_ORIGIN_MIME_TYPE, mOriginMimeType);
		ionObj.put(KEY_CANCEL_REQUESTED, mCancelRequested);
		ionObj.put(KEY_BATCH_JOB_ID, mBatchJobId);
	}

	/**
	 * Mirrors encodeION key by key. A status name that matches no constant makes Enum.valueOf
	 * throw IllegalArgumentException. Progress and the cancel flag pass 0f and false as defaults
	 * for a missing key, and IONHelper.toPOJO turns the error info back into an ErrorInfo.
	 */
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		
		mDataSourceId = ionObj.getIONObjectId(KEY_DATA_SOURCE_ID);
		mStarted = ionObj.getDate(KEY_STARTED_ON);
		mCompleted = ionObj.getDate(KEY_COMPLETED_ON);
		mTimeout = ionObj.getDate(KEY_TIMEOUT);
		mStatus = ImportRestApiTask.Status.valueOf(ionObj.getString(KEY_STATUS));
		mErrorInfo = IONHelper.toPOJO(ionObj.getIONObject(KEY_ERROR_INFO), ErrorInfo.class);
		mProgress = ionObj.getFloat(KEY_PROGRESS, 0f);
		mDataSourceName = ionObj.getString(KEY_DATA_SOURCE_NAME);
		mOriginMimeType = ionObj.getString(KEY_ORIGIN_MIME_TYPE);
		mCancelRequested = ionObj.getBoolean(KEY_CANCEL_REQUESTED, false);
		mBatchJobId = ionObj.getString(KEY_BATCH_JOB_ID);
	}

	/**
	 * Two tasks are equal only if their Nobject base parts are equal and all eleven fields match;
	 * EqualsBuilder compares progress as a float.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ImportRestApiTask)) {
			return false;
		}
		ImportRestApiTask other = (ImportRestApiTask)o;
		return new EqualsBuilder()
			.appendSuper(super.equals(o))
			.append(getDataSourceId(), other.getDataSourceId())
			.append(getStarted(), other.getStarted())
			.append(getCompleted(), other.getCompleted())
			.append(getTimeout(), other.getTimeout())
			.append(getStatus(), other.getStatus())
			.append(getErrorInfo(), other.getErrorInfo())
			.append(getProgress(), other.getProgress())
			.append(getDataSourceName(), other.getDataSourceName())
			.append(getOriginMimeType(), other.getOriginMimeType())
			.append(isCancelRequested(), other.isCancelRequested())
			.append(getBatchJobId(), other.getBatchJobId())
			.isEquals();
	}

	/**
	 * Uses the same fields in the same order as equals, so equal tasks get equal hashes.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
			.appendSuper(super.hashCode())
			.append(getDataSourceId())
			.append(getStarted())
			.append(getCompleted())
			.append(getTimeout())
			.append(getStatus())
			.append(getErrorInfo())
			.append(getProgress())
			.append(getDataSourceName())
			.append(getOriginMimeType())
			.append(isCancelRequested())
			.append(getBatchJobId())
			.toHashCode();
	}
	
	public boolean isRunning() {
		return isRunning(mStatus);
	}

	/**
	 * For example, IMPORTING gives true and WAITING gives false.
	 */
	public static boolean isRunning(Status status) {
		return Status.runningStates().contains(status);
	}

	/**
	 * Takes the exact constant name, such as "IMPORTING"; any other text makes valueOf throw
	 * rather than return false.
	 */
	public static boolean isRunning(String status) {
		return isRunning(Status.valueOf(status));
	}

	@Override
	public String toString() {
		return "ImportRestApiTask [mDataSourceId=" + mDataSourceId + ", mStarted=" + mStarted + ", mCompleted="
				+ mCompleted + ", mTimeout=" + mTimeout + ", mStatus=" + mStatus + ", mErrorInfo=" + mErrorInfo
				+ ", mProgress=" + mProgress + ", mDataSourceName=" + mDataSourceName + ", mOriginMimeType="
				+ mOriginMimeType + ", mCancelRequested=" + mCancelRequested + ", mBatchJobId=" + mBatchJobId + "]";
	}
}
