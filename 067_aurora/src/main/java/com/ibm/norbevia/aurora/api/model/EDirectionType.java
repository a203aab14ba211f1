package com.ibm.norbevia.aurora.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The EDirectionType specifies the direction of a limit() query function 
 * to return the top or bottom n data items in a sorted set.
 * The sort function is used to specify the sort order that influences the 
 * direction of the data items that are appropriate for top and bottom.
 * Top  data items make sense when the sort order is Descending.
 * Bottom data items make sense when the sort order is Ascending.
 * The EDirectionType is not used with the aggregateLimit() query function and 
 * the rankLimit() query function because the direction of these queries is 
 * determined by the sort order, so a third parameter would be redundant.
 * 
 *
 */
public enum EDirectionType {
	Top,
	Bottom;
	
	/**
	 * Same strings that toString returns.
	 */
	public static final String TOP = "top";
	public static final String BOTTOM = "bottom";
	public static final String DIRECTION_TYPE = "directionType";

	/**
	 * Keyed by the lowercase toString values "top" and "bottom".
	 */
	private static Map<String, EDirectionType> directionTypes;

	static {
		directionTypes = new HashMap<String, EDirectionType>();
		for(EDirectionType type: EDirectionType.values()) {
			directionTypes.put(type.toString(), type);
		}
	}

	/**
	 * Returns null for anything other than "top" or "bottom", including "Top".
	 */
	public static EDirectionType valueFromDescription(String desc) {
		return directionTypes.get(desc);
	}
	
	@Override
	public String toString() {
		switch (this) {
			case Top: return "top";
			case Bottom: return "bottom";
		default:
			return "";
		}
	}
}
