/*
 * Carries a TaskUpdate as the payload of a TASKUPDATE_EVENT; getTaskUpdate() casts it back.
 */
package com.ibm.norbevia.internal.hts.event;

public class TaskUpdateEvent extends Event {
	public TaskUpdateEvent(Object source, TaskUpdate taskUpdate) {
		super(source);
		setEventType(EVENT_TYPE.TASKUPDATE_EVENT);
		setEventObject(taskUpdate);
	}

	public TaskUpdate getTaskUpdate() {
		return (TaskUpdate) getEventObject();
	}
}
