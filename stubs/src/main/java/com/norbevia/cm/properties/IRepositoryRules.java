// Stand-in for the content manager's internals (cm.properties): the repository rules that name where outputs are archived.
package com.norbevia.cm.properties;

import com.norbevia.cm.server.CMException;
import com.norbevia.cm.store.path.CMStorePath;

public interface IRepositoryRules {
    boolean hasRepositoryRule(CMStorePath path) throws CMException;

    String getRepositoryDataSourceName(CMStorePath path) throws CMException;

    String getRepositoryDataSourceName(CMStorePath path, CMObjectClass objectClass) throws CMException;
}
