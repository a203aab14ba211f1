/*
 * Collects table rows as object arrays and keeps two running statistics as rows arrive: the length
 * of the longest row, and for each column the length of the longest String value. add updates
 * both, and clear resets rows and statistics together. encodeION and decodeION store the rows and
 * the statistics side by side, so a decoded list carries the stored statistics rather than
 * recomputing them from the rows.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.mutable.MutableInt;

/**
 * List of rows, each an array of column values, tracking the widest row
 * and the longest string per column
 */
public class RowList extends Nobject implements Iterable<Object[]>{

	public static final String KEY_SIZE = "size";
	public static final String KEY_MAX_COLUMN_WIDTH = "maxColumnWidth";
	public static final String KEY_MAX_STRING_LENGTHS = "maxStringLengths";
	public static final String KEY_ROWS = "rows";

	private final ArrayList<Object[]> mRows = new ArrayList<Object[]>();
	/**
	 * Indexed by column. It grows only as far as the last column that has held a String, so it can
	 * be shorter than mMaxColumnWidth.
	 */
	private final ArrayList<MutableInt> mMaxStringLengths = new ArrayList<MutableInt>();
	private int mMaxColumnWidth = 0;

	public RowList() {
	}

	public RowList(int initialCapacity) {
		mRows.ensureCapacity(initialCapacity);
	}

	public int size() {
		return mRows.size();
	}

	public int maxColumnWidth() {
		return mMaxColumnWidth;
	}

	/**
	 * A column past the end of mMaxStringLengths has never held a String and reports 0.
	 */
	public int maxStringLength(int column) {
		if (column < 0 || column  > maxColumnWidth()) {
			throw new IndexOutOfBoundsException();
		}
		if (column >= mMaxStringLengths.size()) {
			return 0;
		}
		return mMaxStringLengths.get(column).intValue();
	}

	public int[] maxStringLengths() {
		final int[] lengths = new int[maxColumnWidth()];
		for (int i = 0; i < lengths.length; i++) {
			lengths[i] = maxStringLength(i);
		}
		return lengths;
	}

	/**
	 * Returns the stored array itself; changing its cells does not update the statistics.
	 */
	public Object[] get(int row) {
		return mRows.get(row);
	}

	/**
	 * Worked example: adding ["ab", 5, "xyz"] gives width 3 and lengths [2, 0, 3]. Adding [1, 2,
	 * 3, 4] next raises the width to 4, while the lengths stay [2, 0, 3], so column 3 reports 0.
	 * Cells that are not Strings never change a length.
	 */
	public void add(Object[] row) {
		if (null == row) {
			throw new NullPointerException("row was null");
		}
		mRows.add(row);
		mMaxColumnWidth = Math.max(mMaxColumnWidth, row.length);
		for (int i = 0; i < row.length; i++) {
			if (row[i] instanceof String) {
				updateMaxStringLength(i, ((String)row[i]).length());
			}
		}
	}

	/**
	 * Pads with zeros up to the index, so a column that earlier rows skipped reads as 0.
	 */
	private void updateMaxStringLength(int index, int length) {
		while (index >= mMaxStringLengths.size()) {
			mMaxStringLengths.add(new MutableInt(0));
		}
		MutableInt mi = mMaxStringLengths.get(index);
		mi.setValue(Math.max(mi.intValue(), length));
	}

	public void clear() {
		mRows.clear();
		mMaxColumnWidth = 0;
		mMaxStringLengths.clear();
	}

	@Override
	public Iterator<Object[]> iterator() {
		return mRows.iterator();
	}

	/**
	 * The string-length array holds only the tracked columns, so its length may be below the
	 * stored width.
	 */
	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);

		ionObj.put(KEY_SIZE, mRows.size());
		ionObj.put(KEY_MAX_COLUMN_WIDTH, maxColumnWidth());
		IONArray maxStringLenArr = new IONArray(maxColumnWidth());
		for (MutableInt len : mMaxStringLengths) {
			maxStringLenArr.add(len.intValue());
		}
		ionObj.put(KEY_MAX_STRING_LENGTHS, maxStringLenArr);
		IONArray rowsArr = new IONArray(size());
		for (Object[] row : mRows) {
			rowsArr.add(new IONArray(row));
		}
		ionObj.put(KEY_ROWS, rowsArr);
	}

	/**
	 * Takes size, width and string lengths as stored, without checking them against the decoded
	 * rows.
	 */
	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);

		int size = ionObj.getInt(KEY_SIZE);
		mMaxColumnWidth = ionObj.getInt(KEY_MAX_COLUMN_WIDTH);
		mMaxStringLengths.clear();
		mMaxStringLengths.ensureCapacity(mMaxColumnWidth);
		for(Object e : ionObj.getIONArray(KEY_MAX_STRING_LENGTHS)) {
			int n = ((Number)e).intValue();
			mMaxStringLengths.add(new MutableInt(n));
		}
		mRows.clear();
		mRows.ensureCapacity(size);
		for (Object e : ionObj.getIONArray(KEY_ROWS)) {
			IONArray rowArr = (IONArray)e;
			mRows.add(rowArr.toArray());
		}
	}

	/**
	 * Compares rows element by element with Arrays.equals, because arrays inside a list would
	 * otherwise be compared by identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof RowList)) {
			return false;
		}
		RowList other = (RowList)o;
		if (!super.equals(other)) {
			return false;
		}
		if (mMaxColumnWidth != other.mMaxColumnWidth) {
			return false;
		}
		if (!mMaxStringLengths.equals(other.mMaxStringLengths)) {
			return false;
		}
		if (mRows.size() != other.mRows.size()) {
			return false;
		}
		for (int i = 0; i < mRows.size(); i++) {
			if (!Arrays.equals(get(i), other.get(i))) {
				return false;
			}
		}
		return true;	// equal
	}

	/**
	 * Each row is appended separately so that HashCodeBuilder hashes the array contents, which
	 * matches the content-based equals.
	 */
	@Override
	public int hashCode() {
		HashCodeBuilder hcb = new HashCodeBuilder()
		.appendSuper(super.hashCode())
		.append(mMaxColumnWidth)
		.append(mMaxStringLengths);
		for (Object[] e : mRows) {
			hcb.append(e);
		}
		return hcb.toHashCode();
	}
}
