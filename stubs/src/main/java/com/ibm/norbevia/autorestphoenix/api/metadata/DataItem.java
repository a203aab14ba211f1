// Stand-in for the REST connector SDK: a column as a query uses it.
package com.ibm.norbevia.autorestphoenix.api.metadata;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;

public class DataItem
{
    private final MetaField metadata;

    public DataItem(MetaField metadata) { this.metadata = metadata; }

    public MetaField getMetadata() { return metadata; }

    public String getName() { return metadata.getName(); }

    public DataType getValueType() { return metadata.getDataType(); }

    @Override public String toString() { return getName(); }
}
