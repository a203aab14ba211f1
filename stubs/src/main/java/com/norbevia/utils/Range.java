// Stand-in for the planning utilities' index range (com.norbevia.utils).
package com.norbevia.utils;

/** A span of row or column positions from start; ALL is every position. */
public final class Range {
    public static final Range ALL = new Range(0, Integer.MAX_VALUE);
    private final int start;
    private final int span;

    public Range(int start, int span) {
        this.start = start;
        this.span = span;
    }

    public int getStart() {
        return start;
    }

    public int getSpan() {
        return span;
    }

    /** The position after the last one. */
    public int getEnd() {
        return (int) Math.min(Integer.MAX_VALUE, (long) start + span);
    }
}
