// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class DeliveryOptionAddressSMTPArray extends DeliveryOption {
    private static final long serialVersionUID = 1L;
    private AddressSMTP[] value;

    public DeliveryOptionAddressSMTPArray() {
    }

    public AddressSMTP[] getValue() {
        return value;
    }

    public void setValue(AddressSMTP[] value) {
        this.value = value;
    }
}
