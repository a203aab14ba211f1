// Stand-in for the content manager's internals (background task plugin API): the queues of items that background tasks take.
package com.norbevia.cm.backgroundTaskPluginAPI;

import com.norbevia.cm.server.CMException;
import com.norbevia.cm.store.CMStore;

public interface ICMQueueManager {
    void put(CMStore store, String searchPath, String queueName, Object options) throws CMException;
}
