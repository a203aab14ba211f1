/*
 * Holds one typed cell value packed into a single long, plus a decimal scale, with optional
 * decoration keys that point into a DecorationPool. Cells come from the static create methods,
 * from the package constructors, or from a ByteBuffer. encode writes the same layout that the
 * buffer constructor reads back: a header byte holding the type ordinal and the null and decorated
 * flags, then the type-specific value bytes, then a decoration count and the keys. getEncodedSize
 * must match encode byte for byte. STRING cells keep only a dictionary key and get their text on
 * demand through an ICDFDictionaryReader, caching it in mCachedString, the class's only non-final
 * field.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.decoration.Decoration;
import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.cdf.decoration.DecorationPool;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryWriter;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.BitMask;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.ByteBuffer;
import java.util.Date;

import org.apache.commons.lang.NullArgumentException;

/**
 * Represents a scalar value, optionally bearing a set of {@link Decoration}s.
 */
public final class ScalarCell extends AbstractCell {
    /**
     * Used with & when a byte, short or int is widened into a long, so its sign bits do not fill
     * the upper part of mScalarValue; the narrowing accessors cast back to recover the signed
     * value.
     */
    private static final int BYTE_MASK32 = BitMask.fillLow32(8);
    private static final long BYTE_MASK64 = BitMask.fillLow64(8);
    private static final long SHORT_MASK64 = BitMask.fillLow64(16);
    private static final long INT_MASK64 = BitMask.fillLow64(32);
    /**
     * Header-byte masks: the type ordinal is read as (header & DATA_TYPE_MASK32) >> 3 and written
     * as ordinal << 3, while the null and decorated flags are each tested for being non-zero.
     */
    private static final int DATA_TYPE_MASK32 = BitMask.fillRange32(3, 8);
    private static final int NULL_BIT32 = BitMask.fillRange32(2, 3);
    private static final int DECORATED_BIT32 = BitMask.fillRange32(1, 2);
    /**
     * Shared zero-length key array given to decoded cells that have no decoration section.
     */
    private static final int[] EMPTY_INT_ARRAY = new int[0];

    private final EDataType mDataType;
    private final boolean mNull;
    /**
     * Raw value bits. Booleans are 0 or 1, integers and chars are widened, floats and doubles are
     * their bit patterns, decimals are the unscaled value, dates are epoch milliseconds, and
     * strings are a dictionary key; null cells hold 0.
     */
    private final long mScalarValue;
    /**
     * Decimal scale; only the DECIMAL64 paths set it, and it is 0 otherwise.
     */
    private final int mNumericScale;
    /**
     * Filled lazily by stringValue, or set up front when the text was just inserted into a
     * dictionary, so each cell does at most one lookup.
     */
    private String mCachedString;
    /**
     * May be null; it is needed only when stringValue runs on a STRING cell whose text is not
     * cached.
     */
    private final ICDFDictionaryReader mDictReader;
    private final DecorationPool mDecorationPool;
    /**
     * Keys into mDecorationPool. The array may be null (from the create paths) or empty (from
     * undecorated decoded cells), and getEncodedSize, encode and getDecorations all treat both
     * cases the same.
     */
    private final int[] mDecorationKeys;

    // Factory methods

    public static ScalarCell createNull(EDataType dataType) {
        return createNull(dataType, null, null);
    }

    /**
     * A null cell has no value bytes but can still carry decorations, which are written after the
     * header.
     */
    public static ScalarCell createNull(EDataType dataType, int[] decorationKeys, DecorationPool decorationPool) {
        return new ScalarCell(dataType, true, 0, decorationKeys, decorationPool, null);
    }

    public static ScalarCell createBoolean(boolean isNull, boolean value) {
        return createBoolean(isNull, value, null, null);
    }

    public static ScalarCell createBoolean(boolean isNull, boolean value, int[] decorationKeys, DecorationPool decorationPool) {
        // Non-null booleans store 1 or 0; a null cell keeps 0 whatever the value argument is, so
        // booleanValue on it is false.
        long scalarValue = 0;
        if (!isNull) {
            scalarValue = value ? 1 : 0;
        }

        return new ScalarCell(EDataType.BOOLEAN, isNull, scalarValue, decorationKeys, decorationPool, null);
    }

