/*
 * Holds pages as ByteBuffers in one list together with a fixed page size. Every appender, reader
 * and random-access view opened here works on that same list through the package-private
 * getPageList. Because the views share the list directly, pages written through one view are
 * visible through the others at once. The page count is the list size, which includes null slots
 * left by padding writes.
 */
package com.ibm.neo.dataimport.cdf.paging.mem;

import com.ibm.neo.dataimport.cdf.paging.IPageAppender;
import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * An in-memory page store.
 */
public class MemPageStore implements IPageStore {
    private final int mPageSize;

    /**
     * Index in this list equals page index, and null entries mark pages never written.
     */
    private final ArrayList<ByteBuffer> mPageList = new ArrayList<>();

    /**
     * The page size is stored as given; only the views enforce it, when they compare buffer sizes.
     */
    public MemPageStore(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * This returns the live list itself, not a copy, and the paging views mutate it directly.
     */
    ArrayList<ByteBuffer> getPageList() {
        return mPageList;
    }

    @Override
    public int getPageSize() {
        return mPageSize;
    }

    @Override
    public long getPageCount() {
        return mPageList.size();
    }

    @Override
    public boolean isRandomAccessSupported() {
        return true;
    }

    @Override
    public boolean isAppendPreservationSupported() {
        return true;
    }

    @Override
    public IPageAppender openAppender(boolean preserve) throws IOException {
        // With preserve false, the new appender empties this store as it is created.
        return new MemPageAppender(this, preserve);
    }

    @Override
    public IPageReader openReader() throws IOException {
        return new MemPageReader(this);
    }

    @Override
    public IPageRandomAccess openRandomAccess() throws IOException {
        return new MemPageRandomAccess(this);
    }

    @Override
    public void clear() throws IOException {
        // The clear and destroy methods both just empty the list; the page size is kept.
        mPageList.clear();
    }

    @Override
    public void destroy() throws IOException {
        mPageList.clear();
    }
}
