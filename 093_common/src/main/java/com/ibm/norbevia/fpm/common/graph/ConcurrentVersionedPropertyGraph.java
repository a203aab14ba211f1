package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Decorator of a {@link com.ibm.norbevia.fpm.common.graph.VersionedPropertyGraph} implementing {@link com.ibm.norbevia.fpm.common.graph.IVersionedPropertyGraph} that adds transaction support.
 * </p><p>
 * Write functions require an active transaction of the current thread. Read functions without a transaction
 * target the wrapped master graph. Within a load transaction all calls target the master graph, within other
 * transactions they target the transaction data.
 * </p>
 *
 * @param <K> type used for node keys
 */
public class ConcurrentVersionedPropertyGraph<K> implements IVersionedPropertyGraph<K> {
	
	/**
	 * Chooses whether getGraph may fall back to the master graph when no transaction is active.
	 */
	private enum AccessMode {
		READ,
		WRITE
	};
	
	// Whether read API functions require an active transaction
	static final boolean readAPIsMustUseTransactions = false;
    
    // Members
    private final IVersionedPropertyGraph<K> wrappedMasterGraph = new VersionedPropertyGraph<K>();
    
    /**
     * Transactions are tracked per thread, so the same graph object routes each thread's calls to
     * that thread's own transaction.
     */
    private final ITransactionManager<K> transactionManager = new TransactionManager<K>(wrappedMasterGraph);

    /**
     * Destroy all allocations and return memory used back to the system
     */
    public void destroy() {
        // Destroy the data of any in-flight transaction of the current thread
    	final ITransaction<K> transaction = transactionManager.getTransaction();
    	
    	// Only the current thread's transaction data is destroyed; transactions of other threads
    	// are not reached from here.
    	if (transaction != null)
    		transaction.getTransactionData().destroy();
    	
        wrappedMasterGraph.destroy();
    }
 
    /**
     * Gets the number of edges in the graph
     * @param context API wrapper for timestamp binding
     * @return the number of edges in the graph
     */
    public int getEdgeCount(final IAPIContext<K> context) {
    	return getGraph(AccessMode.READ).getEdgeCount(context);
    }

    /**
     * Gets the number of nodes in the graph
     * @param context API wrapper for timestamp binding
     * @return the number of nodes in the graph
     */
    public int getNodeCount(final IAPIContext<K> context) {
        return getGraph(AccessMode.READ).getNodeCount(context);
    }

    /**
     * Get a collection of all node IDs in the graph
     * @param context API wrapper for timestamp binding
     * @return a collection of all node IDs
     */
    public Collection<K> getNodeIds(final IAPIContext<K> context) {
        return getGraph(AccessMode.READ).getNodeIds(context);
    }
    
    /**
     * Optimize the graph (including all historical versions of the nodes and edges) 
     * @return true if successful (false if not)
     */
    public boolean optimize() {
    	// Do not try to optimize if there is an active transaction
    	if (transactionManager.getTransaction() != null) {
    		// Refused while this thread is in a transaction, because optimize works on the master
    		// graph directly.
    		return false;
    	}
    	
    	return wrappedMasterGraph.optimize();
    }
    
    /**
     * Perform an integrity check
     */
    public void checkIntegrity() {
    	// Do not check integrity if there is an active transaction
    	if (transactionManager.getTransaction() != null) {
    		// Skipped silently while this thread has a transaction, since the check reads only the
    		// master graph.
    		return;
    	}

    	wrappedMasterGraph.checkIntegrity();
    }
    
    /**
     * Optimize a single node of the graph (including all historical versions) 
     * @param nodeKey the key of the node
     * @return true if successful (false if not)
     */
    public boolean optimize(final K nodeKey) {
    	// Do not try to optimize if there is an active transaction
    	if (transactionManager.getTransaction() != null) {
    		// Same rule as the whole-graph optimize: no effect and false while this thread has a
    		// transaction.
    		return false;
    	}
    	
    	return wrappedMasterGraph.optimize(nodeKey);
    }
 
    
    // IPropertyGraphByTime functions

