// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class AncestorInfoArrayProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private AncestorInfo[] value;

    public AncestorInfoArrayProp() {
    }

    public AncestorInfoArrayProp(AncestorInfo[] value) {
        this.value = value;
    }

    public AncestorInfo[] getValue() {
        return value;
    }

    public void setValue(AncestorInfo[] value) {
        this.value = value;
    }
}
