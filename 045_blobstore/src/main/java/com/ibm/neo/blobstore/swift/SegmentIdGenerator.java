package com.ibm.neo.blobstore.swift;

import org.apache.commons.lang.NullArgumentException;

/**
 * The SegmentIdGenerator class is responsible for creating the
 * sequential alphabetic identifiers used to order object segments.
 * <p>
 * Segments of a single blob are named
 * <pre>{@literal <manifest>/<segment-id>}</pre>
 * and are expected to be ordered alphabetically by segment identifier.
 * This class is used to generate segment identifiers in ascending
 * alphabetic order.
 * <p>
 * This implementation contains a single array of characters to 
 * represent the current identifier. It assumes the following rules:
 * <ol>
 * <li>Identifiers are created by rolling the right-most element
 * until it reaches the end of the range (i.e. 'z'), then setting 
 * that element to the beginning of the range (i.e. 'a'), and rolling 
 * the element immediately to the left.</li>
 * <li>When all elements contain the last character in the range 
 * ('z') and need to roll, an IllegalStateException is thrown because
 * the generator has overflowed.</li>
 * <li>Range of generated characters is {@code ['a', 'z']}.</li>
 * </ol>
 */
class SegmentIdGenerator {
    /**
     * Current identifier, always within 'a' to 'z'; nextId returns it and then advances it in
     * place.
     */
    private final char[] elements;
    
    /**
     * Constructs a SegmentIdGenerator with {@code length} digits
     * in generated identifiers
     * @param length Number of characters in each identifier
     */
    public SegmentIdGenerator(int length) {
        // A zero-length identifier could never roll, so it is rejected up front.
        if (length <= 0) {
            throw new IllegalArgumentException("length must be > 0");
        }
        
        // Starts at the lowest identifier, e.g. length 3 gives "aaa" first.
        elements = new char[length];
        for (int i=0; i<elements.length; i++) {
            elements[i] = 'a';
        }
    }
    
    /**
     * Constructs a SegmentIdGenerator with {@code initial.length} digits.
     * Characters outside {@code ['a', 'z']} are rejected with an
     * IllegalArgumentException.
     * @param initial Initial segment identifier
     */
    public SegmentIdGenerator(char[] initial) {
        if (null == initial) {
            throw new NullArgumentException("initial");
        }
        if (initial.length <= 0) {
            throw new IllegalArgumentException("initial.length must be > 0");
        }
        
        // Copied into a new array so later changes to the caller's array do not affect the
        // sequence.
        elements = new char[initial.length];
        for (int i=0; i<elements.length; i++) {
            if (initial[i] < 'a' || initial[i] > 'z') {
                throw new IllegalArgumentException("Invalid character (" + initial[i] + ") at position " + i);
            }
            elements[i] = initial[i];
        }
    }
    
    /**
     * Generates the next identifier
     */
    public String nextId() {
        // The current value is captured before rolling, so the first call returns the initial
        // identifier itself.
        String str = new String(elements);
        roll(elements.length-1);
        return str;
    }
    
    /**
     * Rolls the segment identifier sequence leftward recursively.
     * Only called by {@code nextId()}.
     */
    private void roll(int index) {
        // Reached only when every position was 'z', e.g. "zz" rolls past the leftmost position;
        // the generator is then left at all 'a'.
        if (index < 0) {
            throw new IllegalStateException("Overflow");
        }
        
        // Example: "az" becomes "ba" by resetting the last position and carrying into the one on
        // its left.
        if (elements[index] < 'z') {
            elements[index] += 1;
        }
        else {
            elements[index] = 'a';
            roll(index-1);
        }
    }
}
