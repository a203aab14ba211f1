// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class NonNegativeIntegerProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private java.math.BigInteger value;

    public NonNegativeIntegerProp() {
    }

    public NonNegativeIntegerProp(java.math.BigInteger value) {
        this.value = value;
    }

    public java.math.BigInteger getValue() {
        return value;
    }

    public void setValue(java.math.BigInteger value) {
        this.value = value;
    }
}
