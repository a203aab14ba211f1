/*
 * Checks three things about PropertyGraphImpl: removing a node that has an edge to itself,
 * counting outgoing neighbours that must match every property filter, and keeping edge properties
 * with their own edge after another edge is removed and a new one added.
 */
package com.ibm.norbevia.fpm.common.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class PropertyGraphImplTest {

	/**
	 * Builds a graph holding the given nodes and no edges.
	 */
	private static PropertyGraphImpl<String> graph(String... nodes) {
		PropertyGraphImpl<String> graph = new PropertyGraphImpl<String>();
		for (String node : nodes) {
			graph.addNode(node);
		}
		return graph;
	}

	@Test
	void removesANodeWithAnEdgeToItself() {
		PropertyGraphImpl<String> graph = graph("a", "b");
		graph.addEdge("a", "a", "next");
		graph.addEdge("a", "b", "next");
		// removeNode returns the removed node's ID; the self loop a→a and the edge a→b both go
		// with it, so b has no incoming neighbour at depth 1.
		assertEquals("a", graph.removeNode("a"));
		assertFalse(graph.containsNode("a"));
		assertEquals(0, graph.getIncomingNodeCount("b", 1));
	}

	@Test
	void outgoingCountNeedsEveryFilteredProperty() {
		PropertyGraphImpl<String> graph = graph("p", "x", "y");
		graph.addEdge("p", "x", "owns");
		graph.addEdge("p", "y", "owns");
		graph.addNodeProperty("x", "color", "red");
		graph.addNodeProperty("x", "size", "big");
		graph.addNodeProperty("y", "color", "red");
		graph.addNodeProperty("y", "size", "small");
		final NodePropertyFilters properties = new NodePropertyFilters("color", "red");
		// Both filters must hold: x has color red and size big, while y has only color red.
		properties.addPropertyFilter("size", "big");
		PropertyGraphNodeFilter<String> redAndBig = new PropertyGraphNodeFilter<String>() {
			public NodePropertyFilters getNodePropertyFilters() {
				return properties;
			}

			public List<String> getNodeTypeFilters() {
				return null;
			}

			// evaluate accepts every node, so it rules nothing out, and callEvaluate returns
			// false; only the property filters decide the count.
			public boolean callEvaluate() {
				return false;
			}

			public boolean evaluate(String nodeId) {
				return true;
			}
		};
		// At depth 1 from p the candidates are x and y; only x matches both filters, so the count
		// is 1.
		assertEquals(1, graph.getOutgoingNodeCount("p", 1, redAndBig, null));
	}

	@Test
	void aNewEdgeDoesNotTakeTheKeyOfAnother() {
		PropertyGraphImpl<String> graph = graph("p", "x", "y", "z");
		graph.addEdge("p", "x", "owns");
		graph.addEdge("p", "y", "owns");
		graph.addEdgeProperty("p", "y", "owns", "weight", 2);
		graph.removeEdge("p", "x", "owns");
		// The edge p→z is added after p→x is removed; it must not pick up weight 2 from p→y, and
		// p→y must keep it.
		graph.addEdge("p", "z", "owns");
		assertNull(graph.getEdgeProperty("p", "z", "owns", "weight"));
		assertEquals(2, graph.getEdgeProperty("p", "y", "owns", "weight"));
	}
}
