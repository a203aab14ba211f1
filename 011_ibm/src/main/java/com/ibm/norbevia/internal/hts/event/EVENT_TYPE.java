/*
 * Categories by which EventDispatcher groups listeners and routes each event.
 */
package com.ibm.norbevia.internal.hts.event;

public enum EVENT_TYPE {
	OPERATION_EVENT,
	TASKUPDATE_EVENT;
}
