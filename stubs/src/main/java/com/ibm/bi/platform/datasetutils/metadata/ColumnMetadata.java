// Stand-in for the BI platform's dataset utilities: what a row schema tells of one column.
package com.ibm.bi.platform.datasetutils.metadata;

import com.ibm.bi.platform.datasetutils.metadata.types.Type;

public interface ColumnMetadata {
    String getName();

    boolean isNullable();

    Type getType();
}
