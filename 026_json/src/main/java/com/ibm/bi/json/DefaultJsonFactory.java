/*
 * Supplies the JsonFactory that represents parsed JSON as plain Java values: String, Long, Double,
 * BigInteger, BigDecimal, Boolean, null, and JsonArray or JsonObject for containers. These are the
 * same types JsonObject.toJson keeps unchanged, so parser output fits directly into JsonArray and
 * JsonObject. The is* methods test with instanceof and the to* methods cast, so calling a to*
 * method on a value of the wrong type throws ClassCastException. parseString is the shared parse
 * helper that the static parseString methods of JsonArray and JsonObject delegate to.
 */
package com.ibm.bi.json;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;

public class DefaultJsonFactory implements JsonFactory
{
	/**
	 * Holds no state, so this one instance can back every parser created here.
	 */
	public static final JsonFactory instance = new DefaultJsonFactory();
	
	@Override public JsonArray createArray(){ return new JsonArray(); }
	@Override public JsonObject createObject(){ return new JsonObject(); }
	
	@Override public Object createString(String value){ return value; }
	
	@Override public Object createLong(long value){ return Long.valueOf(value); }
	@Override public boolean isLong(Object value){ return value instanceof Long; }
	@Override public long toLong(Object value){ return ((Long)value).longValue(); }
	
	@Override public Object createDouble(double value){ return Double.valueOf(value); }
	@Override public boolean isDouble(Object value){ return value instanceof Double; }
	@Override public double toDouble(Object value){ return ((Double)value).doubleValue(); }
	
	@Override public Object createBigInteger(BigInteger value){ return value; }
	@Override public boolean isBigInteger(Object value){ return value instanceof BigInteger; }
	@Override public BigInteger toBigInteger(Object value){ return (BigInteger)value; }
	
	@Override public Object createBigDecimal(BigDecimal value){ return value; }
	@Override public boolean isBigDecimal(Object value){ return value instanceof BigDecimal; }
	@Override public BigDecimal toBigDecimal(Object value){ return (BigDecimal)value; }
	
	@Override public Object createNull() { return null; }
	@Override public boolean isNull(Object value){ return value == null; }
	
	@Override public Object createBoolean(boolean value){ return Boolean.valueOf(value); }
	@Override public boolean isBoolean(Object value){ return value instanceof Boolean; }
	@Override public boolean toBoolean(Object value){ return ((Boolean)value).booleanValue(); }

	
	@Override
	public boolean isString(Object value) {
		return value instanceof String;
	}


	@Override
	public String toString(Object value) {
		// A null value gives an empty string rather than "null".
		return value==null ? "" : value.toString();
	}


	public static Object parseString(String s, boolean strict) throws IOException
	{
		// Blank input also yields null, because JsonParser.parse returns null when it finds no
		// token.
		if (s == null) return null;
		// A new parser is made for each call because a parser keeps its buffer and cursor in
		// fields. The strict parser rejects single quotes and bare words, while the lax parser
		// accepts them.
		JsonParser parser = strict ? new JsonParser(instance) : new JsonLaxParser(instance);
		return parser.parse(new StringReader(s));
	}

}
