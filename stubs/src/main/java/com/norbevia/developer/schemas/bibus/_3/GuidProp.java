// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class GuidProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private Guid value;

    public GuidProp() {
    }

    public GuidProp(Guid value) {
        this.value = value;
    }

    public Guid getValue() {
        return value;
    }

    public void setValue(Guid value) {
        this.value = value;
    }
}
