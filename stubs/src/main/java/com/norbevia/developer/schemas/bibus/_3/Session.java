// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class Session extends BaseClass {
    private static final long serialVersionUID = 1L;
    private BaseClassArrayProp identity;

    public Session() {
    }

    public BaseClassArrayProp getIdentity() {
        return identity;
    }

    public void setIdentity(BaseClassArrayProp identity) {
        this.identity = identity;
    }
}
