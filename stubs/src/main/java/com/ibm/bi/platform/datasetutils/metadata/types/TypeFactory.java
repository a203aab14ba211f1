// Stand-in for the BI platform's dataset utilities: the column types a dataset uses.
package com.ibm.bi.platform.datasetutils.metadata.types;

public final class TypeFactory {
    public static final Type BOOLEAN_TYPE = new Type(EIntrinsicType.BOOLEAN, 1, "BOOLEAN");
    public static final Type SHORT_TYPE = new Type(EIntrinsicType.SHORT, 5, "SMALLINT");
    public static final Type INTEGER_TYPE = new Type(EIntrinsicType.INT, 4, "INTEGER");
    public static final Type LONG_TYPE = new Type(EIntrinsicType.LONG, 8, "BIGINT");
    public static final Type FLOAT_TYPE = new Type(EIntrinsicType.FLOAT, 6, "REAL");
    public static final Type DOUBLE_TYPE = new Type(EIntrinsicType.DOUBLE, 7, "DOUBLE");
    public static final Type DECIMAL_TYPE = new Type(EIntrinsicType.DECIMAL, 3, "DECIMAL");
    public static final Type STRING_TYPE = new Type(EIntrinsicType.STRING, 12, "VARCHAR");
    public static final Type DATE_TYPE = new Type(EIntrinsicType.DATE, 91, "DATE");
    public static final Type TIME_TYPE = new Type(EIntrinsicType.TIME, 92, "TIME");
    public static final Type TIMESTAMP_TYPE = new Type(EIntrinsicType.TIMESTAMP, 93, "TIMESTAMP");

    private TypeFactory() {
    }

    public static Type forIntrinsicType(EIntrinsicType t) {
        switch (t) {
        case BOOLEAN: return BOOLEAN_TYPE;
        case SHORT: return SHORT_TYPE;
        case INT: return INTEGER_TYPE;
        case LONG: return LONG_TYPE;
        case FLOAT: return FLOAT_TYPE;
        case DOUBLE: return DOUBLE_TYPE;
        case DECIMAL: return DECIMAL_TYPE;
        case DATE: return DATE_TYPE;
        case TIME: return TIME_TYPE;
        case TIMESTAMP: return TIMESTAMP_TYPE;
        default: return STRING_TYPE;
        }
    }
}
