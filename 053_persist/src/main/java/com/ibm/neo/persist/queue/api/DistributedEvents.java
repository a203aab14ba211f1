/*
 * Contract for a named publish and subscribe service that carries JSON events. Implementations are
 * set up with initialise from Properties and shut down with terminate, and they let listeners
 * subscribe, optionally with an event name and a date.
 */
package com.ibm.neo.persist.queue.api;

import com.ibm.json.java.JSONObject;

import java.util.Date;
import java.util.Properties;

public interface DistributedEvents {
    public static final String KEY_NAME = "event_name";
    public static final String KEY_TS = "event_ts";
    
    public String name();
    public void unsubscribe( DistributedEventListener _listener );    
    public void subscribe( DistributedEventListener _listener );    
    public void subscribe( DistributedEventListener _listener, String _name );
    public void subscribe( DistributedEventListener _listener, String _name, Date _after );
    public void publish( String _eventName, JSONObject _event ) throws DistributedEventException ;    
    public void initialise( Properties _props ) throws DistributedEventException;
    public void terminate();
}
