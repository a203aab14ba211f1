// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class UiClass extends BaseClass {
    private static final long serialVersionUID = 1L;
    private BooleanProp hidden;

    public UiClass() {
    }

    public BooleanProp getHidden() {
        return hidden;
    }

    public void setHidden(BooleanProp hidden) {
        this.hidden = hidden;
    }
}
