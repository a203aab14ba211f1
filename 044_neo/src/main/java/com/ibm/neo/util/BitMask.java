package com.ibm.neo.util;

/**
 * Utility/helper class for bit-masks.
 */
public class BitMask {
    /**
     * Index i holds a mask with the low i+1 bits set. Example: index 2 holds 0b111, which is 7.
     */
    private static final int[] FILLED_INT32_MASKS = new int[32];
    private static final long[] FILLED_INT64_MASKS = new long[64];
    static {
        int mask = 1;
        int maskValue = 0;

        for (int i = 0; i < 32; i++) {
            maskValue |= mask;
            mask <<= 1;
            FILLED_INT32_MASKS[i] = maskValue;
        }

        long maskL = 1;
        long maskValueL = 0;

        for (int i = 0; i < 64; i++) {
            maskValueL |= maskL;
            // On the last pass the shift pushes the bit out, but the mask was already ORed in, so
            // index 63 is all ones (-1L).
            maskL <<= 1;
            FILLED_INT64_MASKS[i] = maskValueL;
        }
    }

    /**
     * Creates and {@code int} mask with its low bits filled with 1s.
     * 
     * @param numBits The number of bits to fill with 1s, starting from the low end.
     * @return The {@code int} mask.
     */
    public static int fillLow32(int numBits) {
        if ((numBits < 0) || (numBits > 32)) {
            throw new IllegalArgumentException("Illegal number of bits");
        }
        if (numBits == 0) {
            return 0;
        }
        // 32 bits gives -1 (all ones); this comes from the table, because 1 << 32 in Java would
        // give 1.
        return FILLED_INT32_MASKS[numBits - 1];
    }

    /**
     * Creates and {@code long} mask with its low bits filled with 1s.
     * 
     * @param numBits The number of bits to fill with 1s, starting from the low end.
     * @return The {@code long} mask.
     */
    public static long fillLow64(int numBits) {
        if ((numBits < 0) || (numBits > 64)) {
            throw new IllegalArgumentException("Illegal number of bits");
        }
        if (numBits == 0) {
            return 0;
        }
        return FILLED_INT64_MASKS[numBits - 1];
    }

    /**
     * Creates and {@code int} mask with its high bits filled with 1s.
     * 
     * @param numBits The number of bits to fill with 1s, starting from the high end.
     * @return The {@code int} mask.
     */
    public static int fillHigh32(int numBits) {
        // When numBits is 0 the shift distance is 32, which Java reduces to 0, so the result is
        // still 0. Example: 4 gives 0xF0000000.
        return fillLow32(numBits) << (32 - numBits);
    }

    /**
     * Creates and {@code long} mask with its high bits filled with 1s.
     * 
     * @param numBits The number of bits to fill with 1s, starting from the high end.
     * @return The {@code long} mask.
     */
    public static long fillHigh64(int numBits) {
        // The same rule applies: a shift of 64 acts as 0, and 0 << 0 is 0.
        return fillLow64(numBits) << (64 - numBits);
    }

    /**
     * Creates an {@code int} mask with a range of bits filled with 1s.
     * 
     * @param start The bit at which the range starts (inclusive).
     * @param end The bit at which the range ends (exclusive).
     * @return The {@code int} mask.
     */
    public static int fillRange32(int start, int end) {
        // start can be at most 31, because any range that starts at 32 is empty.
        if ((start < 0) || (start > 31)) {
            throw new IllegalArgumentException("start out of range");
        }
        if ((end < 0) || end > 32) {
            throw new IllegalArgumentException("end out of range");
        }
        if (start > end) {
            throw new IllegalArgumentException("start > end");
        }
        else if (start == end) {
            return 0;
        }
        int numBits = end - start;
        // Example: start 4, end 8 gives 0xF << 4, which is 0xF0.
        return fillLow32(numBits) << start;
    }

    /**
     * Creates an {@code long} mask with a range of bits filled with 1s.
     * 
     * @param start The bit at which the range starts (inclusive).
     * @param end The bit at which the range ends (exclusive).
     * @return The {@code long} mask.
     */
    public static long fillRange64(int start, int end) {
        if ((start < 0) || (start > 63)) {
            throw new IllegalArgumentException("start out of range");
        }
        if ((end < 0) || end > 64) {
            throw new IllegalArgumentException("end out of range");
        }
        if (start > end) {
            throw new IllegalArgumentException("start > end");
        }
        else if (start == end) {
            return 0;
        }
        int numBits = end - start;
        return fillLow64(numBits) << start;
    }
}
