package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

/**
 * This class implements a graph with support for temporal snapshots of graph
 * 
 * The idea being it will stores the following information with temporal aspect
 * to it: .A list of nodes in the graph .A list of directed edges between the
 * nodes of the graph (aka "outgoing nodes" and "incoming nodes") .A list of
 * edge labels .A list of edge properties
 * 
 * Note: The major difference with IConcurrentPropertyGraph to the
 * IPropertyGraph is that all the property graph interface query the current
 * state of the graph. The IConcurrentPropertyGraph will have an extra
 * IAPIContext parameter to indicated the version of the graph to query. This
 * will make the interface similar to what the tuple store interface
 * 
 * 
 * @param <K>
 *            The key type to identify a node
 */

public interface IConcurrentPropertyGraph<K> {
	/**
	 * Destroys a graph. This method should be called if the graph is no longer
	 * needed. After the graph is destroyed, it should no longer be used in any
	 * way.
	 */
	public void destroy();

	// Retrieve count from the graph

	/**
	 * Gets the number of edges stored in the graph
	 * 
	 * @param context
	 *            The context
	 * 
	 * @return the number of edges stored in the graph
	 */
	public int getEdgeCount(IAPIContext<K> context);

	/**
	 * Gets the number of nodes stored in the graph
	 * 
	 * @param context
	 *            The context
	 * 
	 * @return the number of nodes stored in the graph
	 */

	public int getNodeCount(IAPIContext<K> context);

	/**
	 * Returns a collection of all the nodes in the graph.
	 * 
	 * @param context
	 *            The context
	 * 
	 * @return a collection of all the nodes in the graph.
	 */

	public Collection<K> getNodeIds(IAPIContext<K> context);

	// Optimization Functions

	/**
	 * Optimize the graph for faster access
	 * 
	 * @return true if the graph is optimized
	 */
	public boolean optimize();

	/**
	 * Check If the structure of the graph is correct
	 */
	public void checkIntegrity();

	/**
	 * Optimize the graph for faster access of a single node
	 * 
	 * @param nodeKey
	 *            The key of the node to optimize
	 * @return true if the graph structure is changed as result
	 */
	public boolean optimize(K nodeKey);

	// Custom Operations

	/**
	 * Adds a node to the graph.
	 * 
	 * @param context
	 *            The context
	 * 
	 * @param nodeKey
	 *            the key of node to add to the graph
	 * @return true if the graph structure is changed as result
	 */
	public boolean addNode(IAPIContext<K> context, K nodeKey);

	/**
	 * Removes a node from the graph. This operation also removes any outgoing or
	 * incoming edge to and from the removed node
	 * 
	 * @param context
	 *            The context
	 * 
	 * @param nodeKey
	 *            The key of the node to be removed from the graph
	 * @return the removed key
	 */

	public K removeNode(IAPIContext<K> context, K nodeKey);

	// Nodes Based Operation

	/**
	 * Checks if the graph contains the specified node
	 * 
	 * @param context
	 *            The context
	 * 
	 * @param nodeKey
	 *            The key of the node to check
	 * @return true if the graph contains specified node
	 */
	public boolean containsNode(IAPIContext<K> context, K nodeKey);

	/**
	 * Checks if the graph contains the specified node matching the filters
	 * 
	 * @param context
	 *            The context
	 * @param nodeKey
	 *            The key of the node to check
	 * @param nodeFilter
	 * @return true if the graph contains specified node
	 */
	public boolean containsNode(IAPIContext<K> context, K nodeKey,
			PropertyGraphNodeFilter<K> nodeFilter);

	/**
	 * Find nodes matching filters
	 * 
	 * @param context
	 *            The context
	 * @param nodeFilter
	 * @return list of nodes matching filter
	 */
	public Collection<K> findNodes(IAPIContext<K> context,
			PropertyGraphNodeFilter<K> nodeFilter);

	/**
	 * Gets the one and only incoming node
	 * 
	 * @param nodeKey
	 *            the key of the node from which to get the incoming node
	 * @return the incoming node of the given node
	 */
	public K getIncomingNode(IAPIContext<K> context, K nodeKey);

	/**
	 * Gets the list of ordered such that the element at index 0 is the furthest
	 * ancestor and the one at the last index is the immediate parent In a
	 * single parent graph, it will return the one and only parent
	 * 
	 * @param nodeKey
	 *            the key of the node for which to get the incoming node
	 * @return a collection containing the incoming nodes
	 */
	public Collection<K> getIncomingNodes(IAPIContext<K> context, K nodeKey,
			int numberOfNodesToReturn);

