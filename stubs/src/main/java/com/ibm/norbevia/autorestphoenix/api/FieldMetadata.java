// Stand-in for the REST connector SDK: what a query needs of a column.
package com.ibm.norbevia.autorestphoenix.api;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;

public interface FieldMetadata
{
    DataType getDataType();
}
