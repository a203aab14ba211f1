package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryReader;
import com.ibm.neo.io.ByteBufferPool;
import com.ibm.neo.io.StringDecoder;
import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.BitMask;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A dictionary reader that reads from a paged store. Pages are loaded one at
 * a time as necessary, and decoded strings of the current page are cached. A
 * single page buffer is always allocated (sized by the buffer pool).
 * 
 * <p>
 * The page indices / positions are derived from bit-masks computed from the
 * page size.
 * </p>
 */
final class PagedDictionaryReader implements ICDFDictionaryReader {

    /**
     * The parent
     */
    private final PagedDictionary mDictionary;

    /**
     * Store reader
     */
    private final IPageReader mPageReader;

    /**
     * Reference to the underlying buffer (pre-allocated) in the buffer pool.
     */
    private final ByteBufferPool.BufferSmartRef mPageBufRef;

    /**
     * String decoder
     */
    private final StringDecoder mDecoder = new StringDecoder(PagedDictionary.UTF_8);

    /**
     * Buffer size in bytes
     */
    private final int mPageSize;

    /**
     * Number of position bits.
     */
    private final int mNumPositionBits;

    /**
     * Number of index bits.
     */
    private final int mNumIndexBits;

    /**
     * Page position mask (for offset within page), derived from the page size.
     */
    private final long mPagePositionMask;

    /**
     * Page index mask (for index of the page), derived from the page size.
     */
    private final long mPageIndexMask;

    /**
     * The mapping of keys to strings in the current page. Cleared on page
     * swaps.
     */
    private final HashMap<Long, String> mKey2Str = new HashMap<Long, String>();

    /**
     * The index of the current page.
     */
    private long mCurrentPageIndex = -1L;

    /**
     * True if closed.
     */
    private boolean mClosed = false;

    /**
     * Create the reader
     * 
     * @param dictionary
     *            Parent dictionary
     * @throws IOException
     *             If an I/O error occurs.
     */
    public PagedDictionaryReader(PagedDictionary dictionary) throws IOException {
        mDictionary = dictionary;
        mPageReader = mDictionary.getPageStore().openReader();
        mPageBufRef = mDictionary.getBufferPool().allocate();

        mPageSize = mDictionary.getBufferPool().getBufferSize();

        // Number of bits needed to address a byte within a page: a 4096-byte page gives 12
        // position bits and 52 index bits.
        mNumPositionBits = (int) Math.ceil(Math.log(mPageSize) / Math.log(2));
        // For a page size that is not a power of two, the position bits round up, so some position
        // values are never used.
        mNumIndexBits = Long.SIZE - mNumPositionBits;

        mPagePositionMask = BitMask.fillLow64(mNumPositionBits);
        mPageIndexMask = BitMask.fillLow64(mNumIndexBits);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICDFDictionary getDictionary() {
        return mDictionary;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String lookup(long key) throws IOException {
        assertNotClosed();

        // Fast option
        String str = mKey2Str.get(key);

        if (null != str)
            return str;
        else {

            // Split key
            long pageIndex = getPageIndex(key);
            int pagePos = getPagePosition(key);

            // Is this the current page?
            if (mCurrentPageIndex != pageIndex) {
                loadPage(pageIndex);
            }

            // Clearing resets limit to capacity before seeking, since the previous lookup narrowed
            // the limit to that string.
            final ByteBuffer pageBuf = mPageBufRef.get();
            pageBuf.clear();
            pageBuf.position(pagePos);

            // Read string
            final int utf8DataLen = VarIntCoder.getUnsignedVarInt(pageBuf);
            // The limit bounds decoding to this string so the decoder stops at its last byte.
            pageBuf.limit(pageBuf.position() + utf8DataLen);
            str = mDecoder.decode(pageBuf);

            // Cache and return
            mKey2Str.put(key, str);
            return str;
        }
    }

    /**
     * Get the page index for a key.
     * 
     * @param key
     *            Data key
     * 
     * @return Page index containing the data.
     */
    private long getPageIndex(long key) {
        // The mask strips bits that an arithmetic right shift copies from the sign bit when the
        // key's top bit is set.
        return (key >> mNumPositionBits) & mPageIndexMask;
    }

    /**
     * Get the position of the data described by the key within a page.
     * 
     * @param key
     *            Data key
     * 
     * @return Position within the page (bytes).
     */
    private int getPagePosition(long key) {
        return (int) (key & mPagePositionMask);
    }

    /**
     * Load a page into the current page buffer.
     * 
     * @param pageIndex
     *            Page index
     * @throws IOException
     *             If an I/O error occurs.
     */
    private void loadPage(long pageIndex) throws IOException {
        // Load new page into buffer
        final ByteBuffer pageBuf = mPageBufRef.get();
        pageBuf.clear();

        mPageReader.read(pageIndex, pageBuf);

        // Reset position
        pageBuf.clear();

        // Update current index
        mCurrentPageIndex = pageIndex;

        // Reset key to string cache
        mKey2Str.clear();
    }

    /**
     * True if closed.
     * 
     * @return closed
     */
    @Override
    public boolean isClosed() {
        return mClosed;
    }

    /**
     * Close the reader. Closing an already closed reader is a no-op.
     * 
     * @throws IOException
     *             If an I/O error occurs.
     */
    @Override
    public void close() throws IOException {
        if (mClosed)
            return;
        else {
            // Marked closed before releasing resources so a failure in close is not retried and
            // lookups fail afterwards.
            mClosed = true;
        }

        try {
            mPageReader.close();
        } finally {
            // In finally so the pooled buffer goes back to the pool even if closing the page
            // reader throws.
            mPageBufRef.release();
        }
    }

    /**
     * Close the reader on the finalization.
     */
    @Override
    protected void finalize() throws Throwable {
        // Errors are caught and logged because exceptions thrown from a finalizer are ignored by
        // the JVM.
        try {
            if (!isClosed()) {
                final Logger log = LoggerFactory.getLogger(getClass());
                log.warn("Detected a finalized resource that was not properly closed: " + this.toString());
                close();
            }
        } catch (Throwable t) {
            LoggerFactory.getLogger(getClass()).error("Error caught in finalizer", t);
        }
    }

    /**
     * Assert the reader is not closed.
     * 
     * @throws IOException
     *             If closed.
     */
    private void assertNotClosed() throws IOException {
        if (mClosed)
            throw new IOException("PagedDictionary was closed");
    }

}
