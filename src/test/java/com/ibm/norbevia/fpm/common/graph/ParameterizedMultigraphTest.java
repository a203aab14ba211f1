/*
 * Checks ParameterizedDirectedMultigraph's copy constructor and its path search; both tests share
 * one edge factory field.
 */
package com.ibm.norbevia.fpm.common.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParameterizedMultigraphTest {

	private final DefaultParameterizedEdgeFactory<String, String> edges = new DefaultParameterizedEdgeFactory<String, String>();

	@Test
	void copyKeepsANodeWithoutEdges() {
		ParameterizedDirectedMultigraph<String, String> graph = new ParameterizedDirectedMultigraph<String, String>(edges);
		graph.addNode("a");
		graph.addNode("b");
		graph.addNode("alone");
		graph.addEdge("a", "b", "link");
		// The copy constructor takes the source graph and an edge factory, and a node with no
		// edges, such as "alone", must still reach the copy.
		ParameterizedDirectedMultigraph<String, String> copy = new ParameterizedDirectedMultigraph<String, String>(graph, edges);
		assertTrue(copy.containsNode("alone"));
	}

	@Test
	void aCycleBackToTheStartEndsAtTheStart() {
		ParameterizedDirectedMultigraph<String, String> graph = new ParameterizedDirectedMultigraph<String, String>(edges);
		graph.addNode("a");
		graph.addNode("b");
		graph.addEdge("a", "b", "link");
		graph.addEdge("b", "a", "link");
		// The start and the end are the same node: the search follows a→b→a and stops on its
		// return, giving exactly one path, a, b, a.
		List<IParameterizedPath<String, String>> paths = graph.getAllPaths("a", "a");
		assertEquals(1, paths.size());
		assertEquals(Arrays.asList("a", "b", "a"), paths.get(0).getPathNodes());
	}
}
