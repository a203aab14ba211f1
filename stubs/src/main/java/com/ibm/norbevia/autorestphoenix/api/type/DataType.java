// Stand-in for the REST connector SDK: the SQL types of connector columns, with their JDBC type codes.
package com.ibm.norbevia.autorestphoenix.api.type;

import java.sql.Types;

public enum DataType
{
    Null(Types.NULL), Boolean(Types.BOOLEAN), TinyInt(Types.TINYINT), SmallInt(Types.SMALLINT), Integer(Types.INTEGER),
    BigInt(Types.BIGINT), Real(Types.REAL), Double(Types.DOUBLE), Decimal(Types.DECIMAL), Numeric(Types.NUMERIC),
    Char(Types.CHAR), VarChar(Types.VARCHAR), LongVarChar(Types.LONGVARCHAR), Binary(Types.BINARY),
    VarBinary(Types.VARBINARY), LongVarBinary(Types.LONGVARBINARY), Date(Types.DATE), Time(Types.TIME),
    TimeWithTimeZone(Types.TIME_WITH_TIMEZONE), Timestamp(Types.TIMESTAMP),
    TimestampWithTimeZone(Types.TIMESTAMP_WITH_TIMEZONE), GUID(Types.CHAR), UDT(Types.STRUCT), List(Types.ARRAY),
    Map(Types.OTHER);

    private final int jdbcType;

    DataType(int jdbcType) { this.jdbcType = jdbcType; }

    public int getJdbcType() { return jdbcType; }

    public boolean isBoolean() { return this == Boolean; }

    public boolean isString() { return this == Char || this == VarChar || this == LongVarChar || this == GUID; }

    public boolean isDate() { return this == Date; }

    public boolean isTime() { return this == Time || this == TimeWithTimeZone; }

    public boolean isTimestamp() { return this == Timestamp || this == TimestampWithTimeZone; }

    public boolean isNumeric()
    {
        switch (this) {
        case TinyInt: case SmallInt: case Integer: case BigInt: case Real: case Double: case Decimal: case Numeric:
            return true;
        default:
            return false;
        }
    }

    /** A value read from text or JSON, converted to this type's Java value (null stays null). */
    public Object convert(Object value)
    {
        if (value == null)
            return null;
        String s = value.toString();
        switch (this) {
        case Boolean: return value instanceof Boolean ? value : java.lang.Boolean.valueOf(s.trim());
        case TinyInt: case SmallInt: case Integer: return value instanceof Number ? ((Number)value).intValue() : java.lang.Integer.valueOf(s.trim());
        case BigInt: return value instanceof Number ? ((Number)value).longValue() : java.lang.Long.valueOf(s.trim());
        case Real: case Double: return value instanceof Number ? ((Number)value).doubleValue() : java.lang.Double.valueOf(s.trim());
        case Decimal: case Numeric: return new java.math.BigDecimal(s.trim());
        default: return s;
        }
    }
}
