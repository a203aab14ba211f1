// Stand-in for the content manager's internals (cm.dbstore): writes an object's archive status into the store.
package com.norbevia.cm.dbstore;

import com.norbevia.cm.constants.ArchiveStatus;
import com.norbevia.cm.properties.CMProperty;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cm.store.IArchiveStatusUpdater;

public class ArchiveStatusUpdater implements IArchiveStatusUpdater {
    public void updateArchiveStatus(int objectID, ArchiveStatus status, CMStore store) {
        CMStore.Item item = store.findByObjectID(objectID);
        if (item != null) {
            item.set(CMProperty.ARCHIVE_STATUS, status);
        }
    }
}
