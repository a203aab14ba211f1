/*
 * Boolean data type: of its flags only isBoolean is true, and newValue yields a BooleanValue. It
 * has no parameters, so every encode and decode method is a no-op. DataTypes writes the BOOLEAN
 * ordinal byte or baseType attribute before calling them, and that tag alone restores the type.
 * widestCompatibleType ranks it 1, above only unknown and object, and sizes it at 5 characters.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.BooleanValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * Boolean data type.
 */
public class BooleanType implements IDataType {

    public BooleanType() {
    }

    @Override
    public BaseDataType getBaseType() {
	return BaseDataType.BOOLEAN;
    }

    @Override
    public boolean isUnknown() {
	return false;
    }

    @Override
    public boolean isBoolean() {
	return true;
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

    @Override
    public IValue newValue() {
	return new BooleanValue();
    }

    /**
     * Empty because DataTypes.decodeBinary decodes into the shared instance from fromBaseType,
     * which a no-op leaves unchanged.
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
	return "boolean";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Any BooleanType equals any other, so one built with new matches the shared DataTypes
        // instance; hashCode uses the base type to stay consistent.
        return o instanceof BooleanType;
    }

    @Override
    public int hashCode() {
        return getBaseType().hashCode();
    }

}
