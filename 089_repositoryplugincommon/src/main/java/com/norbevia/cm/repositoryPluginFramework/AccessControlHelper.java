package com.norbevia.cm.repositoryPluginFramework;

import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

/** Access questions about an identity. */
public class AccessControlHelper {

    /** The CAMID of the built-in System Administrators role, as identities hold it. */
    public static final String SYSTEM_ADMINISTRATORS = "::System Administrators";

    private static final AccessControlHelper INSTANCE = new AccessControlHelper();

    protected AccessControlHelper() {
    }

    public static AccessControlHelper getInstance() {
        return INSTANCE;
    }

    /** True when the identity holds the System Administrators role. */
    public boolean isAdministrator(Identity identity) {
        return identity != null && identity.contains(SYSTEM_ADMINISTRATORS);
    }

    /**
     * True when the identity holds any of the CAMIDs that the search paths name: an XML array of
     * search paths (as SearchPathHelper reads it) or one search path.
     */
    public boolean containsAnyCAMID(Identity identity, String searchPaths) throws RepositoryException {
        if (identity == null || searchPaths == null || searchPaths.trim().length() == 0) {
            return false;
        }
        if (!searchPaths.trim().startsWith("<")) {
            return identity.contains(SearchPathHelper.getCAMID(searchPaths));
        }
        for (String camid : new SearchPathHelper(searchPaths).getValues()) {
            if (identity.contains(camid)) {
                return true;
            }
        }
        return false;
    }
}
