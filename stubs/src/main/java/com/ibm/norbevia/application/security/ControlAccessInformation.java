// Stand-in for the planning application model library's access to a control element (com.ibm.norbevia.application.security).
package com.ibm.norbevia.application.security;

public class ControlAccessInformation {
    private final String elementId;
    private final Access accessType;

    public ControlAccessInformation(String elementId, Access accessType) {
        this.elementId = elementId;
        this.accessType = accessType;
    }

    public String getElementId() {
        return elementId;
    }

    public Access getAccessType() {
        return accessType;
    }
}
