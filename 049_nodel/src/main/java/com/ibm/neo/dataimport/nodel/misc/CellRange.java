package com.ibm.neo.dataimport.nodel.misc;

import com.ibm.neo.persist.ion.IONDecoder;
import com.ibm.neo.persist.ion.IONEncoder;
import com.ibm.neo.persist.ion.IONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An immutable rectangular cell range which may be independently located in the grid.
 */
public final class CellRange {

    /**
     * Empty range with both dimensions [0, 0); code often compares to it by identity, so build it
     * with this constant.
     */
    public static final CellRange NULL = new CellRange(RowRange.NULL, ColumnRange.NULL);
    
    /**
     * Covers every non-negative row and column.
     */
    public static final CellRange ALL = new CellRange(RowRange.ALL, ColumnRange.ALL);

    /**
     * Gets a cell range representing a single cell.
     * @param rowIndex row index
     * @param columnIndex column index
     * @return   the single-cell range
     */
    public static CellRange single(long rowIndex, int columnIndex) {
        return new CellRange(RowRange.single(rowIndex), ColumnRange.single(columnIndex));
    }

    /**
     * Gets a cell range representing all cells in the specified column.
     * @param columnIndex column index
     * @return   the single-column range
     */
    public static CellRange column(int columnIndex) {
        return new CellRange(RowRange.ALL, ColumnRange.single(columnIndex));
    }

    /**
     * Gets a cell range representing all cells in the specified row.
     * @param rowIndex row index
     * @return   the single-row range
     */
    public static CellRange row(long rowIndex) {
        return new CellRange(RowRange.single(rowIndex), ColumnRange.ALL);
    }
    
    /**
     * Gets a cell range  defined by the specified range corners (inclusive).
     * @param firstRowIndex    the first row, inclusive
     * @param firstColumnIndex  the first column, inclusive
     * @param lastRowIndex    the last row, inclusive
     * @param lastColumnIndex  the last column, inclusive
     * @return   the cell range
     */
    public static CellRange withCorners(long firstRowIndex, int firstColumnIndex, long lastRowIndex, int lastColumnIndex) {
        // Corners are inclusive but the underlying ranges end exclusively, hence the +1; corners
        // (2,3) to (4,5) give rows [2,5) and columns [3,6).
        return new CellRange(
                new RowRange(firstRowIndex, lastRowIndex + 1),
                new ColumnRange(firstColumnIndex, lastColumnIndex + 1));
    }

    public static final String KEY_ROWS = "rows";
    public static final String KEY_COLUMNS = "columns";
    
    public static IONObject toION(CellRange range) {
        if(null == range) { throw new NullArgumentException("range"); }
        IONObject ionObj = new IONObject();
        ionObj.put(KEY_ROWS, RowRange.toION(range.getRowRange()));
        ionObj.put(KEY_COLUMNS, ColumnRange.toION(range.getColumnRange()));
        return ionObj;
    }
    
    public static CellRange fromION(IONObject ionObj) {
        if(null == ionObj) { throw new NullArgumentException("ionObj"); }
        return new CellRange(
                RowRange.fromION(ionObj.getIONObject(KEY_ROWS)),
                ColumnRange.fromION(ionObj.getIONObject(KEY_COLUMNS)));
    }
    
    /**
     * Writes a range to the supplied output stream.  Note that the range
     * encoding is stream-specific and not self-describing.
     * @throws IOException on IO error
     */
    public static void toStream(OutputStream out, CellRange range) throws IOException {
        // Rows are written before columns, and fromStream reads in the same order.
        if(null == range) { throw new NullArgumentException("range"); }
        RowRange.toStream(out, range.mRowRange);
        ColumnRange.toStream(out, range.mColumnRange);
    }

    /**
     * Decodes a range written by {@link #toStream(OutputStream, CellRange)}.
     * @throws IOException on IO error
     */
    public static CellRange fromStream(InputStream in) throws IOException {
        return new CellRange(
                RowRange.fromStream(in),
                ColumnRange.fromStream(in));
    }

    public static final IONEncoder ION_ENCODER = new IONEncoder() {
        @Override
        public IONObject encode(Object obj) { return toION((CellRange)obj); }
    };
    
