// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Two Tracking objects are equal here only if they are the same object, unlike an Axis 1.4 bean,
 * whose generated equals and hashCode compare its fields.
 */
public class Tracking implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private java.math.BigInteger hopCount;
    private String requestContext;
    private String sessionContext;
    private String stepContext;

    public Tracking() {
    }

    public java.math.BigInteger getHopCount() {
        return hopCount;
    }

    public void setHopCount(java.math.BigInteger hopCount) {
        this.hopCount = hopCount;
    }

    public String getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(String requestContext) {
        this.requestContext = requestContext;
    }

    public String getSessionContext() {
        return sessionContext;
    }

    public void setSessionContext(String sessionContext) {
        this.sessionContext = sessionContext;
    }

    public String getStepContext() {
        return stepContext;
    }

    public void setStepContext(String stepContext) {
        this.stepContext = stepContext;
    }
}
