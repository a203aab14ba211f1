// Stand-in for the modelling engine SDK's DataSource.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface DataSource extends BaseObject
{
    public enum ERollupProcessing { unspecified, local, database, extended }

    public enum EQueryProcessing { unspecified, limitedLocal, databaseOnly }

    public enum EQueryType { relational, multidimensional }

    public String getCmDataSourceName();

    public void setCmDataSourceName(String name);

    public String getCatalogName();

    public void setCatalogName(String name);

    public String getSchemaName();

    public void setSchemaName(String name);

    public String getCube();

    public void setCube(String cube);

    public String getInterface();

    public void setInterface(String value);

    public String getFunctionSetID();

    public void setFunctionSetID(String id);

    public ERollupProcessing getRollupProcessing();

    public void setRollupProcessing(ERollupProcessing value);

    public EQueryProcessing getQueryProcessing();

    public void setQueryProcessing(EQueryProcessing value);

    public EQueryType getQueryType();

    public void setQueryType(EQueryType value);
}
