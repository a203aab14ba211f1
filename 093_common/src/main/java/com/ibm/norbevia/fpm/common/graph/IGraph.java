package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This interface represents a graphs
 * 
 * This graph stores the following information:
 * .A list of nodes in the graph
 * .A list of directed edges between the nodes of the graph (aka "outgoing nodes" and "incoming nodes") 
 * 
 * Note: 
 * .The terms "source" and "target" refer to the direction of the arrow present on your runtime model connections
 * 
 * @param <K>
 *            The key type to identify a node
 * @param <N>
 *            The Node type that represents a node
 */
public interface IGraph<K,N> extends Collection<N> {
	/**
	 * Destroys a graph. This method should be called if the graph is no longer needed. After the graph is destroyed, 
	 * it should no longer be used in any way.
	 */
	public void destroy();

	/**
	 * Gets the number of edges stored in the graph
	 * 
	 * @return the number of edges stored in the graph
	 */
	public int getEdgeCount();

	/**
	 * Gets the number of nodes stored in the graph
	 * 
	 * @return the number of nodes stored in the graph
	 */
	public int getNodeCount();

	/**
	 * Optimize the graph for faster access
	 * @return true if the graph is optimized
	 */
	public boolean optimize();

	/**
	 * Check If the structure of the graph is correct
	 */
	public void checkIntegrity();
	
	/**
	 * Optimize the graph for faster access of a single node
	 * @param node The node to optimize
	 * @return true if the graph structure is changed as result
	 */
	public boolean optimize(N node);

	/**
	 * Gets statistics collected by the graph, or null if no statistics are being collected.  Note that directly updating the
	 * statistics object is risky - it could cause the logic in the graph itself to function incorrectly.  Also, if the graph keeps
	 * statistics, subsequent changes to the graph could instantly modify the statistics.  Implementers should consider that a deep copy
	 * of the statistics is returned to prevent these issues.
	 * @return statistics for this graph
	 */
	public IGraphStatistics getStatistics();
	
	/**
	 * Gets the node corresponding to the given key
	 * 
	 * @param key
	 *            a key to create lookup the equivalent
	 * @return the node corresponding to the given key
	 */
	public N getNodeByKey(K key);

	/**
	 * Gets a node from the graph for the given search node.
	 * 
	 * @param node
	 *            a node to lookup in the graph
	 * @return the node in the graph that equals the given search node
	 */
	public N getNode(N node);

	/**
	 * Gets the key for the given node.
	 * 
	 * @param node
	 *            the node for which to obtain a key
	 * @return the key for the given node
	 */
	public K getNodeKey(N node);
	/**
	 * Gets the key generator used by this graph.
	 * 
	 * @return the key generator used by this graph
	 */
	public NodeKeyGenerator<K, N> getNodeKeyGenerator();
	
	/**
	 * Gets the graph validator used by the graph.
	 * 
	 * @return the graph validator used by this graph
	 */
	public IGraphValidator<N> getValidator();

	/**
	 * Assigns a validator to the graph that will be called before adding and removing nodes and edges
	 * 
	 * @param validator
	 */
	public void setValidator(IGraphValidator<N> validator);

	/**
	 * Adds a node to the graph.
	 * 
	 * @param node
	 *            node to add to the graph
	 * @return true if the graph structure is changed as result
	 */
	public boolean addNode(N node);

	/**
	 * Removes a node from the graph. This operation also removes any outgoing or incoming edge to and from the removed node 
	 * 
	 * @param node
	 *            the node to be removed from the graph
	 * @return the removed node
	 */
	public N removeNode(N node);

	/**
	 * Find nodes matching filters
	 * 
	 * @param nodeFilter
	 * @return list of nodes matching filter
	 */
	public Collection<N> findNodes(NodeFilter<N> nodeFilter);

	/**
	 * Add an outgoing edge from source to target
	 * 
	 * @param source
	 *            Node where the edge should start from
	 * @param target
	 *            Node that should be pointed to by the edge
	 * @return true if the edge is added successfully
	 */
	public boolean addEdge(N source, N target);

	
	/**
	 * 
	 * Removes an outgoing edge from source to target
	 * 
	 * @param source
	 *            Node where the edge starts from
	 * @param target
	 *            Node that is be pointed to by the edge
	 * @return true if the edge is removed successfully
	 */
	public boolean removeEdge(N source, N target);

	/**
	 * Checks if there is an edge from source to target
	 * 
	 * @param source
	 *            Node where the edge starts from
	 * @param target
	 *            Node that is be pointed to by the edge
	 * @return true if there is an edge from source to target
	 */
	public boolean hasEdge(N source, N target);
	
