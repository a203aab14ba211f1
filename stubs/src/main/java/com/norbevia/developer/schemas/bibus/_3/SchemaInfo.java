// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class SchemaInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private boolean acquired;

    public SchemaInfo() {
    }

    public boolean isAcquired() {
        return acquired;
    }

    public void setAcquired(boolean acquired) {
        this.acquired = acquired;
    }
}
