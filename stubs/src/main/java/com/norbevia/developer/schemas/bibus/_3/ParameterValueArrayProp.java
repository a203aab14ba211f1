// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class ParameterValueArrayProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private ParameterValue[] value;

    public ParameterValueArrayProp() {
    }

    public ParameterValueArrayProp(ParameterValue[] value) {
        this.value = value;
    }

    public ParameterValue[] getValue() {
        return value;
    }

    public void setValue(ParameterValue[] value) {
        this.value = value;
    }
}
