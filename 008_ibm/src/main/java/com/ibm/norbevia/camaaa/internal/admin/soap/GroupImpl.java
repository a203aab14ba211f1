package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * An implementation of Group.
 * 
 */
public class GroupImpl extends UiClassWithMembersImpl implements Group {

    /**
     * Constructor.
     * 
     * @param theSearchPath
     *            the search path of the Group.
     */
    public GroupImpl(SearchPath theSearchPath) {
        // The search path is passed to the base class unchanged.
        super(theSearchPath);
    }

    /**
     * This string matches the "group" class name that QueryResultImpl.create maps to GroupImpl.
     */
    public String getObjectClass() {
        return "group";
    }
}
