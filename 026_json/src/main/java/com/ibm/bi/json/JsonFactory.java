/*
 * Abstracts how JsonParser represents the values it builds: strings, integers, booleans, null,
 * arrays and objects come from the create* methods. The is*, to* and toString methods let other
 * code read such values back without knowing the concrete types.
 */
package com.ibm.bi.json;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

public interface JsonFactory {
	public List createArray();
	public Map createObject();
	
	public Object createString(String value);
	
	public Object createLong(long value);
	public boolean isLong(Object value);
	public long toLong(Object value);
	
	public Object createDouble(double value);
	public boolean isDouble(Object value);
	public double toDouble(Object value);
	
	/**
	 * Big-number support is optional. By default no value counts as a big number, and the parser's
	 * createBigInteger call for an integer beyond the long range throws
	 * UnsupportedOperationException.
	 */
	public default Object createBigInteger(BigInteger value){ throw new UnsupportedOperationException(); }
	public default boolean isBigInteger(Object value){ return false; }
	public default BigInteger toBigInteger(Object value){ throw new UnsupportedOperationException(); }
	
	public default Object createBigDecimal(BigDecimal value){ throw new UnsupportedOperationException(); }
	public default boolean isBigDecimal(Object value){ return false; }
	public default BigDecimal toBigDecimal(Object value){ throw new UnsupportedOperationException(); }
	
	public Object createNull();
	public boolean isNull(Object value);
	
	public Object createBoolean(boolean value);
	public boolean isBoolean(Object value);
	public boolean toBoolean(Object value);
	
	public boolean isString(Object value);
	public String toString(Object value);
}
