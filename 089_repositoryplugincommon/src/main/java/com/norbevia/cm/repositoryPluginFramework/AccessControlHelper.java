package com.norbevia.cm.repositoryPluginFramework;

import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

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
}
