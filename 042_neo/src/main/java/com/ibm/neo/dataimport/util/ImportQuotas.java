package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.api.WAImportException;

/**
 * Represents the various quotas that are enforced on a per-upload basis.
 * 
 *
 */
public abstract class ImportQuotas 
{    
	/**
	 * "upload.total-size-limit"
	 */
    public  static final String PROP_UPLOAD_TOTAL_SIZE_LIMIT = "com.ibm.neo.dataimport.upload.total-size-limit";
    
	/**
	 * "upload.file-count-limit"
	 */
    public  static final String PROP_UPLOAD_FILE_COUNT_LIMIT = "com.ibm.neo.dataimport.upload.file-count-limit";
    
	/**
	 * "quotas.enforce-quotas"
	 */
    public static final String PROP_ENFORCE_QUOTAS = "com.ibm.neo.dataimport.quotas.enforce-quotas";
    /**
     * Kept as a String to match the textual form of the property value it stands in for.
     */
    protected static final String DEFAULT_ENFORCE_QUOTAS = "true";
    
	/**
	 * "quotas.disk-space-quota"
	 */
    public static final String PROP_DISK_SPACE_QUOTA = "com.ibm.neo.dataimport.quotas.disk-space-quota";
    /**
     * 524288000 bytes is 500 × 1024 × 1024, that is 500 MiB of uncompressed uploads per user.
     */
    protected static final long DEFAULT_DISK_SPACE_QUOTA = 524288000L;
    
	/**
	 * "quotas.max-file-size"
	 */
    public static final String PROP_MAX_FILE_SIZE = "com.ibm.neo.dataimport.quotas.max-file-size";
    /**
     * Also 500 MiB, equal to the disk quota, so a single file at the limit uses the whole default
     * quota.
     */
    protected static final long DEFAULT_MAX_FILE_SIZE = 524288000L; 
    
	/**
	 * "quotas.max-column-count"
	 */
    public static final String PROP_MAX_COLUMN_COUNT = "com.ibm.neo.dataimport.quotas.max-column-count";
    /**
     * Column limit default; identical columns count separately.
     */
    protected static final int DEFAULT_MAX_COLUMN_COUNT = 50; 
    
	/**
	 * "quotas.max-row-count"
	 */
    public static final String PROP_MAX_ROW_COUNT = "com.ibm.neo.dataimport.quotas.max-row-count";
    /**
     * Row limit default of 100,000; typed long to match getMaxRowCount and checkRowCount.
     */
    protected static final long DEFAULT_MAX_ROW_COUNT = 100000; 
    
    /**
     * Returns the column count before an exception is thrown on data set load. Identical columns are treated uniquely. 
     * 
     * @return the column count before an exception is thrown on data set load
     */
    public abstract int getMaxColumnCount();

    /**
     * Returns the row count before an exception is thrown on data set load. Identical rows are treated uniquely. 
     * 
     * @return the row count before an exception is thrown on data set load
     */
    public abstract long getMaxRowCount();
    
    /**
     * Returns the maximum (uncompressed) file size of an upload in bytes.
     * 
     * @return the maximum file size
     */
    public abstract long getMaxFileSize();
    
    /**
     * Returns the maximum amount of files that can be uploaded in a single request.
     * 
     * @return the maximum file count
     */
    public abstract int getMaxFileUploadCount();
    
    /**
     * Returns the space quota which is the maximum allowed uncompressed size of concurrent uploads of a single user in bytes.
     * 
     * @return the space quota in bytes
     */
    public abstract long getDiskSpaceQuota();
    
    /**
     * Checks if the column count is not exceeding the maximum.
     * 
     * @param columnCount to be checked
     * @throws WAImportException if the column count exceeds the maximum
     */
    public abstract void checkColumnCount(int columnCount) throws WAImportException;
    
    /**
     * Checks if the row count is not exceeding the maximum.
     * 
     * @param rowCount to be checked
     * @throws WAImportException if the row count exceeds the maximum
     */
    public abstract void checkRowCount(long rowCount) throws WAImportException;
    
    /**
     * Checks if the file size is not exceeding the maximum.
     * 
     * @param fileSize to be checked
     * @throws WAImportException
     */
    public abstract void checkFileSize(long fileSize) throws WAImportException;
    
    /**
     * Checks if the disk usage is not exceeding the maximum.
     * 
     * @param diskUsage usage in bytes
     * @throws WAImportException
     */
    public abstract void checkDiskUsage(long diskUsage) throws WAImportException;
}
