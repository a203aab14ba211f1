/*
 * Fills a query result with a user's identities. It first adds each group the account is a member
 * of, then one object for each identity search-path string. A path whose parsed object ID is null
 * becomes a NamespaceImpl, and any other path becomes a BaseClassImpl.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import java.util.Iterator;
import java.util.Set;

/**
 * Base class for All QueryResult Types
 */
public abstract class BaseQueryResult implements QueryResult {
    /**
     * Memberships are added before identity strings, and either source is skipped when null. This
     * method does not remove duplicates before calling add.
     */
    public void addIdentities(Set<String> identity, Account userObject) {
        BaseClass[] baseClasses = userObject.getMemberOf();

        if (baseClasses != null) {
            for (int i = 0; i < baseClasses.length; i++) {
                add(baseClasses[i]);
            }
        }

        if (identity != null) {
            Iterator<String> it = identity.iterator();
        
            while (it.hasNext()) {
                final SearchPathImpl sp = new SearchPathImpl(it.next());
                if (sp.getObjectID() == null) {
                    add(new NamespaceImpl(sp));
                } else {
                    add(new BaseClassImpl(sp));
                }
            }
        }
    }
}
