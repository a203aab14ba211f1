// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class Shortcut extends BaseClass {
    private static final long serialVersionUID = 1L;
    private BaseClassArrayProp target;

    public Shortcut() {
    }

    public BaseClassArrayProp getTarget() {
        return target;
    }

    public void setTarget(BaseClassArrayProp target) {
        this.target = target;
    }
}
