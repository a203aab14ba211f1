/*
 * Gives read, append and overwrite access to a MemPageStore's shared page list, with the long page
 * index narrowed to a list index. A write past the end pads the list with null slots. Later reads
 * return false for those slots, while the page count includes them. Each stored buffer's position
 * is reset with clear() before it is read or overwritten, so the whole page is always copied.
 */
package com.ibm.neo.dataimport.cdf.paging.mem;

import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Random access to the pages of an in-memory page store.
 */
public class MemPageRandomAccess implements IPageRandomAccess {
    private final MemPageStore mStore;

    private boolean mClosed = false;

    public MemPageRandomAccess(MemPageStore store) {
        mStore = store;
    }

    @Override
    public IPageStore getStore() {
        return mStore;
    }

    @Override
    public boolean read(long pageIndex, ByteBuffer buf) throws IOException {
        int pageSize = mStore.getPageSize();

        if (pageIndex < 0)
            throw new IllegalArgumentException("pageIndex < 0");
        // List indices are int, so this bound makes the (int) cast below lossless.
        if (pageIndex > Integer.MAX_VALUE)
            throw new IllegalArgumentException("pageIndex > Integer.MAX_VALUE");
        // This range test runs before the buffer-size check, so an out-of-range index with a
        // wrong-size buffer returns false instead of throwing.
        if (pageIndex >= mStore.getPageCount())
            return false;
        if (buf.remaining() != pageSize)
            throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).", buf.remaining(), pageSize));

        ByteBuffer pageBuf = mStore.getPageList().get((int) pageIndex);
        // A null entry is a gap left by write() padding, and it reads as an absent page.
        if (null == pageBuf)
            return false;

        // Stored pages keep their position at the end after being filled, so without clear() the
        // copy below would move zero bytes.
        pageBuf.clear();

        // This advances the caller's buffer position by pageSize.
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

    @Override
    public void append(ByteBuffer buf) throws IOException {
        int pageSize = mStore.getPageSize();

        if (buf.remaining() != pageSize)
            throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).", buf.remaining(), pageSize));

        // Appending copies into a fresh buffer, the same way MemPageAppender does.
        ByteBuffer pageBuf = ByteBuffer.allocate(pageSize);
        pageBuf.order(ByteOrder.BIG_ENDIAN);
        pageBuf.put(buf);

        mStore.getPageList().add(pageBuf);
    }

    @Override
    public void flush() throws IOException {
    }

    @Override
    public void write(long pageIndex, ByteBuffer buf) throws IOException {
        int pageSize = mStore.getPageSize();

        if (pageIndex < 0)
            throw new IllegalArgumentException("pageIndex < 0");
        if (pageIndex > Integer.MAX_VALUE)
            throw new IllegalArgumentException("pageIndex > Integer.MAX_VALUE");
        if (buf.remaining() != pageSize)
            throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).", buf.remaining(), pageSize));

        ArrayList<ByteBuffer> pageList = mStore.getPageList();

        ByteBuffer pageBuf = null;

        if (pageIndex >= pageList.size()) {
            // pad the list with empty slots up to and including pageIndex
            for (int i = pageList.size() - 1; i < pageIndex; i++) {
                pageList.add(null);
            }

            pageBuf = ByteBuffer.allocate(pageSize);
            pageBuf.order(ByteOrder.BIG_ENDIAN);
            pageList.set((int) pageIndex, pageBuf);
        } else {
            pageBuf = pageList.get((int) pageIndex);

            // This fills a gap left by an earlier padding write.
            if (null == pageBuf) {
                pageBuf = ByteBuffer.allocate(pageSize);
                pageBuf.order(ByteOrder.BIG_ENDIAN);
                pageList.set((int) pageIndex, pageBuf);
            }
        }

        // Without clear(), an existing page whose position sits at its end would throw
        // BufferOverflowException on put.
        pageBuf.clear();
        pageBuf.put(buf);
    }
}
