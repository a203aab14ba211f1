package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.MessageContext;

/**
 * Factory class to create handler session classes
 */
public class HandlerSessionFactory {

    /**
     * The message context is ignored; every request gets a burst session.
     */
    public HandlerSession createHandlerSession(MessageContext mc, HandlerConfig hc) {
		return new BurstSession(hc);
	}

	/** Method for injecting dependencies */
	public HandlerSession createHandlerSession(MessageContext mc, HandlerConfig hc, BurstSplitter burstSplitter) {
		// Lets a caller provide its own burst splitter.
		return new BurstSession(hc, burstSplitter);
	}
}
