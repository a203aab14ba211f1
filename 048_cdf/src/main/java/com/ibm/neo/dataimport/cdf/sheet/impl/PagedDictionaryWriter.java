/*
 * Appends strings to a paged dictionary and returns a 64-bit key for each one. The key holds the
 * page number in its high bits and the byte offset within that page in its low bits. Each entry
 * goes into one pooled page buffer as an unsigned varint byte length followed by the UTF-8 bytes.
 * When the next entry would not fit, the buffer is appended to the page store and writing restarts
 * at offset zero of the next page. close flushes the last page and returns the buffer to the pool.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryWriter;
import com.ibm.neo.io.ByteBufferPool;
import com.ibm.neo.io.StringEncoder;
import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.BitMask;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.LoggerFactory;

final class PagedDictionaryWriter implements ICDFDictionaryWriter {

	private final PagedDictionary mDictionary;
	private final IPageRandomAccess mPageRandomAccess;
	private final ByteBufferPool.BufferSmartRef mPageBufRef;
	private final StringEncoder mEncoder;
	private final int mPageSize;
	private final int mNumOffsetBits;
	private final int mNumIndexBits;
	private final long mPagePositionMask;
	private final long mPageIndexMask;
	private final HashMap<String, Long> mStr2Key = new HashMap<String, Long>();
	private long mPageCount = 0;
	private int mPagePosition = 0;
	private boolean mDirtyPage = false;
	private boolean mClosed = false;

	public PagedDictionaryWriter(PagedDictionary dictionary)
			throws IOException {
		mDictionary = dictionary;
		// open the page store for random access
		mPageRandomAccess = mDictionary.getPageStore().openRandomAccess();

		mPageBufRef = mDictionary.getBufferPool().allocate();
		mEncoder = new StringEncoder(PagedDictionary.UTF_8);
		mPageSize = mDictionary.getBufferPool().getBufferSize();

		// Bits needed to address any offset in a page; for a 1 MB page (2^20) this is 20, which
		// leaves 44 bits for the page index.
		mNumOffsetBits = (int) Math.ceil(Math.log(mPageSize) / Math.log(2));
		mNumIndexBits = 64 - mNumOffsetBits;

		mPagePositionMask = BitMask.fillLow64(mNumOffsetBits);
		mPageIndexMask = BitMask.fillLow64(mNumIndexBits);
	}

	@Override
	public ICDFDictionary getDictionary() {
		return mDictionary;
	}

	@Override
	public long insert(String str) throws IOException {
		assertNotClosed();
		if (null == str) {
			throw new NullArgumentException("str");
		} else if (str.length() + 1 > mPageSize) {
			throw new IllegalArgumentException("String length exceeds page size");
		}

		// see if we already know this string
		{
			Long key = mStr2Key.get(str);
			if (null != key) {
				return key;
			}
		}

		ByteBuffer pageBuf = mPageBufRef.get();

		// encode the string as UTF-8
		ByteBuffer utf8Buf = mEncoder.encode(str);

		// compute the total length of the encoded string and its length tag
		int totalLen = utf8Buf.remaining()
				+ VarIntCoder.sizeofUnsignedVarInt(utf8Buf.remaining());
		if (totalLen > mPageSize) {
			throw new IllegalArgumentException("String length exceeds page size");
		}

		// An entry never spans pages; since totalLen is at most mPageSize, a fresh page always has
		// room for it.
		if (mPageSize - mPagePosition < totalLen) {
			// switch to a new page
			commitPage();
		}

		// The key is taken after any page switch, so it names the page the bytes land in; e.g.
		// page 3, offset 100 with 20 offset bits gives (3 << 20) | 100 = 3145828.
		long key = makeKey(mPageCount, mPagePosition);
		mStr2Key.put(str, key);

		// output the UTF-8 encoded string tag
		VarIntCoder.putUnsignedVarInt(utf8Buf.remaining(), pageBuf);

		// output the UTF-8 encoded string
		pageBuf.put(utf8Buf);
		mPagePosition += totalLen;
		mDirtyPage = true;

		return key;
	}

	private void commitPage() throws IOException {
		// A page with no entries is never appended, so a switch or close right after a commit adds
		// no empty page.
		if (mDirtyPage) {
			ByteBuffer buf = mPageBufRef.get();
			// clear rewinds the buffer so the full page capacity is appended; it is rewound again
			// afterwards for the next page's writes.
			buf.clear();
			mPageRandomAccess.append(buf);
			buf.clear();

			// Deduplication is per page: after this, a string seen on an earlier page is written
			// again and gets a new key.
			mStr2Key.clear();
			mPageCount++;
			mPagePosition = 0;
			mDirtyPage = false;
		}
	}

	private long makeKey(long pageIndex, int pageCharOffset) {
		return ((pageIndex & mPageIndexMask) << mNumOffsetBits)
				| (pageCharOffset & mPagePositionMask);
	}

	@Override
	public boolean isClosed() {
		return mClosed;
	}

	@Override
	public void close() throws IOException {
		if (mClosed) {
			return;
		}
		mClosed = true;

		// The pooled buffer is released even when flushing or closing the store throws, and
		// because mClosed is already set, a second close does nothing.
		try {
			commitPage();
			mPageRandomAccess.close();
		} finally {
			mPageBufRef.release();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			if (!isClosed()) {
				LoggerFactory
						.getLogger(getClass())
						.warn("Detected a finalized resource that was not properly closed: "
								+ toString());
				close();
			}
		} catch (Throwable t) {
			LoggerFactory.getLogger(getClass()).error(
					"Error caught in finalizer", t);
		}
	}

	/**
	 * @throws IOException
	 *             if the dictionary was closed
	 */
	private void assertNotClosed() throws IOException {
		if (mClosed) {
			throw new IOException("PagedDictionary was closed");
		}
	}
}
