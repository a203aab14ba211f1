/*
 * Contract for collecting burst requests as tasks and then writing the reply into the message
 * context.
 */
package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;

public interface TaskManager {

	void prepareResponse(String response, MessageContext mc);

	void addTask(MessageContext mc, BIBusEnvelope burstRequest,
			String soapAction) throws Exception;
}
