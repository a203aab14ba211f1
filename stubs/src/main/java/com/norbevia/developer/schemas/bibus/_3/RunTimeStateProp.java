// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class RunTimeStateProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private RunTimeState value;

    public RunTimeStateProp() {
    }

    public RunTimeStateProp(RunTimeState value) {
        this.value = value;
    }

    public RunTimeState getValue() {
        return value;
    }

    public void setValue(RunTimeState value) {
        this.value = value;
    }
}
