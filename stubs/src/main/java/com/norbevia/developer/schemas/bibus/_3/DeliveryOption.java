// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class DeliveryOption extends Option {
    private static final long serialVersionUID = 1L;
    private DeliveryOptionEnum name;

    public DeliveryOption() {
    }

    public DeliveryOptionEnum getName() {
        return name;
    }

    public void setName(DeliveryOptionEnum name) {
        this.name = name;
    }
}
