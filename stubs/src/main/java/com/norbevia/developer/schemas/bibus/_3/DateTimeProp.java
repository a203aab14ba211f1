// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class DateTimeProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private java.util.Calendar value;

    public DateTimeProp() {
    }

    public DateTimeProp(java.util.Calendar value) {
        this.value = value;
    }

    public java.util.Calendar getValue() {
        return value;
    }

    public void setValue(java.util.Calendar value) {
        this.value = value;
    }
}
