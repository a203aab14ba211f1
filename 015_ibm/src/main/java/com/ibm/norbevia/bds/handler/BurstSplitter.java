/*
 * Works out how many chunks a burst request's keys are split into, leaving the count to the
 * handler configuration unless there is at most one key.
 */
package com.ibm.norbevia.bds.handler;

public class BurstSplitter
{
	private final HandlerConfig handlerConfig;

	public BurstSplitter(HandlerConfig handlerConfig)
	{
		this.handlerConfig = handlerConfig;
	}

	public int getNrOfChunks(int nrOfKeys)
	{
		return getNrOfChunks(nrOfKeys, 0);
	}

	public int getNrOfChunks(int nrOfKeys, int burstMaxKeys)
	{
		if (isShortBurst(nrOfKeys))
		{
			return nrOfKeys;
		}
		// The cap keeps the chunk count at or below the key count, e.g. 3 keys with a computed 5
		// gives 3.
		return Math.min(handlerConfig.calculateNrOfChunks(nrOfKeys, burstMaxKeys), nrOfKeys);
	}

	private boolean isShortBurst(int nrOfKeys)
	{
		return nrOfKeys <= 1;
	}

}
