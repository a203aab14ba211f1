/*
 * Represents a column type as a java.sql.Types code plus an ordered parameter array: a length, a
 * precision and scale, or a precision and time-zone flag. Instances come from the static
 * factories, which share one cached instance per parameterless type; from fromDataType, which maps
 * a model IDataType; or from parse, which reads the text that toString writes. toDataType maps
 * back to model types. Equality and hashing compare the code and the parameters element by
 * element, so a cached instance and a freshly built one with the same values are equal.
 */
package com.ibm.norbevia.aurora.api.storage.data.tabular;

import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.DecimalType;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.datatype.StringType;

import java.sql.Types;
import java.util.Arrays;

/**
 * Value class encapsulating column types.
 */
public class ColumnType
{
	//==================================================
	// Static factory methods

	public static ColumnType getNChar(int length)
	{
		// Stores the length as the single parameter, which toString prints and toDataType reads
		// back as the string length.
		return new ColumnType(Types.NCHAR, length);
	}
	
	public static ColumnType getVarChar(int length)
	{
		return new ColumnType(Types.VARCHAR, length);
	}
	
	public static ColumnType getNVarChar(int length)
	{
		return new ColumnType(Types.NVARCHAR, length);
	}
	
	/**
	 * Parameterless types share one instance; equals compares contents, so callers need not rely
	 * on identity.
	 */
	private static final ColumnType NCLOB = new ColumnType(Types.NCLOB);
	
	public static ColumnType getNClob()
	{
		return NCLOB;
	}
	
	/**
	 * Always stores two parameters; toString formats the DECIMAL case by reading both mParams[0]
	 * and mParams[1].
	 */
	public static ColumnType getDecimal(int precision, int scale)
	{
		return new ColumnType(Types.DECIMAL, precision, scale);
	}
	
	private static final ColumnType TINYINT = new ColumnType(Types.TINYINT);
	
	public static ColumnType getTinyInt()
	{
		return TINYINT;
	}
	
	private static final ColumnType SMALLINT = new ColumnType(Types.SMALLINT);
	
	public static ColumnType getSmallInt()
	{
		return SMALLINT;
	}
	
	private static final ColumnType INT = new ColumnType(Types.INTEGER);
	
	public static ColumnType getInt()
	{
		return INT;
	}
	
	private static final ColumnType BIGINT = new ColumnType(Types.BIGINT);
	
	public static ColumnType getBigInt()
	{
		return BIGINT;
	}
	
	private static final ColumnType REAL = new ColumnType(Types.REAL);
	
	public static ColumnType getReal()
	{
		return REAL;
	}
	
	private static final ColumnType DOUBLE = new ColumnType(Types.DOUBLE);
	
	public static ColumnType getDouble()
	{
		return DOUBLE;
	}
	
	private static final ColumnType BOOLEAN = new ColumnType(Types.BOOLEAN);
	
	public static ColumnType getBoolean()
	{
		return BOOLEAN;
	}
	
	private static final ColumnType DATE = new ColumnType(Types.DATE);
	
	public static ColumnType getDate()
	{
		return DATE;
	}
	
	private static final ColumnType TIME_DEFAULT = new ColumnType(Types.TIME);
	
	public static ColumnType getTime()
	{
		return TIME_DEFAULT;
	}

	/**
	 * Parameters are {precision, withTimezone}; toString tests mParams[1] against Boolean.TRUE to
	 * add WITH TIME ZONE.
	 */
	public static ColumnType getTime(int precision, boolean withTimezone)
	{
		return new ColumnType(Types.TIME, precision, withTimezone);
	}

	private static final ColumnType TIMESTAMP_DEFAULT = new ColumnType(Types.TIMESTAMP);

	public static ColumnType getTimestamp()
	{
		return TIMESTAMP_DEFAULT;
	}

	public static ColumnType getTimestamp(int precision, boolean withTimezone)
	{
		return new ColumnType(Types.TIMESTAMP, precision, withTimezone);
	}