    public static ScalarCell createInt8(boolean isNull, byte value) {
        return createInt8(isNull, value, null, null);
    }

    public static ScalarCell createInt8(boolean isNull, byte value, int[] decorationKeys, DecorationPool decorationPool) {
        long scalarValue = 0;
        if (!isNull) {
            // Stores the byte zero-extended: -1 becomes 255, byteValue casts it back to -1, and
            // longValue returns 255.
            scalarValue = value & BYTE_MASK64;
        }

        return new ScalarCell(EDataType.INT8, isNull, scalarValue, decorationKeys, decorationPool, null);
    }

    public static ScalarCell createInt16(boolean isNull, short value) {
        return createInt16(isNull, value, null, null);
    }

    public static ScalarCell createInt16(boolean isNull, short value, int[] decorationKeys, DecorationPool decorationPool) {
        long scalarValue = 0;
        if (!isNull) {
            // Same zero-extension for 16 bits: (short) -1 is stored as 65535.
            scalarValue = value & SHORT_MASK64;
        }

        return new ScalarCell(EDataType.INT16, isNull, scalarValue, decorationKeys, decorationPool, null);
    }

    public static ScalarCell createInt32(boolean isNull, int value) {
        return createInt32(isNull, value, null, null);
    }

    public static ScalarCell createInt32(boolean isNull, int value, int[] decorationKeys, DecorationPool decorationPool) {
        long scalarValue = 0;
        if (!isNull) {
            // Same zero-extension for 32 bits, so intValue recovers the original int.
            scalarValue = value & INT_MASK64;
        }

        return new ScalarCell(EDataType.INT32, isNull, scalarValue, decorationKeys, decorationPool, null);
    }

    public static ScalarCell createInt64(boolean isNull, long value) {
        return createInt64(isNull, value, null, null);
    }

    public static ScalarCell createInt64(boolean isNull, long value, int[] decorationKeys, DecorationPool decorationPool) {
        long scalarValue = 0;
        if (!isNull) {
            scalarValue = value;
        }

        return new ScalarCell(EDataType.INT64, isNull, scalarValue, decorationKeys, decorationPool, null);
    }

    public static ScalarCell createFloat32(boolean isNull, float value) {
        return createFloat32(isNull, value, null, null);
    }

    public static ScalarCell createFloat32(boolean isNull, float value, int[] decorationKeys, DecorationPool decorationPool) {
        long scalarValue = 0;
        if (!isNull) {
            // Keeps the float's bit pattern in the low 32 bits, so -0.0 survives; floatValue
            // rebuilds the float with Float.intBitsToFloat.
            scalarValue = Float.floatToIntBits(value) & INT_MASK64;
        }

        return new ScalarCell(EDataType.FLOAT32, isNull, scalarValue, decorationKeys, decorationPool, null);
    }

    public static ScalarCell createFloat64(boolean isNull, double value) {
        return createFloat64(isNull, value, null, null);
    }

    public static ScalarCell createFloat64(boolean isNull, double value, int[] decorationKeys, DecorationPool decorationPool) {
        long scalarValue = 0;
        if (!isNull) {
            // Keeps the double's full 64-bit pattern; doubleValue reverses it with
            // Double.longBitsToDouble.
            scalarValue = Double.doubleToLongBits(value);
        }

        return new ScalarCell(EDataType.FLOAT64, isNull, scalarValue, decorationKeys, decorationPool, null);
    }

    public static ICDFCell createDecimal64(BigDecimal value) {
        return createDecimal64(value, null, null);
    }

    public static ICDFCell createDecimal64(BigDecimal value, int[] decorationKeys, DecorationPool decorationPool) {
        if (null != value) {
            // Rounds to 16 significant digits, so the unscaled value always fits in a long. For
            // example, 1.23456789012345678 becomes 1.234567890123457, which is unscaled
            // 1234567890123457 with scale 15.
            value = value.round(MathContext.DECIMAL64);
            return createDecimal64(false, value.unscaledValue().longValue(),
                                   value.scale(), decorationKeys, decorationPool);
        } else {
            // A null BigDecimal gives a null DECIMAL64 cell that keeps any decorations.
            return createDecimal64(true, 0, 0, decorationKeys, decorationPool);
        }
    }

