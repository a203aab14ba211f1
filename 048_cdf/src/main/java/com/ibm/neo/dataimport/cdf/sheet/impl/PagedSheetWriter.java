package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.paging.IPageAppender;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryWriter;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;
import com.ibm.neo.dataimport.cdf.util.CDFUtils;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.io.ByteBufferPool;
import com.ibm.neo.util.FrequencyCounter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.slf4j.LoggerFactory;

/**
 * Rows are buffered in a jump list, and each list is preceded by a jump tag holding the page's row
 * count so far and the list's byte size. Each page starts with an 8-byte absolute index of its
 * first row, and the page ends with an END_OF_PAGE marker when space remains.
 */
final class PagedSheetWriter implements ICDFSheetWriter {

	/**
	 * This cap keeps the row count within the short that the jump tag stores.
	 */
	private static final short MAX_JUMP_ROWS = 32766;

	private final PagedSheet mSheet;
	private final IPageAppender mPageAppender;
	private final ICDFDictionaryWriter mDictionaryWriter;
	private final ICDFCellFactory mCellFactory;
	private final ByteBufferPool.BufferSmartRef mBufRef;
	private final ArrayList<ScalarRow> mJumpList;
	private final int mMaxJumpBytes;
	private final int mMaxJumpTagOverhead;
	private int mJumpByteCount = 0;
	private int mColumnCount = 0;
	private int[] mMaxStringLengths = new int[0];
	private int mPageRowCount = 0;
	private long mTotalRowCount = 0;
	private int mPageCount = 0;
	private boolean mClosed = false;

	private FrequencyCounter<EDataType>[] mTypeCounts;

