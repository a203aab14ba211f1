/*
 * Presents one slice of a source file bucket. Every query, count and remove is passed through
 * SlicerHelper with the slicer before it reaches the source bucket. Every file returned is checked
 * for the slicer value and wrapped in a SlicedFile. New files are created in the source bucket,
 * stamped with the slicer key and value, and saved before being returned. Construction re-ensures
 * the unique indexes of the bucket's ".files" and ".chunks" collections, and drop notifies
 * listeners before clearing only this slice.
 */
package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IDropListener;
import com.ibm.neo.persist.IFile;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.IndexInfo;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.SortBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SlicedFileBucket implements IFileBucket {

    private final SlicedDocumentDatabase mDatabase;
    private final IFileBucket mSourceBucket;
    private final ISlicer mSlicer;
    /**
     * Guarded by synchronizing on the list itself in addDropListener and drop. Being a LinkedList,
     * it keeps registration order, which is the order in which listeners are notified.
     */
    private final List<IDropListener> mDropListeners;

    public SlicedFileBucket(SlicedDocumentDatabase database, IFileBucket sourceBucket, ISlicer slicer) throws PersistenceException {

        mDropListeners = new LinkedList<>();

        mDatabase = database;
        mSourceBucket = sourceBucket;
        mSlicer = slicer;

        // Runs last because it needs getBucketName, which reads mSourceBucket, and mSlicer, both
        // assigned above.
        rebuildGridFSIndexes();
    }

    @Override
    public void addDropListener(IDropListener listener) {
        synchronized (mDropListeners) {
            mDropListeners.add(listener);
        }
    }

    @Override
    public IDocumentDatabase getDatabase() {
        return mDatabase;
    }

    @Override
    public String getBucketName() {
        return mSourceBucket.getBucketName();
    }

    @Override
    public IFile createFile(File file, String contentType) throws PersistenceException {
        IFile sourceFile = mSourceBucket.createFile(file, contentType);
        // The value is stamped and saved before checkAndDecorateFile runs, since that check throws
        // SliceBoundary for a file without the slicer value.
        sourceFile.setValue(mSlicer.getKey(), mSlicer.getValue());
        sourceFile.save();
        return checkAndDecorateFile(sourceFile);
    }

    @Override
    public IFile createFile(InputStream in, String filename, String contentType) throws PersistenceException {
        IFile sourceFile = mSourceBucket.createFile(in, filename, contentType);
        sourceFile.setValue(mSlicer.getKey(), mSlicer.getValue());
        sourceFile.save();
        return checkAndDecorateFile(sourceFile);
    }

    @Override
    public IFile createOrReplaceFile(InputStream in, String filename, String contentType) throws PersistenceException {
        // The new file is created first, and then other files with the same filename but a
        // different _id are removed through this slice. For example, two older "a.txt" files are
        // deleted and the new one is kept. If creation throws, nothing is removed.
        IFile newFile = createFile(in, filename, contentType);
        IONObject removeQuery = new QueryBuilder().equalTo("filename", filename).notEqualTo("_id", newFile.getId()).toDocument();
        remove(removeQuery);
        return newFile;
    }

    @Override
    public long count() throws PersistenceException {
        // Counts without a caller query use only the filter built by makeFilter from the slicer.
        return mSourceBucket.count(SlicerHelper.makeFilter(mSlicer));
    }

    @Override
    public long count(IONObject query) throws PersistenceException {
        return mSourceBucket.count(SlicerHelper.withFilter(query, mSlicer));
    }

    @Override
    public IFile get(IONObjectId fileId) throws PersistenceException {
        // A missing id reaches checkAndDecorateFile as null and is returned as null.
        return findOne(new QueryBuilder().equalTo("_id", fileId).toDocument());
    }

    @Override
    public List<IFile> findAll() throws PersistenceException {
        List<IFile> sourceFiles = mSourceBucket.find(SlicerHelper.makeFilter(mSlicer));
        return checkAndDecorateFiles(sourceFiles);
    }

    @Override
    public List<IFile> findAll(IONObject orderBy) throws PersistenceException {
        List<IFile> sourceFiles = mSourceBucket.find(SlicerHelper.makeFilter(mSlicer), orderBy);
        return checkAndDecorateFiles(sourceFiles);
    }

    @Override
    public List<IFile> find(IONObject query) throws PersistenceException {
        // checkForSlicer runs on the caller's query first, so it can throw before the source
        // bucket is queried.
        SlicerHelper.checkForSlicer(query, mSlicer);
        List<IFile> sourceFiles = mSourceBucket.find(SlicerHelper.withFilter(query, mSlicer));
        return checkAndDecorateFiles(sourceFiles);
    }

    @Override
    public List<IFile> find(IONObject query, IONObject orderBy) throws PersistenceException {
        SlicerHelper.checkForSlicer(query, mSlicer);
        List<IFile> sourceFiles = mSourceBucket.find(SlicerHelper.withFilter(query, mSlicer), orderBy);
        return checkAndDecorateFiles(sourceFiles);
    }

    @Override
    public IFile findOne(IONObject query) throws PersistenceException {
        SlicerHelper.checkForSlicer(query, mSlicer);
        IFile sourceFile = mSourceBucket.findOne(SlicerHelper.withFilter(query, mSlicer));
        return checkAndDecorateFile(sourceFile);
    }

    @Override
    public List<IFile> find(String filename) throws PersistenceException {
        return find(new QueryBuilder().equalTo("filename", filename).toDocument());
    }

    @Override
    public List<IFile> find(String filename, IONObject orderBy) throws PersistenceException {
        return find(new QueryBuilder().equalTo("filename", filename).toDocument(), orderBy);
    }

    @Override
    public IFile findOne(String filename) throws PersistenceException {
        return findOne(new QueryBuilder().equalTo("filename", filename).toDocument());
    }

    @Override
    public IFile findMostRecent(String filename) throws PersistenceException {
        // All matching files are loaded, sorted newest first by uploadDate, and the first is
        // returned. An empty result gives null.
        IONObject query = new QueryBuilder().equalTo("filename", filename).toDocument();
        IONObject sort = new SortBuilder().descending("uploadDate").toDocument();
        List<IFile> files = find(query, sort);
        if (files.isEmpty()) return null;
        return files.get(0);
    }

    @Override
    public void remove(IONObjectId fileId) throws PersistenceException {
        remove(new QueryBuilder().equalTo("_id", fileId).toDocument());
    }

    @Override
    public void remove(IONObject query) throws PersistenceException {
        SlicerHelper.checkForSlicer(query, mSlicer);
        mSourceBucket.remove(SlicerHelper.withFilter(query, mSlicer));
    }

    @Override
    public void clear() throws PersistenceException {
        // Removes files with the slicer filter from makeFilter rather than with any caller query.
        mSourceBucket.remove(SlicerHelper.makeFilter(mSlicer));
    }

    @Override
    public void drop() throws PersistenceException {
        // Listeners run before clear, while the slice's files still exist. An exception from a
        // listener ends drop before anything is removed.
        synchronized (mDropListeners) {
            for (IDropListener listener : mDropListeners) {
                listener.onDropped(this);
            }
        }
        clear();
    }

    //----------------------------------------------------Internal API-------------------------------------------------------------------

    private IFile checkAndDecorateFile(IFile sourceFile) throws PersistenceException {

        // Null passes through, so a findOne with no match returns null instead of throwing.
        if (null == sourceFile) return null;

        Object actualValue = sourceFile.getValue(mSlicer.getKey());
        if (null == actualValue)
            throw new PersistenceException.SliceBoundary("Encountered an IFile with a missing slicer value", mSlicer, null);

        Object expectedValue = mSlicer.getValue();

        // The values are compared with equals, so the types must match as well. For example, an
        // Integer 5 stored against a Long 5 slicer value fails and throws.
        if (!actualValue.equals(expectedValue))
            throw new PersistenceException.SliceBoundary("Encountered an IFile with an unexpected slicer value", mSlicer, null);

        return new SlicedFile(this, sourceFile, mSlicer);
    }

    private List<IFile> checkAndDecorateFiles(List<IFile> sourceFiles) throws PersistenceException {
        // One file with a missing or wrong slicer value makes the whole list call throw, with no
        // partial result.
        List<IFile> decorateFiles = new ArrayList<>(sourceFiles.size());
        for (IFile sourceFile : sourceFiles) {
            decorateFiles.add(checkAndDecorateFile(sourceFile));
        }
        return decorateFiles;
    }

    private void rebuildGridFSIndexes() throws PersistenceException {
        // Only collections that already exist are touched. For a bucket named "fs", these are
        // "fs.files" and "fs.chunks".
        if (mDatabase.collectionExists(getBucketName() + ".files")) {
            IDocumentCollection filesCol = mDatabase.getDocumentCollection(getBucketName() + ".files");
            augmentUniqueIndexes(filesCol);
        }
        if (mDatabase.collectionExists(getBucketName() + ".chunks")) {
            IDocumentCollection chunksCol = mDatabase.getDocumentCollection(getBucketName() + ".chunks");
            augmentUniqueIndexes(chunksCol);
        }
    }

    /**
     * Re-ensures the unique indexes that are not the _id index and do not already include the slicer key
     * on the given collection.
     *
     * @param col collection to recreate indexes at
     * @throws PersistenceException on unexpected error
     */
    private void augmentUniqueIndexes(IDocumentCollection col) throws PersistenceException {
        for (IndexInfo idx : col.getIndexInfo()) {
            // The slicer-key test is a substring match on the index name. For example, a key "org"
            // also excludes an index named "organization_1".
            if (idx.isUnique() && !idx.getName().equals("_id_") && !idx.getName().contains(mSlicer.getKey())) {
                if (idx.isHashed()) {
                    // for hashed indexes, we can't use multiple keys . So, if it's a TTL index we treat it as a normal one
                    col.ensureHashedIndex(idx.getKeys()[0], idx.isUnique(), idx.isSparse());
                } else {
                    if (idx.isTTL()) {
                        // Only the first key and the expiry are passed; the unique and sparse
                        // flags are not.
                        col.ensureTTLIndex(idx.getKeys()[0], idx.getExpireAfterSeconds());
                    } else {
                        // Keys, sort orders, uniqueness and sparseness are passed exactly as read
                        // from the existing index.
                        col.ensureSortedIndex(idx.getKeys(), idx.getSortOrders(), idx.isUnique(), idx.isSparse());
                    }
                }
            }
        }
    }
}
