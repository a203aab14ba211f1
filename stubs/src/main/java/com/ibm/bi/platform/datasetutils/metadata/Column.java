// Stand-in for the BI platform's dataset utilities: a column of a tabular row schema.
package com.ibm.bi.platform.datasetutils.metadata;

import com.ibm.bi.platform.datasetutils.metadata.types.Type;

public class Column implements ColumnMetadata {
    private final String name;
    private final boolean nullable;
    private final Type type;

    public Column(String name, boolean nullable, Type type) {
        this.name = name;
        this.nullable = nullable;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }

    @Override
    public Type getType() {
        return type;
    }
}
