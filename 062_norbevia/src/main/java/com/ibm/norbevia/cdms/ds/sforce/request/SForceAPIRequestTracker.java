package com.ibm.norbevia.cdms.ds.sforce.request;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to maintain limits concerning the maximum number
 * of concurrent calls an organization/user can make through the concurrent api.
 *
 */
public class SForceAPIRequestTracker {
	private final static Logger logger = LoggerFactory.getLogger(SForceAPIRequestTracker.class);
	/**
	 * A plain HashMap that is only guarded by globalLock; every access must hold the read or write
	 * lock.
	 */
	private static HashMap<String /* organization */, SForceOrganizationLevelPermit> organizationObjects = new HashMap<String, SForceOrganizationLevelPermit>(
			10);
	private static ReadWriteLock globalLock = new ReentrantReadWriteLock();
	
	/**
	 * Counts requests that acquired their permits; incremented only after getPermit succeeds and
	 * decremented in closeRequest.
	 */
	private static AtomicInteger numberOfActiveRequests = new AtomicInteger(0);
	
	/**
	 * Dummy object to occupy values in the currentOrganizationRequests Map
	 * and the currentUserRequests Map.
	 */
	private final static Object DUMMY = new Object();

	/**
	 * Private constructor, static factory
	 */
	private SForceAPIRequestTracker() {
	}

	/**
	 * 
	 * @param organization The organizationId of the connection
	 * @param user The username of the connection
	 * @param connectionToUser indicates if the user connection limit should be used
	 * @param maxConcurrentOrganizationCalls the maximum number of permitted requests to be made through the organization
	 * @param maxConcurrentUserCalls the maximum number of permitted requests to be made by the connecting user.
	 * @return the id of the started request
	 */
	public static long startRequest(String organization, String user, boolean connectionToUser, int maxConcurrentOrganizationCalls, int maxConcurrentUserCalls) {
		SForceOrganizationLevelPermit request = null;
		// Each attempt gets a new id even if the permit is never granted.
		long requestId = RequestId.getNextId();
		if (logger.isDebugEnabled()) {
			logger.debug("Start new Request Trying to acquire permit"
					+ requestId);
		}
		Lock readLock = globalLock.readLock();
		try {
		readLock.lock();
		request = organizationObjects.get(organization);
		}
		finally {
		readLock.unlock();
		}

		// Double-checked creation: the key is re-checked under the write lock so two threads
		// cannot install two permit objects for the same organization. The first caller's
		// maxConcurrentOrganizationCalls fixes the limit for every later call.
		if (request == null) {
			Lock writeLock = globalLock.writeLock();
			try {
			writeLock.lock();
			//after acquiring write lock check again if the concurrent Request is established not by another thread
			if (!organizationObjects.containsKey(organization)) {
				request = new SForceOrganizationLevelPermit(organization, maxConcurrentOrganizationCalls /* max concurrent requests */);
				organizationObjects.put(organization, request);
			}else {
				request = organizationObjects.get(organization);
			}
			}
			finally {
			writeLock.unlock();
			}
		}

		try {
			request.getPermit(requestId,user, connectionToUser, maxConcurrentUserCalls);
		} catch (Exception ex) {
			if(logger.isDebugEnabled()){
				logger.debug("Permit *NOT* acquired Request "+requestId,ex);
			}
			// If the organization permit was taken but the user permit failed, the organization
			// permit is released here so the slot does not leak.
			if (request.hasAcquiredOrganizationLevelPermit(requestId)) {
				closeRequest(organization, user, requestId);
			}
			// Rethrows in every failure case, so the counter below is reached only when permits
			// were acquired.
			SForceException.rethrow(ex);
		}
		numberOfActiveRequests.incrementAndGet();

		if (logger.isDebugEnabled()) {
			logger.debug("Permit acquired Request "
					+ requestId);
		}
		return requestId;
	}

