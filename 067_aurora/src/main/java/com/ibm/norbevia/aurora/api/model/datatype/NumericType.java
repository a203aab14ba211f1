package com.ibm.norbevia.aurora.api.model.datatype;

/**
 * Base of the numeric data types: they report only isNumeric as true here, and each subclass says
 * whether it is exact or integer.
 */
public abstract class NumericType implements IDataType {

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
	return true;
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
}
