/*
 * Receives an event by its name together with its JSON content.
 */
package com.ibm.neo.persist.queue.api;

import com.ibm.json.java.JSONObject;

public interface DistributedEventListener {
    public void event( String _eventName, JSONObject _event );
}
