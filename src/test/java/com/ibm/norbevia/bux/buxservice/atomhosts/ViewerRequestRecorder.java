package com.ibm.norbevia.bux.buxservice.atomhosts;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.MessageContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dispatcher handler in the place of the viewer's expeditor handler (the presentation service is
 * not here): it keeps the form fields of each request that it gets.
 */
public class ViewerRequestRecorder extends BasicHandler {
	/**
	 * Copy-on-write because dispatcher threads add while a test reads; the list is shared and
	 * never cleared here.
	 */
	public static final List<BIBusEnvelope> REQUESTS = new CopyOnWriteArrayList<BIBusEnvelope>();

	public ViewerRequestRecorder() {
		super(null);
	}

	public void invokeImpl(MessageContext mc) {
		// Adds null when the message has no "request.envelope" property.
		REQUESTS.add((BIBusEnvelope) mc.getProperty("request.envelope"));
	}
}
