// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class DataSource extends BaseClass {
    private static final long serialVersionUID = 1L;
    private AnyURIArrayProp capabilities;

    public DataSource() {
    }

    public AnyURIArrayProp getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(AnyURIArrayProp capabilities) {
        this.capabilities = capabilities;
    }
}
