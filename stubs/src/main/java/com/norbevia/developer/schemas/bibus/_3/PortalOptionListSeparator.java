// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class PortalOptionListSeparator extends PortalOption {
    private static final long serialVersionUID = 1L;
    private ListSeparatorEnum value;

    public PortalOptionListSeparator() {
    }

    public ListSeparatorEnum getValue() {
        return value;
    }

    public void setValue(ListSeparatorEnum value) {
        this.value = value;
    }
}
