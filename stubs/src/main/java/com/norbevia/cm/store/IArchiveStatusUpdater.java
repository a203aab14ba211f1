// Stand-in for the content manager's internals (cm.store): records an object's archive status.
package com.norbevia.cm.store;

import com.norbevia.cm.constants.ArchiveStatus;
import com.norbevia.cm.server.CMException;

public interface IArchiveStatusUpdater {
    void updateArchiveStatus(int objectID, ArchiveStatus status, CMStore store) throws CMException;
}
