// Stand-in for the REST connector SDK: the columns a query selects.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

public class Selection
{
    private final DataItem[] items;

    public Selection(DataItem[] items) { this.items = items; }

    public DataItem[] getItems() { return items; }
}
