package com.ibm.norbevia.internal.hts.logging;

import com.ibm.norbevia.internal.hts.event.EVENT_TYPE;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.USEventListener;

/**
 * Registers the AuditLogEventListener class with the EventDispatcher which will then be able to call the
 * auditLogEventListener class when it comes across a task update event.
 *
 */
public class AuditLogService
{
	/**
	 * The same listener instance must be passed to both add and remove so that stop unregisters
	 * what start registered.
	 */
	USEventListener m_listener;
	
	public AuditLogService (){
		m_listener = new AuditLogEventListener();
	}
	
    public void start()
    {
    	// Only TASKUPDATE_EVENT is subscribed, matching the single event type the listener
    	// handles.
    	EventDispatcher.instance().addListener(m_listener, EVENT_TYPE.TASKUPDATE_EVENT);
    }
        
    public void stop() 
    {
    	EventDispatcher.instance().removeListener(m_listener, EVENT_TYPE.TASKUPDATE_EVENT);
    }
}
