// Stand-in for the planning application model library's approval dimension (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

/** The approval dimension and the subset that is the approval hierarchy. */
public class ApprovalDimensionInformation {
    private final String id;
    private String subset;

    public ApprovalDimensionInformation(String id, String subset) {
        this.id = id;
        this.subset = subset;
    }

    public String getId() {
        return id;
    }

    public String getSubset() {
        return subset;
    }

    public void setSubset(String subset) {
        this.subset = subset;
    }
}
