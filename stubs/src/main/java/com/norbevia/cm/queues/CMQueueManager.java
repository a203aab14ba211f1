// Stand-in for the content manager's internals (cm.queues): the queues of search paths, in memory.
package com.norbevia.cm.queues;

import com.norbevia.cm.backgroundTaskPluginAPI.ICMQueueManager;
import com.norbevia.cm.store.CMStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMQueueManager implements ICMQueueManager {
    private static final CMQueueManager MANAGER = new CMQueueManager();

    private final Map<String, List<String>> queues = new HashMap<String, List<String>>();

    public static CMQueueManager getManager() {
        return MANAGER;
    }

    public synchronized void put(CMStore store, String searchPath, String queueName, Object options) {
        queues.computeIfAbsent(queueName, q -> new ArrayList<String>()).add(searchPath);
    }

    /** Takes every item of a queue (a background task's run). */
    public synchronized List<String> take(String queueName) {
        List<String> items = queues.remove(queueName);
        return items == null ? new ArrayList<String>() : items;
    }
}
