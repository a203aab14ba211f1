/*
 * Scans the repository root in the background by splitting it into 256 subdirectories and scanning
 * each one on a fixed pool of 16 threads. Each task builds its own ProblemAnalayser, registers
 * four listeners that call back into this job, and then walks its directory. The synchronized
 * handlers fold every reported item into shared lists and byte totals. run waits for every task,
 * then packs the totals and the root's usable space into AnalysedResults, which getResults returns
 * only after a successful run.
 */
package com.ibm.norbevia.cm.ger.analysis;

import com.norbevia.cm.cmtools.core.communication.CMCommunicator;
import com.norbevia.cm.cmtools.core.communication.RestCommunicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class AnalyserJob extends Job {
	
	private static final String JOB_NAME = "Scanning Global External Repository...";
	private static final int THREAD_COUNT = 16;
	/**
	 * Subdirectory names run from 00 to FF in two uppercase hex digits, with one task per name.
	 */
	private final static int DIR_COUNT = 256;
	
	private final File gerRoot;
	private IProgressMonitor monitor;
	private List<OrphanedItem> orphanList = new ArrayList<OrphanedItem>();
	private List<ForeignItem> foreignItemList = new ArrayList<ForeignItem>();
	private List<FailedItem> failedItemList = new ArrayList<FailedItem>();
	/**
	 * The pool is shut down when run ends, so an instance scans only once; a second run would have
	 * its submissions rejected and would return an error status.
	 */
	private final ExecutorService threadPool;
	
	private AnalysedResults results;
	/**
	 * Sum of the sizes of orphaned, failed and foreign items; valid items are totalled separately
	 * in the next two fields.
	 */
	private long usedSpace = 0;
	private long validItemUsedSpace = 0;
	private long validItemCount = 0;

	public AnalyserJob(File gerRoot) {
		super(JOB_NAME);
		
		this.gerRoot = gerRoot;
		threadPool = Executors.newFixedThreadPool(THREAD_COUNT); 
	}
	
	public AnalysedResults getResults() {
		return results;
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		
		try {
			this.monitor = monitor;
			
			List<Future<?>> tasks = new ArrayList<Future<?>>();
			for(int i = 0; i < DIR_COUNT; i++) {
				// For i = 10 this yields the root path followed by /0A, and for i = 255 it yields
				// /FF.
				String gerDir = String.format(gerRoot.getPath() + "/%02X", i);
				// All tasks share one communicator instance, but each gets its own analyser and
				// listener lists.
				tasks.add(threadPool.submit(new AnalyserRunnable(gerDir, CMCommunicator.getInstance())));
			}
			
			// Blocks until every task finishes; a task that threw makes this throw, so the results
			// below are skipped and remain null.
			waitForCompletion(tasks);
			results = new AnalysedResults(orphanList, failedItemList, foreignItemList, usedSpace, gerRoot.getUsableSpace(), validItemUsedSpace, validItemCount);
		} 
		catch (Exception e) {
			// Any failure, including a task's wrapped IOException, ends the job with an error
			// status that carries the exception message.
			return new Status(IStatus.ERROR, "com.ibm.norbevia.cm.ger", e.getMessage());
		}
		finally {
			threadPool.shutdown();
		}
		
		
		return Status.OK_STATUS;
	}
	
	@Override
	protected void canceling() {
		super.canceling();
		// shutdown only stops new submissions; tasks already submitted still run.
		threadPool.shutdown();
	}

	private void waitForCompletion(List<Future<?>> tasks) throws InterruptedException, ExecutionException {
		
		for(Future<?> result : tasks) {
			result.get();
		}
	}
	
	/**
	 * Scans one directory, registering all listeners before analyse so that no event is missed.
	 */
	private class AnalyserRunnable implements Runnable {
		
		private final ProblemAnalayser analyser;
		private final String path;
			
		public AnalyserRunnable(String path, RestCommunicator communicator) {
			
			analyser = new ProblemAnalayser(communicator);
			this.path = path;
		}

		@Override
		public void run() {

			try {
				listenForOrphans();
				listenForFailures();
				listenForForeignFiles();
				listenForValidItems();
				
				analyser.analyse(new File(path));
				
			} catch (IOException e) {
				// Rethrown unchecked because Runnable.run cannot throw IOException; the future
				// then fails, and waitForCompletion surfaces the failure.
				throw new IllegalStateException(e);
			}
		}

		private void listenForValidItems() {
			analyser.addValidItemListener(new ValidItemListener() {

				@Override
				public void onValidItemFound(ValidItemEvent event) {
					handleValidItem(event);
				}
			});
		}

		private void listenForForeignFiles() {
			analyser.addForeignItemListener(new ForeignItemListener() {
				
				@Override
				public void onForeignItemEvent(ForeignItemEvent event) {
					handleForeignItem(event);
				}
			});
		}

		private void listenForFailures() {
			analyser.addFailedItemListener(new FailedItemListener() {

				@Override
				public void onFailedItem(FailedItemEvent event) {
					handleFailedItem(event);
				}
			});
		}
		
		private void listenForOrphans() {
			analyser.addOrphanedItemListener(new OrphanedItemListener() {
				
				@Override
				public void onOrphanedItemFound(OrphanedItemEvent event) {
					handleOrphan(event);
				}
			});
		}
	}
	
	/**
	 * All four handlers lock the job because up to 16 pool threads call them at once; without the
	 * lock, the list adds and the long sums could lose updates.
	 */
	private synchronized void handleOrphan(OrphanedItemEvent event) {
		usedSpace += event.getItem().getSize();
		monitor.worked(-1);
		orphanList.add(event.getItem());
	}
	
	private synchronized void handleFailedItem(FailedItemEvent event) {
		
		usedSpace += event.getItem().getSize();
		monitor.worked(-1);
		failedItemList.add(event.getItem());
	}
	
	private synchronized void handleForeignItem(ForeignItemEvent event) {
		
		usedSpace += event.getItem().getSize();
		monitor.worked(-1);
		foreignItemList.add(event.getItem());
	}
	
	private synchronized void handleValidItem(ValidItemEvent event) {
		
		validItemUsedSpace += event.getItem().getSize();
		monitor.worked(-1);
		validItemCount++;
	}
}
