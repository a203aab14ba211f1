// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class DeliveryOptionMemoPart extends DeliveryOption {
    private static final long serialVersionUID = 1L;
    private MemoPart value;

    public DeliveryOptionMemoPart() {
    }

    public MemoPart getValue() {
        return value;
    }

    public void setValue(MemoPart value) {
        this.value = value;
    }
}
