// Stand-in for the modelling engine SDK's Table: a table of a data source in a physical definition.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Table extends BaseObject
{
    public DataSource getDataSource();

    public RelationalObject getRelationalParent();
}
