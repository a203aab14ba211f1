/*
 * Makes sure clear leaves an in-memory graph able to take new vertices and arcs, and that its
 * counts start again from zero.
 */
package com.ibm.norbevia.aurora.core.graph.impl.mem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A cleared graph can grow again. */
class InMemoryGraphTest {

	@Test
	void verticesAndArcsCanBeAddedAfterClear() {
		InMemoryGraph graph = new InMemoryGraph();
		graph.newArc(graph.newVertex(), graph.newVertex());
		graph.clear();
		graph.newArc(graph.newVertex(), graph.newVertex());
		// Counts of 2 and 1 show that the first arc and its two vertices are gone after clear.
		assertEquals(2, graph.numVertices());
		assertEquals(1, graph.numArcs());
	}
}
