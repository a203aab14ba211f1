// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class Page extends BaseClass {
    private static final long serialVersionUID = 1L;
    private NonNegativeIntegerProp dataSize;

    public Page() {
    }

    public NonNegativeIntegerProp getDataSize() {
        return dataSize;
    }

    public void setDataSize(NonNegativeIntegerProp dataSize) {
        this.dataSize = dataSize;
    }
}
