// Stand-in for the modelling engine SDK's QueryItemMapping: a query item mapped to a column.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface QueryItemMapping extends BaseObject
{
    public String getColumnName();

    public void setColumnName(String columnName);

    public QueryItemBase getQueryItem();

    public Table getTable();

    public SQLObject getSQLObject();

    public RelationalObject getRelationalParent();
}
