package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;

/**
 * Static class for creating IDataType objects.
 */
public final class DataTypes {
    // Only one instance of UnknownType and BooleanType.
    private final static UnknownType UNKNOWN_TYPE = new UnknownType();
    private final static BooleanType BOOLEAN_TYPE = new BooleanType();

    // Only one instance of IntegerType, LongType and DoubleType.
    private final static IntegerType INTEGER_TYPE = new IntegerType();
    private final static LongType LONG_TYPE = new LongType();
    private final static FloatType FLOAT_TYPE = new FloatType();
    private final static DecimalType DECIMAL_TYPE = new DecimalType();
    private final static DoubleType DOUBLE_TYPE = new DoubleType();

    // Only one instance of DateType.
    private final static DateType DATE_TYPE = new DateType();
    private final static TimeType TIME_TYPE = new TimeType();
    private final static TimestampType TIMESTAMP_TYPE = new TimestampType();

    private final static ObjectType OBJECT_TYPE = new ObjectType();

    /**
     * Longest text form of each numeric type, counting the minus sign: int "-2147483648" is 11
     * chars, long 20, float "-3.4028235E38" 13, double "-1.7976931348623157E308" 23.
     */
    private final static int INT_MAX_CHARS = Integer.toString(Integer.MIN_VALUE).length();
    private final static int LONG_MAX_CHARS = Long.toString(Long.MIN_VALUE).length();
    private final static int FLOAT_MAX_CHARS = Float.toString(-Float.MAX_VALUE).length();
    private final static int DOUBLE_MAX_CHARS = Double.toString(-Double.MAX_VALUE).length();
    private final static int DATE_MAX_CHARS = 32;
    private final static int TIME_MAX_CHARS = 32;
    private final static int TIMESTAMP_MAX_CHARS = 32;
    /**
     * Five characters fit "false", the longer boolean literal.
     */
    private final static int BOOLEAN_MAX_CHARS = 5;

    /**
     * Gets the unknown type instance.
     * 
     * @return The unknown type instance.
     */
    public static UnknownType getUnknownType() {
	return UNKNOWN_TYPE;
    }

    public static ObjectType getObjectType() {
	return OBJECT_TYPE;
    }

    /**
     * Creates a string type.
     * 
     * @param maxLength
     *            The maximum string length.
     * @return A new StringType.
     */
    public static StringType getStringType(int maxLength) {
	return new StringType(maxLength);
    }

    /**
     * Gets the Boolean type instance.
     * 
     * @return The Boolean type instance.
     */
    public static BooleanType getBooleanType() {
	return BOOLEAN_TYPE;
    }

    public static IntegerType getIntegerType() {
	return INTEGER_TYPE;
    }

    public static LongType getLongType() {
	return LONG_TYPE;
    }

    public static FloatType getFloatType() {
	return FLOAT_TYPE;
    }

    public static DoubleType getDoubleType() {
	return DOUBLE_TYPE;
    }

    public static DecimalType getDecimalType() {
	return DECIMAL_TYPE;
    }

    public static DecimalType getDecimalType(int precision) {
	return new DecimalType(precision);
    }

    public static DecimalType getDecimalType(int precision, int scale) {
	return new DecimalType(precision, scale);
    }

    public static DateType getDateType() {
	return DATE_TYPE;
    }

    public static TimeType getTimeType() {
	return TIME_TYPE;
    }

    public static TimestampType getTimestampType() {
	return TIMESTAMP_TYPE;
    }

    /**
     * Parameterless types come back as the shared instances; STRING gets an unbounded length of
     * Integer.MAX_VALUE, DECIMAL the default precision 256 and scale 2.
     */
    public static IDataType fromBaseType(BaseDataType baseType) {
	switch (baseType) {
	case BOOLEAN:
	    return getBooleanType();
	case DATE:
	    return getDateType();
	case TIME:
	    return getTimeType();
	case TIMESTAMP:
	    return getTimestampType();
	case DOUBLE:
	    return getDoubleType();
	case DECIMAL:
	    return getDecimalType();
	case FLOAT:
	    return getFloatType();
	case INTEGER:
	    return getIntegerType();
	case LONG:
	    return getLongType();
	case STRING:
	    return getStringType(Integer.MAX_VALUE);
	case UNKNOWN:
	    return getUnknownType();
	case OBJECT:
	    return getObjectType();
	}
	// Reached only if a new BaseDataType constant is added without a case here.
	throw new IllegalArgumentException("Unsupported base type:" + baseType.toString());
    }

