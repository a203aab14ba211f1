package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;

/**
 * Represents the difference between two graphs.
 * 
 * The difference is made up of the list of elements to delete, to create, to
 * modify and to move from the source graph (graph 1) to the target graph (graph
 * 2).
 * 
 * Nodes to move consist of those elements whose parents have changed.
 * Therefore, this is only valid for a directed graph, since undirected graphs
 * have no concept of parent.
 * 
 * 
 * @param <N>
 *            the type of the node
 */
public interface IGraphDeltaResult<K,N> {
	/**
	 * Gets the source graph (graph 1)
	 * 
	 * @return the source graph (graph 1)
	 */
	public IGraph<K,N> getSourceGraph();
	
	/**
	 * Gets the target graph (graph 2)
	 * 
	 * @return the target graph (graph 2)
	 */
	public IGraph<K,N> getTargetGraph();

	/**
	 * Determines whether there is a difference between the two graphs or not
	 * 
	 * @return true if there is a difference between the two graphs
	 */
	public boolean isTargetDifferent();

	/**
	 * Gets the nodes list in graph 2 that should be created in graph 1
	 * 
	 * @return the nodes list in graph 2 that should be created in graph 1
	 */
	public Collection<N> getNodesToCreate();

	/**
	 * Gets the nodes list in graph 1 that should be deleted to match graph 2
	 * 
	 * @return the nodes list in graph 1 that should be deleted to match graph 2
	 */
	public Collection<N> getNodesToDelete();

	/**
	 * Gets the nodes list in graph 2 that should be modified in graph 1
	 * 
	 * @return the nodes list in graph 2 that should be modified in graph 1
	 */
	public Collection<N> getNodesToModify();

	/**
	 * Gets the nodes list in graph 1 that should be moved to match graph 2 (i.e., have a different parent)
	 * 
	 * @return the nodes list in graph 1 matching nodes in graph 2 that should be moved
	 */
	public Collection<N> getNodesToMove();
	
	
	/**
	 * Gets the list of nodes that should be connected to the given node so that it matches graph 2
	 * 
	 * @param node
	 *            
	 * @return the list of nodes that should be connected to node matching graph 2
	 */
	public Collection<N> getNodesToConnectToForMovedNode(N node);
	
	/**
	 * Gets the list of nodes that should be disconnected to the given node so that it matches graph 2
	 * 
	 * @param node
	 *            
	 * @return the list of nodes that should be disconnected from node matching graph 2
	 */
	public Collection<N> getNodesToDisconnectFromForMovedNode(N node);
	
	/**
	 * Get the list of nodes in graph 1, which were already there (not in graph 2) and which, in graph 2, were added to the nodes of graph 1 to which they belonged.
	 * @return the list of nodes in graph 1, which were already there (not in graph 2) and which, in graph 2, were added to the nodes of graph 1 to which they belonged.
	 */
	public Collection<N> getNodesIncludedForReferencesOnly();	
}
