/*
 * Checks that removing an undirected edge by naming its ends in reverse order removes it in both
 * directions.
 */
package com.ibm.norbevia.fpm.common.graph;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UndirectedLabeledGraphTest {

	@Test
	void removingAnEdgeRemovesBothDirections() {
		UndirectedLabeledGraph<String, String> graph = new UndirectedLabeledGraph<String, String>();
		graph.addNode("a");
		graph.addNode("b");
		graph.addEdge("a", "b");
		assertTrue(graph.removeEdge("b", "a"));
		assertFalse(graph.hasEdge("a", "b"));
	}
}