    /**
     * Gets a IDataType from a XSD type string.
     * 
     * @param xsdType
     *            The XSD type string.
     * @return A IDataType instance.
     */
    public static IDataType fromXSDType(String xsdType, int precision, int scale) {
	if (xsdType.endsWith("boolean"))
	    return getBooleanType();

	if (xsdType.endsWith("string")) {
	    return getStringType(precision);
	}

	if (xsdType.endsWith("integer") || xsdType.endsWith("int")) {
	    return getIntegerType();
	}

	if (xsdType.endsWith("short")) {
	    return getIntegerType();
	}

	if (xsdType.endsWith("long"))
	    return getLongType();

	if (xsdType.endsWith("date"))
	    return getDateType();

	if (xsdType.endsWith("time"))
	    return getTimeType();

	if (xsdType.endsWith("dateTime"))
	    return getTimestampType();

	if (xsdType.endsWith("double"))
	    return getDoubleType();

	if (xsdType.endsWith("decimal"))
	    return getDecimalType(precision, scale);

	throw new IllegalArgumentException("Unsupported XSD type: " + xsdType);
    }

    /**
     * Gets a IDataType from a string type.
     * 
     * @param strType
     *            The string type.
     * @return A IDataType.
     */
    public static IDataType fromStringType(String strType) {
	if (strType.equals("boolean")) {
	    return DataTypes.getBooleanType();
	}

	if (strType.equals("date")) {
	    return DataTypes.getDateType();
	}

	if (strType.equals("time")) {
	    return DataTypes.getTimeType();
	}

	if (strType.equals("timestamp")) {
	    return DataTypes.getTimestampType();
	}

	if (strType.startsWith("decimal")) {
	    // Parses the "decimal(precision, scale)" form.
	    int idxComma = strType.indexOf(",");
	    // Offset 8 skips "decimal(". The text must hold a comma and end with ")", as in
	    // "decimal(10, 2)" giving precision 10 and scale 2; without a comma, substring throws.
	    int precision = Integer.parseInt(strType.substring(8, idxComma).trim());
	    int scale = Integer.parseInt(strType.substring(idxComma + 1, strType.length() - 1).trim());
	    return DataTypes.getDecimalType(precision, scale);
	}

	if (strType.equals("double")) {
	    return DataTypes.getDoubleType();
	}

	if (strType.equals("float")) {
	    return DataTypes.getFloatType();
	}

	if (strType.equals("integer")) {
	    return DataTypes.getIntegerType();
	}

	if (strType.equals("long")) {
	    return DataTypes.getLongType();
	}

	if (strType.equals("object")) {
	    return DataTypes.getObjectType();
	}

	if (strType.startsWith("string")) {
	    // Offset 7 skips "string(" and the last character is dropped as ")", so "string(40)" gives
	    // a length of 40.
	    int precision = Integer.parseInt(strType.substring(7, strType.length() - 1).trim());
	    return DataTypes.getStringType(precision);
	}

	if (strType.equals("unknown")) {
	    return DataTypes.getUnknownType();
	}

        throw new IllegalArgumentException("Unsupported string type: " + strType);
    }

    /**
     * Encodes a IDataType as binary.
     * 
     * @param out
     *            Output binary stream.
     * @param ctx
     *            Encoder context.
     * @param dataType
     *            The IDataType.
     */
    public static void encodeBinary(DataOutput out, EncoderContext ctx, IDataType dataType) throws IOException {
	// A null type is written as UNKNOWN so the reader always finds a tag.
	if (null == dataType) {
	    dataType = getUnknownType();
	}
	BaseDataType baseType = dataType.getBaseType();
	// The ordinal is the type tag and must be written before the type's own fields, since
	// decodeBinary reads in that order.
	out.writeByte((byte) baseType.ordinal());
	dataType.encodeBinary(out, ctx);
    }

