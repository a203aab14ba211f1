package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.DecimalType;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Date;

/**
 * The Class DecimalValue.
 * <P>
 * Represents a DECIMAL value along with its DecimalType.
 * </P>
 */
public class DecimalValue extends ValueBase {


    /**
     * Default constructor - null data, default data type.
     */
    public DecimalValue() {
        this(DataTypes.getDecimalType());
    }

    /**
     * Null data of the given type.
     *
     * @param type
     *            the decimal type
     */
    public DecimalValue(final DecimalType type) {
        mType = type;
        setStatus(ValueStatus.NULL);
    }

    /**
     * Uses a decimal type derived from the precision and scale of the value.
     *
     * @param value
     *            the value, may be null
     */
    public DecimalValue(final BigDecimal value) {
        if (null == value) {
            mType = DataTypes.getDecimalType();
            this.set(value);
        } else {
            // Precision is at least the scale, so values below one still fit. Example: 0.05 has
            // precision 1 and scale 2, which gives DECIMAL(2,2).
            mType = DataTypes.getDecimalType(Math.max(value.precision(), value.scale()), value.scale());
            this.set(value);
        }
    }

    /**
     * @param type
     *            the decimal type
     * @param value
     *            the value, may be null
     */
    public DecimalValue(final DecimalType type, final BigDecimal value) {
        mType = type;
        set(value);
    }

    /**
     * Gets the DecimalType of this value.
     *
     * @return the type
     */
    @Override
    public IDataType getType() {
        return mType;
    }

    public void set(final BigDecimal value, ValueStatus status) {
        if (null == value) {
            mValue = null;
        }
        else
        {
            // Every stored value is fitted to the type's precision and scale, and ties are rounded
            // toward zero. A null value is stored as is, alongside whatever status was passed in.
            mValue = cast(value, mType.getPrecision(), mType.getScale(), RoundingMode.HALF_DOWN);
        }
        this.setStatus(status);
    }

    public void set(final BigDecimal value) {
        if (null == value) {
            this.set(value, ValueStatus.NULL);
        } else {
            this.set(value, ValueStatus.OK);
        }
    }

    /* Base class implementation methods */

    @Override
    public Object objectValue() {
        if (!isOK()) {
            return null;
        }

        return mValue;
    }

    @Override
    public String stringValue() {
        if (!isOK()) {
            return null;
        }

        return String.valueOf(mValue);
    }

    @Override
    public float floatValue() {
        if (isOK() && null != mValue) {
            return mValue.floatValue();
        }
        return 0;
    }

    @Override
    public double doubleValue() {
        if (isOK() && null != mValue) {
            return mValue.doubleValue();
        }
        return 0;
    }

    @Override
    public BigDecimal bigDecimalValue() {
        if (!isOK()) {
            return null;
        }

        if (null == mValue) {
            // An OK value with no stored number reads as zero, given the type's scale.
            return cast(BigDecimal.ZERO, mType.getPrecision(), mType.getScale(), RoundingMode.HALF_DOWN);
        }

        return mValue;
    }

    @Override
    public int intValue() {
        if (isOK() && null != mValue) {
            return mValue.intValue();
        }
        return 0;
    }

    @Override
    public long longValue() {
        if (isOK() && null != mValue) {
            return mValue.longValue();
        }
        return 0;
    }

    @Override
    public Date dateValue() {
        if (!isOK()) {
            return null;
        }
        return new Date(this.longValue());
    }

    @Override
    public boolean booleanValue() {
        return 0 != this.intValue();
    }

    @Override
    public int hashCode() {
        // When a number is present its hash replaces the status hash, so the status adds nothing
        // in that case.
        int hc = this.getStatus().hashCode();
        if (isOK() && null != mValue) {
            hc = mValue.hashCode();
        }
        return hc;
    }

