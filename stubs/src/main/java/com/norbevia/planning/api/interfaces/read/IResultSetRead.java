// Stand-in for the planning engine SDK's query result (com.norbevia.planning.api.interfaces.read).
package com.norbevia.planning.api.interfaces.read;

public interface IResultSetRead {
    IOrdinateEdgeRead getRows();

    IOrdinateEdgeRead getColumns();

    ITableRead getTable();
}
