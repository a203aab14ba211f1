/*
 * Routes events to listeners by category. One eagerly created dispatcher, reached through
 * instance(), keeps listeners grouped by EVENT_TYPE. fireEvent reads the event's type and passes
 * the same event object to each listener registered under that type. A listener must be added
 * before the event fires to receive it.
 */
package com.ibm.norbevia.internal.hts.event;

import com.norbevia.jsmcommon.util.HashList;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.List;

public class EventDispatcher {

	private static EventDispatcher instance = new EventDispatcher();
	private HashList<EVENT_TYPE, USEventListener> event_listeners = new HashList<EVENT_TYPE, USEventListener>();

	public static EventDispatcher instance() {
		return instance;
	}

	public void addListener(USEventListener listener, EVENT_TYPE type) {
		event_listeners.put(type, listener);
	}

	public void removeListener(USEventListener listener, EVENT_TYPE type) {
		event_listeners.remove(type, listener);
	}

	public void removeListeners(EVENT_TYPE type) {
		event_listeners.remove(type);
	}

	public void fireEvent(Event event) {

		// no listeners registered for this event type ==> do nothing
		if (!event_listeners.containsKey(event.getEventType())) {
			return;
		}

		// The null check below guards the list the map returns even after containsKey succeeded;
		// listeners run in the order that list yields.
		List<USEventListener> listeners = event_listeners.get(event
				.getEventType());

		if (listeners != null) {
			for (USEventListener object : listeners) {
				try {
					object.handleEvent(event);
				} catch (Throwable e) {
					// log and go on, so a failing listener does not stop the others
					Utils.logException(e);
				}
			}
		}
	}

	/**
	 * Private, so that callers go through instance() and all registrations share one listener map.
	 */
	private EventDispatcher() {

	}
}
