// Stand-in for the modelling engine SDK's SQLObject: an SQL statement in a physical definition.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface SQLObject extends BaseObject
{
    public DataSource getDataSource();

    public RelationalObject getRelationalParent();
}
