package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Semaphore;

/**
 * Helper class to handle throttle rate. This class allows access to throttled
 * resources by using tickets. The getTicket method will return a valid ticket
 * based up the Throttle Rate. The returnTicket method should be called with the
 * returned ticket as its parameter.
 * 
 */
public class RequestThrottler {
	private int numberOfRequests;
	private int perTimePeriod;
	/**
	 * Holds one release time per ticket, in milliseconds; its size plus the tickets handed out
	 * always equals numberOfRequests.
	 */
	private Queue<Long> requestQueue;
	private Semaphore available;

	/**
	 * Constructor 
	 * 
	 * @param theNumberOfRequests
	 *            max number of requests per time period
	 * @param theTimePeriod
	 *            length of the time period in seconds
	 */
	public RequestThrottler(int theNumberOfRequests, int theTimePeriod) {
		numberOfRequests = theNumberOfRequests;
		// With 10 requests per 60 seconds, perTimePeriod is 60000 ms and each ticket is reusable
		// 60000 ms after its return.
		perTimePeriod = theTimePeriod * 1000; // convert to ms
		requestQueue = new LinkedList<Long>();
		// Fair mode hands permits out in arrival order, so waiting callers are served first come
		// first served.
		available = new Semaphore(
				theNumberOfRequests, true);

		/*
		 * Initially put the queue in the ready state
		 */
		Long now = System.currentTimeMillis();

		// All tickets start with the current time so the first numberOfRequests calls run without
		// delay.
		for (int i = 0; i < numberOfRequests; i++)
			requestQueue.add(now);
	} /* ----- End of Constructor() ----- */

	/**
	 * Get the next available ticket based up the primed queue
	 *. The ticket is assumed to be returned back
	 * to the system once the resource is no longer required
	 * 
	 * @return a ticket or null if throttling does not apply or the wait was interrupted
	 */
	public Long getTicket() 
	{
		// Check if we should do any throttling
		if (numberOfRequests == 0)
			return null;

		// A permit guarantees the queue is not empty, so remove() cannot throw here.
		try {
			// Wait till there is capacity available
			available.acquire();

			// Get a ticket
			Long theTicket;

			synchronized (requestQueue) {
				theTicket = requestQueue.remove();
			}

			/*
			 * If the ticket is in the future, we wait until that time is
			 * reached before returning
			 */

			Long delayExeuctionBy = theTicket - System.currentTimeMillis();

			if (delayExeuctionBy > 0) {
				// Sleeps only while holding a permit, so other callers wait on the semaphore
				// rather than on this thread.
				Thread.sleep(delayExeuctionBy);
			}
			return theTicket;
		}
		catch (InterruptedException e) { // wait was interrupted
			// Interruption after acquire keeps the permit and drops the ticket, and a null return
			// means the caller hands nothing back, so capacity shrinks by one.
			return null;
		}
	}

	/**
	 * Return to the supplied ticket to the queue. 
	 * This method may be safely called with a ticket of null.
	 * 
	 * @param theTicket
	 *            The ticket to be added.
	 */
	public void returnTicket(Long theTicket) {

		if (theTicket == null) // Check if a ticket has to be added
			return;

		// The ticket becomes usable again one time period from now
		theTicket = System.currentTimeMillis() + perTimePeriod;

		// Now add the ticket again to the queue.
		synchronized (requestQueue) {
			requestQueue.add(theTicket);
		}

		// Notify the pool that the resource is available
		available.release();
	}

} /* End RequestThrottler */