    public static ScalarCell createDecimal64(boolean isNull, long unscaledValue, int scale) {
        return createDecimal64(isNull, unscaledValue, scale, null, null);
    }

    public static ScalarCell createDecimal64(boolean isNull, long unscaledValue, int scale, int[] decorationKeys, DecorationPool decorationPool) {
        // For null decimals the given unscaled value and scale are dropped, and both are stored as
        // 0.
        if (isNull) {
            return new ScalarCell(EDataType.DECIMAL64, isNull, 0, 0, decorationKeys, decorationPool, null);
        } else {
            return new ScalarCell(EDataType.DECIMAL64, isNull, unscaledValue, scale, decorationKeys, decorationPool, null);
        }
    }

    public static ICDFCell createChar(boolean isNull, char value) {
        return createChar(isNull, value, null, null);
    }

    public static ICDFCell createChar(boolean isNull, char value, int[] decorationKeys, DecorationPool decorationPool) {
        long scalarValue = 0;
        if (!isNull) {
            scalarValue = value & SHORT_MASK64;
        }

        return new ScalarCell(EDataType.CHAR, isNull, scalarValue, decorationKeys, decorationPool, null);
    }

    public static ScalarCell createString(boolean isNull, long stringKey, ICDFDictionaryReader dictReader) {
        return createString(isNull, stringKey, null, null, dictReader);
    }

    public static ScalarCell createString(boolean isNull, long stringKey, int[] decorationKeys, DecorationPool decorationPool, ICDFDictionaryReader dictReader) {
        long scalarValue = 0;
        if (!isNull) {
            // A non-null key cannot be turned back into text without a reader, so the reader is
            // required here; null cells may omit it.
            if (null == dictReader) {
                throw new NullArgumentException("dictReader");
            }
            scalarValue = stringKey;
        }

        return new ScalarCell(EDataType.STRING, isNull, scalarValue, decorationKeys, decorationPool, dictReader);
    }

    public static ScalarCell createString(String value, ICDFDictionaryWriter dictWriter) {
        return createString(value, null, null, dictWriter);
    }