    public static final IONDecoder ION_DECODER = new IONDecoder() {
        @Override
        public <T> T decode(IONObject ionObj, Class<T> expectedType) {
            return expectedType.cast(fromION(ionObj));
        }
    };

    private final RowRange mRowRange;
    private final ColumnRange mColumnRange;
    
    public CellRange(RowRange rowRange, ColumnRange columnRange) {
        if(null == columnRange) { throw new NullArgumentException("columnRange"); }
        if(null == rowRange) { throw new NullArgumentException("rowRange"); }
        mRowRange = rowRange;
        mColumnRange = columnRange;
    }
    
    /**
     * @return  the row range
     */
    public RowRange getRowRange() { return mRowRange; }
    
    /**
     * @return  the column range
     */
    public ColumnRange getColumnRange() { return mColumnRange; }
    
    /**
     * Gets the area of this range.
     */
    public long getArea() {
        // The row length is a long, so the product is computed as a long.
        return mRowRange.getLength() * mColumnRange.getLength();
    }
    
    /**
     * Checks whether the specified point is contained in this range. 
     */
    public boolean contains(long rowIndex, int columnIndex) {
        return mRowRange.contains(rowIndex) && mColumnRange.contains(columnIndex);
    }
    
    /**
     * Checks whether the specified range is entirely contained in this one.
     */
    public boolean contains(CellRange other) {
        if(null == other) { throw new NullArgumentException("other"); }
        // Contained exactly when the intersection equals the other range; an empty other gives
        // NULL and is only contained if it equals NULL.
        return intersect(other).equals(other); 
    }
    
    /**
     * Gets whether this range is empty ({@link #getArea()} is zero).
     * This is true iff one or both dimensions are empty
     */
    public boolean isEmpty() {
        return mRowRange.getLength() == 0 || mColumnRange.getLength() == 0;
    }
    
    /**
     * Calculates the distance to the specified point.
     * A point on the outside border of the range is considered to be 
     * at distance 1 from the range.
     * A point immediately diagonal to a corner of the range is considered to be
     * at distance 2 from the range.
     * A point is considered to be at distance zero is if within the range exclusive bounds, or
     * more formally if {@link #contains(long, int)} returns true.
     */
    public long distanceTo(long rowIndex, int columnIndex) {
        // Absolute values of the signed per-axis distances are added, so a diagonal neighbour of a
        // corner is at distance 2.
        return Math.abs(mRowRange.distanceTo(rowIndex)) +
                Math.abs(mColumnRange.distanceTo(columnIndex));
    }
    
    /**
     * Calculates the distance to the specified range.
     * This is the sum of the absolute row distance and the absolute column
     * distance between the two ranges, so it is zero if they are intersecting.
     */
    public long distanceTo(CellRange other) {
        if(null == other) { throw new NullArgumentException("other"); }
        return Math.abs(mRowRange.distanceTo(other.getRowRange())) +
                Math.abs(mColumnRange.distanceTo(other.getColumnRange()));
    }
    
    /**
     * Checks whether <b>this</b> range intersects with the specified range.
     */
    public boolean isIntersecting(CellRange other) {
        if(null == other) { throw new NullArgumentException("other"); }
        return mRowRange.isIntersecting(other.getRowRange()) &&
                mColumnRange.isIntersecting(other.getColumnRange());
    }
    
    /**
     * Computes the intersection of this range with the specified one.
     * This returns CellRange.NULL if they are not intersecting.
     */
    public CellRange intersect(CellRange other) {
        if(null == other) { throw new NullArgumentException("other"); }
        ColumnRange columnIntersection = mColumnRange.intersect(other.getColumnRange());
        RowRange rowIntersection = mRowRange.intersect(other.getRowRange());
        // Any empty axis intersection gives the shared NULL instance, so callers may test with ==.
        if(ColumnRange.NULL == columnIntersection || RowRange.NULL == rowIntersection) { return CellRange.NULL; }
        else { return new CellRange(rowIntersection, columnIntersection); }
    }

