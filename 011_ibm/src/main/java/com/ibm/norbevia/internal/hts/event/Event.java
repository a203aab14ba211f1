package com.ibm.norbevia.internal.hts.event;

import java.util.EventObject;

/**
 * Base event carrying an id, a type and a payload; the type must be set before firing or no
 * listener is found.
 */
public abstract class Event extends EventObject {

	/**
	 * Default ID for Serializable
	 */
	private static final long serialVersionUID = 1L;
	private String m_eventId;
	private EVENT_TYPE m_eventType;
	private Object m_eventObject;

	/**
	 * The source must not be null, since EventObject rejects a null source.
	 */
	public Event(Object source) {
		super(source);
	}

	/**
	 * Optional ID of the event, set by the caller if needed
	 */
	public String getEventId() {
		return m_eventId;
	}

	/**
	 * Not used by the dispatcher; kept only for callers that need to correlate events.
	 */
	public void setEventId(String eventId) {
		this.m_eventId = eventId;
	}

	/**
	 * Category of the event, used by the dispatcher to select listeners
	 */
	public EVENT_TYPE getEventType() {
		return m_eventType;
	}

	/**
	 * The dispatcher looks up listeners by this value, so changing it after registration changes
	 * who receives the event.
	 */
	public void setEventType(EVENT_TYPE eventType) {
		m_eventType = eventType;
	}

	/**
	 * Payload of the event; its type depends on the concrete event
	 */
	public void setEventObject(Object eventObject) {
		this.m_eventObject = eventObject;
	}

	public Object getEventObject() {
		return m_eventObject;
	}
}
