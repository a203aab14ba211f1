/*
 * Loads stored graph data into a graph object that the caller supplies, filling it in place.
 */
package com.ibm.norbevia.aurora.core.graph.persist;

import com.ibm.norbevia.aurora.core.graph.api.IGraph;

import java.io.IOException;

public interface IGraphReader
{
	public void readGraph(IGraph graphToFill) throws IOException;
}