    /**
     * Add a node to the graph. The graph node identifier is an external ID passed in to the API.
     * @param context API wrapper for timestamp binding
     * @param nodeKey the key of the node to add
     * @param classId the optional class id for the node, to group nodes and their properties of the same class in the graph (can be null)
     * @return true if the node did not exist prior to this add (false if not)
     */
    public boolean addNode(final IAPIContext<K> context, final K nodeKey, final Long classId) {
        // Write call; throws IllegalStateException when the current thread has no transaction.
        return getGraph(AccessMode.WRITE).addNode(context, nodeKey, classId);
    }

    /**
     * Remove a node from the graph. The removed node is fully deleted, including any incoming and outgoing edges it belongs to and any associated metadata.
     * @param context API wrapper for timestamp binding
     * @param nodeKey the key of the node to remove
     * @return the node ID if the node was present prior to removal, or null if the node itself did not exist
     */
    public K removeNode(final IAPIContext<K> context, final K nodeKey) {
        return getGraph(AccessMode.WRITE).removeNode(context, nodeKey);
    }

    /**
     * Soft delete a node from the graph. The node to mark for soft deletion should exist and not already be soft deleted.
     * @param context API wrapper for timestamp binding
     * @param nodeKey the key of the node to delete
     * @return true if the node existed and was not already deleted prior to the delete call
     */
    public boolean deleteNode(final IAPIContext<K> context, final K nodeKey) {
        return getGraph(AccessMode.WRITE).deleteNode(context, nodeKey);
    }

    /**
     * Restore a soft deleted node from the graph. The node to mark 'undeleted' should have been previously soft deleted.
     * @param context API wrapper for timestamp binding
     * @param nodeKey the key of the node to restore
     * @return true if the node existed and was deleted prior to the restore call
     */
    public boolean restoreNode(final IAPIContext<K> context, final K nodeKey) {
        return getGraph(AccessMode.WRITE).restoreNode(context, nodeKey);
    }
    
    /**
     * Check for the existence of a node in the graph where the node itself was neither soft nor hard deleted (and its timestamp fits within the context)
     * @param context API wrapper for timestamp binding
     * @param nodeKey the key of the node to query for
     * @return true if the node exists (is not deleted)
     */
    public boolean containsNode(final IAPIContext<K> context, final K nodeKey) {
    	return getGraph(AccessMode.READ).containsNode(context, nodeKey);
    }
 
    /**
     * Returns a collection of node IDs matching the filters submitted via the node filter
     * @param context API wrapper for timestamp binding
     * @param filter an optional filter on the node Id (pluggable). Can be null.
     * @return a collection of node IDs who all match the filter criteria
     */
    public Collection<K> findNodes(final IAPIContext<K> context,  final VersionedPropertyGraphNodeFilter<K> filter) {
        return getGraph(AccessMode.READ).findNodes(context, filter);
    }
       
    /**
     * Get an incoming node to the given node (immediate incoming node)  
     * @param context API wrapper for timestamp binding
     * @param nodeKey the source node that you want the incoming neighbor of
     * @return the near neighbor pointing into the node, null if no incoming edge into the node exists
     */
    public K getIncomingNode(final IAPIContext<K> context, final K nodeKey) {
    	return getGraph(AccessMode.READ).getIncomingNode(context, nodeKey);
    }
    
    /**
     * Get incoming nodes the given number of hops away
     * @param context API wrapper for timestamp binding
     * @param minHops the number of hops that you want incoming nodes at: for example, if hopCount = 2, then it will return only those incoming nodes which are an incoming node of an incoming node of the given node
     * @param nodeKey the source node to start the search from (near neighbor)
     * @return a collection of incoming node IDs
     */
    public Collection<K> getIncomingNodes(final IAPIContext<K> context, final K nodeKey, final int minHops) {
		return getGraph(AccessMode.READ).getIncomingNodes(context, nodeKey, minHops);
    }
    
