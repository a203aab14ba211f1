/*
 * Checks a versioned property graph in which changes are made between beginTransaction and finish
 * and committed by success. Every call takes a context holding a time and a user, and reads
 * outside a transaction answer as of that time from the committed graph. Two contexts at times
 * 1000 and 2000 act as before and after, so one graph answers differently for each. The last three
 * tests exercise ReadWriteCommitLock on its own: waiting on its monitor, handling interrupts, and
 * refusing a commit lock while another thread reads.
 */
package com.ibm.norbevia.fpm.common.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class VersionedGraphTransactionTest {

	/**
	 * Both contexts use the same user and differ only in time, so any difference between their
	 * reads comes from versioning.
	 */
	private final IAPIContext<String> before = new PropertyGraphAPIContext<String>(1000L, "admin");
	private final IAPIContext<String> after = new PropertyGraphAPIContext<String>(2000L, "admin");

	@Test
	void buildsChangesInATransactionAndQueriesByTime() {
		ConcurrentVersionedPropertyGraph<String> graph = new ConcurrentVersionedPropertyGraph<String>();

		ITransaction<String> build = graph.beginTransaction();
		graph.addNode(before, "admin", 1L);
		graph.addNode(before, "sales", 2L);
		graph.addNode(before, "europe", 2L);
		graph.addNode(before, "asia", 2L);
		graph.addEdge(before, "sales", "europe", "contains");
		graph.addEdge(before, "sales", "asia", "contains");
		graph.addNodeProperty(before, "europe", "currency", "EUR");
		// success marks the transaction to be committed, and finish then ends it; the second
		// transaction follows the same order.
		build.success();
		build.finish();

		ITransaction<String> change = graph.beginTransaction();
		graph.addNodeProperty(after, "europe", "currency", "GBP");
		graph.deleteEdge(after, "sales", "asia", "contains");
		graph.deleteNode(after, "asia");
		change.success();
		change.finish();

		// Outside any transaction the reads go to the committed master graph, at the context's time.
		assertEquals("GBP", graph.getNodeProperty(after, "europe", "currency"));
		// At time 1000 the currency is still EUR, although GBP was set at 2000.
		assertEquals("EUR", graph.getNodeProperty(before, "europe", "currency"));
		assertTrue(graph.hasEdge(before, "sales", "asia", "contains"));
		assertFalse(graph.hasEdge(after, "sales", "asia", "contains"));
		assertTrue(graph.hasEdge(after, "sales", "europe", "contains"));
		assertTrue(graph.containsNode(before, "asia"));
		assertFalse(graph.containsNode(after, "asia"));
	}

	/**
	 * Builds and commits a graph at time 1000 in which sales contains asia and both nodes carry a
	 * currency.
	 */
	private ConcurrentVersionedPropertyGraph<String> salesGraph() {
		ConcurrentVersionedPropertyGraph<String> graph = new ConcurrentVersionedPropertyGraph<String>();
		ITransaction<String> build = graph.beginTransaction();
		graph.addNode(before, "admin", 1L);
		graph.addNode(before, "sales", 2L);
		graph.addNode(before, "asia", 2L);
		graph.addEdge(before, "sales", "asia", "contains");
		graph.addNodeProperty(before, "sales", "currency", "EUR");
		graph.addNodeProperty(before, "asia", "currency", "JPY");
		build.success();
		build.finish();
		return graph;
	}

	@Test
	void removalsInATransactionHideWhatTheyRemove() {
		ConcurrentVersionedPropertyGraph<String> graph = salesGraph();

		ITransaction<String> change = graph.beginTransaction();
		graph.removeNodeProperty(after, "sales", "currency");
		// Each removal is checked while the transaction is still open, so it must be visible to
		// reads made within it.
		assertFalse(graph.hasNodeProperty(after, "sales", "currency"));
		graph.removeNodeProperties(after, "asia");
		assertNull(graph.getNodeProperty(after, "asia", "currency"));
		graph.deleteNode(after, "asia");
		// After deleteNode in the same transaction, removeNode finds nothing and returns null.
		assertNull(graph.removeNode(after, "asia"));
		// finish is called without success; everything asserted here happened inside the open
		// transaction.
		change.finish();
	}

	@Test
	void readsHistoryAndNeighboursOfTheCommittedGraph() {
		ConcurrentVersionedPropertyGraph<String> graph = salesGraph();
		ITransaction<String> change = graph.beginTransaction();
		graph.deleteEdge(after, "sales", "asia", "contains");
		change.success();
		change.finish();

		// "admin" was added before its user was a node
		assertNull(graph.getNodeHistory("admin").get(0).getUserId());
		// Depth 1 reaches only direct neighbours: asia at time 1000, and none at time 2000 after
		// the edge was deleted.
		assertEquals(1, graph.getOutgoingNodes(before, "sales", 1).size());
		assertTrue(graph.getOutgoingNodes(after, "sales", 1).isEmpty());
	}

	@Test
	void releasingAllLocksWaitsForTheLockLikeEveryOtherLockCall() throws InterruptedException {
		ReadWriteCommitLock lock = new ReadWriteCommitLock("graph");
		Thread releaser = new Thread(lock::releaseAllLocks);
		// The test holds the lock object's monitor, so a releaseAllLocks that synchronizes on it
		// cannot proceed; after 300 ms of join the thread must still be alive. Leaving the block
		// lets it finish, and the final join waits for it.
		synchronized (lock) {
			releaser.start();
			releaser.join(300);
			assertTrue(releaser.isAlive());
		}
		releaser.join();
	}

	/** A waiter interrupted by other code gets the lock with its interrupt, and leaves no record for a release to interrupt. */
	@Test
	void aWaiterInterruptedByOtherCodeKeepsItsInterruptAndLeavesNoStaleRecord() {
		// The timeout fails the test instead of hanging it if the writer never gets the lock.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			ReadWriteCommitLock lock = new ReadWriteCommitLock("graph");
			// Index 0 records whether the writer still had its interrupt after acquiring, index 1
			// whether it was interrupted again after releasing.
			boolean[] interrupts = new boolean[2];
			Thread writer = new Thread(() -> {
				lock.acquireWriteLock();
				interrupts[0] = Thread.interrupted();
				lock.releaseWriteLock();
				interrupts[1] = Thread.interrupted();
			});
			// The main thread holds the write lock first, so the writer has to wait.
			lock.acquireWriteLock();
			writer.start();
			while (writer.getState() != Thread.State.WAITING) Thread.onSpinWait();
			writer.interrupt();
			while (writer.isInterrupted() || writer.getState() != Thread.State.WAITING) Thread.onSpinWait();
			lock.releaseWriteLock();
			writer.join();
			assertTrue(interrupts[0]);
			// False means the release left no record of the interrupted wait that could interrupt
			// the writer a second time.
			assertFalse(interrupts[1]);
		});
	}

	/** A reader asking for the commit lock while another thread also reads is refused, not left waiting on that reader. */
	@Test
	void commitFromAReadLockIsRefusedWhileAnotherThreadAlsoReads() throws InterruptedException {
		ReadWriteCommitLock lock = new ReadWriteCommitLock("graph");
		// The other thread takes a read lock and ends without releasing it, so a foreign reader is
		// still counted.
		Thread reader = new Thread(lock::acquireReadLock);
		reader.start();
		reader.join();
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			lock.acquireReadLock();
			// A commit lock asked for by a reader while another thread also reads must throw at
			// once; waiting would hit the 5 second timeout.
			assertThrows(UnsupportedOperationException.class, lock::acquireCommitLock);
		});
	}
}