    /**
     * Decodes a IDataType from binary.
     * 
     * @param in
     *            Input binary stream.
     * @param ctx
     *            Decoder context.
     * @return The IDataType.
     */
    public static IDataType decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
	// A tag outside the BaseDataType range makes the values() lookup throw
	// ArrayIndexOutOfBoundsException.
	int baseTypeOrdinal = in.readByte();
	BaseDataType baseType = BaseDataType.values()[baseTypeOrdinal];
	IDataType dataType = typeToDecodeInto(baseType);
	dataType.decodeBinary(in, ctx);
	return dataType;
    }

    /**
     * The type that a decode fills in: a new DecimalType for DECIMAL, because decoding sets its
     * precision and scale and must leave the shared default decimal type alone; otherwise the
     * type from fromBaseType.
     */
    private static IDataType typeToDecodeInto(BaseDataType baseType) {
	return baseType == BaseDataType.DECIMAL ? new DecimalType() : fromBaseType(baseType);
    }

    /**
     * Encodes a IDataType as XML.
     * 
     * @param elem
     *            The element to which the IDataType is added.
     * @param ctx
     *            Encoder context.
     * @param dataType
     *            The IDataType.
     */
    public static void encodeElement(Element elem, EncoderContext ctx, IDataType dataType) {
	if (null == dataType) {
	    dataType = getUnknownType();
	}
	elem.addAttribute("baseType", dataType.getBaseType().name());
	dataType.encodeElement(elem, ctx);
    }

    /**
     * Decodes a IDataType from XML.
     * 
     * @param elem
     *            The element in which the IDataType is encoded.
     * @param ctx
     *            Decoder context.
     * @return The IDataType.
     */
    public static IDataType decodeElement(Element elem, EncoderContext ctx) {
	// A missing baseType attribute makes valueOf throw, as does a name that is not a BaseDataType
	// constant.
	BaseDataType baseType = BaseDataType.valueOf(elem.attributeValue("baseType"));
	IDataType dataType = typeToDecodeInto(baseType);
	dataType.decodeElement(elem, ctx);
	return dataType;
    }

    /**
     * Select the widest data type from two the given data types.
     * 
     * @param left
     * @param right
     * @return Widest compatible data type.
     */
    public static IDataType widestCompatibleType(IDataType left, IDataType right) {
	int leftRank = getRank(left);
	int rightRank = getRank(right);
	
	IDataType result = null;
	
	if(leftRank >= rightRank) {
	    if(left.isString() || left.isTemporal()) {
		int leftLength = getStringLength(left);
		int rightLength = getStringLength(right);
		
		if(leftLength < rightLength) {
		    result = getStringType(rightLength);
		} else {
		    result = left;
		}
	    } else {
		result = left;
	    }
	} else {
	    if(right.isString() || right.isTemporal()) {
		int leftLength = getStringLength(left);
		int rightLength = getStringLength(right);
		
		if(leftLength > rightLength) {
		    result = getStringType(leftLength);
		} else {
		    result = right;
		}
	    } else {
		result = right;
	    }
	}
	return result;
    }

    /**
     * Get the rank of a given data type. Unknown and object types rank 0.
     * 
     * @param dataType
     *            The data type to rank.
     * @return The rank of the given data type.
     */
    private static int getRank(IDataType dataType) {
	switch (dataType.getBaseType()) {
	case BOOLEAN:
	    return 1;
	case INTEGER:
	    return 2;
	case LONG:
	    return 3;
	case FLOAT:
	    return 4;
	case DOUBLE:
	    return 5;
	case DECIMAL:
	    return 6;
	case TIME:
	    return 7;
	case DATE:
	    return 8;
	case TIMESTAMP:
	    return 9;
	case STRING:
	    return 10;
	case UNKNOWN:
	case OBJECT:
	    return 0;
	}
	throw new IllegalArgumentException("Unsupported data type: " + dataType.toString());
    }

    /**
     * Get the max string length for the given data type and it’s precision.
     * 
     * @param dataType
     *            The data type to get max string length.
     * @return The max string length for the given data type.
     */
    public static int getStringLength(IDataType dataType) {
	switch (dataType.getBaseType()) {
	case BOOLEAN:
	    return BOOLEAN_MAX_CHARS;
	case DATE:
	    return DATE_MAX_CHARS;
	case TIME:
	    return TIME_MAX_CHARS;
	case TIMESTAMP:
	    return TIMESTAMP_MAX_CHARS;
	case DOUBLE:
	    return DOUBLE_MAX_CHARS;
	case DECIMAL:
	    // Two extra characters make room for sign and decimal point; precision 10 gives 12.
	    return ((DecimalType) dataType).getPrecision() + 2;
	case FLOAT:
	    return FLOAT_MAX_CHARS;
	case INTEGER:
	    return INT_MAX_CHARS;
	case LONG:
	    return LONG_MAX_CHARS;
	case STRING:
	    return ((StringType) dataType).getMaxLength();
	case UNKNOWN:
	case OBJECT:
	    // Unknown and object count as one character so that a widened string is never empty.
	    return 1;
	}
	throw new IllegalArgumentException("Unsupported data type: " + dataType.toString());
    }

    private DataTypes() {
    }
}
