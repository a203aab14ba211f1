package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;

/**
 * A literal value of a statement (integer, fixed point, string, date or NULL), typed by the
 * datatypes of the metadata spec and ordered against literals of its own type.
 */
interface LiteralValue extends Entity, Comparable<LiteralValue> {

    /**
     * The literal's text. LongLiteralValue parses its value from this text.
     */
    String getLiteralValue();

    Column.Datatype getDataType();

    String getTypeName();

    int getTypeJDBC();

    boolean isDataTypeCompatible(Column.Datatype providedDataType);

    boolean isNullLiteralValue();
}
