/*
 * Date data type: only isTemporal is true, and newValue yields a DateValue. It has no parameters,
 * so its encode and decode methods are no-ops, and DataTypes restores it from the DATE base type
 * tag alone.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.DateValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * Date data type.
 */
public class DateType implements IDataType {

    public DateType() {
    }

    @Override
    public BaseDataType getBaseType() {
	return BaseDataType.DATE;
    }

    @Override
    public boolean isUnknown() {
	return false;
    }

    @Override
    public boolean isBoolean() {
	return false;
    }

    @Override
    public boolean isNumeric() {
	return false;
    }

    @Override
    public boolean isExactNumeric() {
	return false;
    }

    @Override
    public boolean isInteger() {
	return false;
    }

    @Override
    public boolean isString() {
	return false;
    }

    @Override
    public boolean isTemporal() {
	// Being temporal sends widestCompatibleType down its length branch, where DATE ranks 8 and
	// counts as 32 characters. Date against integer (rank 2, 11 characters) stays date. Date
	// against string(10) (rank 10) gives string(32), because 32 exceeds 10.
	return true;
    }

    @Override
    public boolean isObject() {
	return false;
    }

    @Override
    public IValue newValue() {
	return new DateValue();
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
	return "date";
    }

    @Override
    public boolean equals(Object o) {
        // Any DateType equals any other; hashCode uses only the base type to match this.
        if (this == o)
            return true;
        return o instanceof DateType;
    }

    @Override
    public int hashCode() {
        return getBaseType().hashCode();
    }

}
