package com.norbevia.c8HelperLibs.queue;

/**
 * Queue casts every dequeued element to this type, so queued payloads must extend it.
 */
public class QueueItemBase {
	/**
	 * This class is intended only as a base class to provide an 
	 * object for the (de-)queue manager to store.
	 */
	public QueueItemBase() throws Exception{
	}		
}
