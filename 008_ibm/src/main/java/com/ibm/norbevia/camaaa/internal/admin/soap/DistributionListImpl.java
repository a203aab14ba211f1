/*
 * Distribution-list object with members, built from a search path and reporting the object class
 * "distributionList".
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public class DistributionListImpl extends UiClassWithMembersImpl implements DistributionList {

    public DistributionListImpl(SearchPath theSearchPath) {
        super(theSearchPath);
    }

    public String getObjectClass() {
        return "distributionList";
    }
}
