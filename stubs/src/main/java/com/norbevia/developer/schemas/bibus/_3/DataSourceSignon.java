// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class DataSourceSignon extends BaseClass {
    private static final long serialVersionUID = 1L;
    private BaseClassArrayProp consumers;
    private AnyTypeProp credentials;

    public DataSourceSignon() {
    }

    public BaseClassArrayProp getConsumers() {
        return consumers;
    }

    public void setConsumers(BaseClassArrayProp consumers) {
        this.consumers = consumers;
    }

    public AnyTypeProp getCredentials() {
        return credentials;
    }

    public void setCredentials(AnyTypeProp credentials) {
        this.credentials = credentials;
    }
}
