package com.ibm.neo.dataimport.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A file managed by the import subsystem for use by other subsystems.
 * If the file has been compressed or archived, files contained within
 * those archives are similarly represented using a FileResource instance.
 */
public class FileResource {

    /**
     * Where the bytes really live; its name can differ completely from the logical name.
     */
    private final File mPhysicalFile;
    /**
     * The name the user sees, possibly a path inside an archive that does not exist on disk.
     */
    private final File mLogicalFile;
    private String mContentType;

    public FileResource(File physicalFile, File logicalFile, String contentType) {
        mPhysicalFile = physicalFile;
        mLogicalFile = logicalFile;
        mContentType = contentType;
    }

    /**
     * Gets the physical file that contains the contents of the resource.
     */
    public File getPhysicalFile() {
        return mPhysicalFile;
    }

    /**
     * Gets the logical file that represents the resource. The absolute
     * path of this file may not actually exist (e.g. for resources contained
     * within archive files).
     */
    public File getLogicalFile() {
        return mLogicalFile;
    }

    /**
     * Gets the content type of the resource, if known.
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * Sets the content type of the resource.
     *
     * @param contentType
     */
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * Gets just the name of the resource (with respect to either the parent
     * directory or archive file it belongs to).
     */
    public String getName() {
        return mLogicalFile.getName();
    }

    /**
     * Gets the logical path of the resource (with respect to either the
     * parent directory or archive file it belongs to).
     */
    public String getPath() {
        // Normalized with forward slashes, e.g. "a\\b\\..\\c.txt" becomes "a/c.txt", so paths
        // compare the same on every platform.
        return FilenameUtils.separatorsToUnix(FilenameUtils.normalize(mLogicalFile.getPath()));
    }

    /**
     * Gets the logical parent path of the resource (with respect to either the
     * parent directory or archive file it belongs to).
     */
    public String getParent() {
        // A logical file with no parent gives a null parent, and the result then stays null.
        return FilenameUtils.separatorsToUnix(FilenameUtils.normalize(mLogicalFile.getParent()));
    }

    /**
     * Gets the number of bytes written to disk to persist this resource
     */
    public long length() {
    	// Measures the physical file, so it returns 0 if that file is missing.
    	return mPhysicalFile.length();
    }

    /**
     * Opens an input stream for reading the physical file associated with
     * this instance.
     *
     * @throws IOException
     */
    public InputStream openInputStream() throws IOException {
        return new FileInputStream(mPhysicalFile);
    }

    /**
     * Opens an output stream for writing the physical file associated with
     * this instance.
     *
     * @throws IOException
     */
    public OutputStream openOutputStream() throws IOException {
        // Truncates any existing physical file rather than appending to it.
        return new FileOutputStream(mPhysicalFile);
    }

    /**
     * If present on disk, the physical file associated with the
     * resource will be removed.
     */
    public void deleteQuietly() {
        FileUtils.deleteQuietly(mPhysicalFile);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append("logical", mLogicalFile)
            .append("physical", mPhysicalFile)
            .append("content", mContentType)
            .toString();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof FileResource)) {
            return false;
        }
        FileResource other = (FileResource)o;
        // Equality covers all three fields, including the mutable content type, so changing it
        // alters equals and hashCode; avoid doing so while the instance is in a hash-based
        // collection.
        return new EqualsBuilder()
            .append(mLogicalFile, other.mLogicalFile)
            .append(mPhysicalFile, other.mPhysicalFile)
            .append(mContentType, other.mContentType)
            .isEquals();
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(mLogicalFile)
            .append(mPhysicalFile)
            .append(mContentType)
            .toHashCode();
    }
}
