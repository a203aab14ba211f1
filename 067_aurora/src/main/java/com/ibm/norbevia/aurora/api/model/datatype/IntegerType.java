/*
 * Integer data type, exact and integral, whose newValue yields an IntegerValue. DataTypes maps XSD
 * types ending in short, int or integer, and the string "integer", to its one shared instance. Its
 * encode and decode methods are no-ops.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.IntegerValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * Integer data type.
 */
public class IntegerType extends NumericType implements IDataType {

    public IntegerType() {
    }

    @Override
    public BaseDataType getBaseType() {
	return BaseDataType.INTEGER;
    }

    @Override
    public boolean isExactNumeric() {
	return true;
    }

    @Override
    public boolean isInteger() {
	// widestCompatibleType ranks INTEGER 2, above only BOOLEAN 1 and the rank-0 unknown and object
	// types. It counts it as 11 characters, the length of "-2147483648".
	return true;
    }

    @Override
    public IValue newValue() {
	return new IntegerValue();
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
	return "integer";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        return o instanceof IntegerType;
    }

    @Override
    public int hashCode() {
        return getBaseType().hashCode();
    }

}
