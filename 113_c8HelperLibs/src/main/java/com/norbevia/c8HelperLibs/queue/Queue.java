package com.norbevia.c8HelperLibs.queue;

import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Queue {
	/**
	 * A very simple queue manager used to request, check and return queue items.  class uses an 
	 * underlying LinkedList object to store queue items in a synchronized manner.
	 * 
	 * This class is not meant to handle high volumes or be perfectly optimised, 
	 * but for it to remain simple and thread safe.
	 */
	//instance variables
	private static final Log _logger = LogFactory.getLog(Queue.class);
	private final boolean _isDebug = _logger.isDebugEnabled();
	private static Queue _instance;
	/**
	 * Assigned only by the private constructor, which getInstance runs once, so this list lives as
	 * long as the single Queue. All reads and writes go through synchronized methods on that one
	 * instance.
	 */
	private static LinkedList _items;

	
	private Queue(){
		//constructor
		_items = new LinkedList();
	}

	
	public static synchronized Queue getInstance(){
		/**
		 *	Factory method to establish one instance of the queue manager.
		 *  
		 *  Synchronized to help keep integrity of _items in the event 
		 *  more than one thread is used to create this. 
		 *  
		 *  Very simple singleton.
		 */
		try{
			// The check and the creation happen inside one synchronized method, so threads that
			// race on the first call still get the same instance.
			if(_instance == null){
				_instance = new Queue();
			}
			return _instance;
		}catch(RuntimeException re){
			return null;
		}
	}

	
	public synchronized void add(QueueItemBase item){
		/**
		 * Add an item to the queue
		 */
		if(_isDebug){ _logger.debug("Adding queue item: " + item);}
		_items.add(item);
	}

	
	public synchronized QueueItemBase getItem(){
		/**
		 * Get the next item in the queue.  Items are returned in a 
		 * sequential (queue) manner.  Returns null if none available.
		 */
		try{
			// add appends at the tail and this takes from the head, giving first-in, first-out
			// order. An empty list throws NoSuchElementException, which is turned into null, so
			// callers test for null.
			QueueItemBase item = (QueueItemBase) _items.removeFirst();
			if(_isDebug){ _logger.debug("Returning queue item: " + item);}
			return item;
		}catch(NoSuchElementException nsee){
			if(_isDebug){ _logger.debug("Got NoSuchElementException - returning null");}
			return null;
		}
	}
	
}
