package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.DecimalValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * Decimal data type.
 */
public class DecimalType extends NumericType implements IDataType {

    /**
     * Minimum precision.
     */
    public static final int MIN_PRECISION = 1;

    /**
     * Maximum precision.
     */
    public static final int MAX_PRECISION = 256;

    /**
     * Maximum precision for cached decimals.
     */
    public static final int MAX_CACHED_PRECISION = 256;

    /**
     * Maximum precision for specialized decimals.
     */
    public static final int MAX_SPECIALIZED_PRECISION = 18;

    /**
     * Minimum scale.
     */
    public static final int MIN_SCALE = -256;

    /**
     * Default precision.
     */
    public static final int DEFAULT_PRECISION = MAX_PRECISION;

    /**
     * Default scale.
     */
    public static final int DEFAULT_SCALE = 2;

    private int mPrecision;
    private int mScale;

    /**
     * Create a decimal type with the default precision and scale.
     */
    public DecimalType() {
	// Precision 256 and scale 2.
	this(DEFAULT_PRECISION, DEFAULT_SCALE);
    }

    /**
     * Creates a decimal type with the specified precision and the default scale.
     */
    public DecimalType(int precision) {
	this(precision, DEFAULT_SCALE);
    }

    /**
     * Creates a decimal type with the specified precision and scale.
     */
    public DecimalType(int precision, int scale) {
	validatePrecisionAndScale(precision, scale);
	mPrecision = precision;
	mScale = scale;
    }

    /**
     * Accepts a precision from 1 to 256, or exactly Integer.MAX_VALUE for no bound. Scale may be
     * negative down to -256, but never above precision. For example, (5, 6) is rejected.
     */
    private static void validatePrecisionAndScale(int precision, int scale) {
	// Integer.MAX_VALUE precision means no upper bound.
	boolean isUnlimitedUpperBoundry = precision == Integer.MAX_VALUE;
	if ((precision < MIN_PRECISION) ||
		((precision > MAX_PRECISION) && !isUnlimitedUpperBoundry) ||
		(scale < MIN_SCALE) ||
		(scale > precision)) {
            
	    String msg = String.format("Invalid decimal type with precision (%d) and scale (%d).", precision, scale);
	    throw new IllegalArgumentException(msg);
	}
    }

    @Override
    public BaseDataType getBaseType() {
	return BaseDataType.DECIMAL;
    }

    /**
     * Gets the decimal precision.
     * 
     * @return The decimal precision.
     */
    public int getPrecision() {
	return mPrecision;
    }

    /**
     * Gets the decimal scale.
     * 
     * @return the decimal scale.
     */
    public int getScale() {
	return mScale;
    }

    /**
     * Gets a DecimalType with updated precision and scale.
     * 
     * @param precision
     *            The precision.
     * @param scale
     *            The scale.
     * @return A DecimalType.
     */
    public DecimalType withPrecisionAndScale(int precision, int scale) {
	// Returns the same instance when nothing changes, avoiding a new allocation.
	if ((precision == mPrecision) && (scale == mScale)) {
	    return this;
	} else {
	    return new DecimalType(precision, scale);
	}
    }

    @Override
    public boolean isExactNumeric() {
	return true;
    }

    @Override
    public boolean isInteger() {
	return false;
    }

    @Override
    public IValue newValue() {
	return new DecimalValue(this);
    }

    @Override
    public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
        // Precision and scale are written as shorts, so the binary form keeps only values that fit
        // in 16 bits.
        out.writeShort(mPrecision);
        out.writeShort(mScale);
    }

    @Override
    public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
        mPrecision = in.readShort();
        // The unlimited precision Integer.MAX_VALUE is written as the short -1.
        if (mPrecision == -1) {
            mPrecision = Integer.MAX_VALUE;
        }
        mScale = in.readShort();
        // Decoded values are checked the same way as constructor arguments, so bad input throws
        // IllegalArgumentException.
        validatePrecisionAndScale(mPrecision, mScale);
    }

    @Override
    public void encodeElement(Element elem, EncoderContext ctx) {
	elem.addAttribute("precision", Integer.toString(mPrecision));
	elem.addAttribute("scale", Integer.toString(mScale));
    }

    @Override
    public void decodeElement(Element elem, EncoderContext ctx) {
        mPrecision = Integer.parseInt(elem.attributeValue("precision"));
        mScale = Integer.parseInt(elem.attributeValue("scale"));
        validatePrecisionAndScale(mPrecision, mScale);
    }

    @Override
    public String toString() {
	// This format is what fromStringType parses back.
	return String.format("decimal(%d, %d)", mPrecision, mScale);
    }

    @Override
    public boolean equals(Object o) {
	if (this == o)
	    return true;
	if (!(o instanceof DecimalType))
	    return false;
	final DecimalType other = (DecimalType) o;
	return (mPrecision == other.mPrecision) && (mScale == other.mScale);
    }

    @Override
    public int hashCode() {
	// The hash is built from the same fields equals compares.
	return getBaseType().hashCode() + mPrecision + mScale;
    }
    
}
