package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;

/**
 * This interface represents a directed, labeled graph
 * 
 * A graph stores a list of nodes with circular references and their relationships
 * 
 * @param <K>
 *            the key type to identify a node
 * @param <N>
 *            the Node type that represents a node
 */
public interface IDirectedLabeledGraph<K, N> extends ILabeledGraph<K, N>, IDirectedGraph<K, N> {
	/**
	 * Gets the keys of the incoming nodes of a node
	 * 
	 * @param nodeKey
	 *            the key of the node for which to get the keys of the incoming nodes
	 * @param filter a filter for the neighbors that match only
	 * @param edgeFilter a filter for the edges
	 * @return a collection containing the keys of the incoming nodes
	 */
	public Collection<K> getIncomingNodeKeys(K nodeKey, NodeFilter<N> filter, EdgeFilter<K> edgeFilter);
	
	/**
	 * Gets all domain object outgoing keys
	 * 
	 * @param nodeKey
	 * @return a collection of domain object outgoing keys
	 */
	public Collection<K> getOutgoingNodeKeys(K nodeKey, NodeFilter<N> filter, EdgeFilter<K> edgeFilter);	
}
