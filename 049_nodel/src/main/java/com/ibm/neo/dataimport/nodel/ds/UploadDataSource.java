package com.ibm.neo.dataimport.nodel.ds;

import com.ibm.neo.persist.ion.IONObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Represents a {@link UploadDataSource} for data which originated from a file
 * upload stored in a blob container.
 */
public class UploadDataSource extends DocumentDataSource {

    /** The blob container */
    public static final String KEY_BLOB_CONTAINER = "blob-container";

    /** The blob key */
    public static final String KEY_BLOB_KEY = "blob-key";

    /** The container where we stored the archive upload */
    private String mBlobContainer;

    /** The key where we stored the archive upload */
    private String mBlobKey;

    /**
     * Returns the name of the container where we stored the archive upload.
     */
    public String getBlobContainer() {
        return mBlobContainer;
    }

    /** Sets the name of the container where we stored the archive upload. */
    public void setBlobContainer(final String blobContainer) {
        mBlobContainer = blobContainer;
    }

    /**
     * Returns the key within the blob store (in {@link #getBlobContainer()})
     * where we stored the archive upload.
     */
    public String getBlobKey() {
        return mBlobKey;
    }

    /**
     * Sets the key within the blob store (in {@link #getBlobContainer()}) where
     * we stored the archive upload.
     */
    public void setBlobKey(final String blobKey) {
        mBlobKey = blobKey;
    }

    /**
     * Adds the blob container and key after the document fields written by the superclass. Both
     * are written even when null.
     */
    @Override
    public void encodeION(IONObject ionObj) {
        super.encodeION(ionObj);

        ionObj.put(KEY_BLOB_CONTAINER, mBlobContainer);
        ionObj.put(KEY_BLOB_KEY, mBlobKey);
    }

    /**
     * Reads the superclass fields first, then the blob location written by encodeION.
     */
    @Override
    public void decodeION(IONObject ionObj) {
        super.decodeION(ionObj);
        mBlobContainer = ionObj.getString(KEY_BLOB_CONTAINER);
        mBlobKey = ionObj.getString(KEY_BLOB_KEY);
    }

    /**
     * Equal only when the superclass fields also match and both blob container and blob key are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UploadDataSource)) {
            return false;
        }
        UploadDataSource other = (UploadDataSource) o;
        return new EqualsBuilder().appendSuper(super.equals(o))
                .append(mBlobContainer, other.mBlobContainer)
                .append(mBlobKey, other.mBlobKey).isEquals();
    }

    /**
     * Uses the same fields as equals so that equal data sources hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode())
                .append(mBlobContainer).append(mBlobKey).toHashCode();
    }
}
