/*
 * Streams records from a paged query result one at a time. The first batch is held directly. When
 * more pages exist and pipelining is requested, a background thread keeps calling queryMore with
 * the latest query locator and puts each page on a blocking queue. next() reads the current batch,
 * nulls each slot after reading it, and takes the next page from the queue when the cursor reaches
 * the end of a batch that is not done. A fetch failure is stored in a shared volatile field and
 * signalled by queuing a sentinel batch, which makes next() close the set and rethrow. close()
 * interrupts the fetcher and drops queued pages.
 */
package com.ibm.norbevia.cdms.ds.sforce.request;

import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.soap.axis2.SForceAxis2SOAPQueryResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SForceResultSet {

	private static final  Logger logger = LoggerFactory.getLogger(SForceResultSet.class);	
	/**
	 * Written by the fetcher thread and read by next(); the queue is unbounded, so put only blocks
	 * on interruption, not on capacity.
	 */
	private volatile BlockingQueue<ISForceQueryResult> queue;
	/**
	 * Number of records in batches already fully consumed; for example, two consumed batches of
	 * 200 with the cursor at 5 give a current position of 405.
	 */
	private long knownResultSetSize;
	private ISForceQueryResult currentBatch;
	private int cursorPosition;
	private Thread backGroundTask;
	/**
	 * Set by the fetcher before it queues the error sentinel, so the consumer sees it once the
	 * sentinel is taken.
	 */
	private volatile Throwable childThreadException;
	private volatile boolean closed;
	private boolean retreiveRemainingBatches;
	/**
	 * False from the start for an empty first batch; cleared when the last record of a done batch
	 * is returned, or on close.
	 */
	private boolean hasNext;
	
	private boolean hasMultipleBatches;
	
	private final SForceConnectionParams connectionParams;
	
	/**
	 * Shared by every instance and marked done; next() compares each taken page against it to
	 * detect a fetcher failure.
	 */
	private static ISForceQueryResult errorShutdownPill = new SForceAxis2SOAPQueryResult();;
	
	static {
		// error shutdown pill to indicate problems.
	    errorShutdownPill.setDone(true);
	}
	
	public SForceResultSet(ISForceQueryResult firstBatch, SForceConnectionParams connectionParams, boolean retreiveRemainingBatches) {
		this.connectionParams = connectionParams;
		currentBatch = firstBatch;
		childThreadException = null;
		knownResultSetSize = 0;
		cursorPosition = 0;
		closed = false;
		this.retreiveRemainingBatches = retreiveRemainingBatches;
		if (firstBatch.getSize() == 0)
			hasNext = false;
		else
			hasNext = true;
			
        queue = new LinkedBlockingQueue<ISForceQueryResult>();
        
		// No fetcher is started when the first batch is already done or pipelining is off.
		if (firstBatch.isDone() || !retreiveRemainingBatches) {
			// Results are either done read in first batch or no form of auto pipelining requested.
			backGroundTask = null;
			hasMultipleBatches = false;
		}
		else {
			initializeBackGroundThread();
			hasMultipleBatches = true;
		}
	}

    public SForceResultSet() {
       this.connectionParams = null;
       currentBatch = null;
       childThreadException = null;
       knownResultSetSize = 0;
       cursorPosition = 0;
       closed = false;
       retreiveRemainingBatches = false;
       hasNext = false;
       
       backGroundTask = null;
       queue = new LinkedBlockingQueue<ISForceQueryResult>();
       hasMultipleBatches = false;
    }
	
	private void initializeBackGroundThread() {
		// Start the next page fetcher in background
		backGroundTask = new Thread(new SForceQueryMoreThread(currentBatch.getQueryLocator()));
		backGroundTask.start();
		if (logger.isDebugEnabled())
			logger.info("Started the background thread");
	}
	
	public boolean hasNext() {
		return hasNext;
	}
	
	public ISForceQueryResultRecord next() throws Throwable {
		ISForceQueryResultRecord currentRecord = null;
		ISForceQueryResult newData;
		
		if (isClosed()) {
			throw new SForceException(1900002, new Object[0]);
		}
		
		if (childThreadexceptionRaised())
			reThrowException(childThreadException);

		if (!hasNext) {
			throw new SForceException(1900003, new Object[0]);
		}
		
		// The batch is exhausted but more pages exist, so this blocks until the fetcher supplies
		// the next page or the error sentinel.
		if (cursorPosition == getCurrentBatchSize() && !currentBatch.isDone()) {
			// current result set has been exhausted
			// get the next ones and bump the counters
			try {
				newData = queue.take();
				if (newData.equals(errorShutdownPill))
					reThrowException(childThreadException);
				// The finished batch's size is added before the batch is replaced, so
				// getCurrentPosition stays continuous across pages.
				knownResultSetSize += getCurrentBatchSize();
				currentBatch = newData;
				cursorPosition = 0;
			}
			catch (InterruptedException e) {
				// Interruption closes the result set and the interrupt is passed on to the caller.
				reThrowException(e);
			}
		}
		
		// This clears hasNext on the last record of the final page; for example, with a done batch
		// of size 3 and the cursor at 2, this record is the last one.
		if (cursorPosition == getCurrentBatchSize() - 1 && currentBatch.isDone())
			hasNext = false;
		currentRecord = currentBatch.getRecords(cursorPosition);
		// The slot is cleared so the batch no longer holds the returned record.
		currentBatch.setRecords(cursorPosition, null);
		cursorPosition++;
		return currentRecord;
	}

	private boolean childThreadexceptionRaised() {
		return (childThreadException != null);
	}
	
	/**
	 * The set is closed before the throw; with a null argument it only closes.
	 */
	private void reThrowException(Throwable ex) throws Throwable {
		close();
		if (ex != null)
			throw ex;
	}
	
	public long getCurrentPosition() {
		return knownResultSetSize + cursorPosition;
	}

	protected void queueResultSet(ISForceQueryResult queryResult) throws InterruptedException {
		if (logger.isDebugEnabled())
			logger.info("queuing next result set");
		queue.put(queryResult);
	}
	
	private long getCurrentBatchSize() {
		return currentBatch.getSize();
	}
	
	private class SForceQueryMoreThread implements Runnable {
		private String queryLocator;
		private SForceQueryMoreThread(String startLocator) {
			this.queryLocator = startLocator;
		}
		
		/**
		 * Each pass fetches a page, moves to its locator and queues it, stopping when a page is
		 * done, the thread is interrupted or the set is closed.
		 */
		public void run() {
			String currentLocator = queryLocator;
			ISForceQueryResult queryResult = null;
			try {
				do {
					queryResult = SForceRequestManager.getInstance().queryMore(connectionParams, currentLocator);
					currentLocator = queryResult.getQueryLocator();
					queueResultSet(queryResult);
				} while (!queryResult.isDone() && !Thread.currentThread().isInterrupted() && !closed);
				if (logger.isDebugEnabled()) {
					logger.debug("SforceQueryMore thread exiting task done");
				}
			} catch (InterruptedException ie) {
				// An interrupt before close is reported to the consumer as an error; after close
				// it is the expected way to stop.
				if (!isClosed())
					handleException(new SForceException(1900004, new Object[0]));
				else if (logger.isDebugEnabled())
					logger.debug("SforceQueryMore thread interrupted");
			}
			catch(Throwable ex1) {
				handleException(ex1);
			}
		}
		
		private void handleException(Throwable e) {
			if (logger.isDebugEnabled())
				logger.debug("SforceQueryMore thread interrupted by an external entity.", e);
			// The exception must be stored before the sentinel is queued so that next() finds it
			// when it takes the sentinel.
			childThreadException = e;
			try {
				queueResultSet(errorShutdownPill);
			}
			catch(InterruptedException ex) {
				// no-op
			}
		}
	}
	
    public void close() {
    	hasNext = false;
    	closed = true;
    	if (logger.isDebugEnabled() && hasMultipleBatches)
    		logger.debug("background thread state " + backGroundTask.getState());
    	// Only a fetcher that exists and has not terminated is interrupted.
    	if (hasMultipleBatches && backGroundTask.getState() != Thread.State.TERMINATED) {
    		// Interrupt the background fetcher and drop any queued batches
    		backGroundTask.interrupt();
    		queue.clear();
    	}
    }
        
	@Override
	public void finalize() {
		if (logger.isDebugEnabled())
			logger.debug("SForceQueryResult garbage collected");
		if (hasMultipleBatches) {
			if (logger.isDebugEnabled())
				logger.debug("Clearing the blocking queue");
			queue.clear();
		}
	}
	
	public int getNoOfBatchesInQueue() {
		if (hasMultipleBatches)
			return queue.size();
		else
			return 0;
	}
	
	/**
	 * Counts as active only when a fetcher exists, is not flagged interrupted and has not
	 * terminated.
	 */
	public boolean isBackGroundThreadActive() {
		if (backGroundTask == null)
			return false;
		else if (backGroundTask.isInterrupted() || backGroundTask.getState() == Thread.State.TERMINATED)
			return false;
		else
			return true;
	}

	public boolean isClosed() {
		return closed;
	}
}
