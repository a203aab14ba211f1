package com.ibm.norbevia.fpm.common.graph;

/**
 * Validates if a graph node or edge can be added or removed to the current graph.
 * This is a labeled version, so it adds the ability to do validation to edge properties.
 * 
 * @param <N> the type of the node
 */
public interface ILabeledGraphValidator<N> extends IGraphValidator<N> {

	/**
	 * Validate the addition of the given node edge property to the graph
	 * 
	 * @param source the source node
	 * @param target the target node
	 * @param propName the name of the property
	 * @param propValue the value of the property
	 */
	public void validateEdgePropertyAddition(N source, N target, String propName, Object propValue);

	/**
	 * Validate the removal of an edge property
	 * 
	 * @param source the source node
	 * @param target the target node
	 * @param propName the name of the property
	 * @param propValue the value of the property
	 */
	public void validateEdgePropertyRemoval(N source, N target, String propName, Object propValue);
	
}
