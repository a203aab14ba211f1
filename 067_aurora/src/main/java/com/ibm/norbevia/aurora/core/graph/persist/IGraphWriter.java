/*
 * Saves a graph's structure and properties to some output.
 */
package com.ibm.norbevia.aurora.core.graph.persist;

import com.ibm.norbevia.aurora.core.graph.api.IGraph;

import java.io.IOException;

public interface IGraphWriter
{
	public void writeGraph(IGraph graph) throws IOException;
}
