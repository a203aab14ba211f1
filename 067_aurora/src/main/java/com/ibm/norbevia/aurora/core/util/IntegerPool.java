package com.ibm.norbevia.aurora.core.util;

/**
 * An integer pool
 */
public final class IntegerPool
{
    private static final int SIZE = 2001;
    private static final int START = -1;
    /**
     * END is exclusive: pooled values run from -1 to 1999, 2001 values in all.
     */
    private static final int END = START + SIZE;

    private static Integer[] pool = new Integer[SIZE];
    private static byte[][] integerByteArray = new byte[SIZE][];

    // fills the integer pool
    static
    {
        for (int i = 0; i < SIZE; i++)
        {
            pool[i] = new Integer(START + i);
            // Byte forms use the platform default charset, fixed once at class load.
            integerByteArray[i] = pool[i].toString().getBytes();
        }
    }

    /**
     * Returns an integer object from the pool if the integer value falls in the range defined by the factory constants START and
     * END. If not it would create a new integer object.
     */
    public static Integer getInteger(int value)
    {
        // Values in range return the shared cached instance, so repeated calls give the identical
        // object.
        if (value >= START && value < END)
            return pool[value - START];
        else
            return new Integer(value);
    }

    public static byte[] encodeIntegerAsString(int value)
    {
        if (value >= START && value < END)
            return integerByteArray[value - START];
        else
            return Integer.toString(value).getBytes();
    }

    public static byte[] encodeIntegerAsString(Integer value)
    {
        // A null value makes this throw.
        int i = value.intValue();
        if (i >= START && i < END)
            return integerByteArray[i - START];
        else
            return value.toString().getBytes();
    }

}
