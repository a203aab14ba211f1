/*
 * Wraps one file document of a LocalFileBucket and reads or changes its fields in memory; save
 * writes the whole document back to the bucket's files collection. The content is fetched on each
 * call to open, writeTo or validate. It looks up the chunk whose files_id equals the document's
 * primary id and reads that chunk's whole data binary into a byte array, so a file's bytes are
 * held in memory at once.
 */
package com.ibm.neo.persist.local;

import com.ibm.neo.persist.IFile;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

/**
 * A file of a {@link LocalFileBucket}: its document in "&lt;bucket&gt;.files", with the content read
 * from "&lt;bucket&gt;.chunks". Changed values are stored by {@link #save()}.
 */
public class LocalFile implements IFile
{
    /**
     * Supplies the files and chunks collections; each lookup asks it for the collection again
     * rather than keeping one.
     */
    private final LocalFileBucket mBucket;
    /**
     * The file document; getters read it and setters change it in place, and nothing reaches the
     * database until save.
     */
    private final IONObject mDoc;

    LocalFile(LocalFileBucket bucket, IONObject doc)
    {
        mBucket = bucket;
        mDoc = doc;
    }

    @Override
    public IFileBucket getBucket()
    {
        return mBucket;
    }

    @Override
    public IONObjectId getId()
    {
        return mDoc.getPrimaryId();
    }

    @Override
    public String getFilename()
    {
        return mDoc.getString(KEY_FILENAME);
    }

    @Override
    public String getContentType()
    {
        return mDoc.getString(KEY_CONTENT_TYPE);
    }

    @Override
    public long getLength()
    {
        // A document without a length reads as 0 rather than failing.
        return mDoc.getLong(KEY_LENGTH, 0);
    }

    @Override
    public String getMD5()
    {
        return mDoc.getString(KEY_MD5);
    }

    @Override
    public Date getUploadDate()
    {
        return mDoc.getDate(KEY_UPLOAD_DATE);
    }

    @Override
    public Set<String> getMetadataKeys()
    {
        IONObject metadata = mDoc.getIONObject(KEY_METADATA);
        // Without a metadata sub-document there are no keys, so an empty set is returned instead
        // of null.
        return null == metadata ? Collections.<String>emptySet() : metadata.keySet();
    }

    @Override
    public Object getMetadataValue(String key)
    {
        IONObject metadata = mDoc.getIONObject(KEY_METADATA);
        return null == metadata ? null : metadata.get(key);
    }

    @Override
    public void setMetadataValue(String key, Object value)
    {
        IONObject metadata = mDoc.getIONObject(KEY_METADATA);
        // The metadata sub-document is created on first write and put into the file document, so
        // later reads and save see it.
        if (null == metadata) {
            metadata = new IONObject();
            mDoc.put(KEY_METADATA, metadata);
        }
        metadata.put(key, value);
    }

    @Override
    public Set<String> getKeys()
    {
        return mDoc.keySet();
    }

    @Override
    public Object getValue(String key)
    {
        return mDoc.get(key);
    }

    @Override
    public void setValue(String key, Object value)
    {
        mDoc.put(key, value);
    }

    private byte[] content() throws PersistenceException
    {
        // Only one chunk matching files_id is read; createFile stores the whole content in a
        // single chunk with n 0.
        IONObject chunk = mBucket.chunksCollection().findOne(
                new QueryBuilder().equalTo(LocalFileBucket.KEY_FILES_ID, getId()).toDocument());
        // A file document without a chunk is reported as an error rather than as empty content.
        if (null == chunk) {
            throw new PersistenceException("No content for file " + getId());
        }
        return chunk.getIONBinary(LocalFileBucket.KEY_DATA).getData();
    }

    @Override
    public InputStream open() throws PersistenceException
    {
        return new ByteArrayInputStream(content());
    }

    @Override
    public long writeTo(OutputStream out) throws PersistenceException, IOException
    {
        byte[] data = content();
        out.write(data);
        return data.length;
    }

    @Override
    public long writeTo(File file) throws PersistenceException, IOException
    {
        // try-with-resources closes the file even when reading the content fails; the byte count
        // comes from writeTo(OutputStream).
        try (OutputStream out = new FileOutputStream(file)) {
            return writeTo(out);
        }
    }

    /**
     * Checks the stored content against the file's MD5 checksum.
     */
    @Override
    public void validate() throws PersistenceException
    {
        String md5 = LocalFileBucket.md5Hex(content());
        // A missing stored checksum never equals the computed hex string, so it also throws the
        // mismatch.
        if (!md5.equals(getMD5())) {
            throw new PersistenceException.MD5ChecksumMismatch("MD5 checksum mismatch for file " + getId(), -1, null);
        }
    }

    @Override
    public void save() throws PersistenceException
    {
        mBucket.filesCollection().save(mDoc);
    }
}