    /**
     * Dissects this range into at most 4 disjoint ranges representing the
     * part of this range which is not in <code>other</code>.
     * Returns an array of 4 ranges: the parts left and right of the intersection
     * (within its rows), then the full-width parts above and below it.
     * Missing parts are CellRange.NULL.
     * If this range does not intersect <code>other</code>, then the result
     * comprises <code>this</code> and 3 CellRange.NULLs.  If this range is entirely contained
     * in <code>other</code>, all 4 are CellRange.NULL.
     */
    public CellRange[] carve(CellRange other) {
        if(null == other) { throw new NullArgumentException("other"); }
        // Slots default to NULL so callers can skip missing pieces by identity.
        CellRange[] pieces = new CellRange[] { CellRange.NULL, CellRange.NULL, CellRange.NULL, CellRange.NULL };
        CellRange intersection = intersect(other);
        // No overlap: the whole range survives, in slot 0.
        if(intersection.isEmpty()) { pieces[0] = this; return pieces; }
        
        if(getColumnRange().getStart() < intersection.getColumnRange().getStart()) {
            // Left and right parts keep only the intersection's rows, so the full-width top and
            // bottom parts never overlap them.
            pieces[0] = new CellRange(intersection.getRowRange(),
                    new ColumnRange(getColumnRange().getStart(), intersection.getColumnRange().getStart()));
        }
        if(getColumnRange().getEnd() > intersection.getColumnRange().getEnd()) {
            pieces[1] = new CellRange(intersection.getRowRange(),
                    new ColumnRange(intersection.getColumnRange().getEnd(), getColumnRange().getEnd()));
        }
        if(getRowRange().getStart() < intersection.getRowRange().getStart()) {
            pieces[2] = new CellRange(
                    new RowRange(getRowRange().getStart(), intersection.getRowRange().getStart()),
                                getColumnRange());
        }
        if(getRowRange().getEnd() > intersection.getRowRange().getEnd()) {
            pieces[3] = new CellRange(
                    new RowRange(intersection.getRowRange().getEnd(), getRowRange().getEnd()),
                                getColumnRange());
        }
        
        return pieces;
    }

    /**
     * Expands this range to include the specified point.
     * @param rowIndex row index
     * @param columnIndex column index
     * @return the new range, or this range if contained
     */
    public CellRange include(long rowIndex, int columnIndex) {
        // Returning the same instance when nothing changes avoids an allocation.
        if(contains(rowIndex, columnIndex)) { return this; }
        return new CellRange(mRowRange.include(rowIndex),mColumnRange.include(columnIndex));
    }
    
    /**
     * Expands this range to include the specified range.
     * @param other the range to include
     * @return the new range, or this range if contained
     */
    public CellRange include(CellRange other) {
        // Otherwise the result is the bounding box of both, which can cover cells in neither
        // range.
        if(contains(other)) { return this; }
        return new CellRange(mRowRange.include(other.mRowRange), mColumnRange.include(other.mColumnRange));
    }
    
    /**
     * Returns a copy of this range translated by the specified
     * row and column deltas.
     */
    public CellRange translate(long rowDelta, int columnDelta) {
        if(rowDelta == 0 && columnDelta == 0) { return this; }
        return new CellRange(mRowRange.translate(rowDelta), mColumnRange.translate(columnDelta));
    }
    
    /**
     * Returns a string representation of this object.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CellRange[rows=").append(mRowRange).append(", cols=").append(mColumnRange).append(']');
        return sb.toString();
    }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) { return true; }
        if(!(o instanceof CellRange)) { return false; }
        CellRange other = (CellRange)o;
        return mRowRange.equals(other.mRowRange) && mColumnRange.equals(other.mColumnRange);
    }
    
    /**
     * Lazy hash cache; -1 means not yet computed. Racing threads compute the same value, so a race
     * only repeats work.
     */
    private int mCachedHashCode = -1;

    @Override
    public int hashCode() {
        if(-1 == mCachedHashCode) {
            int hc = new HashCodeBuilder().
                    append(mRowRange).append(mColumnRange).toHashCode();
            // -1 marks the hash code as not yet computed.
            if(-1 == hc) { mCachedHashCode = 0; }
            else { mCachedHashCode = hc; }
        }
        return mCachedHashCode;
    }

}
