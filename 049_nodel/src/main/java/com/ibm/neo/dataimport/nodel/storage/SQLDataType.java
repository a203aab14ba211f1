/*
 * Models a SQL column type as a java.sql.Types code plus an ordered parameter array, and converts
 * it to and from SQL text. The parameters hold a length, a precision and scale, or a precision and
 * a time zone flag. Factory methods build a new instance per call for parameterized types and
 * return one shared instance for each parameterless type. toName renders text that fromName parses
 * back, so every type the factory methods build survives a round trip through its name. equals and
 * hashCode compare the code and parameters by value, so a shared instance and a freshly built one
 * with the same content are equal.
 */
package com.ibm.neo.dataimport.nodel.storage;

import java.sql.Types;
import java.util.Arrays;

/**
 * Represents a SQL data type by base type and parameters.
 */
public class SQLDataType {

	/**
	 * JDBC type code from java.sql.Types; it selects the branch taken in toName, isString,
	 * isNumeric and isTemporal.
	 */
	private final int mBaseType;
	/**
	 * Positional parameters whose meaning depends on the base type. Index 0 is a length or
	 * precision as an Integer. Index 1 is the DECIMAL scale as an Integer, or the TIME/TIMESTAMP
	 * time zone flag as a Boolean. Never null, and empty for parameterless types.
	 */
	private final Object[] mParams;

	/**
	 * Builds a new instance on each call because the length is part of the type; getChar(20)
	 * renders as CHAR(20).
	 */
	public static SQLDataType getChar(int length) {
		return new SQLDataType(Types.CHAR, length);
	}
	
	public static SQLDataType getNChar(int length) {
		return new SQLDataType(Types.NCHAR, length);
	}
	
	public static SQLDataType getVarChar(int length) {
		return new SQLDataType(Types.VARCHAR, length);
	}
	
	public static SQLDataType getNVarChar(int length) {
		return new SQLDataType(Types.NVARCHAR, length);
	}
	
	/**
	 * The no-argument getter below returns this same object on every call, as do the other
	 * parameterless getters with their constants.
	 */
	private static final SQLDataType CLOB = new SQLDataType(Types.CLOB);
	
	public static SQLDataType getClob() {
		return CLOB;
	}
	
	private static final SQLDataType NCLOB = new SQLDataType(Types.NCLOB);
	
	public static SQLDataType getNClob() {
		return NCLOB;
	}
	
	/**
	 * Precision goes to index 0 and scale to index 1, which is the order toName and fromName use.
	 */
	public static SQLDataType getDecimal(int precision, int scale) {
		return new SQLDataType(Types.DECIMAL, precision, scale);
	}
	
	private static final SQLDataType TINYINT = new SQLDataType(Types.TINYINT);
	
	public static SQLDataType getTinyInt() {
		return TINYINT;
	}
	
	private static final SQLDataType SMALLINT = new SQLDataType(Types.SMALLINT);
	
	public static SQLDataType getSmallInt() {
		return SMALLINT;
	}
	
	private static final SQLDataType INT = new SQLDataType(Types.INTEGER);
	
	public static SQLDataType getInt() {
		return INT;
	}
	
	private static final SQLDataType BIGINT = new SQLDataType(Types.BIGINT);
	
	public static SQLDataType getBigInt() {
		return BIGINT;
	}
	
	private static final SQLDataType REAL = new SQLDataType(Types.REAL);
	
	public static SQLDataType getReal() {
		return REAL;
	}
	
	private static final SQLDataType FLOAT = new SQLDataType(Types.FLOAT);
	
	public static SQLDataType getFloat() {
		return FLOAT;
	}
	
	private static final SQLDataType DOUBLE = new SQLDataType(Types.DOUBLE);
	
	public static SQLDataType getDouble() {
		return DOUBLE;
	}
	
	/**
	 * Adds a precision parameter, so the result is not equal to getDouble(), because equals
	 * compares parameter arrays and one element differs from none. toName then renders DOUBLE(n)
	 * instead of DOUBLE.
	 */
	public static SQLDataType getDouble(int precision) {
		return new SQLDataType(Types.DOUBLE, precision);
	}
	
	private static final SQLDataType BOOLEAN = new SQLDataType(Types.BOOLEAN);
	
	public static SQLDataType getBoolean() {
		return BOOLEAN;
	}	
	
	private static final SQLDataType DATE = new SQLDataType(Types.DATE);
	
	public static SQLDataType getDate() {
		return DATE;
	}		
	
	private static final SQLDataType TIME = new SQLDataType(Types.TIME);
	
	public static SQLDataType getTime() {
		return TIME;
	}	

	/**
	 * Stores the precision and then the flag; toName appends WITH TIME ZONE only when the flag is
	 * true.
	 */
	public static SQLDataType getTime(int precision, boolean withTimezone) {
		return new SQLDataType(Types.TIME, precision, withTimezone);
	}		
	
