/*
 * Stores fixed-size pages in a MemPageStore by copying each caller buffer into a new page buffer
 * and adding it to the store's shared page list. Because of the copy, later changes to the
 * caller's buffer do not reach stored pages. Whether existing pages survive depends on the
 * preserve flag given at construction. flush does nothing, and close only sets the flag that
 * isClosed reports.
 */
package com.ibm.neo.dataimport.cdf.paging.mem;

import com.ibm.neo.dataimport.cdf.paging.IPageAppender;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Appends pages to an in-memory page store.
 */
public class MemPageAppender implements IPageAppender {
    private final MemPageStore mStore;

    private boolean mClosed = false;

    /**
     * When preserve is false, the store's list is emptied here, before any append, so the first
     * appended page becomes page 0.
     */
    public MemPageAppender(MemPageStore store, boolean preserve) {
        mStore = store;

        if (!preserve)
            store.getPageList().clear();
    }

    @Override
    public IPageStore getStore() {
        return mStore;
    }

    @Override
    public void append(ByteBuffer buf) throws IOException {
        int pageSize = mStore.getPageSize();

        // The buffer's remaining bytes must equal the page size exactly; for example, 4000 bytes
        // left against a 4096-byte page throws.
        if (buf.remaining() != pageSize)
            throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).", buf.remaining(), pageSize));

        ByteBuffer pageBuf = ByteBuffer.allocate(pageSize);
        pageBuf.order(ByteOrder.BIG_ENDIAN);
        // This consumes the caller's buffer up to its limit. It leaves pageBuf's position at
        // pageSize rather than flipped, and readers call clear() before copying out.
        pageBuf.put(buf);

        mStore.getPageList().add(pageBuf);
    }

    @Override
    public boolean isClosed() {
        return mClosed;
    }

    @Override
    public void flush() throws IOException {
    }

    @Override
    public void close() throws IOException {
        mClosed = true;
    }
}
