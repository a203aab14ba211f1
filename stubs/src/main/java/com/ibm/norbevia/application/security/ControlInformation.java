// Stand-in for the planning application model library's control dimension security (com.ibm.norbevia.application.security).
package com.ibm.norbevia.application.security;

import java.util.ArrayList;
import java.util.List;

/** The control dimension and subset, with the access given to its elements. */
public class ControlInformation {
    private final String dimensionId;
    private final String subsetId;
    private List<ControlAccessInformation> controlAccessInformation;

    public ControlInformation(String dimensionId, String subsetId) {
        this(dimensionId, subsetId, new ArrayList<ControlAccessInformation>());
    }

    public ControlInformation(String dimensionId, String subsetId, List<ControlAccessInformation> access) {
        this.dimensionId = dimensionId;
        this.subsetId = subsetId;
        this.controlAccessInformation = access;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public String getSubsetId() {
        return subsetId;
    }

    public List<ControlAccessInformation> getControlAccessInformation() {
        return controlAccessInformation;
    }

    public void setControlAccessInformation(List<ControlAccessInformation> access) {
        this.controlAccessInformation = access;
    }
}