	/**
	 * Picks the column type from the model base type, casting to StringType or DecimalType where
	 * their extra fields are needed.
	 */
	public static ColumnType fromDataType(IDataType dataType)
	{
		switch(dataType.getBaseType())
		{
		case BOOLEAN:
			return ColumnType.getBoolean();
			
		case DOUBLE:
			return ColumnType.getDouble();
		
		case FLOAT:
			return ColumnType.getReal();
			
		case INTEGER:
			return ColumnType.getInt();
			
		case LONG:
			return ColumnType.getBigInt();

		case STRING:
			// The string's maximum length becomes the NVARCHAR length, e.g. a max length of 40
			// gives NVARCHAR(40).
			return ColumnType.getNVarChar(((StringType)dataType).getMaxLength());
			
		case DATE:
			return ColumnType.getDate();
			
		case TIME:
			return ColumnType.getTime();
			
		case TIMESTAMP:
			// Timestamps always map to precision 6 with time zone, not to the parameterless cached
			// instance.
			return ColumnType.getTimestamp(6, true);

		case DECIMAL:
			DecimalType decType = (DecimalType)dataType;
			// A negative scale counts zeros to the left of the point, so it is folded into the
			// precision with scale 0. For example, precision 5 and scale -2 gives DECIMAL(7, 0),
			// because 5 - (-2) = 7.
			if(decType.getScale() >= 0)
			{
				return ColumnType.getDecimal(decType.getPrecision(),decType.getScale());
			}
			else
			{
				return ColumnType.getDecimal(decType.getPrecision()-decType.getScale(),0);
			}
			
		default:
			// Any other base type falls back to NVARCHAR(255).
			return ColumnType.getNVarChar(255);
		}
	}
	
	
	//==================================================
	// Constructor
	
	private ColumnType(int baseType, Object... params)
	{
		mBaseType = baseType;
		// Without varargs the compiler passes an empty array, so params is null only when an
		// explicit null array is given; both cases end as a zero-length array, which toString's
		// length checks rely on.
		if(null == params)
		{
			mParams = new Object[0];
		}
		else
		{
			mParams = params;
		}
	}
	
	/**
	 * Counts the fixed, variable and large-object character types as strings.
	 */
	public boolean isString()
	{
		switch(mBaseType)
		{
		case Types.CHAR:
		case Types.NCHAR:
		case Types.VARCHAR:
		case Types.NVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			return true;
			
		default:
			return false;
		}
	}
	
	/**
	 * BOOLEAN and the date and time types are not numeric.
	 */
	public boolean isNumeric()
	{
		switch(mBaseType)
		{
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.REAL:
		case Types.FLOAT:
			return true;
		}
		return false;
	}
	
	//==================================================
	// Accessors

	public int getBaseType()
	{
		return mBaseType;
	}
	
	/**
	 * Returns the internal array itself, whose entries depend on the base type as set by the
	 * factories.
	 */
	public Object[] getParams()
	{
		return mParams;
	}

