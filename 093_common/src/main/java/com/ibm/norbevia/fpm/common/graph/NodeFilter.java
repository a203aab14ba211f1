package com.ibm.norbevia.fpm.common.graph;

/**
 * An interface used for filtering nodes.
 * @param <N> The type of node.
 */
public interface NodeFilter<N>
{
	/**
	 * Evaluate the node.
	 * 
	 * @param node A node.
	 * 
	 * @return True if the node passes the filter.
	 *         False if the node doesn't pass the filter.
	 */
	boolean evaluate(N node);
}
