// Stand-in for the content manager's internals (cm.archiving): writes objects into an external repository.
package com.norbevia.cm.archiving;

import com.norbevia.cm.server.CMException;

public interface IExternalRepositoryWriter {
    void initialize(IArchivedDataConfiguration configuration, int tenantID);

    void archiveArchivableClassObject(String objectSearchPath) throws CMException;
}
