// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class UserCapabilityCache implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private byte[] signature;
    private UserCapabilityEnum[] userCapabilities;

    public UserCapabilityCache() {
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public UserCapabilityEnum[] getUserCapabilities() {
        return userCapabilities;
    }

    public void setUserCapabilities(UserCapabilityEnum[] userCapabilities) {
        this.userCapabilities = userCapabilities;
    }
}
