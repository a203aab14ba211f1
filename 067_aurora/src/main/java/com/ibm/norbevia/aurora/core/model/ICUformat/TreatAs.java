/*
 * Categories used to treat data; getTreatAs matches a name ignoring case and returns null for null
 * or unknown text.
 */
package com.ibm.norbevia.aurora.core.model.ICUformat;

public enum TreatAs
{
	CURRENCY, DATE, NUMERIC, PERCENTAGE, TEXT, TIME, TIMEINTERVAL, TIMESTAMP
	;
	
	public static TreatAs getTreatAs(String _value) {
		if (_value == null) {
			return null;
		}

		for (TreatAs eachvalue : TreatAs.values()) {
			if (eachvalue.name().equalsIgnoreCase(_value)) {
				return eachvalue;
			}
		}
		return null;
	}
}
