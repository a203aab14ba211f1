package com.ibm.norbevia.fpm.common.graph;

/**
 * An edge of a graph
 * 
 * @param <N>
 *            The Node type that represents a node
 */
public interface Edge<N> {
	/**
	 * Gets the source node of the edge
	 * 
	 * @return the source node of the edge
	 */
	public N getSourceNode();

	/**
	 * Gets the target node of the edge
	 * 
	 * @return the target node of the edge
	 */
	public N getTargetNode();
}
