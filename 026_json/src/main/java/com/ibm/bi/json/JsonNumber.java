package com.ibm.bi.json;

/**
 * A JSON number read from a JsonObject or JsonArray, whatever Number type holds it there.
 */
public class JsonNumber extends Number {
	private static final long serialVersionUID = -4410927164839140473L;
	/**
	 * Conversions narrow as Number does: intValue of 3.9 is 3. Equality is not overridden, so two
	 * JsonNumbers holding the same value are not equal.
	 */
	private final Number value;

	public JsonNumber(Number value) {
		this.value = value;
	}

	@Override public int intValue(){ return value.intValue(); }
	@Override public long longValue(){ return value.longValue(); }
	@Override public float floatValue(){ return value.floatValue(); }
	@Override public double doubleValue(){ return value.doubleValue(); }

	@Override
	public String toString() {
		// The wrapped number's own text, such as "1.0" for the Double 1.
		return value.toString();
	}
}