	/**
	 * Checks if the graph contains the specified node
	 * 
	 * @param node
	 *            The node to check
	 * @return true if the graph contains specified node
	 */
	public boolean containsNode(N node);

	/**
	 * Checks if the graph contains a node with the specified key
	 * 
	 * @param nodeKey
	 *            The key of the node to check
	 * @return true if the graph contains a node with the specified key
	 */
	public boolean containsNodeWithKey(K nodeKey);

	/**
	 * Gets an iterator that performs a depth-first traversal of the graph
	 * 
	 * @param startNode
	 *            the node at which to start the traversal
	 * @return a iterator that performs a depth-first traversal of the graph
	 */
	public Iterator<N> getDepthFirstIterator(N startNode);
	
	/**
	 * Gets the shortest path between source and target. Only the outgoing (source-to-target)	 * paths are taken into consideration
	 * 
	 * @param source
	 * @param target
	 * @return the shortest path from source to target
	 */
	public Path<N> getShortestPath(N source, N target);
	
	/**
	 * Gets the shortest path between source and target, where the shortest path can not exceed maxLength outgoing edges. Only the outgoing (source-to-target) paths are taken into consideration
	 * 
	 * @param source 
	 * @param target
	 * @param maxLength
	 * @return the shortest path from source to target
	 */
	public Path<N> getShortestPath(N source, N target, int maxLength);
	
	/**
	 * Gets all path between source and target. Only the outgoing (source-to-target)	 * paths are taken into consideration
	 * @param source
	 * @param target
	 * @return all path between source and target
	 */
	public List<Path<N>> getAllPaths(N source, N target);
	
	/**
	 * Gets all path between source and target with length up to maxLength.
	 * Only the outgoing (source-to-target) paths are taken into consideration
	 * 
	 * @param source 
	 * @param target
	 * @param maxLength
	 * @return all path between source and target with length up to maxLength
	 */
	public List<Path<N>> getAllPaths(N source, N target, int maxLength);

	/**
	 * Gets all path by starting from source.
	 * 
	 * Only the outgoing (source-to-target)	 * paths are taken into consideration
	 * @param source
	 * @return a collection containing all path starting from source.
	 */
	public List<Path<N>> getAllPaths(N source);
	
	/**
	 * Gets all path by starting from source.
	 * 
	 * Only the outgoing (source-to-target)	 * paths are taken into consideration
	 *
	 * Only the nodes matching nodeFilter are considered; only the relationships matching with edgeFilter are considered.
	 * 
	 * @param source
	 * @param nodeFilter
	 * @param edgeFilter
	 * @return a collection containing all path starting from source.
	 */	
	public List<Path<N>> getAllPaths(N source, NodeFilter<N> nodeFilter, NodeKeyRelationshipFilter<K> edgeFilter);

	/**
	 * Gets all path by starting from source with keys instead of nodes.
	 * 
	 * Only the outgoing (source-to-target)	 * paths are taken into consideration
	 * @param source
	 * @return a collection containing all path starting from source.
	 */
	public List<Path<K>> getAllPathsByKey(K source);


	/**
	 * Returns an iterator over the nodes in this graph. The iterator does not
	 * provide a particular order.
	 * 
	 * @return an iterator over the nodes in this graph
	 */
	public Iterator<N> iterator();
	
	/**
	 * Gets all the nodes connected to this node
	 * 
	 * @param node
	 * 			node to retrieve connected nodes
	 * @return
	 * 			all nodes connected to this node
	 */
	public Collection<N> getConnectedNodes(N node);

	/**
	 * Gets all the nodes connected to this node
	 * 
	 * @param node
	 * 			node to retrieve connected nodes
	 * @param filter
	 *          the filter to apply to the nodes
	 * @return
	 * 			all nodes connected to this node
	 */
	public Collection<N> getConnectedNodes(N node, NodeFilter<N> filter);
	
	/**
	 * Gets a collection of all nodes in the graph.
	 * 
	 * @return a collection of all nodes in the graph (never null)
	 */
	public Collection<N> getNodes();
	
	/**
	 * Gets a collection of all node keys in the graph.
	 * 
	 * @return a collection of keys for all nodes in the graph (never null)
	 */
	public Collection<K> getNodeKeys();
	
	/**
	 * Gets a representation of the graph
	 * 
	 * @param showNodes
	 *            if true, the keys of each node in the graph should be included in the generated string
	 * @param keyComparator
	 *            a comparator to use to sort the nodes. If omitted, the default
	 *            comparison will be used.
	 * @return The string representation of the graph
	 */
	public String toString(boolean showNodes, Comparator<K> keyComparator);
}