	private static final SQLDataType TIMESTAMP = new SQLDataType(Types.TIMESTAMP);
	
	public static SQLDataType getTimestamp() {
		return TIMESTAMP;
	}	

	public static SQLDataType getTimestamp(int precision, boolean withTimezone) {
		return new SQLDataType(Types.TIMESTAMP, precision, withTimezone);
	}	

	/**
	 * A null passed as the whole varargs array is replaced by an empty one, so later code can test
	 * mParams.length without a null check. A non-null array is kept as given, not copied.
	 */
	public SQLDataType(int baseType, Object... params) {
		this.mBaseType = baseType;
		if(null == params) {
			this.mParams = new Object[0];
		} else {
			this.mParams = params;
		}		
	}

	public boolean isString() {
		switch(this.mBaseType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			return true;
		}
		return false;
	}
	
	/**
	 * DECIMAL counts as numeric along with the integer and floating types; BOOLEAN is in none of
	 * the three categories.
	 */
	public boolean isNumeric() {
		switch(this.mBaseType) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.DECIMAL:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return true;
		}
		return false;
	}

	public boolean isTemporal() {
		switch(this.mBaseType) {
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return true;
		}
		return false;
	}
	
	public int getBaseType() {
		return mBaseType;
	}

	/**
	 * Returns the array the instance holds, so a change made through it is seen by toName, equals
	 * and hashCode, including on the shared constants.
	 */
	public Object[] getParams() {
		return mParams;
	}
	
	/**
	 * The CHAR, VARCHAR, NCHAR, NVARCHAR and DECIMAL branches cast the parameters to Integer and
	 * need them present, as the factory methods supply. A code not listed here yields "?", which
	 * fromName rejects.
	 */
	public String toName() {
		switch(this.mBaseType) {
		case Types.CHAR:
			return String.format("CHAR(%d)", (Integer)this.mParams[0]);
		case Types.VARCHAR:
			return String.format("VARCHAR(%d)", (Integer)this.mParams[0]);
		case Types.NCHAR:
			return String.format("NCHAR(%d)", (Integer)this.mParams[0]);
		case Types.NVARCHAR:
			return String.format("NVARCHAR(%d)", (Integer)this.mParams[0]);
		case Types.CLOB:
			return "CLOB";
		case Types.NCLOB:
			return "NCLOB";
		case Types.DECIMAL:
			return String.format("DECIMAL(%d, %d)", (Integer)this.mParams[0], (Integer)this.mParams[1]);
		case Types.TINYINT:
			return "TINYINT";
		case Types.SMALLINT:
			return "SMALLINT";
		// Types.INTEGER renders as INT, which is also the only spelling fromName maps back to it.
		case Types.INTEGER:
			return "INT";
		case Types.BIGINT:
			return "BIGINT";
		case Types.REAL:
			return "REAL";
		case Types.FLOAT:
			return "FLOAT";
		case Types.DOUBLE:
			if(this.mParams.length == 0)
				return "DOUBLE";
			return String.format("DOUBLE(%d)", (Integer)this.mParams[0]);
		case Types.BOOLEAN:
			return "BOOLEAN";
		case Types.DATE:
			return "DATE";
		case Types.TIME:
			if(this.mParams.length == 0) {
				return "TIME";
			} else {
				// Boolean.TRUE.equals is false for FALSE and for any non-Boolean, so only an
				// explicit true adds the clause; getTime(3, true) renders TIME(3) WITH TIME ZONE.
				if(Boolean.TRUE.equals(this.mParams[1]))
					return String.format("TIME(%d) WITH TIME ZONE", (Integer)this.mParams[0]);
				return String.format("TIME(%d)", (Integer)this.mParams[0]);
			}
		case Types.TIMESTAMP:
			if(this.mParams.length == 0) {
				return "TIMESTAMP";
			} else {
				if(Boolean.TRUE.equals(this.mParams[1]))
					return String.format("TIMESTAMP(%d) WITH TIME ZONE", (Integer)this.mParams[0]);
				return String.format("TIMESTAMP(%d)", (Integer)this.mParams[0]);
			}
		}
		return "?";
	}

	/**
	 * Parses a SQL type from its SQL92 name and returns it. This is limited to just 
	 * the SQL types we support.
	 */
	public static SQLDataType fromName(String name) {
		// Names are matched case-sensitively; a name no branch accepts falls through to the
		// Unsupported type exception at the end.
		if("BIGINT".equals(name)) {
			return getBigInt();		
		} else if("BOOLEAN".equals(name)) {
			return getBoolean();
		} else if(name.startsWith("CHAR(")) {
			// Strips the prefix and the last character, which is taken to be the closing bracket:
			// CHAR(20) gives substring(5, 7) = "20". A non-number there makes parseInt throw
			// NumberFormatException.
			String lengthStr = name.substring(5, name.length() - 1);
			return getChar(Integer.parseInt(lengthStr));
		} else if(name.startsWith("NCHAR(")) {
			String lengthStr = name.substring(6, name.length() - 1);
			return getNChar(Integer.parseInt(lengthStr));
		} else if(name.startsWith("VARCHAR(")) {
			String lengthStr = name.substring(8, name.length() - 1);
			return getVarChar(Integer.parseInt(lengthStr));
		} else if(name.startsWith("NVARCHAR(")) {
			String lengthStr = name.substring(9, name.length() - 1);
			return getNVarChar(Integer.parseInt(lengthStr));
		} else if("CLOB".equals(name)) {
			return getClob();
		} else if("NCLOB".equals(name)) {
			return getNClob();
		} else if("DATE".equals(name)) {
			return getDate();
		} else if(name.startsWith("DECIMAL(")) {
			// For DECIMAL(10, 2) the inner text is "10, 2" and the comma is at index 2. Trimming
			// yields precision 10 and scale 2, which accepts the spacing toName writes.
			String paramsStr = name.substring(8, name.length() - 1);
			int commaPos = paramsStr.indexOf(',');
			String param1 = paramsStr.substring(0, commaPos).trim();
			String param2 = paramsStr.substring(commaPos + 1, paramsStr.length()).trim();
			return getDecimal(Integer.parseInt(param1), Integer.parseInt(param2));
		} else if(name.startsWith("DOUBLE")) {
			// A name that is exactly DOUBLE has length 6 and maps to the shared instance. A longer
			// name needs a bracketed precision: DOUBLE(15) gives openBracketPos 6, closeBracketPos
			// 9 and precision 15. Text without brackets is rejected as malformed.
			if(name.length() == 6) {
				return getDouble();
			} else {
				int openBracketPos = name.indexOf('(');
				if(-1 == openBracketPos)
					throw new RuntimeException("Malformed DOUBLE");
				int closeBracketPos = name.indexOf(')', openBracketPos + 1);
				if(-1 == closeBracketPos)
					throw new RuntimeException("Malformed DOUBLE");
				String precisionStr = name.substring(openBracketPos + 1, closeBracketPos);
				return getDouble(Integer.parseInt(precisionStr));
			}
		} else if("FLOAT".equals(name)) {
			return getFloat();
		} else if("REAL".equals(name)) {
			return getReal();
		} else if("INT".equals(name)) {
			return getInt();
		} else if("SMALLINT".equals(name)) {
			return getSmallInt();
		} else if("TINYINT".equals(name)) {
			return getTinyInt();
		} else if(name.startsWith("TIMESTAMP")) {
			if(name.length() == 9) {
				return getTimestamp();
			} else {
				int openBracketPos = name.indexOf('(');
				if(-1 == openBracketPos)
					throw new RuntimeException("Malformed TIMESTAMP");
				int closeBracketPos = name.indexOf(')', openBracketPos + 1);
				if(-1 == closeBracketPos)
					throw new RuntimeException("Malformed TIMESTAMP");
				String precisionStr = name.substring(openBracketPos + 1, closeBracketPos);
				// The zone flag comes only from the name's ending, so TIMESTAMP(6) WITH TIME ZONE
				// gives precision 6 and true. The text between the closing bracket and that ending
				// is not checked.
				return getTimestamp(Integer.parseInt(precisionStr), name.endsWith("WITH TIME ZONE"));
			}
		} else if(name.startsWith("TIME")) {
			if(name.length() == 4) {
				return getTime();
			} else {
				// For TIME(3) WITH TIME ZONE the brackets are at 4 and 6, giving precision 3, and
				// the ending gives a true zone flag.
				int openBracketPos = name.indexOf('(');
				if(-1 == openBracketPos)
					throw new RuntimeException("Malformed TIME");
				int closeBracketPos = name.indexOf(')', openBracketPos + 1);
				if(-1 == closeBracketPos)
					throw new RuntimeException("Malformed TIME");
				String precisionStr = name.substring(openBracketPos + 1, closeBracketPos);
				return getTime(Integer.parseInt(precisionStr), name.endsWith("WITH TIME ZONE"));
			}
		}
		throw new RuntimeException("Unsupported type: " + name);
	}
	
	@Override
	public String toString() {
		return toName();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof SQLDataType))
			return false;
		SQLDataType other = (SQLDataType) o;
		return mBaseType == other.mBaseType
				&& Arrays.equals(mParams, other.mParams);
	}

	@Override
	public int hashCode() {
		// Matches equals, since both use only the base type and the element values of the
		// parameters.
		return mBaseType + Arrays.hashCode(mParams);
	}
}