    /**
     * Get filtered incoming nodes at the given number of hops away
     * @param context API wrapper for timestamp binding
     * @param minHops the number of hops that you want incoming nodes at: for example, if hopCount = 2, then it will return only those incoming nodes which are an incoming node of an incoming node of the given node
     * @param nodeKey the source node to start the search from (near neighbor)
     * @param nodeFilter the filter to apply to the potential incoming node
     * @param edgeFilter the filter to apply to the potential edge
     * @return a collection of incoming node IDs who match the filter criteria
     */
    public Collection<K> getIncomingNodes(final IAPIContext<K> context, final K nodeKey, final int minHops, final VersionedPropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).getIncomingNodes(context, nodeKey, minHops, nodeFilter, edgeFilter);
    }
    
    /**
     * Get the number of incoming nodes at the given number of hops away
     * @param context API wrapper for timestamp binding
     * @param hopCount the number of hops that you want to see all incoming nodes of
     * @param nodeKey the source node to start the search from (near neighbor)
     * @return the number of incoming nodes
     */
    public int getIncomingNodeCount(final IAPIContext<K> context, final K nodeKey, final int hopCount) {
		return getGraph(AccessMode.READ).getIncomingNodeCount(context, nodeKey, hopCount);
    }

    /**
     * Get the number of incoming nodes at the given number of hops away (from both a source node and a source edge filter)
     * @param context API wrapper for timestamp binding
     * @param hopCount the number of hops that you want to see all incoming nodes of
     * @param nodeKey the source node to start the search from (near neighbor)
     * @param nodeFilter the filter to apply to the potential incoming node
     * @param edgeFilter the filter to apply to the potential edge
     * @return the number of incoming nodes matching the filters
     */
    public int getIncomingNodeCount(final IAPIContext<K> context, final K nodeKey, final int hopCount, final VersionedPropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).getIncomingNodeCount(context, nodeKey, hopCount, nodeFilter, edgeFilter);
    }

    /**
     * Check if a potential incoming node is actually an incoming node
     * @param context API wrapper for timestamp binding
     * @param potentialSourceNodeKey the ID of the node that may point into the destination node
     * @param nodeKey the ID of the destination node
     * @return true if the potential incoming node is an incoming node, false if not
     */
    public boolean isIncomingNode(final IAPIContext<K> context, final K potentialSourceNodeKey, final K nodeKey) {
		return getGraph(AccessMode.READ).isIncomingNode(context, potentialSourceNodeKey, nodeKey);
    }
    
    /**
     * Returns a collection of nodes that this starting node points to transitively
     * @param context API wrapper for timestamp binding
     * @param nodeKey the source node to start the search from
     * @param hopLimitUpperBound the maximum number of hops to recurse (ie. 2 means find transitive closures up to 2 edges away)
     * @return a collection of node IDs that this node can transitively point into
     */
    public Collection<K> getOutgoingNodes(final IAPIContext<K> context, final K nodeKey, final int hopLimitUpperBound) {
    	return getGraph(AccessMode.READ).getOutgoingNodes(context, nodeKey, hopLimitUpperBound);
    	
    }
    
    /**
     * Returns a collection of nodes that this starting node points to transitively from a matching edge filter
     * @param context API wrapper for timestamp binding
     * @param nodeKey the source node to start the search from
     * @param hopLimitUpperBound the maximum number of hops to recurse (ie. 2 means find transitive closures up to 2 edges away)
     * @param nodeFilter the filter to apply to the potential outgoing node
     * @param edgeFilter the filter to apply to the potential edge
     * @return a collection of node IDs that this node can transitively point into
     */
    public Collection<K> getOutgoingNodes(final IAPIContext<K> context, final K nodeKey, final int hopLimitUpperBound, final VersionedPropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).getOutgoingNodes(context, nodeKey, hopLimitUpperBound, nodeFilter, edgeFilter);
    }
 
    /**
     * Check for immediate outgoing nodes existence from a node with edge and node filtering
     * @param context API wrapper for timestamp binding
     * @param nodeKey the source node to start the search from
     * @param nodeFilter the filter to apply to the potential outgoing node
     * @param edgeFilter the filter to apply to the potential edge
     * @return true if an immediate outgoing edge from the node that matches the filter exists
     */
    public boolean hasOutgoingNodes(final IAPIContext<K> context, final K nodeKey, final VersionedPropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).hasOutgoingNodes(context, nodeKey, nodeFilter, edgeFilter);
    }

    /**
     * Check for immediate incoming nodes existence from a node with edge and node filtering
     * @param context API wrapper for timestamp binding
     * @param nodeKey the node to start the search from
     * @param nodeFilter the filter to apply to the potential incoming node
     * @param edgeFilter the filter to apply to the potential edge
     * @return true if an immediate incoming edge into the node that matches the filter exists
     */
    public boolean hasIncomingNodes(final IAPIContext<K> context, final K nodeKey, final VersionedPropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).hasIncomingNodes(context, nodeKey, nodeFilter, edgeFilter);
    }

    /**
     * Returns true if the potential outgoing node is actually an outgoing node
     * @param context API wrapper for timestamp binding
     * @param potentialSourceNodeKey the ID of the potential outgoing node
     * @param nodeKey the ID of the node
     * @return true if the potential outgoing node is an outgoing node, false if not
     */
    public boolean isOutgoingNode(final IAPIContext<K> context, final K potentialSourceNodeKey, final K nodeKey) {
		return getGraph(AccessMode.READ).isOutgoingNode(context, potentialSourceNodeKey, nodeKey);
    }
      
    /**
     * Get the number of outgoing nodes at the given number of hops away
     * @param context API wrapper for timestamp binding
     * @param hopCount the number of hops that you want to see all outgoing nodes of
     * @param nodeKey the source node to start the search from (near neighbor)
     * @return the number of outgoing nodes
     */
    public int getOutgoingNodeCount(final IAPIContext<K> context, final K nodeKey, final int hopCount) {
		return getGraph(AccessMode.READ).getOutgoingNodeCount(context, nodeKey, hopCount);
    }
    
    /**
     * Get the number of outgoing nodes at the given number of hops away (from both a source node and a source edge filter)
     * @param context API wrapper for timestamp binding
     * @param hopCount the number of hops that you want to see all outgoing nodes of
     * @param nodeKey the source node to start the search from (near neighbor)
     * @param nodeFilter the filter to apply to the potential outgoing node
     * @param edgeFilter the filter to apply to the potential edge
     * @return the number of outgoing nodes matching the filters
     */
    public int getOutgoingNodeCount(final IAPIContext<K> context, final K nodeKey, final int hopCount, final VersionedPropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).getOutgoingNodeCount(context, nodeKey, hopCount, nodeFilter, edgeFilter);
    }

    /**
     * Remove a node from the graph. Any edges or metadata that are associated with it are removed as well. 
     * @param context API wrapper for timestamp binding
     * @param nodeKey the key of the node to remove
     * @param cascadeToOutgoingNodes not used; the node is removed the same way as by {@link #removeNode(IAPIContext, Object)}
     * @return the node key of the node that was removed, null if the node did not exist in the graph
     */
    public K removeNode(final IAPIContext<K> context, final K nodeKey, boolean cascadeToOutgoingNodes) {
        // cascadeToOutgoingNodes is ignored and the call behaves like the two-argument removeNode.
        return getGraph(AccessMode.WRITE).removeNode(context, nodeKey);
    }

    // IPropertyGraphEdgeTimestampsByTime functions
    /**
     * Add an edge to the graph given the source and destination node keys
     * @param context API wrapper for timestamp binding
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return true if this was a new edge, false if an edge with same key already existed in graph
     */
    public boolean addEdge(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel) {
        return getGraph(AccessMode.WRITE).addEdge(context, sourceNodeKey, destinationNodeKey, edgeLabel);
    }

    /**
     * Remove an edge from the graph. The edge removed is hard deleted.
     * @param context API wrapper for timestamp binding
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return true if the edge was removed
     */
    public boolean removeEdge(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel) {
        return getGraph(AccessMode.WRITE).removeEdge(context, sourceNodeKey, destinationNodeKey, edgeLabel);
    }

    /**
     * Soft delete an edge from the graph. The edge removed is soft deleted
     * @param context API wrapper for timestamp binding
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return true if this edge existed previously and was not already soft deleted
     */
    public boolean deleteEdge(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel) {
        return getGraph(AccessMode.WRITE).deleteEdge(context, sourceNodeKey, destinationNodeKey, edgeLabel);
    }
    
    /**
     * Check for an edge in the graph
     * @param context API wrapper for timestamp binding
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return true if we found this edge
     */
    public boolean hasEdge(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel) {
    	return getGraph(AccessMode.READ).hasEdge(context, sourceNodeKey, destinationNodeKey, edgeLabel);
    }

    /**
     * Restore an edge from the graph previously soft deleted
     * @param context API wrapper for timestamp binding
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return false if this edge did not exist to be restored
     */
    public boolean restoreEdge(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel) {
        return getGraph(AccessMode.WRITE).restoreEdge(context, sourceNodeKey, destinationNodeKey, edgeLabel);
    }
   
    /**
     * Retrieve all labels for the edge between the source and destination nodes
     * @param context API wrapper for timestamp binding
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return a collection of edge labels (null if edge doesn't exist)
     */
    public Collection<String> getEdgeLabels(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey) {
        return getGraph(AccessMode.READ).getEdgeLabels(context, sourceNodeKey, destinationNodeKey);
    }

    // IReadWriteGraphProperties functions
    // Edge property functions
    
    /**
     * Add a property of the edge. Overwrites value of existing property.
     * @param context API wrapper for timestamp binding
     * @param propertyName the name of the property
     * @param propertyValue the value of the property
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return old property value if existed, else null
     */
    public Object addEdgeProperty(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel, final String propertyName, final Object propertyValue) {
        return getGraph(AccessMode.WRITE).addEdgeProperty(context, sourceNodeKey, destinationNodeKey, edgeLabel, propertyName, propertyValue);
    }
    
    /**
     * Gets a property of the edge.
     * @param context API wrapper for timestamp binding
     * @param propertyName the name of the property
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return value of the property, else null
     */
    public Object getEdgeProperty(final IAPIContext<K> context,final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel, final String propertyName) {
    	return getGraph(AccessMode.READ).getEdgeProperty(context, sourceNodeKey, destinationNodeKey, edgeLabel, propertyName);
    }

    /**
     * Gets the properties of the edge.
     * @param context API wrapper for timestamp binding
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return a dictionary of properties
     */
    public Map<String, Object> getEdgeProperties(final IAPIContext<K> context,final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel) {
    	return getGraph(AccessMode.READ).getEdgeProperties(context, sourceNodeKey, destinationNodeKey, edgeLabel);
    }
    
    /**
     * Get a list of all property keys
     * @param context API wrapper for timestamp binding
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return the list of property keys
     */
    public Collection<String> getEdgePropertyNames(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel) {
    	return getGraph(AccessMode.READ).getEdgePropertyNames(context, sourceNodeKey, destinationNodeKey, edgeLabel);
    }
    
    /**
     * Remove a property of the edge.
     * @param context API wrapper for timestamp binding
     * @param propertyName the name of the property
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return the old property if the property used to exist, null if it didn't
     */
    public Object removeEdgeProperty(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel, final String propertyName) {
        return getGraph(AccessMode.WRITE).removeEdgeProperty(context, sourceNodeKey, destinationNodeKey, edgeLabel, propertyName);
    }
    
    /**
     * Remove all properties of the edge.
     * @param context API wrapper for timestamp binding
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return true if old properties existed, false if no old properties were found
     */
    public boolean removeEdgeProperties(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel) {
        return getGraph(AccessMode.WRITE).removeEdgeProperties(context, sourceNodeKey, destinationNodeKey, edgeLabel);
    }

    /**
     * Check for the existence of an edge property
     * @param context API wrapper for timestamp binding
     * @param propertyName the name of the property
     * @param edgeLabel optional arbitrary label associated with the edge (can be null)
     * @param sourceNodeKey source node key
     * @param destinationNodeKey destination node key
     * @return true if the property exists in the graph
     */
    public boolean hasEdgeProperty(final IAPIContext<K> context, final K sourceNodeKey, final K destinationNodeKey, final String edgeLabel, final String propertyName) {
        return getGraph(AccessMode.READ).hasEdgeProperty(context, sourceNodeKey, destinationNodeKey, edgeLabel, propertyName);
    }

    // Node property functions

    /**
     * Remove a node property
     * @param context API wrapper for timestamp binding
     * @param propertyName the name of the property
     * @param sourceNodeKey source node key
     * @return the old property if the property used to exist, null if it didn't
     */
    public Object removeNodeProperty(final IAPIContext<K> context, final K sourceNodeKey, final String propertyName) {
    	return getGraph(AccessMode.WRITE).removeNodeProperty(context, sourceNodeKey, propertyName);
    }
    
	/**
	 * Remove all properties of the node.
	 * @param context API wrapper for timestamp binding
	 * @param nodeKey the node to remove the properties from
	 * @return true if old properties existed, false if no old properties were found
	 */
	public boolean removeNodeProperties(final IAPIContext<K> context, final K nodeKey) {
		return getGraph(AccessMode.WRITE).removeNodeProperties(context, nodeKey);
	}

    /**
     * Check for the existence of a node property
     * @param context API wrapper for timestamp binding
     * @param propertyName the name of the property
     * @param nodeKey the node to check
     * @return true if the property exists on the node
     */
    public boolean hasNodeProperty(final IAPIContext<K> context, final K nodeKey, final String propertyName) {
    	return getGraph(AccessMode.READ).hasNodeProperty(context, nodeKey, propertyName);
    }
    
    /**
     * Check for the existence of node properties
     * @param context API wrapper for timestamp binding
     * @param nodeKey the node to check
     * @return true if the node has any properties, false if not
     */
    public boolean hasNodeProperties(final IAPIContext<K> context, final K nodeKey) {
    	return getGraph(AccessMode.READ).hasNodeProperties(context, nodeKey);
    }

    /**
     * Add a node property
     * @param context API wrapper for timestamp binding
     * @param propertyName the name of the property
     * @param propertyValue the value of the property
     * @param nodeKey the node to set the property on
     */
    public Object addNodeProperty(final IAPIContext<K> context, final K nodeKey, final String propertyName, final Object propertyValue) {
    	return getGraph(AccessMode.WRITE).addNodeProperty(context, nodeKey, propertyName, propertyValue);
    }
    
    /**
     * Get a property of the node.
     * @param context API wrapper for timestamp binding
     * @param propertyName the name of the property
     * @return returns the property, otherwise null if the property doesn't exist (or if it was null)
     */
    public Object getNodeProperty(final IAPIContext<K> context, final K nodeKey, final String propertyName) {
    	return getGraph(AccessMode.READ).getNodeProperty(context, nodeKey, propertyName);
    }
    
    /**
     * Get the properties of the node.
     * @param context API wrapper for timestamp binding
     * @return returns the list of properties (key/value pairs) for the node
     */
    public Map<String, Object> getNodeProperties(final IAPIContext<K> context, final K nodeKey) {
        return getGraph(AccessMode.READ).getNodeProperties(context, nodeKey);
    }
    
    /**
     * Gets graph node property names
     * @param context API wrapper for timestamp binding
     * @param nodeKey the key of the node
     * @return returns the collection of property keys (names)
     */
    public Collection<String> getNodePropertyNames(final IAPIContext<K> context, final K nodeKey) {
    	return getGraph(AccessMode.READ).getNodePropertyNames(context, nodeKey);
    }
    
    // IReadOnlyGraphProperties functions
    // Node functions

    /**
     * Gets the info of a node
     * @param nodeKey the key of the node
     * @return VersionedNodeInfo (or null if not found and throwExceptionOnNotFound is false)
     */
    public VersionedNodeInfo getNodeInfo(final K nodeKey, final boolean throwExceptionOnNotFound) {
        return getGraph(AccessMode.READ).getNodeInfo(nodeKey, throwExceptionOnNotFound);
    }
    
    /**
     * Gets the info of a node
     * @param nodeId the internal ID of the node
     * @return NodeInfo (or null if not found and throwExceptionOnNotFound is false)
     */
    public NodeInfo getNodeInfo(final int nodeId, final boolean throwExceptionOnNotFound) {
        return getGraph(AccessMode.READ).getNodeInfo(nodeId, throwExceptionOnNotFound);
    }
    
    /**
     * Gets the node history
     * @param nodeKey the key of the node that you want history of
     * @return history of a node within the graph
     */
    public List<NodeHistory<K>> getNodeHistory(final K nodeKey){
    	return getGraph(AccessMode.READ).getNodeHistory(nodeKey);
    }

    /**
     * Gets the class id of a node
     * @param nodeKey the key of the node
     * @return the class ID of a node, null if there is none associated with the node
     */
    public Long getNodeClass(final K nodeKey) {
        return getGraph(AccessMode.READ).getNodeClass(nodeKey);
    }

    // IInternalsForQueries

    /**
     * Get the event time given the event ID
     * @param eventId the internal ID of the event
     * @return the event time
     */
    public Long getEventTime(final int eventId) {
        return getGraph(AccessMode.READ).getEventTime(eventId);
    }
    
    /**
     * String representation of the graph; not supported by this implementation.
     * @param detail if true, include the details of each node, incoming edge, and outgoing edges
     * @param keyComparator if supplied the method can order the results 
     * @return always null
     */
    public String toString(boolean detail, final Comparator<K> keyComparator) {
    	// Always returns null regardless of the arguments.
    	return null;
    }
    
    // Transaction support functions

	public ITransaction<K> beginTransaction() 
	{
		// The no-argument form always starts a READ_WRITE transaction.
		return transactionManager.beginTransaction(new TransactionDefinition(TransactionType.READ_WRITE));
	}

	public ITransaction<K> beginTransaction(final TransactionDefinition definition) 
	{
		return transactionManager.beginTransaction(definition);
	}

    /**
     * Routes every call. With no transaction, reads go to the master graph and writes throw. A
     * LOAD_GRAPH transaction targets the master graph for both. Any other transaction targets its
     * own transaction data, so its writes stay invisible to callers without a transaction until
     * committed.
     */
    private IVersionedPropertyGraph<K> getGraph(final AccessMode accessMode) {

        // Get the current transaction for the current thread (if any)
    	final ITransaction<K> transaction = transactionManager.getTransaction();
    	
    	// No transaction
    	if (transaction == null) {

    		// Only "read" API functions can be executed without a transaction
    		if (accessMode == AccessMode.WRITE) {
    			throw new IllegalStateException("There is no active transaction");
    		}
    		return this.wrappedMasterGraph;
    	}
    	
    	// We are in a transaction
        // If we are in the process of loading the graph to start with, still target the master graph directly (i.e. no transaction graph available)
    	else if (transaction.getTransactionDefinition().getTransactionType().equals(TransactionType.LOAD_GRAPH)) {
    		return this.wrappedMasterGraph;
        }
        // Otherwise target the transaction data
        else {
            return transaction.getTransactionData();
        }
    }

	/**
	 * Configuration always comes from the master graph, even inside a transaction.
	 */
	public TupleStoreConfiguration getNodePropertyTupleStoreConfig() {
		return wrappedMasterGraph.getNodePropertyTupleStoreConfig();
	}

	public TupleStoreConfiguration getAdjacentNodesTupleStoreConfig() {
		return wrappedMasterGraph.getAdjacentNodesTupleStoreConfig();
	}

	public TupleStoreConfiguration getEdgePropertyTupleStoreConfig() {
		return wrappedMasterGraph.getEdgePropertyTupleStoreConfig();
	}
	
	/**
	 * Used for defining range bounds in the underlying property tuple stores
	 * @param context API wrapper for timestamp binding
	 * @param timeElementPosition the 0-based position of the time element in the tuple
	 * @return a tuple filter used in range/matching for times
	 */
	public ITupleElementFilter<K> getTimeTupleFilter(final IAPIContext<K> context, final int timeElementPosition) {
		// Goes through getGraph, so inside a read-write transaction the filter comes from the
		// transaction data, not the master graph.
		return getGraph(AccessMode.READ).getTimeTupleFilter(context, timeElementPosition);
	}
}
