// Stand-in for the planning service client API's application summary (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

public class ApplicationInformation {
    private final String id;
    private final String name;

    public ApplicationInformation(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}
