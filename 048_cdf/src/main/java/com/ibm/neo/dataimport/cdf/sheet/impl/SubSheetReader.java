/*
 * Reads a SubSheet by wrapping a reader on its source sheet. Each Cursor drives a source cursor,
 * which it places just before the window's first row and stops at the window's end row. Every
 * source row it reads is wrapped in a SubRow whose row and cell indexes start at zero. close
 * releases the source reader once, and a finalizer logs and closes readers that were left open.
 * rowAt opens a fresh cursor for each call.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.nodel.misc.CellRange;
import com.ibm.neo.dataimport.nodel.misc.RowRange;

import java.io.IOException;

import org.slf4j.LoggerFactory;

final class SubSheetReader implements ICDFSheetReader {

    private final SubSheet mSheet;

    /**
     * Opened in the constructor and shared by every cursor this reader creates; close releases it.
     */
    private final ICDFSheetReader mSourceReader;
    
    /**
     * Makes close idempotent, so the finalizer does not close the source reader a second time.
     */
    private boolean mClosed = false;

    public SubSheetReader(SubSheet sheet) throws IOException {
        mSheet = sheet;
        mSourceReader = mSheet.getSource().openReader();
    }

    @Override
    public ICDFSheet getSheet() {
        return mSheet;
    }

    @Override
    public ICDFRowCursor cursor() throws IOException {
        return new Cursor();
    }

    @Override
    public ICDFRow rowAt(long rowIndex) throws IOException {
        if (rowIndex < 0) {
            throw new IllegalArgumentException("rowIndex < 0");
        }
        // rowIndex is relative to the window; null comes back when it lies past the window or past
        // the source's rows.
        ICDFRowCursor cur = cursor();
        if (cur.position(rowIndex)) {
            return cur.getRow();
        } else {
            return null;
        }
    }

    private ICDFRow adjustRow(ICDFRow row) {
        CellRange range = mSheet.getRange();
        int effectiveWidth =
                Math.min(Math.max(0, row.getCellCount() - range.getColumnRange().getStart()),
                        range.getColumnRange().getLength());
        ICDFCell[] adjustedCells = new ICDFCell[effectiveWidth];
        for (int i = 0; i < effectiveWidth; ++i) {
            adjustedCells[i] = row.getCell(i + range.getColumnRange().getStart());
        }
        // Makes the row index window-relative: source row 12 in a window starting at row 10
        // becomes row 2. SubRow also clips the column range to this row's own cell count.
        return new SubRow(row.getRowIndex() - range.getRowRange().getStart(), row, mSheet.getRange().getColumnRange());
    }

    @Override
    public void close() throws IOException {
        if (!mClosed) {
            mClosed = true;
            mSourceReader.close();
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        try {
            if (!mClosed) {
                // Fallback for callers that forgot close; it logs a warning and then releases the
                // source reader.
                LoggerFactory.getLogger(getClass()).warn("Detected a finalized resource that was not properly closed: " + toString());
                close();
            }
        } catch (Throwable t) {
            LoggerFactory.getLogger(getClass()).error("Error caught in finalizer", t);
        }
    }
    /**
     * Window-relative cursor over the source cursor; mReachedEnd keeps next returning false once
     * the window's end has been passed.
     */
    private final class Cursor implements ICDFRowCursor {
        private final RowRange mRowRange;

        private final ICDFRowCursor mSourceCursor;

        private ICDFRow mCurrentRow = null;

        private boolean mReachedEnd = false;

        public Cursor() throws IOException {
            mRowRange = mSheet.getRange().getRowRange();
            mSourceCursor = mSourceReader.cursor();
            // Leaves the cursor with no current row, so the first next returns the window's first
            // row.
            beforeFirst();
        }

        @Override
        public long getRowIndex() throws IOException {
            if (null == mCurrentRow) {
                // -1 means there is no current row, either before the first next or after a reset.
                return -1;
            }
            return mCurrentRow.getRowIndex();
        }

        @Override
        public ICDFRow getRow() throws IOException {
            return mCurrentRow;
        }

        @Override
        public void beforeFirst() throws IOException {
            mReachedEnd = false;
            mCurrentRow = null;
            // Parks the source cursor on the row just before the window: for a window starting at
            // 10 it goes to row 9, so the next call to next lands on row 10.
            if (mRowRange.getStart() > 0) {
                mSourceCursor.position(mRowRange.getStart() - 1);
            } else {
                mSourceCursor.beforeFirst();
            }
        }

        @Override
        public boolean first() throws IOException {
            beforeFirst();
            return next();
        }

        @Override
        public boolean next() throws IOException {
            // The end state persists until beforeFirst or a successful position resets it.
            if (mReachedEnd) {
                return false;
            }
            // Stops when the source runs out or reaches the window's exclusive end row, so rows
            // past the window are never wrapped.
            if (!mSourceCursor.next() || mSourceCursor.getRowIndex() >= mRowRange.getEnd()) {
                mReachedEnd = true;
                return false;
            }
            mCurrentRow = adjustRow(mSourceCursor.getRow());
            return true;
        }

        @Override
        public boolean position(long rowIndex) throws IOException {
            // rowIndex is relative to the start of the row range
            if (rowIndex >= mRowRange.getLength() || !mSourceCursor.position(rowIndex + mRowRange.getStart())) {
                return false;
            }
            // Clears the end flag so that next continues from the newly positioned row.
            mReachedEnd = false;
            mCurrentRow = adjustRow(mSourceCursor.getRow());
            return true;
        }

    }

}
