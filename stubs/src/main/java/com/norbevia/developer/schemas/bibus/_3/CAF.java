// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class CAF implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String contextID;
    private String secureState;

    public CAF() {
    }

    public String getContextID() {
        return contextID;
    }

    public void setContextID(String contextID) {
        this.contextID = contextID;
    }

    public String getSecureState() {
        return secureState;
    }

    public void setSecureState(String secureState) {
        this.secureState = secureState;
    }
}
