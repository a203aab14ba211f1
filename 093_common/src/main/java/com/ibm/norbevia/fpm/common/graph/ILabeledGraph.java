package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Map;

/**
 * This interface represents a labeled graph
 * 
 * A labeled graph extends the interface of a graph with a set of edge characteristics represented by different labels between two nodes in a graph
 *  
 * @param <K>
 *            The key type to identify a node
 * @param <N>
 *            The Node type that represents a node
 */
public interface ILabeledGraph<K, N> extends IGraph<K, N> {

	/**
	 * Adds an edge from source to target with the label specified by edgeLabel
	 * 
	 * @param source
	 *            the source node
	 * @param target
	 *            the target node
	 * @param edgeLabel
	 */
	public boolean addEdge(N source, N target, String edgeLabel);

	/**
	 * Removes the edge with the 2 specified nodes and label, if any
	 * 
	 * @param source
	 *            the source node
	 * @param target
	 *            the target node
	 * @param edgeLabel
	 */
	public boolean removeEdge(N source, N target, String edgeLabel);

	/**
	 * Checks if the edge with the 2 specified nodes and label exists
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 */
	public boolean hasEdge(N source, N target, String edgeLabel);

	/**
	 * Retrieves the list of labels attached to the edge with the specified
	 * source and target
	 * 
	 * @param source
	 * @param target
	 */
	public Collection<String> getEdgeLabels(N source, N target);

	/**
	 * Edge Properties Manipulation
	 */

	/**
	 * Removes an edge property from edge with label (source, target, edgeLabel)
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 * @param propName
	 * @return the value of the property or null if the property does not exist
	 */
	public Object removeEdgeProperty(N source, N target, String edgeLabel,
			String propName);

	/**
	 * Removes all the properties on the specified edge
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 */
	public boolean removeEdgeProperties(N source, N target, String edgeLabel);

	/**
	 * Checks if the edge contains a property as specified
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 * @param propName
	 */
	public boolean hasEdgeProperty(N source, N target, String edgeLabel,
			String propName);

	/**
	 * Checks if the edge contains any property
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 * @return true if at least one property exists on the edge
	 */
	public boolean hasEdgeProperties(N source, N target, String edgeLabel);

	/**
	 * Adds an edge property to the specified edge
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 * @param propName
	 * @param propValue
	 * @return the previous property value
	 */
	public Object addEdgeProperty(N source, N target, String edgeLabel,
			String propName, Object propValue);

	/**
	 * Retrieves the specified property from the edge
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 * @param propName
	 * @return the edge property
	 */
	public Object getEdgeProperty(N source, N target, String edgeLabel,
			String propName);

	/**
	 * Retrieves the properties from the edge
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 */
	public Map<String, Object> getEdgeProperties(N source, N target,
			String edgeLabel);

	/**
	 * Retrieves the specified properties names from the edge
	 * 
	 * @param source
	 * @param target
	 * @param edgeLabel
	 * @return the properties names
	 */
	public Collection<String> getEdgePropertyNames(N source, N target,
			String edgeLabel);
}
