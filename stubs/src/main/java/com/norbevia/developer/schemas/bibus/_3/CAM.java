// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Unlike a WSDL2Java-generated header bean, this class defines no equals, hashCode or getTypeDesc,
 * so instances compare by identity and carry no Axis field metadata.
 */
public class CAM implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String action;
    private CAMPassport CAMPassport;
    private CAMException exception;
    private byte[] authenticityToken;
    private byte[] securityBlob;
    private String CAMCredentialPath;
    private byte[] userSessionID;
    private CAMSettings settings;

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

    public byte[] getAuthenticityToken() {
        return authenticityToken;
    }

    public void setAuthenticityToken(byte[] authenticityToken) {
        this.authenticityToken = authenticityToken;
    }

    public byte[] getSecurityBlob() {
        return securityBlob;
    }

    public void setSecurityBlob(byte[] securityBlob) {
        this.securityBlob = securityBlob;
    }

    public String getCAMCredentialPath() {
        return CAMCredentialPath;
    }

    public void setCAMCredentialPath(String CAMCredentialPath) {
        this.CAMCredentialPath = CAMCredentialPath;
    }

    public byte[] getUserSessionID() {
        return userSessionID;
    }

    public void setUserSessionID(byte[] userSessionID) {
        this.userSessionID = userSessionID;
    }

    public CAMSettings getSettings() {
        return settings;
    }

    public void setSettings(CAMSettings settings) {
        this.settings = settings;
    }
}
