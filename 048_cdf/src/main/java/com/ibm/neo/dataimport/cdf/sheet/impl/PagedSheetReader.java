/*
 * Reads the rows of a PagedSheet one page at a time. Each cursor loads a page from the page store
 * into a pooled buffer and wraps it in a ScalarRowPage. That page decodes rows using the sheet's
 * column count, decoration pool and dictionary reader, and the cursor hands out rows from the
 * page's own cursor. Sequential reads move to the next page index when a page runs out and stop
 * when the store has no page at that index. Random access asks the sheet's row journal which page
 * holds a row. All cursors share the reader's page reader and dictionary reader, so they depend on
 * the reader staying open.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.io.ByteBufferPool;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.slf4j.LoggerFactory;

/**
 * A reader of {@link PagedSheet} objects.
 * 
 */
final class PagedSheetReader implements ICDFSheetReader {

	/**
	 * Provides read access to {@link ScalarRow} of a {@link PagedSheet}.
	 * 
	 */
	private final class Cursor implements ICDFRowCursor {

		/**
		 * One page-sized buffer per cursor, reused for every page that cursor loads.
		 */
		private final ByteBufferPool.BufferSmartRef mBufRef;
		private int mPageIndex;
		private ScalarRowPage mPage; // created as we go
		private ICDFRowCursor mPageCursor;
		private boolean mEndOfData = false;
		private ICDFRow mCurrentRow = null;

		Cursor() throws IOException {
			mBufRef = mSheet.getBufferPool().allocate();
			// The first page is loaded eagerly; for a sheet with no pages the cursor starts at end
			// of data and next returns false.
			gotoPage(0);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public long getRowIndex() throws IOException {
			if (null == mCurrentRow) {
				return -1;
			} else {
				return mCurrentRow.getRowIndex();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public ICDFRow getRow() throws IOException {
			return mCurrentRow;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @throws IOException
		 */
		@Override
		public void beforeFirst() throws IOException {
			gotoPage(0);
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @throws IOException
		 */
		@Override
		public boolean first() throws IOException {
			beforeFirst();
			return next();
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @throws IOException
		 */
		@Override
		public boolean next() throws IOException {

			// Loops so that a page yielding no rows is skipped; the loop ends once gotoPage finds
			// no page at the next index.
			while (!mEndOfData) {
				if (mPageCursor.next()) {
					mCurrentRow = mPageCursor.getRow();
					return true;
				} else if (!nextPage()) {
					return false;
				}
			}

			return false;
		}

		@Override
		public boolean position(long rowIndex) throws IOException {

			if (rowIndex < 0) {
				throw new IllegalArgumentException("rowIndex < 0");
			}

			int pageIndex = mSheet.getRowJournal().findPageForRow(rowIndex);
			if (pageIndex == -1) {
				return false;
			}

			// Reloading is skipped when the row is on the page already loaded, and that page's
			// cursor is reused.
			if (pageIndex != mPageIndex) {
				gotoPage(pageIndex);
			}

			if (mPageCursor.position(rowIndex)) {
				mCurrentRow = mPageCursor.getRow();
				return true;
			} else {
				return false;
			}
		}

		private boolean nextPage() throws IOException {
			return gotoPage(mPageIndex + 1);
		}

		private boolean gotoPage(int pageIndex) throws IOException {

			final ByteBuffer buf = mBufRef.get();
			// clear before the read makes the whole buffer available, and flip after it makes the
			// page see exactly the bytes read.
			buf.clear();

			// A page switch drops the current row, so getRowIndex reports -1 until next or
			// position succeeds.
			mCurrentRow = null;
			mPageIndex = pageIndex;
			if (mPageReader.read(mPageIndex, buf)) {
				buf.flip();
				mPage = new ScalarRowPage(buf, mSheet.getColumnCount(),
						mSheet.getDecorationPool(), mDictReader);
				mPageCursor = mPage.cursor();

				mEndOfData = false;
				return true;
			} else {
				mPage = null;
				mPageCursor = null;
				mEndOfData = true;
				return false;
			}
		}
	}

	private final PagedSheet mSheet;
	private final IPageReader mPageReader;
	private final ICDFDictionaryReader mDictReader;
	private boolean mClosed = false;

	/**
	 * Creates a new reader of a sheet.
	 * 
	 * @param sheet
	 *            the sheet to read from
	 * @throws IOException
	 *             if thrown while opening the file
	 */
	public PagedSheetReader(PagedSheet sheet) throws IOException {
		mSheet = sheet;
		mPageReader = sheet.getPageStore().openReader();
		mDictReader = sheet.getDictionary().openReader();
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
	public ICDFRowCursor cursor() throws IOException {
		return new Cursor();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICDFRow rowAt(long rowIndex) throws IOException {
		if (rowIndex < 0) {
			throw new IllegalArgumentException("rowIndex < 0");
		}

		// Each call builds a new cursor with its own pooled buffer and loads the row's page
		// afresh, sharing no position with other cursors.
		ICDFRowCursor cur = cursor();
		if (cur.position(rowIndex)) {
			return cur.getRow();
		} else {
			return null;
		}
	}

	@Override
	public void close() throws IOException {
		if (mClosed) {
			return;
		}
		mClosed = true;

		// The dictionary reader is closed even if closing the page reader throws.
		try {
			mPageReader.close();
		} finally {
			mDictReader.close();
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

}
