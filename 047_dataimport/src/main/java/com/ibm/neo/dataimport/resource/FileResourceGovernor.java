/*
 * Keeps running totals of bytes and files written and compares them against optional limits, where
 * a negative limit means no limit. Callers add to a total first and then ask whether it is still
 * within bounds. One governor shared by several write ops therefore accumulates across all of
 * them.
 */
package com.ibm.neo.dataimport.resource;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Enforces upper limits on the aggregate size and count of all
 * files managed by the import subsystem.
 */
public class FileResourceGovernor {

    /**
     * Creates a new governor with no limits set
     * on file size or count.
     */
    public static FileResourceGovernor unlimited() {
        // A limit of -1 for both makes both checks pass whatever the totals are.
        return new FileResourceGovernor(-1, -1);
    }

    private final long mTotalSizeLimit;
    private final int mFileCountLimit;
    private long mTotalSize = 0;
    private int mFileCount = 0;

	public FileResourceGovernor(long totalSizeLimit, int fileCountLimit) {
    	mTotalSizeLimit = totalSizeLimit;
        mFileCountLimit = fileCountLimit;
    }

    public long getTotalSizeLimit() {
        return mTotalSizeLimit;
    }

    public int getFileCountLimit() {
        return mFileCountLimit;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public int getFileCount() {
        return mFileCount;
    }

    public void incrementFileCount(int numFiles) {
        mFileCount += numFiles;
    }

    public void incrementTotalSize(long numBytes) {
        mTotalSize += numBytes;
    }

    public boolean isTotalSizeOk() {
        // The limit is inclusive: with a limit of 1000 bytes, a total of 1000 passes and 1001
        // fails.
        return mTotalSizeLimit < 0 || mTotalSize <= mTotalSizeLimit;
    }

    public boolean isFileCountOk() {
        return mFileCountLimit < 0 || mFileCount <= mFileCountLimit;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append("totalSize", mTotalSize)
            .append("totalSizeLimit", mTotalSizeLimit)
            .append("fileCount", mFileCount)
            .append("fileCountLimit", mFileCountLimit)
            .toString();
    }
}
