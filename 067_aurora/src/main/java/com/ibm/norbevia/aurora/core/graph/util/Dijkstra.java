/*
 * Computes shortest-path predecessors from one source vertex, using a priority queue ordered by
 * the current tentative distance. Only the predecessor map reaches the caller: distances live in a
 * local map, and vertices never reached get no predecessor entry.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import org.apache.commons.lang.mutable.MutableInt;

public final class Dijkstra
{
	public static enum EDirection
	{
		IN,
		OUT,
		BOTH
	}

	public static void compute(final IGraph graph, IVertex source, IWeightFunction weightFunc,
		EDirection edgeDirection, PredecessorMap predecessors) {
		// Every vertex starts at Integer.MAX_VALUE, meaning unreached. The comparator reads this
		// live map, so the queue order follows the latest distances.
		final Map<IVertex, MutableInt> dist = new HashMap<IVertex, MutableInt>(graph.numVertices());
		Comparator<IVertex> comp = new Comparator<IVertex>() {
			public int compare(IVertex v1, IVertex v2) {
				int w1 = dist.get(v1).intValue();
				int w2 = dist.get(v2).intValue();
				if (w1 < w2)
					return -1;
				if (w1 > w2)
					return 1;
				return 0;
			}
		};
		PriorityQueue<IVertex> queue = new PriorityQueue<IVertex>(graph.numVertices(), comp);

		for (IVertex v : graph.vertices())
			dist.put(v, new MutableInt(Integer.MAX_VALUE));
		dist.get(source).setValue(0);
		queue.add(source);
		// Clearing first keeps entries from an earlier run from mixing with this one.
		predecessors.clear();

		while (!queue.isEmpty()) {
			IVertex u = queue.poll();
			int distToU = dist.get(u).intValue();
			for (IVertex v : neighbors(u, edgeDirection)) {
				MutableInt distToV = dist.get(v);
				// A vertex is re-queued each time its distance improves, so it may be polled more
				// than once. With IWeightFunction.ONE, the resulting distances are hop counts.
				int distThroughU = distToU + weightFunc.weight(u, v);
				if (distThroughU < distToV.intValue()) {
					distToV.setValue(distThroughU);
					predecessors.put(v, u);
					queue.add(v);
				}
			}
		}
	}

	/**
	 * BOTH falls to the default branch and follows neighbors in either arc direction.
	 */
	private static Iterable<IVertex> neighbors(IVertex v, EDirection edgeDirection) {
		switch (edgeDirection) {
			case IN: return v.inNeighbors();
			case OUT: return v.outNeighbors();
			default: return v.neighbors();
		}
	}

	private Dijkstra() {
		// nothing to do
	}
}
