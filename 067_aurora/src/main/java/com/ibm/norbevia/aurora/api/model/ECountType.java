package com.ibm.norbevia.aurora.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The ECountType is the return value type for analytic query functions
 * that return integers. The countType() and pickAxis() query functions
 * may return Number, Percentage or Cumulative values.
 * 
 *
 */
public enum ECountType{
	Number,
	Percentage,
	Cumulative;

	public static final String COUNT_TYPE = "countType";

	/**
	 * Keyed by toString, so lookups use the lowercase words.
	 */
	private static Map<String, ECountType> countTypes;

	static {
		countTypes = new HashMap<String, ECountType>();
		for(ECountType type: ECountType.values()) {
			countTypes.put(type.toString(), type);
		}
	}

	/**
	 * Returns null for an unknown description, including constant names such as "Number".
	 */
	public static ECountType valueFromDescription(String desc) {
		return countTypes.get(desc);
	}
	
	@Override
	public String toString() {
		switch (this) {
			case Cumulative: return "cumulative";
			case Number: return "number";
			case Percentage: return "percentage";
		default:
			return "";
		}
	}
}
