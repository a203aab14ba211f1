/*
 * Adapts TaskManager calls onto one JsmAPI instance. Each addTask appends the burst request as a
 * sequence spec. prepareResponse then submits all of them together and stores the reply envelope,
 * empty headers, status code and message in the message context, keyed by the response name.
 */
package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;

import javax.mail.internet.InternetHeaders;

public class JsmTaskManager implements TaskManager {

	private static JsmAPI jsmApiForTesting;

	private JsmAPI jsmApi;

	public JsmTaskManager() {
		jsmApi = jsmApiForTesting != null ? jsmApiForTesting : new JsmAPI();
	}

	public void addTask(MessageContext mc, BIBusEnvelope burstRequest,
			String soapAction) throws Exception {
		jsmApi.appendSequenceSpec(burstRequest);
	}

	public void prepareResponse(String response, MessageContext mc) {
		jsmApi.addTask();
		mc.setResponseName(response);
		// The response name prefixes each property key, for example "x.envelope".
		mc.setProperty(response + ".envelope", jsmApi.createResponseEnvelope());
		mc.setProperty(response + ".headers", new InternetHeaders());
		mc.setProperty(response + ".status_code", jsmApi.getStatusCode());
		mc.setProperty(response + ".status_msg", jsmApi.getStatusString());
    }

	static void setJsmApiForTesting(JsmAPI jsmApi) {
	    jsmApiForTesting = jsmApi;
    }
}
