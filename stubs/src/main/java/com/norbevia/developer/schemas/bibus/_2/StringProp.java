// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

public class StringProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String value;

    public StringProp() {
    }

    public StringProp(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
