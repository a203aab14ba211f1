package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.io.VarIntCoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Journal that keeps track of what range of row indices are contained within a data page.
 * <p>
 * {@link #writeTo(File)} and {@link #readFrom(File)} store/load the journal from a file on disk.
 * 
 */
final class RowPageJournal {
	/* ---------------------------------------- Fields ---------------------------------------- */

	private final ArrayList<Entry> mEntries = new ArrayList<>();

	/* ---------------------------------------- Constructors ---------------------------------------- */

	/**
	 * Create new row page journal.
	 */
	public RowPageJournal() {
	}

	/* ---------------------------------------- Properties ---------------------------------------- */

	/**
	 * Get the current number of pages in the journal.
	 *
	 * @return Number of pages in journal.
	 */
	public int getPageCount() {
		return mEntries.size();
	}

	/* ---------------------------------------- Methods ---------------------------------------- */

	/**
	 * Remove all entries in the journal.
	 */
	public void clear() {
		mEntries.clear();
	}

	/**
	 * Update entry for a given page.
	 *
	 * @param pageId
	 *            Id of page.
	 * @param firstRowId
	 *            Row index of first row in the page.
	 * @param rowCount
	 *            Number of rows in the page.
	 */
	public void put(int pageId, long firstRowId, int rowCount) {
		// Ids, row indexes and counts must be non-negative because writeTo stores them as unsigned
		// varints.
		if (pageId < 0) {
			throw new IllegalArgumentException("pageIndex < 0");
		}
		if (firstRowId < 0) {
			throw new IllegalArgumentException("firstRowNumber < 0");
		}
		if (rowCount < 0) {
			throw new IllegalArgumentException("rowCount < 0");
		}

		// Pads the list with nulls up to pageId so pages can be put in any order, e.g. put(3, ...)
		// on an empty journal gives size 4 with pages 0 to 2 null; the getters report such gaps as
		// -1.
		while (mEntries.size() - 1 < pageId) {
			mEntries.add(null);
		}

		mEntries.set(pageId, new Entry(firstRowId, rowCount));
	}

	/**
	 * Get the first row index in a given page.
	 *
	 * @param pageId
	 *            Id of page.
	 * @return First row index in page or <code>-1</code> if the page doesn't exist.
	 */
	public long getFirstRowIndex(int pageId) {
		if (pageId < 0) {
			throw new IllegalArgumentException("pageIndex < 0");
		}

		// Asking for a page beyond the journal is not an error; it returns -1 like an unfilled
		// gap.
		if (pageId >= mEntries.size()) {
			return -1L;
		}
		Entry e = mEntries.get(pageId);
		if (null == e) {
			return -1L;
		}

		return e.getFirstRowIndex();
	}

	/**
	 * Get the number of rows in a page.
	 *
	 * @param pageId
	 *            Id of page.
	 * @return Number of rows in page or <code>-1</code> if the page doesn't exist.
	 */
	public int getRowCount(int pageId) {
		if (pageId < 0) {
			throw new IllegalArgumentException("pageIndex < 0");
		}

		if (pageId >= mEntries.size()) {
			return -1;
		}

		Entry e = mEntries.get(pageId);
		if (null == e) {
			return -1;
		}

		return e.getRowCount();
	}

	/**
	 * Find the page that contains a row.
	 *
	 * @param rowIndex
	 *            Row index to find page for.
	 * @return Page index that contains row or <code>-1</code> if there's no known page that contains the row.
	 */
	public int findPageForRow(long rowIndex) {
		if (rowIndex < 0) {
			throw new IllegalArgumentException("rowIndex < 0");
		}

		// This is a linear scan from page 0, and it needs the entries ordered by first row index
		// for the early break to be correct.
		for (int pageId = 0; pageId < mEntries.size(); ++pageId) {
			Entry e = mEntries.get(pageId);
			if (null == e) {
				continue;
			}
			// Pages are ordered by row index, so no later page can contain the row
			if (e.getFirstRowIndex() > rowIndex) {
				break;
			}
			// The range is half-open: firstRowId 100 with rowCount 50 covers rows 100 to 149, so
			// row 150 falls in a later page.
			if (e.getFirstRowIndex() <= rowIndex && e.getFirstRowIndex() + e.getRowCount() > rowIndex) {
				return pageId;
			}
		}

		return -1;
	}

	/**
	 * Write journal data to a stream.
	 *
	 * @param out
	 *            Output stream.
	 * @throws IOException
	 *             If the journal couldn't be written.
	 */
	public void writeTo(OutputStream out) throws IOException {
		// The format is the entry count, then for each entry the first row index as an unsigned
		// varlong and the row count as an unsigned varint; readFrom expects exactly this order. A
		// gap left by put is written as -1 and -1, which the getters report for a gap once read.
		VarIntCoder.writeUnsignedVarInt(mEntries.size(), out);
		for (Entry e : mEntries) {
			VarIntCoder.writeUnsignedVarLong(null == e ? -1L : e.getFirstRowIndex(), out);
			VarIntCoder.writeUnsignedVarInt(null == e ? -1 : e.getRowCount(), out);
		}
	}

	/**
	 * Write journal data to a file.
	 *
	 * @param file
	 *            Output file.
	 * @throws IOException
	 *             If an error occurred while writing the journal file.
	 */
	public void writeTo(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			writeTo(out);
		}
		finally {
			out.close();
		}
	}

	/**
	 * Read in rows from an input stream.
	 *
	 * @param in
	 *            Input stream.
	 * @throws IOException
	 *             If an error occurred while reading data.
	 */
	public void readFrom(InputStream in) throws IOException {
		int size = VarIntCoder.readUnsignedVarInt(in);
		// Cleared only after the count is read, so the read replaces the existing contents rather
		// than appending to them.
		mEntries.clear();
		mEntries.ensureCapacity(size);

		for (int i = 0; i < size; ++i) {
			mEntries.add(new Entry(VarIntCoder.readUnsignedVarLong(in), VarIntCoder.readUnsignedVarInt(in)));
		}
	}

	/**
	 * Read in rows from a file.
	 *
	 * @param file
	 *            Input file.
	 * @throws IOException
	 *             If an error occurred while reading data.
	 */
	public void readFrom(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			readFrom(in);
		}
		finally {
			in.close();
		}
	}

	/* ---------------------------------------- Overrides of Object ---------------------------------------- */

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('{');
		for (int i = 0; i < mEntries.size(); ++i) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(i).append(':').append(mEntries.get(i));
		}
		sb.append('}');
		return sb.toString();
	}

	/* ---------------------------------------- Nested Classes ---------------------------------------- */

	private static final class Entry {
		private final long mFirstRowIndex;
		private final int mRowCount;

		Entry(long firstRowNumber, int rowCount) {
			mFirstRowIndex = firstRowNumber;
			mRowCount = rowCount;
		}

		public long getFirstRowIndex() {
			return mFirstRowIndex;
		}

		public int getRowCount() {
			return mRowCount;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// Prints the inclusive last row, e.g. first row 100 with count 50 gives [100, 149]; a
			// count of 0 gives [100, 99].
			sb.append('[').append(mFirstRowIndex).append(", ").append(mFirstRowIndex + mRowCount - 1).append(']');
			return sb.toString();
		}
	}
}
