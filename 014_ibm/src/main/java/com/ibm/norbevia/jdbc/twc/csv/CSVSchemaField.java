package com.ibm.norbevia.jdbc.twc.csv;

import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;

/**
 * One field of a CSV answer as the driver reads and caches it: its column name, datatype and
 * whether it may be null.
 */
public class CSVSchemaField {

    private final String name;
    private final Column.Datatype dataType;
    private final boolean nullable;

    /**
     * No checks here. CSVSchema matches the name case-insensitively.
     */
    public CSVSchemaField(String name, Column.Datatype dataType, boolean nullable) {
        this.name = name;
        this.dataType = dataType;
        this.nullable = nullable;
    }

    public String getName() {
        return name;
    }

    public Column.Datatype getDataType() {
        return dataType;
    }

    public boolean isNullable() {
        return nullable;
    }

    @Override
    public String toString() {
        // The datatype prints as its spec value, e.g. "validTime:date".
        return name + ":" + dataType;
    }
}
