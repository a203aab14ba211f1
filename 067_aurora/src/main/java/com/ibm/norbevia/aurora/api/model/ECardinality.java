/*
 * Relationship cardinalities, written as strings such as "1:n" and parsed back with convertFrom.
 */
package com.ibm.norbevia.aurora.api.model;

public enum ECardinality{
	Unknown,
	OneOne,
	OneMany,
	ManyOne,
	ManyMany;
	
	@Override
	public String toString() {
		switch (this) {
			case ManyMany: return "n:n";
			case ManyOne: return "n:1";
			case OneMany: return "1:n";
			case OneOne: return "1:1";
		default:
			return "unknown";
		}
	}
	
	/**
	 * Parses only the four ratio strings, so the "unknown" that toString gives Unknown throws
	 * here, as does null.
	 */
	public static ECardinality convertFrom(String s) {
		if("1:1".equals(s))
			return ECardinality.OneOne;
		if("1:n".equals(s))
			return ECardinality.OneMany;
		if("n:1".equals(s))
			return ECardinality.ManyOne;
		if("n:n".equals(s))
			return ECardinality.ManyMany;
		throw new IllegalArgumentException("Invalid enum value:" + s);
	}
	
}
