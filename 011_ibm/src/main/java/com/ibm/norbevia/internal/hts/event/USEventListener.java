/*
 * The callback that EventDispatcher calls for each event of a type the listener registered for.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.EventListener;

public interface USEventListener extends EventListener {

	public void handleEvent(Event event) throws HumanTaskServiceException;

}
