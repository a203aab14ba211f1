package com.ibm.norbevia.fpm.common.graph;

import java.util.Map;

/**
 * Supplies per-node display data for a graph visualizer. getCaption may return null, so callers
 * need a fallback. Property values are Strings, so other types are converted before being
 * returned.
 */
public interface IJSGraphVisualizerNodeInfo<N> {
	/**
	 * Retrieve the name of the graph associated with this visualizer
	 * 
	 * @return name of the graph associated with this visualizer
	 */
	public String getGraphName();

	/**
	 * Determines whether the properties for the node passed to the position callback will be expanded by default in the browser or not
	 * 
	 * @return true if the properties for the node passed to the position callback will be expanded by default in the browser
	 */
	public boolean expandPropertiesByDefault();

	/**
	 * Gets the caption formal to be used for a node; can be null if none provided
	 * 
	 * @return the caption formal to be used for a node; can be null if none provided
	 */
	public String getCaption(N node);

	
	/**
	 * Gets a map of property names to property values for the specified node
	 * 
	 * @param node
	 * 
	 * @return a map of property names to property values for the specified node
	 */
	public Map<String,String> getNodeProperties(N node);

}
