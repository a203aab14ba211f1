// Stand-in for the modelling engine SDK's FmQueryItemMapping: a query item mapped to a column of a table or SQL object.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.QueryItemBase;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemMapping;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.SQLObject;
import com.ibm.norbevia.fmeng.fmmd.model.Table;

public class FmQueryItemMapping extends FmBaseObject implements QueryItemMapping
{
    private static final long serialVersionUID = 1L;

    private final QueryItemBase queryItem;

    private String columnName;

    private final Table table;

    private final SQLObject sqlObject;

    public FmQueryItemMapping(FmRelationalObject owner, QueryItemBase queryItem, String columnName, Table table, SQLObject sqlObject)
    {
        super(owner, null);
        this.queryItem = queryItem;
        this.columnName = columnName;
        this.table = table;
        this.sqlObject = sqlObject;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public QueryItemBase getQueryItem()
    {
        return queryItem;
    }

    public Table getTable()
    {
        return table;
    }

    public SQLObject getSQLObject()
    {
        return sqlObject;
    }

    public RelationalObject getRelationalParent()
    {
        return (RelationalObject) parent;
    }
}
