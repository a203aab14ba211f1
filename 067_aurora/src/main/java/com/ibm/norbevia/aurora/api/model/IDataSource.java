package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;

/**
 * Named data source of a given type, together with the connection parameters used to reach it.
 */
public interface IDataSource extends IXMLEncodable, IBinaryEncodable
{
    /**
     * Gets the name of the data source.
     */
    String getName();

    /**
     * Gets the type of the data source.
     */
    public EDataSourceType getType();

    /**
     * Gets the data source's connection specification
     */
    public IConnectionSpec getConnectionSpec();
}