	/**
	 * Creates a new sheet writer that updates the internal files and metadata
	 * of a {@link PagedSheet}.
	 * 
	 * @param sheet
	 *            the sheet to write to
	 * @throws IOException
	 *             if thrown while opening the file
	 */
	public PagedSheetWriter(PagedSheet sheet) throws IOException {
		mSheet = sheet;
		mPageAppender = sheet.getPageStore().openAppender(false);
		mDictionaryWriter = sheet.getDictionary().openWriter();
		mCellFactory = new ScalarCellFactory(mDictionaryWriter,
				sheet.getDecorationPool());
		mBufRef = sheet.getBufferPool().allocate();

		// A jump list is capped at one eighth of a page and at no more than 32768 bytes. With 1 MB
		// pages the cap is 32768.
		mMaxJumpBytes = Math
				.min(32768, sheet.getPageStore()
						.getPageSize() / 8);
		// This is the worst-case tag size. It is reserved so a tag can always be written ahead of
		// the pending rows.
		mMaxJumpTagOverhead = ScalarRow.makeJumpTag(MAX_JUMP_ROWS,
				mMaxJumpBytes).getEncodedSize();

		// we will never add more than MAX_JUMP_ROWS rows to the jump list, so
		// initialize its size.
		mJumpList = new ArrayList<ScalarRow>(MAX_JUMP_ROWS);
		putPageHeader(mBufRef.get(), 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICDFSheet getSheet() {
		return mSheet;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICDFCellFactory getCellFactory() {
		return mCellFactory;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendEmptyRow() throws IOException {

		if (mClosed) {
			throw new IllegalStateException("writer was closed");
		}

		final ScalarRow r = new ScalarRow(mTotalRowCount);
		final ByteBuffer buf = mBufRef.get();

		final int encodedSize = r.getEncodedSize();

		// the page already holds as many rows as a jump tag can count
		if (mPageRowCount >= MAX_JUMP_ROWS) {

			commitJumpList();
			commitPage();

		} else {

			// if the row will be at the maximum jump bytes, we will need to
			// commit a jump list without spare bytes
			if (mJumpByteCount + encodedSize > mMaxJumpBytes
					|| mJumpByteCount + encodedSize + mMaxJumpTagOverhead >= buf.remaining()) {
				commitJumpList();
			}

			// if we will run out of space, we need to roll to a new page
			if (buf.remaining() < encodedSize + mMaxJumpTagOverhead) {
				commitPage();
			}
		}

		mJumpList.add(r);

		mJumpByteCount += encodedSize;
		++mPageRowCount;
		++mTotalRowCount;

		SheetMetadata metadata = mSheet.getMetadata();
		metadata.setRowCount(mTotalRowCount);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendRow(ICDFCell[] cells) throws IOException {

		if (mClosed) {
			throw new IllegalStateException("writer was closed");
		}

		if (null == cells || cells.length == 0) {
			appendEmptyRow();
			return;
		}

		final ScalarRow r = new ScalarRow(mTotalRowCount, cells);
		final ByteBuffer buf = mBufRef.get();

		final int encodedSize = r.getEncodedSize();

		// the page already holds as many rows as a jump tag can count
		if (mPageRowCount >= MAX_JUMP_ROWS) {

			commitJumpList();
			commitPage();

		} else {

			// if the row will be at the maximum jump bytes, we will need to
			// commit a jump list without spare bytes
			if (mJumpByteCount + encodedSize > mMaxJumpBytes
					|| mJumpByteCount + encodedSize + mMaxJumpTagOverhead >= buf.remaining()) {
				commitJumpList();
			}

			// if we will run out of space, we need to roll to a new page
			if (buf.remaining() < encodedSize + mMaxJumpTagOverhead) {
				commitPage();
			}
		}

		mJumpList.add(r);

		mJumpByteCount += encodedSize;
		++mPageRowCount;
		++mTotalRowCount;
		mColumnCount = Math.max(mColumnCount, cells.length);

		if (mTypeCounts == null) {
			// The counters are sized by the first non-empty row. Wider later rows have no counter,
			// and close() types them as STRING.
			mTypeCounts = new FrequencyCounter[cells.length];
		}

		// Every row's types are counted, the first row's as well.
		mMaxStringLengths = CDFUtils.updateMaxStringLengths(cells,
				mMaxStringLengths, mTypeCounts);

		SheetMetadata metadata = mSheet.getMetadata();
		metadata.setColumnCount(mColumnCount);
		metadata.setRowCount(mTotalRowCount);
		metadata.setMaxStringLengths(mMaxStringLengths);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws IOException {
		if (mClosed) {
			return;
		}

		mClosed = true;
		try {
			// A writer that appended nothing writes no page and leaves the data types unchanged.
			if (mPageRowCount > 0) {

				int[] dataTypes = new int[mColumnCount];
				for (int i = 0; i < mColumnCount; i++) {
					if (i < mTypeCounts.length && mTypeCounts[i] != null
							&& mTypeCounts[i].mostFrequentItem() != null) {
						dataTypes[i] = mTypeCounts[i].mostFrequentItem().ordinal();
					} else {
						dataTypes[i] = EDataType.STRING.ordinal();
					}
				}
				mSheet.getMetadata().setDataType(dataTypes);

				commitJumpList();
				commitPage();
			}
		} finally {
			try {
				mPageAppender.close();
				mDictionaryWriter.close();
			} finally {
				mBufRef.release();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (!mClosed) {
				LoggerFactory.getLogger(getClass()).warn(
						"Detected a finalized resource that was not properly closed: "
								+ toString());
				close();
			}
		} catch (Throwable t) {
			LoggerFactory.getLogger(getClass()).error(
					"Error caught in finalizer", t);
		}
	}

	private void putPageHeader(final ByteBuffer pageBuf, long rowNumber) {
		pageBuf.putLong(rowNumber);
	}

	private void commitJumpList() throws IOException {

		final ByteBuffer buf = mBufRef.get();
		// The tag count is the page's running row count, not the size of the list. No tag is
		// written when the list is empty.
		if (mPageRowCount > 0 && mJumpByteCount > 0) {
			ScalarRow jumpTag = ScalarRow.makeJumpTag((short) mPageRowCount,
					mJumpByteCount);
			jumpTag.encode(buf);
		}

		for (ScalarRow r : mJumpList) {
			r.encode(buf);
		}

		mJumpList.clear();
		mJumpByteCount = 0;
	}

	private void commitPage() throws IOException {

		final ByteBuffer buf = mBufRef.get();

		// The journal records the page's first row and its row count. This lets position() find a
		// row's page later.
		mSheet.getRowJournal()
				.put(mPageCount, mTotalRowCount - mPageRowCount, mPageRowCount);

		// if there is free space, tag it with end of page
		if (buf.hasRemaining()) {
			ScalarRow.END_OF_PAGE.encode(buf);
		}

		// The page is appended from position 0 through its full capacity, whatever was written
		// into it.
		buf.clear();

		mPageAppender.append(buf);

		buf.clear();
		// The next page's header is its first absolute row index, which equals the total rows
		// written so far.
		putPageHeader(buf, mTotalRowCount);

		mPageRowCount = 0;
		++mPageCount;
	}
}
