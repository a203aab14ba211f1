// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class QueryCacheResult implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private BaseClass[] objects;

    public QueryCacheResult() {
    }

    public BaseClass[] getObjects() {
        return objects;
    }

    public void setObjects(BaseClass[] objects) {
        this.objects = objects;
    }
}
