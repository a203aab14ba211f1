// Stand-in for the content manager's internals (cm.properties): the repository rule of an object is the REPOSITORY_RULE of the object or its nearest ancestor that has one.
package com.norbevia.cm.properties;

import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.CMExecutionContext;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cm.store.path.CMStorePath;

public class RepositoryRules implements IRepositoryRules {

    public boolean hasRepositoryRule(CMStorePath path) throws CMException {
        return getRepositoryDataSourceName(path) != null;
    }

    public String getRepositoryDataSourceName(CMStorePath path) throws CMException {
        CMStore store = CMExecutionContext.get().getStore();
        for (CMStore.Item item = store.find(path); item != null; item = item.getParent()) {
            Object rule = item.get(CMProperty.REPOSITORY_RULE);
            if (rule != null) {
                return rule.toString();
            }
        }
        return null;
    }

    public String getRepositoryDataSourceName(CMStorePath path, CMObjectClass objectClass) throws CMException {
        return getRepositoryDataSourceName(path);
    }
}
