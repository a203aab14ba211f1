// Stand-in for the planning application model library's client of an application (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

public class ClientInformation {
    private final String id;
    private final boolean isDefault;
    private final long nodeLimit;

    public ClientInformation(String id, boolean isDefault, long nodeLimit) {
        this.id = id;
        this.isDefault = isDefault;
        this.nodeLimit = nodeLimit;
    }

    public String getID() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public long getNodeLimit() {
        return nodeLimit;
    }
}
