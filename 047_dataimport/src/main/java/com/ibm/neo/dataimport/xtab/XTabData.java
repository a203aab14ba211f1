package com.ibm.neo.dataimport.xtab;

import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.impl.SimpleCell;
import com.ibm.neo.dataimport.cdf.sheet.impl.SimpleRow;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.util.AnalyzeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The cross-tab of a source sheet read as a list: row 0 is a header row, then one row per cell of
 * the data area (the area right of startDataX and below startDataY), row by row. Each row holds the
 * row dimension cells of its source row, the column dimension cells above its source column (a
 * blank grouping cell takes the label to its left) and the cell's value. The header names the row
 * dimensions by the labels over them and, when the sheet has labels, the column dimensions by the
 * label row above them.
 */
public class XTabData {

	private final ICDFRowCursor mCursor;
	private final int mStartDataX;
	private final int mStartDataY;
	private final boolean mHasLabels;

	private List<ICDFRow> mSourceRows;
	private int mSourceColumnCount;
	private final List<Integer> mHeaderRows = new ArrayList<>();
	private ICDFRow mLabelRow;
	private ICDFRow mHeader;
	private long mNextIndex;

	public XTabData(ICDFRowCursor cursor, int startDataX, int startDataY, boolean hasLabels) {
		mCursor = cursor;
		mStartDataX = startDataX;
		mStartDataY = startDataY;
		mHasLabels = hasLabels;
	}

	/**
	 * Reads the whole source sheet from its cursor and places the next row at the header row.
	 */
	public void load() throws IOException {
		mSourceRows = new ArrayList<>();
		mSourceColumnCount = 0;
		mCursor.beforeFirst();
		while (mCursor.next()) {
			ICDFRow row = mCursor.getRow();
			// Pads with nulls so a list position equals the cursor's row index; skipped rows stay
			// null.
			while (mSourceRows.size() < mCursor.getRowIndex())
				mSourceRows.add(null);
			mSourceRows.add(row);
			// The column count is that of the widest row.
			mSourceColumnCount = Math.max(mSourceColumnCount, row.getCellCount());
		}

		// the column dimension rows: upward from the data area while a row has labels over it
		mHeaderRows.clear();
		// Starts just above the data area, capped at the rows read, and stops at the first row
		// with nothing right of the row dimensions.
		for (int y = Math.min(mStartDataY, mSourceRows.size()) - 1; y >= 0; y--) {
			if (!hasLabelRightOfDimensions(mSourceRows.get(y)))
				break;
			mHeaderRows.add(0, y);
		}
		// with labels, the top header row names the column dimensions below it
		mLabelRow = mHasLabels && mHeaderRows.size() > 1 ? mSourceRows.get(mHeaderRows.remove(0)) : null;
		mHeader = buildHeader();
		mNextIndex = 0;
	}

	/**
	 * @return row dimension columns, one per column dimension row and the value column.
	 */
	public int getColumnCount() {
		// With startDataX 2 and two header rows: 2 + 2 + 1 = 5 columns.
		return mStartDataX + mHeaderRows.size() + 1;
	}

	public ICDFRow nextRow() throws IOException {
		ICDFRow row = rowAt(mNextIndex);
		// The index moves only past an existing row, so nextRow keeps returning null at the end.
		if (row != null)
			mNextIndex++;
		return row;
	}

	/**
	 * @return the row at rowIndex, after which nextRow goes on; null when there is none.
	 */
	public ICDFRow position(long rowIndex) {
		ICDFRow row = rowAt(rowIndex);
		if (row != null)
			mNextIndex = rowIndex + 1;
		return row;
	}

	private ICDFRow rowAt(long rowIndex) {
		if (mSourceRows == null || rowIndex < 0)
			return null;
		if (rowIndex == 0)
			return mHeader;
		// The number of data cells per source row.
		int width = mSourceColumnCount - mStartDataX;
		if (width <= 0)
			return null;
		long cell = rowIndex - 1;
		// With startDataX 1, startDataY 3 and 5 source columns, width is 4; rowIndex 6 gives cell
		// 5, so y = 4 and x = 2.
		long y = mStartDataY + cell / width;
		int x = mStartDataX + (int) (cell % width);
		// Past the last source row there are no more rows.
		if (y >= mSourceRows.size())
			return null;

		// source can be null for a skipped row; cellOf then gives null cells.
		ICDFRow source = mSourceRows.get((int) y);
		ICDFCell[] cells = new ICDFCell[getColumnCount()];
		int c = 0;
		for (int i = 0; i < mStartDataX; i++)
			cells[c++] = cellOf(source, i);
		for (int h : mHeaderRows)
			cells[c++] = groupLabel(mSourceRows.get(h), x);
		cells[c] = cellOf(source, x);
		return new SimpleRow(rowIndex, cells);
	}

	private ICDFRow buildHeader() {
		ICDFCell[] cells = new ICDFCell[getColumnCount()];
		int c = 0;
		// labels of the row dimensions stand over them in the last column dimension row
		ICDFRow labels = mStartDataY > 0 && mStartDataY <= mSourceRows.size() ? mSourceRows.get(mStartDataY - 1) : null;
		for (int i = 0; i < mStartDataX; i++)
			cells[c++] = text(label(labels, i, "Dimension" + (i + 1)));
		for (int h = 0; h < mHeaderRows.size(); h++)
			cells[c++] = text(label(mLabelRow, mStartDataX + h, "Column" + (h + 1)));
		cells[c] = text("Value");
		return new SimpleRow(0, cells);
	}

	private static String label(ICDFRow row, int x, String otherwise) {
		// A blank or missing label falls back to a default name such as "Dimension1".
		String label = row == null ? "" : AnalyzeUtils.formatHeaderLabel(cellOf(row, x)).trim();
		return label.isEmpty() ? otherwise : label;
	}

	private boolean hasLabelRightOfDimensions(ICDFRow row) {
		if (row == null)
			return false;
		for (int x = mStartDataX; x < row.getCellCount(); x++) {
			String s = AnalyzeUtils.formatHeaderLabel(row.getCell(x));
			if (s != null && !s.trim().isEmpty())
				return true;
		}
		return false;
	}

	private ICDFCell groupLabel(ICDFRow headerRow, int x) {
		// A blank cell in a grouping row belongs to the nearest heading on its left, but never one
		// left of startDataX.
		for (int i = x; i >= mStartDataX; i--) {
			ICDFCell cell = cellOf(headerRow, i);
			if (!cell.isNull() && !cell.stringValue().trim().isEmpty())
				return cell;
		}
		return cellOf(headerRow, x);
	}

	private static ICDFCell cellOf(ICDFRow row, int x) {
		// A missing row, a column past the row's end or a null cell all become a null STRING cell.
		if (row == null || x >= row.getCellCount() || row.getCell(x) == null)
			return new SimpleCell(EDataType.STRING, null, null);
		return row.getCell(x);
	}

	private static ICDFCell text(String s) {
		return new SimpleCell(EDataType.STRING, s, null);
	}
}
