/*
 * Holds a format kind code and a map of format settings keyed by FormatPropertyEnum. Callers fill
 * the map with addProperty and read it back with getValue, while the is...Type methods test only
 * the kind code.
 */
package com.ibm.norbevia.aurora.core.model.format;

import java.util.Map;
import java.util.TreeMap;

public class FormatProperties {
	public static final int UNKNOWN_TYPE = -1;
	public static final int CURRENCY_TYPE = 1;
	public static final int PERCENT_TYPE = 2;
	public static final int NUMBER_TYPE = 3;
	public static final int DATETIME_TYPE = 4;

	/**
	 * A TreeMap keeps entries in enum declaration order; putting a null key throws.
	 */
	private Map<FormatPropertyEnum, Object> properties = new TreeMap<FormatPropertyEnum, Object>();
	private int formatType = UNKNOWN_TYPE;

	public FormatProperties() {
	}

	public FormatProperties(int type) {
		formatType = type;
	}

	public void addProperty(FormatPropertyEnum pName, Object pValue){
		properties.put(pName, pValue);
	}

	public Object getValue(FormatPropertyEnum pName){
		return properties.get(pName);
	}

	public void setFormatType(int type) {
		this.formatType = type;
	}

	public boolean isCurrencyType() {
		return this.formatType == CURRENCY_TYPE;
	}

	public boolean isPercentType() {
		return this.formatType == PERCENT_TYPE;
	}

	public boolean isNumberType() {
		return this.formatType == NUMBER_TYPE;
	}

	/**
	 * DATETIME_TYPE and UNKNOWN_TYPE both give false here.
	 */
	public boolean isNumericType() {
		return isCurrencyType() || isPercentType() || isNumberType();
	}

	public boolean isDateTimeType() {
		return this.formatType == DATETIME_TYPE;
	}

	/**
	 * Equality and hashCode look only at the property entries, so two instances with different
	 * format types but the same settings compare equal.
	 */
	public boolean equals(Object o) {
		if(null != o && o instanceof FormatProperties) {
			FormatProperties f2 = (FormatProperties) o;
			return properties.entrySet().equals(f2.properties.entrySet());
		}
		return false;
	}

	public int hashCode() {
		return properties.entrySet().hashCode();
	}
}
