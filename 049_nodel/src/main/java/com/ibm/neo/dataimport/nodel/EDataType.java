/*
 * Lists the column data types, each carrying a maximum string length and a unit storage cost. A
 * type is found by ordinal, using a cached values array, or by its lower-case external name, using
 * a case-insensitive map filled once when the class loads. isIntegerType tells the four integer
 * widths apart from the other types.
 */
package com.ibm.neo.dataimport.nodel;

import java.util.EnumSet;
import java.util.Map;
import java.util.TreeMap;

public enum EDataType {
    BOOLEAN(5,1),
    INT8 (4,1),
    INT16(6,2),
    INT32(11,4),
    INT64(20,8),
    FLOAT32(13,4),
    FLOAT64(25,8),
    DECIMAL64(25,8) ,
    @Deprecated CHAR(1,2), // text character of 2 bytes
    STRING(Integer.MAX_VALUE,2),
    DATE(24,4),
    TIME(16,3),
    TIMESTAMP(40,10);

    /**
     * A cached copy of values(), so that fromOrdinal does not clone the array on each call. An
     * ordinal out of range throws ArrayIndexOutOfBoundsException.
     */
    private static final EDataType[] VALUES = values();

    public static EDataType fromOrdinal(int ordinal) {
        return VALUES[ordinal];
    }

    /**
     * The case-insensitive order makes "INT32", "int32" and "Int32" all map to INT32. Unknown
     * names throw instead of returning null.
     */
    private static final Map<String,EDataType> EXTERNAL_NAME_2_VALUE =
            new TreeMap<String, EDataType>(String.CASE_INSENSITIVE_ORDER);

    static {
        for (EDataType v : VALUES) {
            EXTERNAL_NAME_2_VALUE.put(v.externalName(), v);
        }
    }

    public static EDataType fromExternalName(String externalName) {
        EDataType v = EXTERNAL_NAME_2_VALUE.get(externalName);
        if (null == v) {
            throw new IllegalArgumentException("Invalid external type name: " + externalName);
        }

        return v;
    }

    /**
     * A new EnumSet is built on each call. A null type gives false, because EnumSet.contains(null)
     * is false.
     */
    public static boolean isIntegerType(EDataType type) {
        return EnumSet.of(INT8, INT16, INT32, INT64).contains(type);
    }

    /**
     * Derived from the constant's name, so renaming a constant changes its external name and its
     * lookup key.
     */
    private final String mExternalName = name().toLowerCase();
    private final int mMaxStringLength;
    private final int mUnitStorageCost;

    EDataType(int maxStringLength, int unitStorageCost) {
        mMaxStringLength = maxStringLength;
        mUnitStorageCost = unitStorageCost;
    }

    public final String externalName() {
        return mExternalName;
    }

    public final int maxStringLength() { return mMaxStringLength; }

    public final int unitStorageCost() {
        return mUnitStorageCost;
    }
}
