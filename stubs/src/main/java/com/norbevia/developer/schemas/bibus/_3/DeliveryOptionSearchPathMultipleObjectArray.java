// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class DeliveryOptionSearchPathMultipleObjectArray extends DeliveryOption {
    private static final long serialVersionUID = 1L;
    private SearchPathMultipleObject[] value;

    public DeliveryOptionSearchPathMultipleObjectArray() {
    }

    public SearchPathMultipleObject[] getValue() {
        return value;
    }

    public void setValue(SearchPathMultipleObject[] value) {
        this.value = value;
    }
}
