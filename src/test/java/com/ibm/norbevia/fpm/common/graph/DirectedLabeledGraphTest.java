/*
 * Checks three behaviours of the directed labeled graph: properties set on an edge stay with that
 * edge across removals of other edges and nodes, path search counts a path whose length equals the
 * depth limit, and the view from GraphUtils.unmodifiableGraph refuses pruning and destroy.
 */
package com.ibm.norbevia.fpm.common.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class DirectedLabeledGraphTest {

	/**
	 * Builds a graph holding only the given nodes and no edges.
	 */
	private static DirectedLabeledGraph<String, String> graph(String... nodes) {
		DirectedLabeledGraph<String, String> graph = new DirectedLabeledGraph<String, String>();
		for (String node : nodes) {
			graph.addNode(node);
		}
		return graph;
	}

	@Test
	void edgePropertiesStayWithTheirEdge() {
		DirectedLabeledGraph<String, String> graph = graph("p", "x", "y", "z");
		graph.addEdge("p", "x", "owns");
		graph.addEdge("p", "y", "owns");
		graph.addEdge("x", "y", "owns");
		// Edge properties are addressed by source, target and label; p→y and x→y get different
		// weights so a mix-up would show.
		graph.addEdgeProperty("p", "y", "owns", "weight", 2);
		graph.addEdgeProperty("x", "y", "owns", "weight", 3);

		// a new edge after a removal gets its own properties
		graph.removeEdge("p", "x", "owns");
		graph.addEdge("p", "z", "owns");
		// p→z is created after p→x is removed; it must start with no properties rather than pick
		// up anything left by the removed edge.
		assertNull(graph.getEdgeProperty("p", "z", "owns", "weight"));
		assertEquals(2, graph.getEdgeProperty("p", "y", "owns", "weight"));

		// removing p leaves the properties of x's own edges alone
		graph.addEdge("p", "x", "owns");
		// Removing p also removes the re-added p→x and p→y, but the x→y edge and its weight of 3
		// must survive.
		graph.removeNode("p");
		assertEquals(3, graph.getEdgeProperty("x", "y", "owns", "weight"));
	}

	@Test
	void pathsAsLongAsTheMaximumDepthAreFound() {
		DirectedLabeledGraph<String, String> graph = graph("a", "b", "c");
		graph.addEdge("a", "b");
		graph.addEdge("b", "c");
		// a→b→c has two edges and the depth limit is 2, so the limit counts as reachable: exactly
		// one path is found, and the shortest path lists all three nodes.
		assertEquals(1, graph.getAllPaths("a", "c", 2).size());
		assertEquals(Arrays.asList("a", "b", "c"), graph.getShortestPath("a", "c", 2).getPathNodes());
	}

	@Test
	void theReadOnlyViewRefusesPruning() {
		DirectedLabeledGraph<String, String> graph = graph("p", "x", "y");
		graph.addEdge("p", "x", "owns");
		graph.addEdge("p", "y", "owns");
		IDirectedLabeledGraph<String, String> view = GraphUtils.unmodifiableGraph(graph);
		assertThrows(UnsupportedOperationException.class, () -> view.pruneBranches(Collections.singleton("x")));
		// Both pruneBranches overloads must refuse, including the one taking a second argument
		// passed as null.
		assertThrows(UnsupportedOperationException.class, () -> view.pruneBranches(Collections.singleton("x"), null));
		// The refused calls leave the underlying graph unchanged at its three nodes.
		assertEquals(3, graph.getNodeCount());
	}

	@Test
	void theReadOnlyViewRefusesDestroy() {
		IDirectedLabeledGraph<String, String> view = GraphUtils.unmodifiableGraph(graph("p"));
		assertThrows(UnsupportedOperationException.class, view::destroy);
	}
}
