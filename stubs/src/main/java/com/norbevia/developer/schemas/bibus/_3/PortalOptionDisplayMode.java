// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class PortalOptionDisplayMode extends PortalOption {
    private static final long serialVersionUID = 1L;
    private PortalOptionDisplayModeEnum value;

    public PortalOptionDisplayMode() {
    }

    public PortalOptionDisplayModeEnum getValue() {
        return value;
    }

    public void setValue(PortalOptionDisplayModeEnum value) {
        this.value = value;
    }
}
