// Stand-in for the modelling engine SDK's ColumnReference: a column of a table in an expression.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.io.Serializable;

public class ColumnReference implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final DataSource dataSource;

    private final String columnName;

    private final String tableName;

    private final RelationalObject relationalObject;

    public ColumnReference(DataSource dataSource, String columnName, String tableName, RelationalObject relationalObject)
    {
        this.dataSource = dataSource;
        this.columnName = columnName;
        this.tableName = tableName;
        this.relationalObject = relationalObject;
    }

    public DataSource getDataSource()
    {
        return dataSource;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public String getTableName()
    {
        return tableName;
    }

    public RelationalObject getRelationalObject()
    {
        return relationalObject;
    }
}
