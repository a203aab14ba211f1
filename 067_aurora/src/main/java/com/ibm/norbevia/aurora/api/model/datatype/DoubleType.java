/*
 * Double data type, an inexact numeric whose newValue yields a DoubleValue. It has no parameters,
 * so its encode and decode methods are no-ops, and DataTypes restores the shared instance from the
 * DOUBLE base type alone.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.DoubleValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * Double data type.
 */
public class DoubleType extends NumericType implements IDataType {

    public DoubleType() {
    }

    @Override
    public BaseDataType getBaseType() {
	return BaseDataType.DOUBLE;
    }

    @Override
    public boolean isExactNumeric() {
	// Inexact, unlike IntegerType and DecimalType. widestCompatibleType ranks DOUBLE 5, above
	// FLOAT 4 and below DECIMAL 6. It sizes it as 23 characters, the length of
	// "-1.7976931348623157E308".
	return false;
    }

    @Override
    public boolean isInteger() {
	return false;
    }

    @Override
    public IValue newValue() {
	return new DoubleValue();
    }

    @Override
    public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
    }

    @Override
    public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
    }

    @Override
    public void encodeElement(Element elem, EncoderContext ctx) {
    }

    @Override
    public void decodeElement(Element elem, EncoderContext ctx) {
    }

    @Override
    public String toString() {
	return "double";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        return o instanceof DoubleType;
    }

    @Override
    public int hashCode() {
        return getBaseType().hashCode();
    }
    
}
