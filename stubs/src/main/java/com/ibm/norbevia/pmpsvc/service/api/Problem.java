// Stand-in for the planning service client API's problem (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

public class Problem {
    private final String code;
    private final String description;
    private final String location;

    public Problem(String code, String description, String location) {
        this.code = code;
        this.description = description;
        this.location = location;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }
}
