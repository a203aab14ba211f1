// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;
public class GenericOptionBoolean extends Option {
    private static final long serialVersionUID = 1L;
    private java.lang.String name;
    private boolean value;
    public GenericOptionBoolean() {
    }
    public java.lang.String getName() {
        return name;
    }
    public void setName(java.lang.String name) {
        this.name = name;
    }
    public boolean isValue() {
        return value;
    }
    public void setValue(boolean value) {
        this.value = value;
    }
}
