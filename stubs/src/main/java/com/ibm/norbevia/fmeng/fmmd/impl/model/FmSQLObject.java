// Stand-in for the modelling engine SDK's FmSQLObject: an SQL statement against a data source.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.SQLObject;

public class FmSQLObject extends FmBaseObject implements SQLObject
{
    private static final long serialVersionUID = 1L;

    private final DataSource dataSource;

    private String sqlStatement;

    public FmSQLObject(FmRelationalObject owner, String name, DataSource dataSource, String sqlStatement)
    {
        super(owner, name);
        this.dataSource = dataSource;
        this.sqlStatement = sqlStatement;
    }

    public DataSource getDataSource()
    {
        return dataSource;
    }

    public String getSQLStatement()
    {
        return sqlStatement;
    }

    public void setSQLStatement(String sqlStatement)
    {
        this.sqlStatement = sqlStatement;
    }

    public RelationalObject getRelationalParent()
    {
        return (RelationalObject) parent;
    }
}
