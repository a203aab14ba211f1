// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

public class CAM implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String action;
    private CAMPassport CAMPassport;
    private CAMException exception;

    public CAM() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CAMPassport getCAMPassport() {
        return CAMPassport;
    }

    public void setCAMPassport(CAMPassport CAMPassport) {
        this.CAMPassport = CAMPassport;
    }

    public CAMException getException() {
        return exception;
    }

    public void setException(CAMException exception) {
        this.exception = exception;
    }
}
