package com.ibm.neo.dataimport.resource;

import com.ibm.neo.util.ops.CallableOperation;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for components that write file resources to disk.
 * The default storage location of the underlying physical file
 * is based on a UUID to support the use of simple physical 
 * storage folder structures. The default logical location of the file
 * on disk is the original (relative) filename.
 */
public abstract class WriteResourceOp extends CallableOperation<FileResource[]> {
    
    /**
     * Progress is reported at most about every 100 KiB read.
     */
    protected static final int PROGRESS_MILESTONE_SIZE = 100 * 1024; // bytes

    protected final Logger mLogger = LoggerFactory.getLogger(getClass());
    private final File mDirectory;
    private final String mFilename;
    private final String mContentType;
    private final FileResourceGovernor mGovernor;

    /**
     * Creates a new instance.
     *
     * @param directory Base directory for physical storage of file resources.
     * @param filename Logical filename for file resource.
     * @param governor If null, no limits are applied.
     * @param expectedSize The expected size of the resource in bytes.    
     */
    protected WriteResourceOp(File directory, String filename, String contentType, Long expectedSize, FileResourceGovernor governor) {
        mDirectory = directory;
        mFilename = filename;
        mContentType = contentType;
        // A null governor becomes a private unlimited one, so no limit is shared with other ops.
        if(null != governor) {
            mGovernor = governor;
        }
        else {
            mGovernor = FileResourceGovernor.unlimited();
        }
        
        if (expectedSize == null) { // unknown size
            // Long.MIN_VALUE marks an unknown total for progress reporting.
            setTotalWork(Long.MIN_VALUE);
        } else {
            setTotalWork(expectedSize);
        }
    }


    /**
     * Gets the directory used to store the physical file on disk.
     */
    public File getDirectory() {
        return mDirectory;
    }

    /**
     * Gets the logical filename (relative path) of the file written to disk.
     */
    protected String getOriginalFilename() {
        return mFilename;
    }

    protected String getContentType() {
        return mContentType;
    }

    /**
     * Gets the file resource quota governor.
     */
    protected FileResourceGovernor getGovernor() {
        return mGovernor;
    }
}
