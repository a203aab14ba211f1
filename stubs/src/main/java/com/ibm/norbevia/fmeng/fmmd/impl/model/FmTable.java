// Stand-in for the modelling engine SDK's FmTable: a table of a data source.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.Table;

public class FmTable extends FmBaseObject implements Table
{
    private static final long serialVersionUID = 1L;

    private final DataSource dataSource;

    public FmTable(FmRelationalObject owner, String name, DataSource dataSource)
    {
        super(owner, name);
        this.dataSource = dataSource;
    }

    public DataSource getDataSource()
    {
        return dataSource;
    }

    public RelationalObject getRelationalParent()
    {
        return (RelationalObject) parent;
    }
}
