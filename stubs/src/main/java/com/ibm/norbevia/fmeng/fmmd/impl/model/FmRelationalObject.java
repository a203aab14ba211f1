// Stand-in for the modelling engine SDK's FmRelationalObject: an object with a physical definition and filters.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Join;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemMapping;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.SQLObject;
import com.ibm.norbevia.fmeng.fmmd.model.Table;

import java.util.List;

public abstract class FmRelationalObject extends FmBaseObject implements RelationalObject
{
    private static final long serialVersionUID = 1L;

    private final FmPhysicalDefinition physicalDefinition = new FmPhysicalDefinition(this);

    protected FmRelationalObject(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public FmPhysicalDefinition getPhysicalDefinition()
    {
        return physicalDefinition;
    }

    public FmRelationalFilter createFilter(String name)
    {
        return new FmRelationalFilter(this, name);
    }

    public List<Table> getTables()
    {
        return childrenOf(Table.class);
    }

    public List<Join> getJoins()
    {
        return childrenOf(Join.class);
    }

    public List<QueryItemMapping> getQueryItemMappings()
    {
        return childrenOf(QueryItemMapping.class);
    }

    public void removeTable(Table table)
    {
        ((FmBaseObject) table).remove();
    }

    public void removeJoin(Join join)
    {
        ((FmBaseObject) join).remove();
    }

    public void removeQueryItemMapping(QueryItemMapping mapping)
    {
        ((FmBaseObject) mapping).remove();
    }

    public void removeSQLObject(SQLObject sqlObject)
    {
        ((FmBaseObject) sqlObject).remove();
    }
}