	/**
	 * Gets the list of incoming nodes. The nodes are ordered such that the element at index 0 is the furthest
	 * ancestor and the one at the last index is the immediate parent.
	 *
	 * In a single parent graph, it will return the one and only parent
	 * 
	 * @param context
	 * @param nodeKey
	 * @param maxNumberOfItems
	 *            maximum number of items to return
	 * @param nodeFilter
	 * @param edgeFilter
	 * @return a list of incoming nodes satisfying the given filters.
	 * If edgeFilter.callEvaluate() is false, the below are guaranteed:
	 *      1. Only those edges whose label is included in edgeFilter
	 *         are returned.
	 *      2. Only those neighbors satisfying nodeFilter are returned
	 *         
	 * If edgeFilter.callEvaluate() is false, the below are NOT guaranteed:
	 *      1. Only those edges with respect to which edgeFilter evaluates to true are returned.
	 */
	public Collection<K> getIncomingNodes(IAPIContext<K> context, K nodeKey,
			int maxNumberOfItems, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter);

	/**
	 * Get count of incoming nodes
	 * 
	 * @param context
	 * @param nodeKey
	 * @param maxNumberOfItems
	 * @return incoming node count
	 */
	public int getIncomingNodeCount(IAPIContext<K> context, K nodeKey,
			int maxNumberOfItems);

	/**
	 *            Get count of incoming nodes matching filters
	 * @param context
	 * @param nodeKey
	 * @param maxNumberOfItems
	 * @param nodeFilter
	 * @param edgeFilter
	 * @return incoming node count
	 */
	public int getIncomingNodeCount(IAPIContext<K> context, K nodeKey,
			int maxNumberOfItems, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter);

	/**
	 * Check if one of the immediate parents of node is otherNode
	 * 
	 * @param context
	 * @param nodeKey
	 * @param otherKey
	 * @return true if it is one of the incoming nodes
	 */
	public boolean isIncomingNode(IAPIContext<K> context, K nodeKey,
			K otherKey);

	/**
	 * Get top outgoing nodes
	 * 
	 * @param context
	 * @param nodeKey
	 * @param numberOfNodesToReturn
	 * @return collection of outgoing nodes
	 */
	public Collection<K> getOutgoingNodes(IAPIContext<K> context, K nodeKey,
			int numberOfNodesToReturn);

	/**
	 * Gets the list of outgoing nodes. The nodes are ordered such that the element at index 0 is the furthest
	 * ancestor and the one at the last index is the immediate parent.
	 * 
	 * @param context
	 *            The context
	 * @param nodeKey
	 *            the key of the node for which to get the outgoing node
	 * @param numberOfNodesToReturn
	 *            maximum number of items to return
	 * @param nodeFilter
	 * @param edgeFilter
	 * @return a list of outgoing nodes satisfying the given filters.
	 * If edgeFilter.callEvaluate() is false, the below are guaranteed:
	 *      1. Only those edges whose label is included in edgeFilter
	 *         are returned.
	 *      2. Only those neighbors satisfying nodeFilter are returned
	 *         
	 * If edgeFilter.callEvaluate() is false, the below are NOT guaranteed:
	 *      1. Only those edges with respect to which edgeFilter evaluates to true are returned.
	 */
	public Collection<K> getOutgoingNodes(IAPIContext<K> context, K nodeKey,
			int numberOfNodesToReturn, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter);

	/**
	 * Check if one of the outgoing nodes is otherNode
	 * 
	 * @param context
	 * @param nodeKey
	 * @param otherKey
	 * @return true if it is one of the outgoing nodes
	 */
	public boolean isOutgoingNode(IAPIContext<K> context, K nodeKey,
			K otherKey);

	/**
	 * Get count of outgoing nodes
	 * 
	 * @param context
	 * @param nodeKey
	 * @param maxNumberOfItems
	 * @return outgoing node count
	 */
	public int getOutgoingNodeCount(IAPIContext<K> context, K nodeKey,
			int maxNumberOfItems);

	/**
	 * Get count of outgoing nodes matching filters
	 * 
	 * @param context
	 * @param nodeKey
	 * @param maxNumberOfItems
	 * @param nodeFilter
	 * @param edgeFilter
	 * @return outgoing node count
	 */
	public int getOutgoingNodeCount(IAPIContext<K> context, K nodeKey,
			int maxNumberOfItems, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter);

	/**
	 * Returns true if domain object has outgoing node meeting given filters
	 * 
	 * @param context
	 * @param nodeKey
	 * @param nodeFilter
	 * @param edgeFilter
	 * @return true if domain object has outgoing node meeting given filters
	 */
	public boolean hasOutgoingNodes(IAPIContext<K> context, K nodeKey,
			PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter);