	/**
	 * Each listed code maps to a model type; any other code throws. Length and precision
	 * parameters are unboxed with (int) casts.
	 */
	public IDataType toDataType()
	{
		switch(mBaseType)
		{
		case Types.CHAR:
		case Types.NCHAR:
		case Types.VARCHAR:
		case Types.NVARCHAR:
			return DataTypes.getStringType((int)mParams[0]);
			
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			return DataTypes.getIntegerType();
		// Precision only, or precision and scale
		case Types.DECIMAL:
			// A single-parameter DECIMAL maps to a precision-only decimal type.
			if(mParams.length == 2){
				return DataTypes.getDecimalType((int)mParams[0],(int)mParams[1]);
			}
			else{
				return DataTypes.getDecimalType((int)mParams[0]);
			}
		case Types.BIGINT:
			return DataTypes.getLongType();
			
		case Types.REAL:
			return DataTypes.getFloatType();
			
		case Types.FLOAT:
			return DataTypes.getFloatType();
			
		case Types.DOUBLE:
			return DataTypes.getDoubleType();
			
		case Types.BOOLEAN:
			return DataTypes.getBooleanType();
			
		case Types.DATE:
			return DataTypes.getDateType();
			
		case Types.TIME:
			return DataTypes.getTimeType();
			
		case Types.TIMESTAMP:
			return DataTypes.getTimestampType();
			
		case Types.CLOB:
		case Types.NCLOB:
			// Large objects become strings with no practical length limit, Integer.MAX_VALUE.
			return DataTypes.getStringType(Integer.MAX_VALUE);
		}
		
		throw new RuntimeException("Unexpected base type: " + mBaseType);
	}
	
	
	/**
	 * Produces SQL-style text, e.g. NVARCHAR(40) or TIMESTAMP(6) WITH TIME ZONE, in the form parse
	 * accepts.
	 */
	@Override
	public String toString() 
	{
		switch(mBaseType)
		{
		case Types.CHAR:
			return String.format("CHAR(%d)", mParams[0]);
		case Types.NCHAR:
			return String.format("NCHAR(%d)", mParams[0]);
		case Types.VARCHAR:
			return String.format("VARCHAR(%d)", mParams[0]);
		case Types.NVARCHAR:
			return String.format("NVARCHAR(%d)", mParams[0]);
		case Types.CLOB:
			return "CLOB";
		case Types.NCLOB:
			return "NCLOB";
		case Types.TINYINT:
			return "TINYINT";
		case Types.SMALLINT:
			return "SMALLINT";
		case Types.INTEGER:
			return "INT";
		case Types.BIGINT:
			return "BIGINT";
		case Types.REAL:
			return "REAL";
		case Types.FLOAT:
			return "FLOAT";
		case Types.DOUBLE:
			if(0 == mParams.length)
			{
				return "DOUBLE";
			}
			else
			{
				return String.format("DOUBLE %d", mParams[0]);
			}
		case Types.BOOLEAN:
			return "BOOLEAN";
		case Types.DECIMAL:
			// Assumes two parameters, as getDecimal always supplies.
			return String.format("DECIMAL(%d, %d)", mParams[0], mParams[1]);
		case Types.DATE:
			return "DATE";
		case Types.TIME:
			if(0 == mParams.length)
			{
				return "TIME";
			}
			else
			{
				if(Boolean.TRUE.equals(mParams[1]))
				{
					return String.format("TIME(%d) WITH TIME ZONE", mParams[0]);
				}
				else
				{
					return String.format("TIME(%d)", mParams[0]);
				}
			}
		case Types.TIMESTAMP:
			if(0 == mParams.length)
			{
				return "TIMESTAMP";
			}
			else if(Boolean.TRUE.equals(mParams[1]))
			{
				return String.format("TIMESTAMP(%d) WITH TIME ZONE", mParams[0]);
			}
			else
			{
				return String.format("TIMESTAMP(%d)", mParams[0]);
			}
		}
		
		// Codes without a case print as "?".
		return "?";
	}
	
