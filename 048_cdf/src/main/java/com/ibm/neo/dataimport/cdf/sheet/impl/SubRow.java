package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.nodel.misc.ColumnRange;

import org.apache.commons.lang.NullArgumentException;

/**
 * Implementation of ICDFRow that wraps a delegate and provides a view of a subrange of columns of
 * it.
 * 
 */
final class SubRow extends AbstractRow {

    private final long mRowIndex;

    private final ICDFRow mSourceRow;

    private final ColumnRange mRange;

    /**
     * Create a new SubRow instance
     * 
     * @param rowIndex The index of this row
     * @param sourceRow The source row
     * @param range A range of columns within sourceRow of which this class offers only a view.
     */
    public SubRow(long rowIndex, ICDFRow sourceRow, ColumnRange range) {
        // A negative index is rejected here, so a SubRow always carries a row index of zero or
        // more.
        if (rowIndex < 0) {
            throw new IllegalArgumentException("rowIndex < 0");
        }
        if (null == sourceRow) {
            throw new NullArgumentException("sourceRow");
        }
        if (null == range) {
            throw new NullArgumentException("range");
        }
        mRowIndex = rowIndex;
        mSourceRow = sourceRow;
        // Clipping the range to the source width keeps getCellCount from exceeding the cells the
        // source row has. For example, range 2..10 on a 6-cell row becomes 2..6, giving 4 cells.
        mRange = range.intersect(new ColumnRange(0, sourceRow.getCellCount()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getRowIndex() {
        return mRowIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty() {
        return mRange.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCellCount() {
        return mRange.getLength();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICDFCell getCell(int index) {
        // Only the lower bound is checked here; an index past getCellCount is passed on to the
        // source row shifted by the range start.
        if (index < 0) {
            throw new IndexOutOfBoundsException();
        }
        return mSourceRow.getCell(index + mRange.getStart());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICDFCell[] getCells(ICDFCell[] array) {
        // A caller's array is reused only if it can hold every cell; otherwise a new one of
        // exactly getCellCount is made, and any extra slots in a larger array are left as they
        // were.
        if (null == array || array.length < getCellCount()) {
            array = new ICDFCell[getCellCount()];
        }
        for (int i = 0; i < getCellCount(); ++i) {
            array[i] = getCell(i);
        }
        return array;
    }

}
