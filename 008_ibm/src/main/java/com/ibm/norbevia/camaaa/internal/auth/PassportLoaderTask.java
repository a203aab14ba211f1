/*
 * Runnable that asks the given PassportCache to reload when a thread runs it.
 */
package com.ibm.norbevia.camaaa.internal.auth;

class PassportLoaderTask implements Runnable
{
	private final PassportCache cache;

	public PassportLoaderTask(PassportCache theCache)
	{
		cache = theCache;
	}

	public void run()
	{
		cache.reload();
	}
}
