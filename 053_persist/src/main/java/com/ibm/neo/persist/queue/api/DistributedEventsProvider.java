/*
 * Picks the DistributedEvents implementation to use. The constructor scans the implementations
 * registered with ServiceLoader for one whose name() equals the given name. It falls back to
 * NoDistributedEvents when none matches, and service() returns the choice.
 */
package com.ibm.neo.persist.queue.api;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

public class DistributedEventsProvider {
    
    private DistributedEvents m_distributedEvents;
    
    public DistributedEventsProvider() throws DistributedEventException {
        this( null );
    }

    public DistributedEventsProvider( String _name ) throws DistributedEventException {        
        ServiceLoader<DistributedEvents> serviceLoader = ServiceLoader.load( DistributedEvents.class );                
        try {            
            Iterator<DistributedEvents> events = serviceLoader.iterator();
            while( null == m_distributedEvents && events.hasNext() ) {
                DistributedEvents eventsImpl = events.next();
                // A null name never matches, so the no-argument constructor always ends with the
                // no-op fallback; the first match ends the scan.
                if( _name != null && _name.equals( eventsImpl.name() ) ) {
                    m_distributedEvents = eventsImpl;
                }
            }
        }
        catch( ServiceConfigurationError serviceError ) {
            // A provider that fails to load or instantiate surfaces as a checked
            // DistributedEventException.
            throw new DistributedEventException( serviceError );
        }
        finally {
            if ( null == m_distributedEvents ) {
                m_distributedEvents = new NoDistributedEvents();
            }
        }        
    }
    
    public DistributedEvents service() {
        return m_distributedEvents;
    }
}
