/*
 * Presents a rectangular window of another sheet as a read-only sheet. The constructor clips the
 * requested cell range to the source's bounds, and the row count, column count, column types and
 * max string lengths are all reported relative to that window. Reading goes through
 * SubSheetReader, which opens a reader on the source and shifts row and column indexes by the
 * window's start. Identity, data directory and metadata load/save are forwarded to the source.
 * Writing and clearing are rejected, destroy does nothing, and max string lengths are computed
 * lazily by one scan of the window.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;
import com.ibm.neo.dataimport.cdf.util.CDFUtils;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.SheetInfo;
import com.ibm.neo.dataimport.nodel.misc.CellRange;
import com.ibm.neo.dataimport.nodel.misc.ColumnRange;
import com.ibm.neo.dataimport.nodel.misc.RowRange;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Implementation of ICDFSheet that wraps a delegate and provides a view of a subrange
 * of cells of it.
 * 
 */
public final class SubSheet implements ICDFSheet {

    /**
     * The wrapped sheet; SubSheetReader reaches it through getSource, so every row read by this
     * view comes from here.
     */
    private final ICDFSheet mSource;

    /**
     * Already clipped to the source's bounds in the constructor, so the counts reported below
     * never exceed the source's.
     */
    private final CellRange mRange;

    /**
     * Per-column maxima indexed by window column, null until the first getMaxStringLength call
     * fills it.
     */
    private int[] mMaxStringLengths;

    /**
     * Create a new SubSheet instance
     * 
     * @param source The source sheet
     * @param range A range of cells within the source sheet of which this class provides a view
     */
    public SubSheet(ICDFSheet source, CellRange range) {
        if (null == source) {
            throw new NullArgumentException("source");
        }
        if (null == range) {
            throw new NullArgumentException("range");
        }
        mSource = source;
        // Intersecting with the source's full extent means a range that runs past the source
        // shrinks; for example, columns starting at 3 on a 5-column source leave at most 2
        // columns.
        mRange = range.intersect(new CellRange(new RowRange(0, mSource.getRowCount()),
                new ColumnRange(0, mSource.getColumnCount())));
    }

    /**
     * Get the source sheet
     * 
     * @return source sheet
     */
    ICDFSheet getSource() {
        return mSource;
    }

    /**
     * Get the cell range
     * 
     * @return cell range
     */
    CellRange getRange() {
        return mRange;
    }

    @Override
    public SheetInfo getSheetInfo() {
        SheetInfo info = new SheetInfo();
        info.setSheetId(getId());
        info.setColumnExtent(getColumnCount());
        info.setRowExtent(getRowCount());
        return info;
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
        return mRange.getRowRange().getLength();
    }

    @Override
    public int getColumnCount() {
        return mRange.getColumnRange().getLength();
    }

    @Override
    public int getMaxStringLength(int columnIndex) {
        // The first call reads every row of the window through openReader; the array is as long as
        // the widest row read, so a columnIndex past that throws ArrayIndexOutOfBoundsException.
        if (mMaxStringLengths == null) {
            mMaxStringLengths = CDFUtils.computeMaxStringLengths(this);
        }
        return mMaxStringLengths[columnIndex];
    }
    
    @Override
    public EDataType getDataType(int columnIndex) {
        // Maps a window column to a source column: with the window starting at source column 3,
        // window column 0 asks the source about column 3.
        return mSource.getDataType(columnIndex + mRange.getColumnRange().getStart());
    }
    
    @Override
    public boolean isPartitioned() {
        // SubSheet returns false since it cannot be partitioned
        return false;
    }
        
    /**
     * The new range is read relative to this window, because the nested constructor clips it
     * against this sheet's counts; its reads pass through two reader layers.
     */
    @Override
    public ICDFSheet subSheet(CellRange range) {
        // Note: The returned SubSheet is also a generic ICDFSheet
        return new SubSheet(this, range);
    }

    @Override
    public ICDFSheetWriter openWriter() throws IOException {
        // The view is read-only; writes must go to the source sheet.
        throw new UnsupportedOperationException();
    }

    @Override
    public ICDFSheetReader openReader() throws IOException {
        // Each reader opens its own reader on the source, so the caller must close it.
        return new SubSheetReader(this);
    }
    
    @Override
    public void clear() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadMetadata() throws IOException {
        // Metadata lives with the source; the window keeps none of its own.
        mSource.loadMetadata();
    }

    @Override
    public void saveMetadata() throws IOException {
        mSource.saveMetadata();
    }

    /**
     * Nothing is released here, and the source sheet is left untouched.
     */
    @Override
    public void destroy() throws IOException {
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
        // Only the source's id is printed, and maxStringLengths shows as null until it has been
        // computed.
        builder.append("source", mSource.getId());
        builder.append("range", mRange);
        builder.append("maxStringLengths", mMaxStringLengths);
        return builder.toString();
    }

}
