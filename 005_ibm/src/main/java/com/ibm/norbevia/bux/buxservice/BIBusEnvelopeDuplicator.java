package com.ibm.norbevia.bux.buxservice;

import com.norbevia.pogo.pdk.BIBusEnvelope;

/**
 * Provides a method for getting a deep copy of a BIBusEnvelope.
 */
public interface BIBusEnvelopeDuplicator {

	/**
	 * Creates a deep copy of the BIBusEnvelope.
	 * @return A deep-copy of the BIBusEnvelope.
	 */
	public BIBusEnvelope createDom4jEnvelopeCopy();

}
