// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class Base64BinaryProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private byte[] value;

    public Base64BinaryProp() {
    }

    public Base64BinaryProp(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
