/*
 * Represents an immutable half-open span of row indices [start, end) whose bounds are never
 * negative. It offers containment, overlap, intersection, carving, widening and shifting. Each new
 * span passes through the constructor, so its checks cover every result. Spans are encoded either
 * as an ION object keyed by start and end, or as two unsigned variable-length longs that toStream
 * writes and fromStream reads back in the same order.
 */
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

public final class RowRange
{
    /**
     * The empty span [0, 0). intersect returns this exact instance when there is no overlap, and
     * carve relies on that by comparing with ==.
     */
    public static final RowRange NULL = new RowRange(0, 0);
    public static final RowRange ALL = new RowRange(0, Long.MAX_VALUE);

    /**
     * Gives a span holding exactly one row, e.g. single(7) gives [7, 8). For Long.MAX_VALUE the
     * end overflows to a negative value and the constructor rejects it.
     */
    public static RowRange single(long rowIndex)
    {
        return new RowRange(rowIndex, rowIndex + 1);
    }

    public static final IONEncoder ION_ENCODER = new IONEncoder() {

        @Override
        public IONObject encode(Object o) {
            return toION((RowRange)o);
        }

    };

    public static final IONDecoder ION_DECODER = new IONDecoder() {

        @Override
        public <T> T decode(IONObject ionObj, Class<T> expectedType) {
            return expectedType.cast(fromION(ionObj));
        }

    };

    public static final String KEY_START = "start";
    public static final String KEY_END = "end";

    public static IONObject toION(RowRange o)
    {
        IONObject ionObj = new IONObject();
        ionObj.put(KEY_START, o.getStart());
        ionObj.put(KEY_END, o.getEnd());
        return ionObj;
    }

    public static RowRange fromION(IONObject ionObj)
    {
        // Values are read back with getLong, so the full long bounds written by toION round-trip.
        return new RowRange(ionObj.getLong(KEY_START), ionObj.getLong(KEY_END));
    }

    public static void toStream(OutputStream out, RowRange range) throws IOException
    {
        VarIntCoder.writeUnsignedVarLong(range.mStart, out);
        VarIntCoder.writeUnsignedVarLong(range.mEnd, out);
    }

    /**
     * Java evaluates arguments left to right, so the first value read becomes start, matching the
     * order toStream writes.
     */
    public static RowRange fromStream(InputStream in) throws IOException
    {
        return new RowRange(
            VarIntCoder.readUnsignedVarLong(in),
            VarIntCoder.readUnsignedVarLong(in));
    }

    private final long mStart;
    private final long mEnd;

    /**
     * Equal bounds are allowed and give an empty span. A negative bound, or a start after the end,
     * is rejected.
     */
    public RowRange(long start, long end)
    {
        if (0 > start) throw new IllegalArgumentException("start < 0");
        if (0 > end) throw new IllegalArgumentException("end < 0");
        if (start > end) throw new IllegalArgumentException("start > end");
        mStart = start;
        mEnd = end;
    }

    public long getStart()
    {
        return mStart;
    }

    public long getEnd()
    {
        return mEnd;
    }

    public long getLength()
    {
        return mEnd - mStart;
    }

    public boolean isEmpty()
    {
        return mEnd == mStart;
    }

    public boolean contains(long rowIndex)
    {
        return (rowIndex >= mStart) && (rowIndex < mEnd);
    }

    public boolean contains(RowRange other)
    {
        if (null == other) throw new NullArgumentException("other");

        return (mStart <= other.mStart) && (mEnd >= other.mEnd);
    }

    public boolean isIntersecting(RowRange other)
    {
        if (null == other) throw new NullArgumentException("other");

        // Because both comparisons are strict, spans that only touch, such as [0, 5) and [5, 9),
        // do not intersect.
        return (mStart < other.mEnd) && (other.mStart < mEnd);
    }

    // Signed distance: negative before the range, positive after it, 0 inside.
    public long distanceTo(long rowIndex)
    {
        // For [10, 20), row 9 gives -1, row 20 gives 1 and row 25 gives 6, so the result counts
        // steps from the nearest row inside the span.
        if (rowIndex < mStart) return rowIndex - mStart;
        else if (rowIndex >= mEnd) return (rowIndex - mEnd) + 1;
        else return 0;
    }

    /**
     * Measures from the nearest row of other, consistent with distanceTo(long). For this [10, 20),
     * other [3, 7) gives 7 - 10 - 1 = -4, the distance of row 6, and other [25, 30) gives 6. A
     * null other fails inside isIntersecting.
     */
    public long distanceTo(RowRange other)
    {
        if (isIntersecting(other)) return 0;
        else if (other.mStart < mStart) return (other.mEnd - mStart) - 1;
        else if (other.mStart >= mEnd) return (other.mStart - mEnd) + 1;
        else return 0;
    }

    public RowRange intersect(RowRange other)
    {
        if (null == other) throw new NullArgumentException("other");

        // When this holds, the larger start lies below the smaller end, so the result is never
        // empty; e.g. [0, 10) and [5, 15) give [5, 10).
        if ((mStart < other.mEnd) && (other.mStart < mEnd))
        {
            return new RowRange(
                Math.max(mStart, other.mStart),
                Math.min(mEnd, other.mEnd));
        } else
        {
            return NULL;
        }
    }

    // Returns the parts of this range left before and after the intersection with other.
    public RowRange[] carve(RowRange other)
    {
        // When the spans do not overlap, both slots are NULL rather than this span. Example: [0,
        // 10) carved by [3, 5) gives [0, 3) and [5, 10); carved by [5, 20) it gives [0, 5) and
        // NULL.
        RowRange intersection = intersect(other);
        if (NULL == intersection)
        {
            return new RowRange[] { NULL, NULL };
        } else if (intersection.mStart > mStart)
        {
            if (intersection.mEnd < mEnd)
            {
                return new RowRange[] {
                    new RowRange(mStart, intersection.mStart),
                    new RowRange(intersection.mEnd, mEnd) };
            } else
            {
                return new RowRange[] {
                    new RowRange(mStart, intersection.mStart),
                    NULL };
            }
        } else
        {
            if (intersection.mEnd < mEnd)
            {
                return new RowRange[] {
                    NULL,
                    new RowRange(intersection.mEnd, mEnd) };
            } else
            {
                return new RowRange[] { NULL, NULL };
            }
        }
    }

    public RowRange include(long rowIndex)
    {
        // Grows to the smallest span covering both this span and the row, e.g. [5, 8) including 2
        // gives [2, 8). A negative row makes the constructor throw.
        if (contains(rowIndex)) return this;
        else return new RowRange(Math.min(mStart, rowIndex),
                                 Math.max(mEnd, rowIndex + 1));
    }

    public RowRange include(RowRange other)
    {
        if (contains(other)) return this;
        else return new RowRange(Math.min(mStart, other.mStart),
                                 Math.max(mEnd, other.mEnd));
    }

    public RowRange translate(long delta)
    {
        if (delta == 0) return this;
        else return new RowRange(mStart + delta, mEnd + delta);
    }

    @Override
    public String toString()
    {
        return String.format("[%d, %d)", mStart, mEnd);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        else if (!(o instanceof RowRange)) return false;
        else
        {
            RowRange other = (RowRange)o;
            return (mStart == other.mStart)
                && (mEnd == other.mEnd);
        }
    }

    @Override
    public int hashCode()
    {
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(mStart);
        hcb.append(mEnd);
        return hcb.toHashCode();
    }

}
