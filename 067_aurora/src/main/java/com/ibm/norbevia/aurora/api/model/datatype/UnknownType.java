/*
 * Marks a type not yet known: the base type is UNKNOWN, isUnknown is the one predicate answering
 * true, and newValue makes an object value. There are no fields, so the binary and XML encode and
 * decode methods write and read nothing. Every instance equals every other, and the hash comes
 * from the base type.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ObjectValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * Type of a column or data item whose type is not known yet; it reports only isUnknown as true.
 */
public class UnknownType implements IDataType {

    public UnknownType() {
    }

    @Override
    public BaseDataType getBaseType() {
	return BaseDataType.UNKNOWN;
    }

    @Override
    public boolean isUnknown() {
	return true;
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
	return false;
    }

    @Override
    public boolean isObject() {
	return false;
    }

    /**
     * Unknown ranks with object in widestCompatibleType, so its values are object values.
     */
    @Override
    public IValue newValue() {
	return new ObjectValue();
    }

    /**
     * Nothing goes into the stream, and the matching decode reads nothing back.
     */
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
	return "unknown";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Instances hold no state, so any two are equal.
        return o instanceof UnknownType;
    }

    @Override
    public int hashCode() {
        // All instances share the UNKNOWN base type, so equal objects get equal hashes as equals
        // requires.
        return getBaseType().hashCode();
    }
}
