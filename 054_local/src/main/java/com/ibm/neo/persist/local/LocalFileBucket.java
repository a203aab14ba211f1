/*
 * Stores files in two collections of a local document database named after the bucket. Each file
 * has one document in "<bucket>.files" with its name, type, length, upload date and MD5 hex
 * checksum, and its full content sits as one binary in a chunk of "<bucket>.chunks", linked by
 * files_id. createFile reads the whole stream into memory, writes the chunk and then the file
 * document under one generated id, and returns a LocalFile over that document. Queries run on the
 * files collection and wrap each hit in a LocalFile; remove deletes a file's chunk before its
 * document. Drop listeners are kept under a lock and told before both collections are dropped.
 */
package com.ibm.neo.persist.local;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IDropListener;
import com.ibm.neo.persist.IFile;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.SortBuilder;
import com.ibm.neo.persist.ion.IONBinary;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * A file bucket of a local database, laid out as GridFS lays out its buckets: the file documents
 * (IFile's keys) in the collection "&lt;bucket&gt;.files", and the content of each file in one
 * document of "&lt;bucket&gt;.chunks" ({files_id, n: 0, data}).
 */
public class LocalFileBucket implements IFileBucket
{
    static final String FILES_SUFFIX = ".files";
    static final String CHUNKS_SUFFIX = ".chunks";
    /**
     * Field of a chunk that holds the id of its file document; lookups and removals of content
     * match on it.
     */
    static final String KEY_FILES_ID = "files_id";
    /**
     * Chunk sequence number; createFile stores 0 in it, since the content is kept in one chunk.
     */
    static final String KEY_N = "n";
    static final String KEY_DATA = "data";

    private final LocalDocumentDatabase mDatabase;
    private final String mBucketName;
    /**
     * Listeners told on drop; the list itself is the lock both for adding and for notifying.
     */
    private final List<IDropListener> mDropListeners = new LinkedList<>();

    public LocalFileBucket(LocalDocumentDatabase database, String bucketName)
    {
        mDatabase = database;
        mBucketName = bucketName;
    }

    /** The MD5 checksum of the content, in lowercase hex as GridFS stores it. */
    static String md5Hex(byte[] data)
    {
        try {
            // 32 characters: the 16 digest bytes, two hex digits each.
            StringBuilder hex = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xff turns a signed byte into 0 to 255 so it prints as two digits,
                // e.g. byte -1 becomes 255 and prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException ex) {
            // Unchecked, since every Java platform is required to provide MD5.
            throw new IllegalStateException(ex);
        }
    }

    IDocumentCollection filesCollection() throws PersistenceException
    {
        // Looked up from the database on each call by bucket name plus suffix, e.g. bucket
        // "images" gives "images.files".
        return mDatabase.getDocumentCollection(mBucketName + FILES_SUFFIX);
    }

    IDocumentCollection chunksCollection() throws PersistenceException
    {
        return mDatabase.getDocumentCollection(mBucketName + CHUNKS_SUFFIX);
    }

    @Override
    public void addDropListener(IDropListener listener)
    {
        synchronized (mDropListeners) {
            mDropListeners.add(listener);
        }
    }

    @Override
    public IDocumentDatabase getDatabase()
    {
        return mDatabase;
    }

    @Override
    public String getBucketName()
    {
        return mBucketName;
    }

    @Override
    public IFile createFile(File file, String contentType) throws PersistenceException
    {
        try (InputStream in = new FileInputStream(file)) {
            // The file's own name, without its directory, becomes the stored filename.
            return createFile(in, file.getName(), contentType);
        }
        catch (IOException ex) {
            // Failures opening, reading or closing the file all surface as PersistenceException.
            throw new PersistenceException("Failed to read " + file, ex);
        }
    }

    @Override
    public IFile createFile(InputStream inputStream, String filename, String contentType) throws PersistenceException
    {
        byte[] data;
        try {
            // The stream is read to its end but not closed here; closing it stays with the caller.
            data = IOUtils.toByteArray(inputStream);
        }
        catch (IOException ex) {
            throw new PersistenceException("Failed to read the content of " + filename, ex);
        }
        // One id serves both documents, as the chunk's files_id and the file's primary id, which
        // is how LocalFile finds its content.
        IONObjectId id = mDatabase.getGateway().generateId();

        IONObject chunk = new IONObject();
        chunk.put(KEY_FILES_ID, id);
        chunk.put(KEY_N, 0);
        chunk.put(KEY_DATA, new IONBinary(data));
        // The chunk is inserted before the file document, so a file document written here already
        // has its content stored.
        chunksCollection().insert(chunk);

        IONObject doc = new IONObject();
        doc.setPrimaryId(id);
        doc.put(IFile.KEY_FILENAME, filename);
        doc.put(IFile.KEY_CONTENT_TYPE, contentType);
        // Stored as long, matching the getLong read in LocalFile.getLength.
        doc.put(IFile.KEY_LENGTH, (long) data.length);
        doc.put(IFile.KEY_UPLOAD_DATE, new Date());
        doc.put(IFile.KEY_MD5, md5Hex(data));
        filesCollection().insert(doc);
        return new LocalFile(this, doc);
    }

    @Override
    public IFile createOrReplaceFile(InputStream inputStream, String filename, String contentType) throws PersistenceException
    {
        IFile newFile = createFile(inputStream, filename, contentType);
        // The new file is written first and older ones with the same name removed after, excluding
        // the new id so it survives; if creation throws, the older files stay untouched.
        remove(new QueryBuilder().equalTo(IFile.KEY_FILENAME, filename).notEqualTo(IFile.KEY_ID, newFile.getId()).toDocument());
        return newFile;
    }

    @Override
    public long count() throws PersistenceException
    {
        return filesCollection().count();
    }

    @Override
    public long count(IONObject query) throws PersistenceException
    {
        return filesCollection().count(query);
    }

    @Override
    public IFile get(IONObjectId id) throws PersistenceException
    {
        return findOne(new QueryBuilder().idEqualTo(id).toDocument());
    }

    @Override
    public List<IFile> findAll() throws PersistenceException
    {
        return find(new IONObject());
    }

    @Override
    public List<IFile> findAll(IONObject orderBy) throws PersistenceException
    {
        return find(new IONObject(), orderBy);
    }

    @Override
    public List<IFile> find(IONObject query) throws PersistenceException
    {
        return find(query, null);
    }

    /**
     * The second argument orders the files, as SlicedFileBucket and findMostRecent use it.
     */
    @Override
    public List<IFile> find(IONObject query, IONObject orderBy) throws PersistenceException
    {
        ICursor<IONObject> cursor = filesCollection().find(query);
        // A null or empty order leaves the cursor in the collection's own order.
        if (null != orderBy && !orderBy.isEmpty()) {
            cursor = cursor.sort(orderBy);
        }
        List<IFile> files = new ArrayList<>();
        // toListAndClose loads every matching document and closes the cursor, so the list is
        // complete when returned.
        for (IONObject doc : cursor.toListAndClose()) {
            files.add(new LocalFile(this, doc));
        }
        return files;
    }

    @Override
    public IFile findOne(IONObject query) throws PersistenceException
    {
        IONObject doc = filesCollection().findOne(query);
        return null == doc ? null : new LocalFile(this, doc);
    }

    @Override
    public List<IFile> find(String filename) throws PersistenceException
    {
        return find(new QueryBuilder().equalTo(IFile.KEY_FILENAME, filename).toDocument());
    }

    @Override
    public List<IFile> find(String filename, IONObject orderBy) throws PersistenceException
    {
        return find(new QueryBuilder().equalTo(IFile.KEY_FILENAME, filename).toDocument(), orderBy);
    }

    @Override
    public IFile findOne(String filename) throws PersistenceException
    {
        return findOne(new QueryBuilder().equalTo(IFile.KEY_FILENAME, filename).toDocument());
    }

    @Override
    public IFile findMostRecent(String filename) throws PersistenceException
    {
        // Descending upload date puts the newest first, e.g. uploads at 10:00 and 11:00 come back
        // as 11:00, 10:00 and the 11:00 one is returned; null when no file has the name.
        List<IFile> files = find(filename, new SortBuilder().descending(IFile.KEY_UPLOAD_DATE).toDocument());
        return files.isEmpty() ? null : files.get(0);
    }

    @Override
    public void remove(IONObjectId id) throws PersistenceException
    {
        remove(new QueryBuilder().idEqualTo(id).toDocument());
    }

    @Override
    public void remove(IONObject query) throws PersistenceException
    {
        // Matches are collected first, then each file's chunk is removed before its document, both
        // by the file's id.
        for (IFile file : find(query)) {
            chunksCollection().remove(new QueryBuilder().equalTo(KEY_FILES_ID, file.getId()).toDocument());
            filesCollection().remove(file.getId());
        }
    }

    @Override
    public void clear() throws PersistenceException
    {
        // An empty query matches every file, so all chunks and documents go while the collections
        // themselves remain.
        remove(new IONObject());
    }

    @Override
    public void drop() throws PersistenceException
    {
        // Listeners run under the list's lock and before the collections are dropped, while the
        // bucket's data still exists.
        synchronized (mDropListeners) {
            for (IDropListener listener : mDropListeners) {
                listener.onDropped(this);
            }
        }
        filesCollection().drop();
        chunksCollection().drop();
    }
}