	/**
	 * Close the request of the active identified by requestId.
	 * @param organization
	 * @param user
	 * @param requestId
	 */
	public static void closeRequest(String organization, String user,
			long requestId) {
		if (logger.isDebugEnabled()) {
			logger.debug("Trying Close Request "
					+ requestId);
		}
		SForceOrganizationLevelPermit request = null;
		Lock readLock = globalLock.readLock();
		try {
		readLock.lock();
		request = organizationObjects.get(organization);
		}
		finally {
		readLock.unlock();
		}
		// Closing a request for an organization that never started one is an error.
		if (request == null) {
			throw new SForceException(1900012); 
		}
		try {
			request.releasePermit(user,requestId);
		} 
		finally {
			
				// Decremented even if releasePermit throws, which keeps the counter from drifting
				// upward.
				numberOfActiveRequests.decrementAndGet();
			
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Close Request successful "
					+ requestId);
		}
	}

	/**
	 * 
	 * @return The number of currently active requests
	 */
	public static int getNumberOfActiveRequests() {
		return numberOfActiveRequests.get();
	}

	/**
	 * The organization level Permit
	 *
	 */
	private static class SForceOrganizationLevelPermit {
		private final String organizationId;

		private final int maxConcurrentRequests;
		/* current number of active concurrent requests */
		private ConcurrentHashMap<Long, Object> currentOrganizationRequests;
		private final Semaphore organizationPermits;
		private ReadWriteLock orgLock = new ReentrantReadWriteLock();
		private HashMap<String /* user */, SForceUserLevelPermit> userRequests = new HashMap<String, SForceUserLevelPermit>(
				10);

		private SForceOrganizationLevelPermit(String organization,
				int maxConcurrentRequests) {
			this.organizationId = organization;
			this.maxConcurrentRequests = maxConcurrentRequests;
			// A fair semaphore, so waiting requests are granted in arrival order. The number of
			// permits is fixed when the permit object is created.
			organizationPermits = new Semaphore(maxConcurrentRequests, true);
			this.currentOrganizationRequests = new ConcurrentHashMap<Long, Object>(
					maxConcurrentRequests);
		}

		private void getPermit(long requestId, String userId,
				boolean connectionToUser, int maxConcurrentUserRequests) throws InterruptedException {
			boolean acquired = false;
			if(logger.isDebugEnabled()){
				logger.debug("Trying to acquire Organization level permit "+requestId);
			}
			// Blocks for up to 900 seconds, that is 15 minutes, waiting for a free slot, then
			// fails with an exception.
			acquired = organizationPermits //
					.tryAcquire(900, TimeUnit.SECONDS); 
			if (!acquired) 
			{
				throw new SForceException(1900010,
						"organization", requestId);
			}

			// The id is recorded after the permit is taken, so hasAcquiredOrganizationLevelPermit
			// is true only for requests that actually hold a slot.
			currentOrganizationRequests.put(requestId, DUMMY);
			if(logger.isDebugEnabled()){
				logger.debug("Organization level permit acquired successfully "+requestId);
			}
			if (connectionToUser) {
				// take the user level permit 
				getUserLevelPermit(requestId, userId, maxConcurrentUserRequests);
			}
		}
		
		private void releasePermit(String user, long requestId) {
			if(logger.isDebugEnabled()){
				logger.debug("Trying to release Organization level permit "+requestId);
			}
			// The remove succeeds only for an id that is currently registered, which guards
			// against releasing the same permit twice and inflating the semaphore.
			if (currentOrganizationRequests.remove(requestId, DUMMY)) {
				try {
					// remove the user level permit
					// if the  request has taken a user level permit
					releaseUserLevelPermit(user,requestId);
					if(logger.isDebugEnabled()){
						logger.debug("Organization level permit released successfuly "+requestId);
					}
				} finally {
					// The organization slot is returned even if releasing the user permit throws.
					this.organizationPermits.release();
				}

			} else {
				throw new SForceException(
						1900011, requestId);
			}
		}

		private void getUserLevelPermit(long requestId, String user, int maxConcurrentUserRequests)
				throws InterruptedException {

			SForceUserLevelPermit request = null;
			Lock readLock = orgLock.readLock();
			try{
			readLock.lock();
			request = userRequests.get(user);
			}
			finally{
			readLock.unlock();
			}

			if (request == null) {
				Lock writeLock = orgLock.writeLock();
				try{
				writeLock.lock();
				//after acquiring write lock check again if the concurrent Request is established not by another thread
				if (!userRequests.containsKey(user)) {
					request = new SForceUserLevelPermit(user, maxConcurrentUserRequests);							 
					userRequests.put(user, request);
				}else{
					request = userRequests.get(user);
				}
				}
				finally{
				writeLock.unlock();
				}
			}
			request.getPermit(requestId);
		}

		private void releaseUserLevelPermit(String user, long requestId) {
			SForceUserLevelPermit request = null;
			Lock readLock = orgLock.readLock();
			try{
			readLock.lock();
			request = userRequests.get(user);
			}
			finally{
			readLock.unlock();
			}

			// Requests made without a user-level permit have no entry, so this returns nothing.
			if (request==null) {
				return;
			}
			if (request.hasAcquiredUserLevelPermit(requestId)) {
				request.releasePermit(requestId);			
			}

		} 

		private boolean hasAcquiredOrganizationLevelPermit(long requestId) {
			return currentOrganizationRequests.containsKey(requestId);
		}
		
		private static class SForceUserLevelPermit {
		
			private final Semaphore userLevelPermits;
			private final String userKey;
			/* current number of active concurrent requests */
			private ConcurrentHashMap<Long, Object> currentUserRequests;
			private final int maxConcurrentUserRequests;

			private SForceUserLevelPermit(String user, int maxConcurrentUserRequests) {
				this.maxConcurrentUserRequests = maxConcurrentUserRequests;
				userLevelPermits = new Semaphore(maxConcurrentUserRequests,true);				 
				userKey = user;				
				currentUserRequests = new ConcurrentHashMap<Long, Object>(
						maxConcurrentUserRequests);
			}

			private void getPermit(long requestId) throws InterruptedException {
				if(logger.isDebugEnabled()){
					logger.debug("Trying to acquire User level permit "+requestId);
				}
				boolean acquired = false;
				acquired = userLevelPermits.tryAcquire(900, TimeUnit.SECONDS);
				if (!acquired){		 
					throw new SForceException(
							1900010, "user", requestId);
				}

				currentUserRequests.put(requestId, DUMMY); 
				
				if(logger.isDebugEnabled()){
					logger.debug("User level permit acquired succesfully "+requestId);
				}
			}

			private void releasePermit(long requestId) {
				if(logger.isDebugEnabled()){
					logger.debug("Trying to release User level permit "+requestId);
				}
				// As with the organization level, only a registered id releases a permit; an
				// unknown id throws.
				if (currentUserRequests.remove(requestId, DUMMY)) { 
					this.userLevelPermits.release();
					if(logger.isDebugEnabled()){
						logger.debug("User level permit released "+requestId);
					}
				} else {
					throw new SForceException(
							1900009, requestId);
				}
			}

			private boolean hasAcquiredUserLevelPermit(long requestId){
				return currentUserRequests.containsKey(requestId);
			}
		}
	}

	/**
	 *  Unique request id generator
	 */
	private static class RequestId {
		private static volatile AtomicLong idGenerator = new AtomicLong(0);

		/**
		 * Generate the next long
		 * @return the next positive request id
		 */
		static long getNextId() {
			// The counter wraps to negative after Long.MAX_VALUE increments. The counter is then
			// swapped for a new one starting at zero, so ids are always positive. Ids from before
			// the wrap can repeat.
			long next = idGenerator.incrementAndGet();
			if (next < 0) {
				// This is re-checked under the class lock so only one thread replaces the
				// generator. Threads outside the lock may still read the old instance briefly.
				synchronized (RequestId.class) {
					next = idGenerator.incrementAndGet();
					if (next < 0) {
						idGenerator = new AtomicLong(0);
						next = idGenerator.incrementAndGet();
					}
				}
			}
			return next;
		}
	}
}
