package com.ibm.norbevia.aurora.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The ETiesType specifies what queries should do if the query is for a large set or an aggregation
 * of data items and the limit is a single numeric value, like the result of the average().
 * The limit(), pickAxis(), aggregateLimit() and rankLimit() query functions do not always produce the 
 * desired set of data items if values are repeated. It can happen that the third (or subsequent) highest
 * value is represented in the results, but that value occurs for three different items. 
 * If only two items are wanted, it's not obvious which two of the three items should be selected
 * randomly, in insertion order (first) or in filter ordinal order.
 * The ETiesType is used with those query functions.
 * 
 *
 */
public enum ETiesType {
	Include,
	Exclude,
	First;
	
	/**
	 * Key name for the ties setting.
	 */
	public static final String TIES_TYPE = "tiesType";
	
	/**
	 * Keyed by toString, so the keys are "include", "exclude" and "first".
	 */
	private static Map<String, ETiesType> tiesTypes;

	static {
		tiesTypes = new HashMap<String, ETiesType>();
		for(ETiesType type: ETiesType.values()) {
			tiesTypes.put(type.toString(), type);
		}
	}
	
	/**
	 * Returns null for an unknown description, including constant names such as "Include".
	 */
	public static ETiesType valueFromDescription(String desc){
		return tiesTypes.get(desc);
	}
	
	@Override
	public String toString() {
		switch (this) {
			case First: return "first";
			case Exclude: return "exclude";
			case Include: return "include";
		default:
			return "";
		}
	}
}
