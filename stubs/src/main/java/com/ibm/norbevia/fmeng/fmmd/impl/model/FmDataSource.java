// Stand-in for the modelling engine SDK's FmDataSource.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.DataSource;

public class FmDataSource extends FmBaseObject implements DataSource
{
    private static final long serialVersionUID = 1L;

    private String cmDataSourceName;

    private String catalogName;

    private String schemaName;

    private String cube;

    private String anInterface;

    private String functionSetID;

    private ERollupProcessing rollupProcessing = ERollupProcessing.unspecified;

    private EQueryProcessing queryProcessing = EQueryProcessing.unspecified;

    private EQueryType queryType = EQueryType.relational;

    public FmDataSource(FmBaseObject parent, String name)
    {
        super(parent, name);
        cmDataSourceName = name;
    }

    public String getCmDataSourceName()
    {
        return cmDataSourceName;
    }

    public void setCmDataSourceName(String name)
    {
        cmDataSourceName = name;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public void setCatalogName(String name)
    {
        catalogName = name;
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public void setSchemaName(String name)
    {
        schemaName = name;
    }

    public String getCube()
    {
        return cube;
    }

    public void setCube(String cube)
    {
        this.cube = cube;
    }

    public String getInterface()
    {
        return anInterface;
    }

    public void setInterface(String value)
    {
        anInterface = value;
    }

    public String getFunctionSetID()
    {
        return functionSetID;
    }

    public void setFunctionSetID(String id)
    {
        functionSetID = id;
    }

    public ERollupProcessing getRollupProcessing()
    {
        return rollupProcessing;
    }

    public void setRollupProcessing(ERollupProcessing value)
    {
        rollupProcessing = value;
    }

    public EQueryProcessing getQueryProcessing()
    {
        return queryProcessing;
    }

    public void setQueryProcessing(EQueryProcessing value)
    {
        queryProcessing = value;
    }

    public EQueryType getQueryType()
    {
        return queryType;
    }

    public void setQueryType(EQueryType value)
    {
        queryType = value;
    }
}