    public static ScalarCell createString(String value, int[] decorationKeys, DecorationPool decorationPool, ICDFDictionaryWriter dictWriter) {
        boolean isNull = (null == value);
        long scalarValue = 0;
        if (!isNull) {
            try {
                // The writer supplies the key for the text; any IOException is wrapped in a
                // RuntimeException.
                scalarValue = dictWriter.insert(value);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // The cell gets no reader, so caching the text right away is what lets stringValue work;
        // without the cache, stringValue would throw IllegalStateException.
        ScalarCell cell = new ScalarCell(EDataType.STRING, isNull, scalarValue, decorationKeys, decorationPool, null);
        cell.setCachedString(value);
        return cell;
    }

    public static ScalarCell createDate(Date value) {
        return createDate(value, null, null);
    }

    public static ScalarCell createDate(Date value, int[] decorationKeys, DecorationPool decorationPool) {
        if (null != value) {
            // Only the Date's epoch milliseconds are kept; dateValue builds a new Date from them.
            return new ScalarCell(EDataType.DATE, false,
                                  value.getTime(), decorationKeys, decorationPool, null);
        } else {
            return new ScalarCell(EDataType.DATE, true,
                                  0, decorationKeys, decorationPool, null);
        }
    }

    public static ScalarCell createTime(Date value) {
        return createTime(value, null, null);
    }

    public static ScalarCell createTime(Date value, int[] decorationKeys, DecorationPool decorationPool) {
        if (null != value) {
            // Stored exactly like DATE; only the type tag differs.
            return new ScalarCell(EDataType.TIME, false,
                                  value.getTime(), decorationKeys, decorationPool, null);
        } else {
            return new ScalarCell(EDataType.TIME, true,
                                  0, decorationKeys, decorationPool, null);
        }
    }

    public static ScalarCell createTimestamp(Date value) {
        return createTimestamp(value, null, null);
    }

    public static ScalarCell createTimestamp(Date value, int[] decorationKeys, DecorationPool decorationPool) {
        if (null != value) {
            // Stored exactly like DATE; only the type tag differs.
            return new ScalarCell(EDataType.TIMESTAMP, false,
                                  value.getTime(), decorationKeys, decorationPool, null);
        } else {
            return new ScalarCell(EDataType.TIMESTAMP, true,
                                  0, decorationKeys, decorationPool, null);
        }
    }

    // Constructors

    ScalarCell(ByteBuffer cellBuf, DecorationPool decorationPool, ICDFDictionaryReader dictReader) {
        // Decodes one cell starting at the buffer's current position. The pool is required even
        // for undecorated cells, while dictReader may be null.
        if (null == decorationPool) {
            throw new NullArgumentException("decorationPool");
        }

        // The header layout mirrors encode: the type ordinal sits from bit 3 upward, next to the
        // null and decorated flags.
        int header = cellBuf.get() & BYTE_MASK32;
        mDataType = EDataType.fromOrdinal((header & DATA_TYPE_MASK32) >> 3);
        mNull = (0 != (header & NULL_BIT32));
        boolean decorated = (0 != (header & DECORATED_BIT32));
        mDictReader = dictReader;
        mDecorationPool = decorationPool;

        // Null cells have only the header in the stream, and possibly decorations, but no value
        // bytes.
        if (mNull) {
            mScalarValue = 0;
            mNumericScale = 0;
        } else {
            switch (getDataType()) {
            case BOOLEAN:
            case INT8:
                // Fixed-width values are masked the same way the create methods store them, so
                // decoded and created cells compare alike.
                mScalarValue = (cellBuf.get() & BYTE_MASK64);
                mNumericScale = 0;
                break;
            case INT16:
            case CHAR:
                mScalarValue = (cellBuf.getShort() & SHORT_MASK64);
                mNumericScale = 0;
                break;
            case INT32:
                // INT32 is a signed variable-length int, while FLOAT32 is always four raw bytes;
                // both end up in the low 32 bits.
                mScalarValue = (VarIntCoder.getSignedVarInt(cellBuf) & INT_MASK64);
                mNumericScale = 0;
                break;
            case FLOAT32:
                mScalarValue = (cellBuf.getInt() & INT_MASK64);
                mNumericScale = 0;
                break;
            case FLOAT64:
                mScalarValue = cellBuf.getLong();
                mNumericScale = 0;
                break;
            case DECIMAL64:
                // The unscaled value comes first, as a signed varlong, then the scale as a signed
                // varint, in the same order encode writes them.
                mScalarValue = VarIntCoder.getSignedVarLong(cellBuf);
                mNumericScale = (short) VarIntCoder.getSignedVarInt(cellBuf) ;
                break;
            case STRING:
                // String keys are read as unsigned varlongs.
                mScalarValue = VarIntCoder.getUnsignedVarLong(cellBuf);
                mNumericScale = 0;
                break;
            case INT64:
            case DATE:
            case TIME:
            case TIMESTAMP:
                mScalarValue = VarIntCoder.getSignedVarLong(cellBuf);
                mNumericScale = 0;
                break;
            default:
                // Any type ordinal without a value encoding here fails the decode.
                throw new RuntimeException("Illegal data type: " + getDataType());
            }
        }

        // Decoration section: an unsigned varint count, then that many signed varint keys.
        if (decorated) {
            int numDecorations = VarIntCoder.getUnsignedVarInt(cellBuf);
            mDecorationKeys = new int[numDecorations];
            for (int i = 0; i < numDecorations; i++) {
                mDecorationKeys[i] = VarIntCoder.getSignedVarInt(cellBuf);
            }
        } else {
            mDecorationKeys = EMPTY_INT_ARRAY;
        }
    }

    /**
     * Package constructor used by the create methods and the factory; it stores the key array by
     * reference.
     */
    ScalarCell(EDataType dataType, boolean isNull, long scalarValue, int[] decorationKeys,
               DecorationPool decorationPool, ICDFDictionaryReader dictReader) {
        mDataType = dataType;
        mNull = isNull;
        mScalarValue = scalarValue;
        // This form always has scale 0; DECIMAL64 values with a scale use the next constructor.
        mNumericScale = 0;
        mDecorationKeys = decorationKeys;
        mDecorationPool = decorationPool;
        mDictReader = dictReader;
    }

    ScalarCell(EDataType dataType, boolean isNull, long scalarValue, int numericScale, int[] decorationKeys,
            DecorationPool decorationPool, ICDFDictionaryReader dictReader) {
        mDataType = dataType;
        mNull = isNull;
        mScalarValue = scalarValue;
        mNumericScale = numericScale;
        mDecorationKeys = decorationKeys;
        mDecorationPool = decorationPool;
        mDictReader = dictReader;
    }

    /**
     * Package-private, so only creators in this package can fill the string cache.
     */
    void setCachedString(String str) {
        mCachedString = str;
    }

    // Interface methods

    @Override
    public EDataType getDataType() {
        return mDataType;
    }

    /**
     * Must equal the number of bytes encode writes. For example, a non-null INT16 cell with no
     * decorations is 1 + 2 = 3 bytes.
     */
    public int getEncodedSize() {
        int size = 1; // for the header byte

        if (!isNull()) {
            switch (getDataType()) {
                case BOOLEAN:
                case INT8:
                    size += 1;
                    break;
                case INT16:
                case CHAR:
                    size += 2;
                    break;
                case INT32:
                    // Sized from intValue, the same low 32 bits that encode writes.
                    size += VarIntCoder.sizeofSignedVarInt(intValue());
                    break;
                case FLOAT32:
                    size += 4;
                    break;
                case FLOAT64:
                    size += 8;
                    break;
                case DECIMAL64:
                    // Unscaled value plus scale, each sized as a signed variable-length number.
                    size += VarIntCoder.sizeofSignedVarLong(getScalarValue());
                    size += VarIntCoder.sizeofSignedVarInt(getNumericScale());
                    break;
                case STRING:
                    // The string key is sized as the unsigned varlong that encode writes.
                    size += VarIntCoder.sizeofUnsignedVarLong(longValue());
                    break;
                case INT64:
                case DATE:
                case TIME:
                case TIMESTAMP:
                    size += VarIntCoder.sizeofSignedVarLong(getScalarValue());
                    break;
                default:
                    throw new RuntimeException("Illegal data type code: " + getDataType());
            }
        }

        // A null or empty key array adds nothing, which matches the decorated flag staying unset
        // in encode.
        if ((null != mDecorationKeys) && (mDecorationKeys.length > 0)) {
            size += VarIntCoder.sizeofUnsignedVarInt(mDecorationKeys.length);
            for (int key : mDecorationKeys) {
                size += VarIntCoder.sizeofSignedVarInt(key);
            }
        }

        return size;
    }

    public void encode(ByteBuffer cellBuf) {
        // After the shift and the final byte mask, only ordinals below 32 fit into the type field.
        int header = ((getDataType().ordinal() & BYTE_MASK32) << 3);
        if (isNull()) {
            header |= NULL_BIT32;
        }
        if ((null != mDecorationKeys) && (mDecorationKeys.length > 0)) {
            header |= DECORATED_BIT32;
        }
        // The header goes first because the decoding constructor reads it first to choose the
        // value layout.
        cellBuf.put((byte) (header & BYTE_MASK32));

        if (!isNull()) {
            switch (getDataType()) {
                case BOOLEAN:
                case INT8:
                    // BOOLEAN goes through byteValue, which writes 0 or 1.
                    cellBuf.put(byteValue());
                    break;
                case INT16:
                case CHAR:
                    // CHAR shares the two-byte path; charValue reads it back through shortValue.
                    cellBuf.putShort(shortValue());
                    break;
                case INT32:
                    VarIntCoder.putSignedVarInt(intValue(), cellBuf);
                    break;
                case FLOAT32:
                    // FLOAT32 writes its bit pattern from intValue as four fixed bytes.
                    cellBuf.putInt(intValue());
                    break;
                case FLOAT64:
                    cellBuf.putLong(longValue());
                    break;
                case DECIMAL64:
                    // Writes the unscaled value first, then the scale, matching the read order in
                    // the buffer constructor.
                    VarIntCoder.putSignedVarLong(mScalarValue, cellBuf);
                    VarIntCoder.putSignedVarInt(mNumericScale, cellBuf);
                    break;
                case STRING:
                    VarIntCoder.putUnsignedVarLong(longValue(), cellBuf);
                    break;
                case INT64:
                case DATE:
                case TIME:
                case TIMESTAMP:
                    VarIntCoder.putSignedVarLong(longValue(), cellBuf);
                    break;
                default:
                    throw new RuntimeException("Illegal data type code: " + getDataType());
            }
        }

        // Decorations always come last, after any value bytes.
        if ((null != mDecorationKeys) && (mDecorationKeys.length > 0)) {
            VarIntCoder.putUnsignedVarInt(mDecorationKeys.length, cellBuf);
            for (int key : mDecorationKeys) {
                VarIntCoder.putSignedVarInt(key, cellBuf);
            }
        }
    }

    @Override
    public boolean isNull() {
        return mNull;
    }

    public long getScalarValue() {
        return mScalarValue;
    }

    @Override
    public int getNumericScale() {
        return mNumericScale;
    }

    // Value accessors

    @Override
    public boolean booleanValue() {
        // Any non-zero raw value counts as true, whatever the cell's type.
        return (0L != mScalarValue);
    }

    @Override
    public byte byteValue() {
        // Narrowing accessors keep only the low bits, undoing the zero-extension done on store.
        return (byte) ((int) (BYTE_MASK64 & mScalarValue));
    }

    @Override
    public short shortValue() {
        return (short) ((int) (SHORT_MASK64 & mScalarValue));
    }

    @Override
    public char charValue() {
        return (char) shortValue();
    }

    @Override
    public int intValue() {
        // Low 32 bits only; for FLOAT32 cells this is the float's bit pattern, not a converted
        // number.
        return (int) (INT_MASK64 & mScalarValue);
    }

    @Override
    public long longValue() {
        return mScalarValue;
    }

    @Override
    public float floatValue() {
        return Float.intBitsToFloat(intValue());
    }

    @Override
    public double doubleValue() {
        return Double.longBitsToDouble(longValue());
    }

    @Override
    public BigDecimal bigDecimalValue() {
        if (mNull) {
            return null;
        }
        // The unscaled value and scale are combined, so 12345 with scale 2 gives 123.45.
        return BigDecimal.valueOf(mScalarValue, mNumericScale);
    }

    @Override
    public Date dateValue() {
        if (mNull) {
            return null;
        }
        return new Date(longValue());
    }

    @Override
    public String stringValue() {
        if (mNull) {
            return null;
        } else if (EDataType.STRING == getDataType()) {
            if (null != mCachedString) {
                return mCachedString;
            } else if (null != mDictReader) {
                try {
                    // The looked-up text is cached, so later calls skip the reader.
                    mCachedString = mDictReader.lookup(mScalarValue);
                    return mCachedString;
                } catch (IOException ex) {
                    throw new RuntimeException("An I/O arror occured in string dictionary", ex);
                }
            } else {
                // Reached only when a STRING cell has neither cached text nor a reader.
                throw new IllegalStateException("Dictionary reader was not specified!");
            }
        } else {
            return toString();
        }
    }

    // Implementations of ICDFCell interface

    @Override
    public DecorationMap getDecorations() {
        // Builds a fresh DecorationMap from the pool on every call, and returns null rather than
        // an empty map when there are no keys.
        if ((null != mDecorationKeys) && (mDecorationKeys.length > 0)) {
            DecorationMap decorations = new DecorationMap();
            for (int i = 0; i < mDecorationKeys.length; i++) {
                Decoration decoration = mDecorationPool.getDecoration(mDecorationKeys[i]);
                decorations.insert(decoration);
            }
            return decorations;
        } else {
            return null;
        }
    }
}
