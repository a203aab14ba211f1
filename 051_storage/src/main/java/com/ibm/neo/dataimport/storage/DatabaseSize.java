package com.ibm.neo.dataimport.storage;

/**
 * The size of a database: the bytes its data takes and the bytes it may grow to (-1 when not
 * known).
 */
public final class DatabaseSize {

	private final long mSizeBytes;
	private final long mCapacityBytes;

	/**
	 * Values are stored as given. The Db2 accessor always passes -1 for the capacity, with the
	 * size already converted from KB to bytes.
	 */
	public DatabaseSize(long sizeBytes, long capacityBytes) {
		mSizeBytes = sizeBytes;
		mCapacityBytes = capacityBytes;
	}

	public long getSizeBytes() {
		return mSizeBytes;
	}

	public long getCapacityBytes() {
		return mCapacityBytes;
	}

	@Override
	public String toString() {
		return "DatabaseSize[size=" + mSizeBytes + ", capacity=" + mCapacityBytes + "]";
	}
}
