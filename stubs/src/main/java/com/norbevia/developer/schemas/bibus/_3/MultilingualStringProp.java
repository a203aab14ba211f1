// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class MultilingualStringProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private MultilingualString[] value;

    public MultilingualStringProp() {
    }

    public MultilingualStringProp(MultilingualString[] value) {
        this.value = value;
    }

    public MultilingualString[] getValue() {
        return value;
    }

    public void setValue(MultilingualString[] value) {
        this.value = value;
    }
}
