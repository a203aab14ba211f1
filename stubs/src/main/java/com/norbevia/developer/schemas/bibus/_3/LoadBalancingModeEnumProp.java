// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class LoadBalancingModeEnumProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private LoadBalancingModeEnum value;

    public LoadBalancingModeEnumProp() {
    }

    public LoadBalancingModeEnumProp(LoadBalancingModeEnum value) {
        this.value = value;
    }

    public LoadBalancingModeEnum getValue() {
        return value;
    }

    public void setValue(LoadBalancingModeEnum value) {
        this.value = value;
    }
}
