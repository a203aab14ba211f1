// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class FloatProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private Float value;

    public FloatProp() {
    }

    public FloatProp(Float value) {
        this.value = value;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
