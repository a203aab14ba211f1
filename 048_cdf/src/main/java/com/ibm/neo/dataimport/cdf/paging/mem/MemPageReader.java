/*
 * Copies stored pages out of a MemPageStore's shared page list into caller buffers. Indices past
 * the list end, and null gap slots, return false. Unlike the random-access view, read does not
 * compare the buffer size with the page size. A buffer with fewer than pageSize bytes remaining
 * therefore fails in put with BufferOverflowException.
 */
package com.ibm.neo.dataimport.cdf.paging.mem;

import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads pages from an in-memory page store.
 */
public class MemPageReader implements IPageReader {
    private final MemPageStore mStore;

    private boolean mClosed = false;

    public MemPageReader(MemPageStore store) {
        mStore = store;
    }

    @Override
    public IPageStore getStore() {
        return mStore;
    }

    @Override
    public boolean read(long pageIndex, ByteBuffer buf) throws IOException {
        if (pageIndex < 0)
            throw new IllegalArgumentException("pageIndex < 0");
        if (pageIndex > Integer.MAX_VALUE)
            throw new IllegalArgumentException("pageIndex > Integer.MAX_VALUE");
        // The list size counts null gaps too, so a true result also needs the non-null test below.
        if (pageIndex >= mStore.getPageList().size())
            return false;

        ByteBuffer pageBuf = mStore.getPageList().get((int) pageIndex);
        if (null == pageBuf)
            return false;

        // This resets position and limit so the full stored page is copied, whatever state earlier
        // reads or writes left it in.
        pageBuf.clear();

        buf.put(pageBuf);

        return true;
    }

    @Override
    public boolean isClosed() {
        return mClosed;
    }

    @Override
    public void close() throws IOException {
        mClosed = true;
    }
}
