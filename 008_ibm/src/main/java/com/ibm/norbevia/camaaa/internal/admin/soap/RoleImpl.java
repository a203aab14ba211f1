package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * An implementation of Role.
 * 
 */
public class RoleImpl extends UiClassWithMembersImpl implements Role {

    /**
     * Constructor.
     * 
     * @param theSearchPath
     *            the search path of the Role.
     */
    public RoleImpl(SearchPath theSearchPath) {
        // The search path is passed to the base class unchanged.
        super(theSearchPath);
    }

    public String getObjectClass() {
        // This string matches the "role" class name that QueryResultImpl.create maps to RoleImpl.
        return "role";
    }
}