	/**
	 * Returns true if domain object has incoming node meeting given filters
	 * 
	 * @param context
	 * @param nodeKey
	 * @param nodeFilter
	 * @param edgeFilter
	 * @return true if domain object has incoming node meeting given filters
	 */
	public boolean hasIncomingNodes(IAPIContext<K> context, K nodeKey,
			PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter);

	/**
	 * Removes a node from the graph. This operation also removes all outgoing
	 * and/or incoming edges to and from the removed node according to the
	 * value set for removeEdges.
	 * 
	 * @param context
	 * @param nodeKey
	 *            the key of the node to be removed from the graph
	 * @param removeEdges
	 *            true if the edges should be removed as well; otherwise, false
	 * @return the remove key
	 */
	public K removeNode(IAPIContext<K> context, K nodeKey, boolean removeEdges);

	/**
	 * Edge Manipulation
	 * 
	 * @param context
	 *            context
	 * @param sourceKey
	 *            sourceKey of edge
	 * @param targetKey
	 *            targetKey of edge
	 * @param label
	 *            label of edge, any non-empty String, null value is acceptable
	 * @return boolean true if the edge with the given properties was added,
	 *         false if the edge already existed with the given properties.
	 */
	public boolean addEdge(IAPIContext<K> context, K sourceKey, K targetKey,
			String label);

	/**
	 * Removes the edge identified by the tuple (sourceKey, targetKey, label), the same tuple
	 * addEdge and the edge-property methods use. Edges between the same two nodes with other
	 * labels are separate tuples and are not touched. addEdge accepts a null label, so null names
	 * the unlabeled edge. The context selects which version of the graph the call applies to, as
	 * for every other method taking it.
	 */
	public boolean removeEdge(IAPIContext<K> context, K sourceKey, K targetKey,
			String label);

	/**
	 * Checks the exact (sourceKey, targetKey, label) tuple. Use getEdgeLabels to see every label
	 * between two nodes. A null label checks the unlabeled edge, not "any label".
	 */
	public boolean hasEdge(IAPIContext<K> context, K sourceKey, K targetKey,
			String label);

	/**
	 * Retrieve a collection of edge labels, no duplicate items
	 * 
	 * @param context
	 * @param sourceKey
	 * @param targetKey
	 * @return the collection of edge labels, no duplicate items
	 */
	public Collection<String> getEdgeLabels(IAPIContext<K> context,
			K sourceKey, K targetKey);

	/**
	 * Edge Properties Manipulation
	 * 
	 * Adds the edge property, the edge is determined by a tuple of
	 * (sourceKey, targetKey, label)
	 * 
	 * @param sourceKey
	 *            source node key in tuple
	 * @param targetKey
	 *            target node key in tuple
	 * @param label
	 *            edge label in tuple
	 * @param propName
	 *            the name of the property
	 * @param propValue
	 *            the value of the property
	 */

	public Object addEdgeProperty(IAPIContext<K> context, K sourceKey,
			K targetKey, String label, String propName, Object propValue);

	/**
	 * Retrieve the property identified the tuple (sourceKey, targetKey, label)
	 * by its key
	 * 
	 * @param context
	 * @param sourceKey
	 * @param targetKey
	 * @param label
	 * @param propName
	 *            property key
	 * @return property value
	 */
	public Object getEdgeProperty(IAPIContext<K> context, K sourceKey,
			K targetKey, String label, String propName);

	/**
	 * Retrieve the properties identified the tuple (sourceKey, targetKey, label)
	 * by its key
	 * 
	 * @param context
	 * @param sourceKey
	 * @param targetKey
	 * @param label
	 * @return props
	 */
	public Map<String, Object> getEdgeProperties(IAPIContext<K> context,
			K sourceKey, K targetKey, String label);

	/**
	 * Retrieve a collection of property names for a specified edge
	 * 
	 * @param context
	 * @param sourceKey
	 * @param targetKey
	 * @param label
	 * @return collection of property names for a specified edge
	 */
	public Collection<String> getEdgePropertyNames(IAPIContext<K> context,
			K sourceKey, K targetKey, String label);

	/**
	 * Removes an edge property from tuple (sourceKey, targetKey, label)
	 * 
	 * @param context
	 * @param sourceKey
	 * @param targetKey
	 * @param label
	 * @param propName
	 *            name of the property to remove
	 * @return the value of the property or null if the property does not exist
	 */
	public Object removeEdgeProperty(IAPIContext<K> context, K sourceKey,
			K targetKey, String label, String propName);

	/**
	 * Removes all edge properties on one edge
	 * 
	 * @param context
	 * @param sourceKey
	 * @param targetKey
	 * @param label
	 * @return true if at least one property was removed, false otherwise
	 */
	public boolean removeEdgeProperties(IAPIContext<K> context, K sourceKey,
			K targetKey, String label);