    /* IValue implementation methods */

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#compareTo(com.ibm.norbevia.aurora.api.model .IValue)
     */
    @Override
    public int compareTo(final IValue other) {
        if (this == other) {
            return 0;
        }
        if (null == other) {
            return 1;
        }
        // Status is compared only for decimal-to-decimal comparisons. Other types go through the
        // generic compareValue.
        if (other.getType().getBaseType() != BaseDataType.DECIMAL) {
            // Non-Decimal types go through by-type compare
            return compareValue(this, other);
        }

        final int c = compareStatus(getStatus(), other.getStatus());
        if (0 != c) {
            return c;
        }

        final BigDecimal leftValue = bigDecimalValue();
        final BigDecimal rightValue = other.bigDecimalValue();

        if (null == leftValue) {
            if (null == rightValue) {
                return 0;
            }
            return -1;
        } else if (null == rightValue) {
            return 1;
        }

        // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare equal.
        return leftValue.compareTo(rightValue);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#assignFrom(com.ibm.norbevia.aurora.api.model .IValue)
     */
    @Override
    public void assignFrom(final IValue value) {
        if (null == value || ValueStatus.NULL == value.getStatus()) {
            // Keep type so that if this value is stored into a record the DB can
            // store the correct type
            this.set((BigDecimal) null, ValueStatus.NULL);
        } else {
            this.set(value.bigDecimalValue(), value.getStatus());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.norbevia.aurora.api.model.IValue#assignFrom(java.lang.String)
     */
    @Override
    public void assignFrom(final String value) {
        if (null == value) {
            this.set((BigDecimal) null, ValueStatus.NULL);
        } else {
            try {
                BigDecimal value1 = new BigDecimal(value);
                this.set(value1, ValueStatus.OK);
            } catch (NumberFormatException ex) {
                // Only the status changes to error; the earlier number stays in mValue.
                this.setError();
            }
        }

    }

    @Override
    public void encodeBinary(final DataOutput out, final EncoderContext ctx) throws IOException {

        super.encodeBinary(out, ctx);

        if (getStatus() == ValueStatus.OK) {
            // Only the unscaled two's-complement bytes, preceded by their length, are written. The
            // scale is not written.
            byte[] data = mValue.unscaledValue().toByteArray();
            out.writeInt(data.length);
            out.write(data);
        }
    }

    @Override
    public void decodeBinary(final DataInput in, final EncoderContext ctx) throws IOException {
        super.decodeBinary(in, ctx);

        if (getStatus() == ValueStatus.OK) {
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            // The scale is taken from this value's type. Decoding works only if the writer had the
            // same type scale, which holds because set() always casts to it.
            mValue = new BigDecimal(new BigInteger(data), mType.getScale());
        }
    }

    /* Implementation methods of ValueBase base class. */

    @Override
    public Number numberValue() {
        return bigDecimalValue();
    }

    /**
     * Casts the value to the specified precision and scale using the specified rounding mode, if
     * necessary.
     *
     * @param aBigDecimal
     *            The value to cast.
     * @param newPrecision
     *            The number of digits to use for rounding before and after the decimal.
     * @param newScale
     *            The scale of the result.
     * @param roundingMode
     *            The rounding mode used when the scale changes.
     * @return rounded value
     */
    protected static BigDecimal cast(BigDecimal aBigDecimal, final int newPrecision,
            final int newScale, final RoundingMode roundingMode) {

        int scale = aBigDecimal.scale();
        int precision = aBigDecimal.precision();

        // Returns the same instance when nothing needs to change.
        if (precision == newPrecision && scale == newScale) {
            return aBigDecimal; // already have right precision and scale.
        }

        if (precision == newPrecision) {
            return aBigDecimal.setScale(newScale, roundingMode); // only need to fix scale.
        }

        // Fix the scale first; only when the integer part is too large is the original value
        // rounded to the new precision instead.
        BigDecimal newValue = aBigDecimal.setScale(newScale, roundingMode);
        if (newValue.precision() > newPrecision) {
            // setScale can add digits, so the result may exceed newPrecision when the integer
            // part is too large.
            newValue = aBigDecimal.round(new MathContext(newPrecision)).setScale(newScale, roundingMode);
        }
        return newValue;
    }

    private final DecimalType mType;
    private BigDecimal mValue;


}