	/**
	 * Inverts toString, but CHAR and VARCHAR become their N forms, CLOB becomes NCLOB and FLOAT
	 * becomes REAL. Lengths come from the text between the opening bracket and the last character,
	 * e.g. "CHAR(10)".substring(5, 7) is "10". A null text fails on startsWith after the equals
	 * checks.
	 */
	public static ColumnType parse(String text)
	{
		if("BIGINT".equals(text))
		{
			return ColumnType.getBigInt();
		}
		else if("BOOLEAN".equals(text))
		{
			return ColumnType.getBoolean();
		}
		else if(text.startsWith("CHAR("))
		{
			String lengthStr = text.substring(5, text.length()-1); 
			return ColumnType.getNChar(Integer.parseInt(lengthStr));
		}
		else if(text.startsWith("NCHAR("))
		{
			String lengthStr = text.substring(6, text.length()-1); 
			return ColumnType.getNChar(Integer.parseInt(lengthStr));
		}
		else if(text.startsWith("VARCHAR("))
		{
			String lengthStr = text.substring(8, text.length()-1); 
			return ColumnType.getNVarChar(Integer.parseInt(lengthStr));
		}
		else if(text.startsWith("NVARCHAR("))
		{
			String lengthStr = text.substring(9, text.length()-1); 
			return ColumnType.getNVarChar(Integer.parseInt(lengthStr));
		}
		else if("CLOB".equals(text))
		{
			return ColumnType.getNClob();
		}
		else if("NCLOB".equals(text))
		{
			return ColumnType.getNClob();
		}
		else if("DATE".equals(text))
		{
			return ColumnType.getDate();
		}
		else if(text.startsWith("DECIMAL("))
		{
			// For "DECIMAL(10, 2)", paramsStr is "10, 2", the comma sits at index 2, and the
			// trimmed parts parse as precision 10 and scale 2. Without a comma, substring(0, -1)
			// throws.
			String paramsStr = text.substring(8, text.length()-1);
			int commaPos = paramsStr.indexOf(',');
			String param1 = paramsStr.substring(0, commaPos).trim();
			String param2 = paramsStr.substring(commaPos+1, paramsStr.length()).trim();
			return ColumnType.getDecimal(Integer.parseInt(param1), Integer.parseInt(param2));
		}
		else if(text.startsWith("DOUBLE"))
		{
			// Any text starting with DOUBLE, such as "DOUBLE 8", yields the parameterless DOUBLE.
			return ColumnType.getDouble();
		}
		else if("FLOAT".equals(text) || "REAL".equals(text))
		{
			return ColumnType.getReal();
		}
		else if("INT".equals(text))
		{
			return ColumnType.getInt();
		}
		else if("SMALLINT".equals(text))
		{
			return ColumnType.getSmallInt();
		}
		else if("TINYINT".equals(text))
		{
			return ColumnType.getTinyInt();
		}
		else if(text.startsWith("TIMESTAMP"))
		{
			// Nine characters is exactly the bare word TIMESTAMP.
			if(9 == text.length())
			{
				return ColumnType.getTimestamp();
			}
			// TIMESTAMP(p), TIMESTAMP(p) WITH TIME ZONE
			int openBracketPos = text.indexOf('(');
			if(-1 == openBracketPos)
			{
				throw new RuntimeException("Malformed TIMESTAMP");
			}
			int closeBracketPos = text.indexOf(')', openBracketPos+1);
			if(-1 == closeBracketPos)
			{
				throw new RuntimeException("Malformed TIMESTAMP");
			}
			String precisionStr = text.substring(openBracketPos+1, closeBracketPos); 
			// For "TIMESTAMP(3) WITH TIME ZONE", the brackets enclose "3" and the suffix sets the
			// flag to true; a non-numeric precision throws NumberFormatException.
			return ColumnType.getTimestamp(Integer.parseInt(precisionStr), text.endsWith("WITH TIME ZONE"));
		}
		else if(text.startsWith("TIME"))
		{
			// Four characters is exactly the bare word TIME.
			if(4 == text.length())
			{
				return ColumnType.getTime();
			}
			// TIME(p), TIME(p) WITH TIME ZONE
			int openBracketPos = text.indexOf('(');
			if(-1 == openBracketPos)
			{
				throw new RuntimeException("Malformed TIME");
			}
			int closeBracketPos = text.indexOf(')', openBracketPos+1);
			if(-1 == closeBracketPos)
			{
				throw new RuntimeException("Malformed TIME");
			}
			String precisionStr = text.substring(openBracketPos+1, closeBracketPos); 
			return ColumnType.getTime(Integer.parseInt(precisionStr), text.endsWith("WITH TIME ZONE"));
		}
		else
		{
			throw new RuntimeException("Unsupported type: " + text);
		}
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(!(o instanceof ColumnType))
		{
			return false;
		}
		ColumnType other = (ColumnType)o;
		// Arrays.equals compares boxed parameters with equals, so two separately built DECIMAL(10,
		// 2) instances are equal.
		return (mBaseType == other.mBaseType) &&
				Arrays.equals(mParams, other.mParams);
	}
		
	@Override
	public int hashCode()
	{
		// Built from the same two fields as equals, so equal instances hash alike.
		return mBaseType + Arrays.hashCode(mParams);
	}
	

	/**
	 * A java.sql.Types constant that selects the branch in each switch.
	 */
	private final int mBaseType;
	private final Object[] mParams;
}
