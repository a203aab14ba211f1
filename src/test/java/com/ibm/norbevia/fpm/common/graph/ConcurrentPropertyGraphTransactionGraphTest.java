/*
 * Checks a ConcurrentPropertyGraphTransactionGraph layered over a master PropertyGraphImpl holding
 * a→b→c, with a DummyLockManager. Removals and additions made through the transaction must show in
 * its edge count, its node list and its text form.
 */
package com.ibm.norbevia.fpm.common.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class ConcurrentPropertyGraphTransactionGraphTest {

	private static ConcurrentPropertyGraphTransactionGraph<String> overMaster() {
		PropertyGraphImpl<String> master = new PropertyGraphImpl<String>();
		master.addNode("a");
		master.addNode("b");
		master.addNode("c");
		master.addEdge("a", "b", "next");
		master.addEdge("b", "c", "next");
		// Every test starts from this master with two edges, so edge counts are measured against
		// 2.
		return new ConcurrentPropertyGraphTransactionGraph<String>(master, new DummyLockManager());
	}

	@Test
	void deletingAMasterNodeDropsItsOutgoingEdges() {
		ConcurrentPropertyGraphTransactionGraph<String> graph = overMaster();
		graph.removeNode("a");
		// Of the two master edges, a→b goes with node a and b→c stays, leaving 1.
		assertEquals(1, graph.getEdgeCount());
	}

	@Test
	void listsEachNodeOnceAndPrintsInMemoryEdges() {
		ConcurrentPropertyGraphTransactionGraph<String> graph = overMaster();
		graph.addNode("d");
		graph.addEdge("d", "b", "next");
		Collection<String> nodeIds = graph.getNodeIds();
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "c", "d")), new HashSet<String>(nodeIds));
		// The size is checked as well as the set, so no node is listed twice when it is seen both
		// in the master and in the transaction.
		assertEquals(4, nodeIds.size());
		// An edge added in the transaction prints as source, a dashed arrow, then target.
		assertTrue(graph.toString().contains("d --------> b"), graph.toString());
	}
}
