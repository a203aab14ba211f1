// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/** A dispatcher's run-time state: stored under it as an object (its state as XML), and given as its running state value. */
public class RunTimeState extends BaseClass {
    private static final long serialVersionUID = 1L;
    private StringProp state;
    private String value;

    public RunTimeState() {
    }

    public RunTimeState(String value) {
        this.value = value;
    }

    public StringProp getState() {
        return state;
    }

    public void setState(StringProp state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
