/*
 * Presents a source sheet either unchanged or, when it holds a cross-tab, as a flat table with one
 * header row plus one row per cell of the data area. The first constructor detects the layout by
 * running XTabHelper over the source's first rows and records the result in a CrossTabInfo; the
 * second takes a CrossTabInfo as given. Every overridden method then branches on isCrossTab(): the
 * plain case delegates to the source, the cross-tab case reads through XSheetReader, whose Cursor
 * takes rows from an XTabData built over a source cursor. Per-column string lengths and types are
 * computed lazily in one scan and cached; writing and clearing are unsupported.
 */
package com.ibm.neo.dataimport.xtab;

import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;
import com.ibm.neo.dataimport.cdf.sheet.impl.SubSheet;
import com.ibm.neo.dataimport.cdf.util.CDFUtils;
import com.ibm.neo.dataimport.nodel.CrossTabInfo;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.SheetInfo;
import com.ibm.neo.dataimport.nodel.misc.CellRange;
import com.ibm.neo.util.FrequencyCounter;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class XSheet implements ICDFSheet {
    private final ICDFSheet mSource;
    /**
     * Fixed at construction; its isCrossTab() chooses between the flattened view and plain
     * delegation in each branching method.
     */
    private final CrossTabInfo crossTabInfo;
    /**
     * Null until countCells runs; it is filled in the same step as mTypeCounts and never reset
     * afterwards.
     */
    private int[] mMaxStringLengths;
    private FrequencyCounter<EDataType>[] mTypeCounts;

    /**
     * Holds one open source reader; each cursor it hands out gets its own XTabData over a fresh
     * source cursor.
     */
    private class XSheetReader implements ICDFSheetReader {

        final int startDataX;
        final int startDataY;
        final boolean hasLabels;

        private boolean mClosed = false;
        private final ICDFSheetReader sheetReader;

        /**
         * The source reader is opened here, so it stays held until close is called.
         */
        public XSheetReader(CrossTabInfo crossTabInfo) throws IOException {
            sheetReader = mSource.openReader();
            this.startDataX = crossTabInfo.getStartDataX();
            this.startDataY = crossTabInfo.getStartDataY();
            this.hasLabels = crossTabInfo.hasLabels();
        }

        @Override
        public void close() throws IOException {
            // The flag makes close idempotent, so the source reader is closed at most once.
            if (!mClosed) {
                mClosed = true;
                sheetReader.close();
            }
        }

        @Override
        public ICDFSheet getSheet() {
            return XSheet.this;
        }

        @Override
        public ICDFRowCursor cursor() throws IOException {
            // Cursors opened this way share no state: each one starts from its own source cursor.
            ICDFRowCursor cursor = sheetReader.cursor();
            XTabData xtab = new XTabData(cursor, startDataX, startDataY, hasLabels);
            return new Cursor(xtab);
        }

        /**
         * Each call builds a whole new cursor, whose constructor reloads the cross-tab data, then
         * positions it; null means no row exists at that index.
         */
        public ICDFRow rowAt(long rowIndex) throws IOException {
            if (rowIndex < 0) {
				throw new IllegalArgumentException("rowIndex < 0");
			}

            ICDFRowCursor cur = cursor();
            if (cur.position(rowIndex))
                return cur.getRow();
            else
                return null;
        }

        private final class Cursor implements ICDFRowCursor {

            private final XTabData xtab;
            private ICDFRow mCurrentRow = null;
            private boolean mReachedEnd = false;

            /**
             * Loading happens here through beforeFirst, so the cursor is ready for next() as soon
             * as it exists.
             */
            public Cursor(XTabData xtab) throws IOException {
                this.xtab = xtab;
                beforeFirst();
            }

            @Override
            public long getRowIndex() throws IOException {
                // Gives -1 both before the first row and after next() has run past the end,
                // because mCurrentRow is null in both states.
                if (null == mCurrentRow) {
					return -1;
				} else {
					return mCurrentRow.getRowIndex();
				}
            }

            @Override
            public ICDFRow getRow() throws IOException {
                return mCurrentRow;
            }

            @Override
            public void beforeFirst() throws IOException {
                // Both flags are cleared before reloading; any failure in load, checked or not,
                // reaches the caller wrapped in an IOException.
                mReachedEnd = false;
                mCurrentRow = null;

                try {
                    xtab.load();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }

            /**
             * Returns false on an empty cross-tab, since next() then finds no row.
             */
            public boolean first() throws IOException {
                beforeFirst();
                return next();
            }

            @Override
            public boolean next() throws IOException {
                // Once the end is reached, next() stays false without asking the data again until
                // beforeFirst or a successful position.
                if (mReachedEnd) {
					return false;
				}

                try {
                    mCurrentRow = xtab.nextRow();
                } catch (Exception e) {
                    throw new IOException(e);
                }

                if (mCurrentRow == null) {
                    mReachedEnd = true;
                    return false;
                }

                return true;
            }

            @Override
            public boolean position(long rowIndex) throws IOException {
                // A failed move leaves no current row but keeps mReachedEnd as it was; a
                // successful one clears it so next() carries on from the new position.
                mCurrentRow = xtab.position(rowIndex);
                if (mCurrentRow != null) {
                    mReachedEnd = false;
                    return true;
                }

                return false;
            }
        }
    }

    public CrossTabInfo getCrossTabInfo() {
        return crossTabInfo;
    }

    /**
     * Opens a reader on the source only for detection and closes it in the finally block, even
     * when detection or loading throws.
     */
    public XSheet(ICDFSheet source, int rowSampleCount, boolean disableXtabDetection) throws IOException {
        if (null == source) {
            throw new NullArgumentException("source");
        }

        mSource = source;

        ICDFSheetReader sheetReader = mSource.openReader();
        try {

            ICDFRowCursor cursor = sheetReader.cursor();
            // Moves the cursor onto the first row before XTabHelper reads from it; the boolean
            // result is not checked.
            cursor.next();

            int numColumns;
            // Detection always uses Locale.US, whatever the default locale is.
            final XTabHelper helper = new XTabHelper(cursor, rowSampleCount, Locale.US, disableXtabDetection);
            numColumns = 0;

            // The column count is only known after the data is loaded; for a plain sheet 0 is
            // recorded, and getColumnCount then asks the source instead.
            if (helper.isCrosstab()) {
                XTabData xtab = new XTabData(cursor, helper.getStartDataX(), helper.getStartDataY(),
					helper.hasLabels());
                xtab.load();
                numColumns = xtab.getColumnCount();
            }

            crossTabInfo = new CrossTabInfo(
                helper.isCrosstab(),
                helper.hasLabels(),
                helper.getDimensionRowCount(),
                helper.getDimensionColumnCount(),
                helper.getStartRow(),
                numColumns,
                helper.getStartDataX(),
                helper.getStartDataY()
            );

        } finally {
            sheetReader.close();
        }
    }

    /**
     * Runs no detection and opens no reader; the given CrossTabInfo decides every branch.
     */
    public XSheet(ICDFSheet source, CrossTabInfo crossTabInfo) throws IOException {
        if (null == source) {
            throw new NullArgumentException("source");
        }

        mSource = source;
        this.crossTabInfo = crossTabInfo;
    }

    ICDFSheet getSource() {
        return mSource;
    }

    @Override
    public SheetInfo getSheetInfo() {
        // A new SheetInfo carrying only this sheet's id and flattened extents, so fields that only
        // the source's info sets are left at their defaults.
        if (crossTabInfo.isCrossTab()) {
            SheetInfo info = new SheetInfo();
            info.setSheetId(getId());
            info.setColumnExtent(getColumnCount());
            info.setRowExtent(getRowCount());
            return info;
        } else {
            return mSource.getSheetInfo();
        }
    }

    @Override
    public String getId() {
        return mSource.getId();
    }

    @Override
    public File getDataDirectory() {
        return mSource.getDataDirectory();
    }

    @Override
    public long getRowCount() {
        // The data area starts at startDataX and startDataY. With 10 source columns, 12 rows and
        // start 2,3, that gives the header row and 8 × 9 = 72 rows, 73 in all. The product is
        // taken in int before widening to long.
        if (crossTabInfo.isCrossTab()) {
            // the header row, then one output row per cell of the cross-tab data area
            return 1 + (mSource.getColumnCount() - crossTabInfo.getStartDataX()) * (mSource.getRowCount() - crossTabInfo.getStartDataY());
        } else {
            return mSource.getRowCount();
        }
    }

    @Override
    public int getColumnCount() {
        if (crossTabInfo.isCrossTab()) {
            // The column count XTabData reported during detection, or whatever the supplied
            // CrossTabInfo holds.
            return crossTabInfo.getColumnCount();
        } else {
            return mSource.getColumnCount();
        }
    }

    @Override
    public int getMaxStringLength(int columnIndex) {
        if (crossTabInfo.isCrossTab()) {
            // The first call for any column scans every row; later calls read the cache. An index
            // outside 0 to getColumnCount() - 1 throws ArrayIndexOutOfBoundsException.
            if (mMaxStringLengths == null) {
				countCells();
			}
            return mMaxStringLengths[columnIndex];
        } else {
            return mSource.getMaxStringLength(columnIndex);
        }
    }

    @Override
    public EDataType getDataType(int columnIndex) {
        if (crossTabInfo.isCrossTab()) {
            // The most frequent type of each column of this sheet's cross-tab rows, counted in the
            // same scan as the string lengths; STRING where no typed cell was seen.
            if (mTypeCounts == null) {
                countCells();
            }
            EDataType type = mTypeCounts[columnIndex] == null ? null : mTypeCounts[columnIndex].mostFrequentItem();
            return type == null ? EDataType.STRING : type;
        } else {
            return mSource.getDataType(columnIndex);
        }
    }

    /**
     * Scans this sheet's cross-tab rows once for both the string lengths and the type counts.
     */
    private void countCells() {
        // One counter slot per flattened column; computeMaxStringLengths fills them while it
        // scans.
        FrequencyCounter<EDataType>[] typeCounts = new FrequencyCounter[getColumnCount()];
        // Passing this makes the scan read through openReader, so lengths and types describe the
        // flattened rows, not the source's cells. If it throws, neither cache is set and the next
        // call scans again.
        mMaxStringLengths = CDFUtils.computeMaxStringLengths(this, typeCounts);
        mTypeCounts = typeCounts;
    }

    public boolean isPartitioned() {
        return false;
    }

    /**
     * Range coordinates address this sheet's flattened rows and columns.
     */
    public ICDFSheet subSheet(CellRange range) {
        return new SubSheet(this, range);
    }

    /**
     * Writing is refused whether or not the sheet is a cross-tab.
     */
    public ICDFSheetWriter openWriter() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public ICDFSheetReader openReader() throws IOException {
        // A cross-tab reader reports this XSheet from getSheet(); the plain case hands out the
        // source's own reader.
        if (crossTabInfo.isCrossTab()) {
            return new XSheetReader(crossTabInfo);
        } else {
            return mSource.openReader();
        }
    }

    public void clear() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadMetadata() throws IOException {
        // Metadata goes to and from the source; the cached lengths and types here are not cleared
        // by it.
        mSource.loadMetadata();
    }

    @Override
    public void saveMetadata() throws IOException {
        mSource.saveMetadata();
    }

    @Override
    public void destroy() throws IOException {
        // the source sheet is left intact
    }

    /**
     * Always false, matching destroy, which leaves the source in place.
     */
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public String toString() {
        // Only the source's id is printed, not the cross-tab settings.
        ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
        builder.append("source", mSource.getId());
        return builder.toString();
    }
}
