// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Equality here is identity, unlike Axis-generated beans, whose equals compares fields.
 */
public class DispatcherTransportVar implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;

    public DispatcherTransportVar() {
    }

    public DispatcherTransportVar(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
