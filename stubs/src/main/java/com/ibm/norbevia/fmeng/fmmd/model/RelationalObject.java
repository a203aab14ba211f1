// Stand-in for the modelling engine SDK's RelationalObject: an object with a physical definition (tables, joins, query item mappings, SQL objects).
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface RelationalObject extends ReportObject
{
    public List<Table> getTables();

    public List<Join> getJoins();

    public List<QueryItemMapping> getQueryItemMappings();

    public void removeTable(Table table);

    public void removeJoin(Join join);

    public void removeQueryItemMapping(QueryItemMapping mapping);

    public void removeSQLObject(SQLObject sqlObject);
}
