package com.ibm.neo.dataimport.nodel.misc;

import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.persist.ion.IONDecoder;
import com.ibm.neo.persist.ion.IONEncoder;
import com.ibm.neo.persist.ion.IONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An immutable range of non-negative consecutive whole columns
 * represented as an interval.
 * Indexes into the interval are first-inclusive and last-exclusive.
 * The interval's range must be non-negative and start index must
 * be equal to or less than end index.
 * The following mathematical relationships hold true by definition:
 * <ul>
 * <li><code>len == end - start</code>
 * <li><code>start &gt;= 0</code>, <code>len &gt;= 0</code>
 * </ul>
 */
public final class ColumnRange {

    /**
     * Shared empty range; intersect returns this instance, so callers test for it with ==.
     */
    public static final ColumnRange NULL = new ColumnRange(0, 0);
    /**
     * End is exclusive, so column Integer.MAX_VALUE itself is not included.
     */
    public static final ColumnRange ALL = new ColumnRange(0, Integer.MAX_VALUE);

    /**
     * Gets a range including a single column.
     * The range will be <code>[point, point + 1)</code>.
     */
    public static ColumnRange single(int point) {
        // point + 1 overflows for Integer.MAX_VALUE and the constructor rejects the negative end.
        return new ColumnRange(point, point + 1);
    }

    public static IONObject toION(ColumnRange range) {
        IONObject ionObj = new IONObject();
        ionObj.put(KEY_START, range.getStart());
        ionObj.put(KEY_END, range.getEnd());
        return ionObj;
    }
    
    public static ColumnRange fromION(IONObject ionObj) {
        return new ColumnRange(
                ionObj.getInt(KEY_START),
                ionObj.getInt(KEY_END));
    }

    /**
     * Writes a range to the supplied output stream.  Note that the range
     * encoding is stream-specific and not self-describing.
     * @throws IOException on IO error
     */
    public static void toStream(OutputStream out, ColumnRange range) throws IOException {
        VarIntCoder.writeUnsignedVarInt(range.mStart, out);
        VarIntCoder.writeUnsignedVarInt(range.mEnd, out);
    }

    /**
     * Decodes a range written by {@link #toStream(OutputStream, ColumnRange)}.
     * @throws IOException on IO error
     */
    public static ColumnRange fromStream(InputStream in) throws IOException {
        // Start is read before end, matching toStream.
        return new ColumnRange(
                VarIntCoder.readUnsignedVarInt(in),
                VarIntCoder.readUnsignedVarInt(in));
    }

    public static final String KEY_START = "start";
    public static final String KEY_END = "end";

    public static final IONEncoder ION_ENCODER = new IONEncoder() {
        @Override
        public IONObject encode(Object obj) { return toION((ColumnRange)obj); }
    };
    
    public static final IONDecoder ION_DECODER = new IONDecoder() {
        @Override
        public <T> T decode(IONObject ionObj, Class<T> expectedType) {
            return expectedType.cast(fromION(ionObj));
        }
    };

    private final int mStart;
    private final int mEnd;
    
    /**
     * Enforces 0 <= start <= end, so every range has a non-negative length.
     */
    public ColumnRange(int start, int end) {
        if(start < 0) { throw new IllegalArgumentException("start < 0"); }
        if(end < 0) { throw new IllegalArgumentException("end < 0"); }
        if(start > end) { throw new IllegalArgumentException("start > end"); }
        mStart = start;
        mEnd = end;
    }
    
    /**
     * @return  the first column, inclusive
     */
    public int getStart() { return mStart; }
    
    /**
     * @return  the end column, exclusive
     */
    public int getEnd() { return mEnd; }
    
    /**
     * @return  the length of the range, in columns
     */
    public int getLength() { return mEnd - mStart; }
    
    /**
     * Gets whether this range is empty ({@link #getLength()} is zero).
     */
    public boolean isEmpty() { return mEnd == mStart; }
    
    /**
     * Checks whether the specified column is contained 
     * in this range exclusive bounds.
     */
    public boolean contains(int columnIndex) {
        return columnIndex >= mStart && columnIndex < mEnd;
    }
    
    /**
     * Checks whether the specified range is entirely contained in this one.
     */
    public boolean contains(ColumnRange other) {
        if(null == other) { throw new NullArgumentException("other"); }
        return mStart <= other.mStart  && mEnd >= other.mEnd;
    }
    
    /**
     * Checks whether <b>this</b> range intersects with the specified range.
     */
    public boolean isIntersecting(ColumnRange other) {
        if(null == other) { throw new NullArgumentException("other"); }
        return mStart < other.mEnd && other.mStart < mEnd;
    }
    
