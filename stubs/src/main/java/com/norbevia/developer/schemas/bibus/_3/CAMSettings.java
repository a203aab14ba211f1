// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class CAMSettings implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private Boolean anonymousAllowed;
    private Boolean namespacesConfigured;

    public CAMSettings() {
    }

    public Boolean getAnonymousAllowed() {
        return anonymousAllowed;
    }

    public void setAnonymousAllowed(Boolean anonymousAllowed) {
        this.anonymousAllowed = anonymousAllowed;
    }

    public Boolean getNamespacesConfigured() {
        return namespacesConfigured;
    }

    public void setNamespacesConfigured(Boolean namespacesConfigured) {
        this.namespacesConfigured = namespacesConfigured;
    }
}
