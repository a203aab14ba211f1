// Stand-in for the planning application model library's approval dimension of the security (com.ibm.norbevia.application.security).
package com.ibm.norbevia.application.security;

public class ApprovalDimensionInformation {
    private final String id;
    private final String subset;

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
}
