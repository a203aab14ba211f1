package com.ibm.bi.platform.moser.common.generated.metadata;

/** A feature (property) of a module object: its number, its name and whether it is a list. */
public class FeatureObject {

    /**
     * All fields are final and set once in the constructor, so instances are immutable and can be
     * shared.
     */
    private final int featureID;
    private final String featureName;
    private final boolean isList;

    public FeatureObject(int featureID, String featureName, boolean isList) {
        this.featureID = featureID;
        this.featureName = featureName;
        this.isList = isList;
    }

    public int getFeatureID() {
        return featureID;
    }

    public String getFeatureName() {
        return featureName;
    }

    public boolean getIsList() {
        return isList;
    }
}
