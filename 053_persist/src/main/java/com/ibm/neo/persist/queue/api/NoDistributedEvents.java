/*
 * Fallback implementation in which every method does nothing. Callers can publish, subscribe and
 * initialise without a real provider, but listeners are never called.
 */
package com.ibm.neo.persist.queue.api;

import com.ibm.json.java.JSONObject;

import java.util.Date;
import java.util.Properties;

public class NoDistributedEvents implements DistributedEvents {

    @Override
    public String name() {
        return "event.provider.none";
    }

    @Override
    public void unsubscribe(DistributedEventListener _listener) {
        // NOOP
    }

    @Override
    public void subscribe(DistributedEventListener _listener) {
        // NOOP
    }

    @Override
    public void subscribe(DistributedEventListener _listener, String _name) {
        // NOOP
    }

    @Override
    public void subscribe(DistributedEventListener _listener, String _name, Date _filter) {
        // NOOP
    }

    @Override
    public void publish(String _eventName, JSONObject _event) throws DistributedEventException {
        // NOOP
    }

    @Override
    public void initialise(Properties _props) throws DistributedEventException {
        // NOOP
    }

    @Override
    public void terminate() {
        // NOOP
    }
}
