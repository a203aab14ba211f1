// Stand-in for the planning application model library's control dimension (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

public class ControlDimensionInformation {
    private final String id;
    private final String subset;

    public ControlDimensionInformation(String id, String subset) {
        this.id = id;
        this.subset = subset;
    }

    public String getId() {
        return id;
    }

    public String getSubset() {
        return subset;
    }
}
