// Stand-in for the content manager's internals (cm.store): the rows of a content store query.
package com.norbevia.cm.store;

import com.norbevia.cm.properties.CMObjectClass;
import com.norbevia.cm.properties.CMProperty;

import java.util.List;

public class CMStoreQueryResults {
    private final List<CMStore.Item> rows;
    private final CMProperty[] properties;
    private int index = -1;

    CMStoreQueryResults(List<CMStore.Item> rows, CMProperty[] properties) {
        this.rows = rows;
        this.properties = properties == null ? new CMProperty[0] : properties;
    }

    public boolean next() {
        return ++index < rows.size();
    }

    private CMStore.Item row() {
        return rows.get(index);
    }

    public CMObjectClass getObjectClass() {
        return row().getObjectClass();
    }

    public int getTenantID() {
        return row().getTenantID();
    }

    public int getObjectID() {
        return row().getObjectID();
    }

    /** The value of the query's i-th property on the current row, or null. */
    public Object getValue(int i) {
        return row().get(properties[i]);
    }

    public void release() {
        index = rows.size();
    }
}
