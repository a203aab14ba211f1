// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public abstract class Option implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public Option() {
    }
}