	/**
	 * Checks if the edge contains a property as specified
	 * 
	 * @param context
	 * @param sourceKey
	 * @param targetKey
	 * @param label
	 * @param propName
	 * @return true if the edge contains a property as specified
	 */
	public boolean hasEdgeProperty(IAPIContext<K> context, K sourceKey,
			K targetKey, String label, String propName);

	/**
	 * Properties Manipulation
	 * 
	 * @param context
	 * @param nodeKey
	 * @param propName
	 * @return node property as specified
	 */
	public Object removeNodeProperty(IAPIContext<K> context, K nodeKey,
			String propName);

	/**
	 * Removes all properties of the node
	 * 
	 * @param context
	 * @param nodeKey
	 * @return true if the node contains at least one property
	 */
	public boolean removeNodeProperties(IAPIContext<K> context, K nodeKey);

	/**
	 * Checks if the node contains a property as specified
	 * 
	 * @param context
	 * @param nodeKey
	 * @param propName
	 * @return true if the node contains a property as specified
	 */
	public boolean hasNodeProperty(IAPIContext<K> context, K nodeKey,
			String propName);

	/**
	 * Checks if the node contains any property
	 * 
	 * @param context
	 * @param nodeKey
	 * @return true if the node contains at least one property
	 */
	public boolean hasNodeProperties(IAPIContext<K> context, K nodeKey);

	/**
	 * Adds a property to the node
	 * 
	 * @param context
	 * @param nodeKey
	 * @param propName
	 * @param propValue
	 * @return the previous property value
	 */
	public Object addNodeProperty(IAPIContext<K> context, K nodeKey,
			String propName, Object propValue);

	/**
	 * get node property as specified
	 * 
	 * @param context
	 * @param nodeKey
	 * @param propName
	 * @return node property as specified
	 */
	public Object getNodeProperty(IAPIContext<K> context, K nodeKey,
			String propName);

	/**
	 * get node properties as specified
	 * 
	 * @param context
	 * @param nodeKey
	 * @return node properties as specified
	 */
	public Map<String, Object> getNodeProperties(IAPIContext<K> context,
			K nodeKey);

	/**
	 * get node property names as specified
	 * 
	 * @param context
	 * @param nodeKey
	 * @return node property names as specified
	 */
	public Collection<String> getNodePropertyNames(IAPIContext<K> context,
			K nodeKey);

	// Utilty API

	/**
	 * Get the information about a node
	 * 
	 * @param nodeKey
	 *            the key of the node to check
	 * @param hasExtendedNodeInfo
	 *            true to get extended node information
	 */
	public NodeInfo getNodeInfo(K nodeKey, boolean hasExtendedNodeInfo);

	/**
	 * Get the information about a node
	 * 
	 * @param nodeId
	 *            the ID of the node (index of the node in the underlying graph)
	 * @param hasExtendedNodeInfo
	 *            true to get extended node information
	 */
	public NodeInfo getNodeInfo(int nodeId, boolean hasExtendedNodeInfo);

	/**
	 * Gets a representation of the graph
	 * 
	 * @param showNodes
	 *            may be ignored in implementations to save resources
	 * @param keyComparator
	 *            a comparator to use to sort the nodes. If omitted, the default
	 *            comparison will be used.
	 * @return The string representation of the graph
	 */
	public String toString(boolean showNodes, Comparator<K> keyComparator);

	/**
	 * Every transaction returned here should end with finish(), the clean-up call on
	 * IConcurrentPropertyGraphTransaction, whether success() or failure() was recorded. Changes
	 * made through its getTransactionGraph() belong to that transaction.
	 */
	public IConcurrentPropertyGraphTransaction<K> beginTransaction();

	/**
	 * Same as beginTransaction() but with the given definition, which the transaction later
	 * returns from getTransactionDefinition().
	 */
	public IConcurrentPropertyGraphTransaction<K> beginTransaction(TransactionDefinition transactionDefinition);
	
	/**
	 * Get configuration for node properties tuple store
	 * 
	 * @return configuration of node properties tuple store
	 */
	TupleStoreConfiguration getNodePropertyTupleStoreConfig();

	/**
	 * Get configuration for adjacent nodes tuple store
	 * 
	 * @return configuration of adjacent nodes tuple store
	 */
	TupleStoreConfiguration getAdjacentNodesTupleStoreConfig();

	/**
	 * Get configuration for edge properties tuple store
	 * 
	 * @return configuration of edge properties tuple store
	 */
	TupleStoreConfiguration getEdgePropertyTupleStoreConfig();
}
