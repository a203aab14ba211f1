/*
 * Wraps a file from the source bucket so that callers of a sliced bucket never see the slicer key.
 * Key sets drop it and reads of it return null. Metadata writes to it are ignored, while setValue
 * on it throws IllegalArgumentException. Content, streams, validation, saving and toString all
 * delegate to the source file. getBucket reports the sliced bucket that made the wrapper rather
 * than the source bucket.
 */
package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.IFile;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObjectId;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SlicedFile implements IFile {

    private final SlicedFileBucket mBucket;
    private final IFile mSourceFile;
    private final ISlicer mSlicer;

    /**
     * Instances are built by SlicedFileBucket.checkAndDecorateFile only after the source file's
     * slicer value has been checked against the slicer.
     */
    public SlicedFile(SlicedFileBucket bucket, IFile sourceFile, ISlicer slicer) {
        mBucket = bucket;
        mSourceFile = sourceFile;
        mSlicer = slicer;
    }

    //---------------------------------------------------------IFile API--------------------------------------------------------------------

    @Override
    public IFileBucket getBucket() {
        return mBucket;
    }

    @Override
    public IONObjectId getId() {
        return mSourceFile.getId();
    }

    @Override
    public String getFilename() {
        return mSourceFile.getFilename();
    }

    @Override
    public String getContentType() {
        return mSourceFile.getContentType();
    }

    @Override
    public long getLength() {
        return mSourceFile.getLength();
    }

    @Override
    public String getMD5() {
        return mSourceFile.getMD5();
    }

    @Override
    public Date getUploadDate() {
        return mSourceFile.getUploadDate();
    }

    @Override
    public Set<String> getMetadataKeys() {
        // The keys are copied into a new HashSet before the slicer key is removed, so the source
        // file's own key set is not changed.
        Set<String> keys = new HashSet<>(mSourceFile.getMetadataKeys());
        keys.remove(mSlicer.getKey());
        return keys;
    }

    @Override
    public Object getMetadataValue(String key) {
        // The slicer key reads as null here even though the source file holds a value for it.
        if (mSlicer.getKey().equals(key)) return null;
        return mSourceFile.getMetadataValue(key);
    }

    @Override
    public void setMetadataValue(String key, Object value) {
        // A metadata write to the slicer key is dropped silently, whereas setValue on the same key
        // throws.
        if (mSlicer.getKey().equals(key)) return;
        mSourceFile.setMetadataValue(key,value);
    }

    @Override
    public Set<String> getKeys() {
        Set<String> keys = new HashSet<>(mSourceFile.getKeys());
        keys.remove(mSlicer.getKey());
        return keys;
    }

    @Override
    public Object getValue(String key) {
        if (mSlicer.getKey().equals(key)) return null;
        return mSourceFile.getValue(key);
    }

    @Override
    public void setValue(String key, Object value) {
        // If the slicer value could be changed and saved, later reads through the bucket's
        // checkAndDecorateFile would reject the file with SliceBoundary.
        if (mSlicer.getKey().equals(key)) throw new IllegalArgumentException("Cannot set the slicer key: " + key);
        mSourceFile.setValue(key, value);
    }

    @Override
    public InputStream open() throws PersistenceException {
        return mSourceFile.open();
    }

    @Override
    public long writeTo(OutputStream out) throws PersistenceException, IOException {
        return mSourceFile.writeTo(out);
    }

    @Override
    public long writeTo(File file) throws PersistenceException, IOException {
        return mSourceFile.writeTo(file);
    }

    @Override
    public void validate() throws PersistenceException {
        mSourceFile.validate();
    }

    @Override
    public void save() throws PersistenceException {
         // Saving writes through the source file, including the slicer value stamped on it when
         // the bucket created it.
         mSourceFile.save();
    }

    //---------------------------------------------------------Object API--------------------------------------------------------------------

    @Override
    public String toString() {
        return mSourceFile.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash come from the source file; another wrapper is compared by its source
        // file.
        if (o instanceof SlicedFile) o = ((SlicedFile) o).mSourceFile;
        return mSourceFile.equals(o);
    }

    @Override
    public int hashCode() {
        return mSourceFile.hashCode();
    }
}
