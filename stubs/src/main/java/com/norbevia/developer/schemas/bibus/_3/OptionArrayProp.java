// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class OptionArrayProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private Option[] value;

    public OptionArrayProp() {
    }

    public OptionArrayProp(Option[] value) {
        this.value = value;
    }

    public Option[] getValue() {
        return value;
    }

    public void setValue(Option[] value) {
        this.value = value;
    }
}
