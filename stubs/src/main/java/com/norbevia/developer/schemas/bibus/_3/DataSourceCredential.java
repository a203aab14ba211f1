// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Declares no equals or hashCode of its own, unlike an Axis 1.4 generated bean, which compares
 * every property.
 */
public class DataSourceCredential extends BaseClass {
    private static final long serialVersionUID = 1L;
    private AnyTypeProp credentials;
    private StringProp dataSourceConnectionName;
    private StringProp dataSourceName;

    public DataSourceCredential() {
    }

    public AnyTypeProp getCredentials() {
        return credentials;
    }

    public void setCredentials(AnyTypeProp credentials) {
        this.credentials = credentials;
    }

    public StringProp getDataSourceConnectionName() {
        return dataSourceConnectionName;
    }

    public void setDataSourceConnectionName(StringProp dataSourceConnectionName) {
        this.dataSourceConnectionName = dataSourceConnectionName;
    }

    public StringProp getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(StringProp dataSourceName) {
        this.dataSourceName = dataSourceName;
    }
}
