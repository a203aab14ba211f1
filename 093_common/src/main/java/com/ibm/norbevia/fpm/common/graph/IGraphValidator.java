package com.ibm.norbevia.fpm.common.graph;

/**
 * Validates if a graph node or edge can be added or removed to the current
 * graph structure
 * 
 * 
 * @param <N>
 *            The Node type that represents a node
 */
public interface IGraphValidator<N> {

	/**
	 * 
	 * Validate the addition of the given node to the graph
	 * 
	 * @param node
	 */
	public void validateNodeAddition(N node);

	/**
	 * 
	 * Validate the addition of an edge between source and target
	 * 
	 * @param source
	 * @param target
	 */
	public void validateEdgeAddition(N source, N target);

	/**
	 * Validate the removal of the given node
	 * 
	 * @param node
	 */
	public void validateNodeRemoval(N node);

	/**
	 * Validate the removal of edges
	 * 
	 * @param source
	 * @param target
	 */
	public void validateEdgeRemoval(N source, N target);
}
