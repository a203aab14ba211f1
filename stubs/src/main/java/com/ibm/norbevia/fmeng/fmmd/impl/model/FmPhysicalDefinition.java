// Stand-in for the modelling engine SDK's FmPhysicalDefinition: the tables, joins, SQL objects and query item mappings of a relational object.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemBase;
import com.ibm.norbevia.fmeng.fmmd.model.SQLObject;
import com.ibm.norbevia.fmeng.fmmd.model.Table;

import java.io.Serializable;

public class FmPhysicalDefinition implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final FmRelationalObject owner;

    public FmPhysicalDefinition(FmRelationalObject owner)
    {
        this.owner = owner;
    }

    public FmTable createTable(DataSource dataSource, String name)
    {
        return new FmTable(owner, name, dataSource);
    }

    public FmJoin createJoin(String name, Table left, Table right)
    {
        return new FmJoin(owner, name, left, right);
    }

    public FmSQLObject createSQLObject(DataSource dataSource, String name, String sqlStatement)
    {
        return new FmSQLObject(owner, name, dataSource, sqlStatement);
    }

    public FmQueryItemMapping createQueryItemMapping(QueryItemBase queryItem, String columnName, Table table)
    {
        return new FmQueryItemMapping(owner, queryItem, columnName, table, null);
    }

    public FmQueryItemMapping createQueryItemMapping(QueryItemBase queryItem, String columnName, SQLObject sqlObject)
    {
        return new FmQueryItemMapping(owner, queryItem, columnName, null, sqlObject);
    }
}
