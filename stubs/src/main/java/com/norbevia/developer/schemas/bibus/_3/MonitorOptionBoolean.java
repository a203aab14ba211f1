// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;
/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class MonitorOptionBoolean extends MonitorOption {
    private static final long serialVersionUID = 1L;
    private boolean value;
    public MonitorOptionBoolean() {
    }
    public boolean isValue() {
        return value;
    }
    public void setValue(boolean value) {
        this.value = value;
    }
}