    /**
     * Calculates the signed column distance of a point from this range.
     * A point contained in this range is considered to have
     * a distance of zero.
     * Points before the range give a negative distance, points after it a
     * positive one; an adjacent point is at distance -1 or 1.
     */
    public int distanceTo(int columnIndex) {
        if(columnIndex < mStart) { return columnIndex - mStart; }
        // End is exclusive, so column mEnd is the first one past and is at distance 1.
        if(columnIndex >= mEnd) { return columnIndex - mEnd + 1; }
        return 0;
    }
    
    /**
     * Calculates the signed distance between this range and another.
     * This is zero if they intersect; otherwise it is negative if the other
     * range lies before this one and positive if after, with adjacent
     * ranges at distance -1 or 1.
     */
    public long distanceTo(ColumnRange other) {
        if(isIntersecting(other)) { return 0; }
        // Other lies before: its last column is mEnd - 1, giving (mEnd - 1) - mStart, e.g. [0,3)
        // against [3,5) gives -1.
        if(other.mStart < mStart) { return other.mEnd - mStart - 1; }
        // Other lies after, e.g. [5,7) against [2,5) gives 1.
        if(other.mStart >= mEnd) { return other.mStart - mEnd + 1; }
        return 0;
    }
    
    /**
     * Computes the intersection of this range with the specified one.
     * This returns NULL if they are not intersecting.
     */
    public ColumnRange intersect(ColumnRange other) {
        if(null == other) { throw new NullArgumentException("other"); }
        // Half-open overlap test; ranges that only touch, such as [0,3) and [3,5), do not
        // intersect.
        if(mStart < other.mEnd && other.mStart < mEnd) {
            return new ColumnRange(Math.max(mStart, other.mStart), Math.min(mEnd, other.mEnd));
        }
        else { return NULL; }
    }

    /**
     * Dissects this range into at most 2 un-intersecting disjoint ranges representing the
     * part of this range which is not in <code>other</code>.
     * Both are non-NULL if and only if <code>other</code> lies strictly inside this range.
     * If this range does not intersect <code>other</code>, then both ranges are NULL.
     */
    public ColumnRange[] carve(ColumnRange other) {
        ColumnRange intersection = intersect(other);
        if(NULL == intersection) { return new ColumnRange[] { NULL, NULL }; }
        if(intersection.mStart > mStart) {
            if(intersection.mEnd < mEnd) {
                // Split in two
                return new ColumnRange[] {
                        new ColumnRange(mStart, intersection.mStart),
                        new ColumnRange(intersection.mEnd, mEnd) };
            }
            else {
                // Crop the end; here intersection.mEnd == mEnd.
                return new ColumnRange[] {
                        new ColumnRange(mStart, intersection.mStart),
                        NULL };
            }
        }
        else {
            if(intersection.mEnd < mEnd) {
                // Crop the beginning; here intersection.mStart == mStart.
                return new ColumnRange[] {
                        NULL,
                        new ColumnRange(intersection.mEnd, mEnd) };
            }
            else {
                // Entirely covered by other.
                return new ColumnRange[] { NULL, NULL };
            }
        }
    }

    /**
     * Expands this range to include the specified point.
     * @param point the point to include
     * @return the new range, or this range if it already contains the point
     */
    public ColumnRange include(int point) {
        if(contains(point)) { return this; }
        // Expands to the smallest range covering both, so a distant point also takes in the gap
        // columns.
        return new ColumnRange(Math.min(mStart, point), Math.max(mEnd, point + 1));
    }
    
    /**
     * Expands this range to include the specified range.
     * @param other the range to include
     * @return the new range, or this range if fully contained
     */
    public ColumnRange include(ColumnRange other) {
        if(contains(other)) { return this; }
        return new ColumnRange(Math.min(mStart, other.mStart), Math.max(mEnd, other.mEnd));
    }
    
    /**
     * Returns a copy of this range translated by the specified
     * delta.
     */
    public ColumnRange translate(int delta) {
        if(delta == 0) { return this; }
        // The constructor rejects a delta that takes the start below zero.
        return new ColumnRange(mStart + delta, mEnd + delta);
    }

    @Override
    public String toString() { return String.format("[%d, %d)", mStart, mEnd); }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) { return true; }
        if(!(o instanceof ColumnRange)) { return false; }
        ColumnRange other = (ColumnRange)o;
        return mStart == other.mStart && mEnd == other.mEnd;
    }
    
    @Override
    public int hashCode() {
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(mStart); hcb.append(mEnd);
        return hcb.toHashCode();
    }

}
