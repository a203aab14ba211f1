package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;

/**
 * A filter that evaluates whether or not a selected operation (e.g. getOutgoingNodes) should be performed on an edge.
 * 
 */
public interface EdgeFilter<K> {
	/**
	 * Evaluates whether or not the operation should be performed on the specified source and target nodes
	 * 
	 * @param sourceKey the source node key
	 * @param targetKey the target node key 
	 * @param edgeLabel the edge label, or null in case of unlabeled graph
	 * @return true if the operation should be performed on the specified node
	 */
	public boolean evaluate(K sourceKey, K targetKey, String edgeLabel);

	/**
	 * The label names to filter on. If none, it will filter on all labels. If returns null, only unlabelled edges wil be filtered.
	 * 
	 * @return the label names to filter on. If none, it will filter on all labels.
	 */
	public Collection<String> getEdgeLabelsToFilterOn();
	
	/**
	 * Determines if the control should call evaluate or not while filtering.
	 * 
	 * @return true if evaluate needs to be called.
	 */
	public boolean callEvaluate();	
}
