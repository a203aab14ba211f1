// Stand-in for the REST connector SDK: a query pushed to the adapter: a table, the columns its rows
// carry (the selection), the columns the statement returns (the projection) and the filter.
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.MetaTable;

public class Query
{
    private final MetaTable table;
    private final Selection selection;
    private final Selection projection;
    private final QueryExpression filter;
    private int[] order = new int[0];

    public Query(MetaTable table, Selection selection, Selection projection, QueryExpression filter)
    {
        this.table = table;
        this.selection = selection;
        this.projection = projection;
        this.filter = filter;
    }

    public Selection getProjection() { return projection; }

    /** ORDER BY: 1-based positions in the projection, negative when descending. */
    public int[] getOrder() { return order; }
    public void setOrder(int[] order) { this.order = order; }

    public MetaTable getTable() { return table; }
    public Selection getSelection() { return selection; }
    public QueryExpression getFilter() { return filter; }
}
