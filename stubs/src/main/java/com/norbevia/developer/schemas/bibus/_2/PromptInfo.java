// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

public class PromptInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private DisplayObject[] displayObjects;

    public PromptInfo() {
    }

    public DisplayObject[] getDisplayObjects() {
        return displayObjects;
    }

    public void setDisplayObjects(DisplayObject[] displayObjects) {
        this.displayObjects = displayObjects;
    }
}
