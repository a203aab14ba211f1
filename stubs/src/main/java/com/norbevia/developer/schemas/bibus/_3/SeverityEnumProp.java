// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class SeverityEnumProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private SeverityEnum value;

    public SeverityEnumProp() {
    }

    public SeverityEnumProp(SeverityEnum value) {
        this.value = value;
    }

    public SeverityEnum getValue() {
        return value;
    }

    public void setValue(SeverityEnum value) {
        this.value = value;
    }
}
