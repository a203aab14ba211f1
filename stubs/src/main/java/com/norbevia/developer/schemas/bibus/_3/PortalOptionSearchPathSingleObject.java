// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class PortalOptionSearchPathSingleObject extends PortalOption {
    private static final long serialVersionUID = 1L;
    private SearchPathSingleObject value;

    public PortalOptionSearchPathSingleObject() {
    }

    public SearchPathSingleObject getValue() {
        return value;
    }

    public void setValue(SearchPathSingleObject value) {
        this.value = value;
    }
}
