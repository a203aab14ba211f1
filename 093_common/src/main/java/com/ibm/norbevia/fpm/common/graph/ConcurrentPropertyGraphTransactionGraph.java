package com.ibm.norbevia.fpm.common.graph;

import com.ibm.norbevia.fpm.common.utility.KeyedHashSet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * A transactional view over a master property graph. Changes are recorded in in-memory data structures and pushed to
 * the master graph when they are committed, while reads combine the master graph with the in-memory changes.
 * </p>
 * <ul>
 * <li>Deletions of edges and node properties are recorded using a set/delete action flag in the in-memory tuples and
 * applied to the master graph on commit.</li>
 * <li>When operating on data stored in the master graph, the result is adjusted using the changes stored in the
 * in-memory data structures.</li>
 * <li>Adjacent node tuples look like this: {related node key, edge label key, action, edge key}. Incoming edges use
 * negative related node keys.</li>
 * <li>Deleted nodes are recorded in memory and removed from the master graph on commit.</li>
 * </ul>
 */
public class ConcurrentPropertyGraphTransactionGraph<K> extends AbstractCollection<K>
		implements IConcurrentPropertyGraphTransactionGraph<K> {
	private enum Action {
		Delete(0), Set(1);

		private final int key;

		private Action(int key) {
			this.key = key;
		}

		int getKey() {
			return this.key;
		}
	}

	/**
	 * The ordinal position within the adjacent node tuple where the related node key is stored.
	 */
	private static int EDGE_RELATED_NODE_KEY_TUPLE_POSITION = 0;
	/**
	 * The ordinal position within the adjacent node tuple where the edge label is stored.
	 */
	private static int EDGE_LABEL_KEY_TUPLE_POSITION = 1;
	/**
	 * The ordinal position within the adjacent node tuple where the edge action (i.e. set (insert) or delete) is stored.
	 */
	private static int EDGE_ACTION_KEY_TUPLE_POSITION = 2;
	/**
	 * The ordinal position within the adjacent node tuple where the edge key is stored.
	 */
	private static int EDGE_KEY_TUPLE_POSITION = 3;

	/**
	 * The ordinal position within the edge property tuple where the edge key is stored.
	 */
	private static int EDGE_PROPERTY_EDGE_KEY_TUPLE_POSITION = 0;
	/**
	 * The ordinal position within the edge property tuple where the edge property name is stored.
	 */
	private static int EDGE_PROPERTY_NAME_KEY_TUPLE_POSITION = 1;
	/**
	 * The ordinal position within the edge property tuple where the edge property action (i.e. set (insert) or delete)
	 * is stored.
	 */
	private static int EDGE_PROPERTY_ACTION_KEY_TUPLE_POSITION = 2;
	/**
	 * The ordinal position within the edge property tuple where the edge property value is stored.
	 */
	private static int EDGE_PROPERTY_VALUE_KEY_TUPLE_POSITION = 3;

	/**
	 * The ordinal position within the node property tuple where the node key is stored.
	 */
	private static int NODE_PROPERTY_NODE_KEY_TUPLE_POSITION = 0;
	/**
	 * The ordinal position within the node property tuple where the property value is stored.
	 */
	private static int NODE_PROPERTY_VALUE_KEY_TUPLE_POSITION = 1;
	/**
	 * The ordinal position within the node property tuple where the node property action (i.e. set (insert) or delete)
	 * is stored.
	 */
	private static int NODE_PROPERTY_ACTION_KEY_TUPLE_POSITION = 2;

	private final IPropertyGraph<K> masterGraph;
	private final ILockManager lockManager;
	final static int DEFAULT_INITIAL_CAPACITY = 500;

	protected Map<K, NodeInfo> nodeInfos;
	// Node index 0 is never used.
	protected final List<K> nodeIds;
	protected final List<K> deletedNodeIds;

	private final TupleStoreStatisticsCollector tupleStoreStats;

	protected final KeyedHashSet<String> edgeLabels;
	protected final KeyedHashSet<String> edgePropertyNames;
	protected final KeyedHashSet<Object> edgePropertyValues;
	protected final KeyedHashSet<Object> nodePropertyValues;

	protected final TupleStoreConfiguration nodePropertyTupleStoreConfig;
	protected final TupleStoreConfiguration adjacentNodesTupleStoreConfig;
	protected final TupleStoreConfiguration edgePropertyTupleStoreConfig;

	private final boolean collectTupleStoreStatistics = false;

	static final TupleStore EMPTY_TUPLE_STORE = new EmptyTupleStore();

	/**
	 * The node property tuple stores, keyed by property name. Each tuple holds the internal node key, the property
	 * value key and the action.
	 */
	protected final Map<String, TupleStore> nodePropertyTupleStores;

	public TupleStoreStatisticsCollector getTupleStoreStats() {
		return tupleStoreStats;
	}

	/**
	 * Creates a transactional graph with associated node and edge type tuple stores and collections.
	 * 
	 * @param masterGraph
	 *            the graph that receives the changes on commit
	 * @param lockManager
	 *            the lock manager guarding access to the master graph
	 */
	public ConcurrentPropertyGraphTransactionGraph(IPropertyGraph<K> masterGraph, ILockManager lockManager) {
		this(masterGraph, lockManager, DEFAULT_INITIAL_CAPACITY);
	}

	/**
	 * Creates a transactional graph with associated node and edge type tuple stores and collections with the specified
	 * initial capacity.
	 * 
	 * @param masterGraph
	 *            the graph that receives the changes on commit
	 * @param lockManager
	 *            the lock manager guarding access to the master graph
	 * @param capacity
	 *            the initial capacity
	 */
	public ConcurrentPropertyGraphTransactionGraph(IPropertyGraph<K> masterGraph, ILockManager lockManager,
			int capacity) {
		this(masterGraph, lockManager, capacity, 3, 4, 4);
	}

	/**
	 * Creates a transactional graph with associated node and edge type tuple stores and collections with the specified
	 * initial capacity.
	 * 
	 * @param capacity
	 *            the initial capacity
	 * @param nodePropertyTupleSize
	 *            The tuple size of the node property tuple stores
	 * @param adjacentNodesTupleSize
	 *            The tuple size of the adjacent nodes tuple stores
	 * @param edgePropertyTupleSize
	 *            The tuple size of the edge property tuple stores
	 */
	public ConcurrentPropertyGraphTransactionGraph(IPropertyGraph<K> masterGraph, ILockManager lockManager,
			int capacity, int nodePropertyTupleSize, int adjacentNodesTupleSize, int edgePropertyTupleSize) {
		this.masterGraph = masterGraph;
		this.lockManager = lockManager;

		this.nodeInfos = new HashMap<K, NodeInfo>(capacity, 0.9F);

		// create node information arrays
		this.nodeIds = new ArrayList<K>(capacity);
		this.nodeIds.add(null); // index 0 is never used
		this.deletedNodeIds = new ArrayList<K>(capacity);

		// create edge information arrays

		this.edgeLabels = new KeyedHashSet<String>(capacity);
		this.edgePropertyNames = new KeyedHashSet<String>(capacity);
		this.edgePropertyValues = new KeyedHashSet<Object>(capacity);

		this.nodePropertyValues = new KeyedHashSet<Object>(capacity);
		this.nodePropertyTupleStores = new HashMap<String, TupleStore>(DEFAULT_INITIAL_CAPACITY, 0.9F);

		this.tupleStoreStats = null;

		this.nodePropertyTupleStoreConfig = TupleStoreFactory.getInstance().createConfiguration(
				nodePropertyTupleSize, this.tupleStoreStats);
		this.adjacentNodesTupleStoreConfig = TupleStoreFactory.getInstance().createConfiguration(
				adjacentNodesTupleSize, 1250, 5, this.tupleStoreStats);
		this.edgePropertyTupleStoreConfig = TupleStoreFactory.getInstance().createConfiguration(edgePropertyTupleSize,
				1250, 5, this.tupleStoreStats);
	}

	@Override
	public void destroy() {
	}

	/**
	 * Returns true if there are in-memory nodes or deleted nodes.
	 * 
	 * @return true if there are changes that need to be flushed to the backing graph.
	 */
	@Override
	public boolean hasChanges() {
		if (nodeInfos.isEmpty() && deletedNodeIds.isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Pushes any node and/or edge changes to the backing graph, usually called as the processing is about to persist
	 * data at the end of a "temporary commit".
	 */
	@Override
	public void commit() {
		try {
			// Node keys are pushed first so that the edges and properties applied afterwards refer
			// to nodes the master graph already contains.
			lockManager.acquireCommitLock();

			// Commit all the node keys.
			for (K nodeId : nodeIds) {
				if (nodeId == null) { // skip index 0 which has no meaning
					continue;
				}
				if (!masterGraph.containsNode(nodeId)) {
					masterGraph.addNode(nodeId);
				}
			}

			// Commit the edges.
			for (Map.Entry<K, NodeInfo> nodeInfosEntry : nodeInfos.entrySet()) {
				K nodeId = nodeInfosEntry.getKey();
				NodeInfo nodeInfo = nodeInfosEntry.getValue();

				for (Tuple edgeTuple : nodeInfo.getAdjacentNodesTupleStore()) {
					K sourceNodeId = null;
					K targetNodeId = null;

					int relatedNodeKey = edgeTuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION);
					// A negative related node key marks an incoming tuple; its absolute value is
					// the source node's index in nodeIds, so -3 means the edge runs from
					// nodeIds.get(3) to this node.
					if (relatedNodeKey < 0) {
						// This node is the target of an edge.
						sourceNodeId = nodeIds.get(Math.abs(relatedNodeKey));
						targetNodeId = nodeId;
					} else {
						// Outgoing edges are committed through the incoming tuple of their target node.
						continue;
					}

					String edgeLabel = edgeLabels.get(edgeTuple.getElement(EDGE_LABEL_KEY_TUPLE_POSITION));

					int action = edgeTuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION);
					if (action == Action.Set.getKey()) {
						masterGraph.addEdge(sourceNodeId, targetNodeId, edgeLabel);
					} else {
						assert action == Action.Delete.getKey();
						// A delete is applied only when the master graph still holds the edge, so
						// a deleted edge that never reached the master graph is a no-op.
						if (masterGraph.hasEdge(sourceNodeId, targetNodeId, edgeLabel)) {
							masterGraph.removeEdge(sourceNodeId, targetNodeId, edgeLabel);
						}
					}
				}
			}

			// Commit the node properties.
			for (Map.Entry<String, TupleStore> nodePropertyTupleStoreEntry : nodePropertyTupleStores.entrySet()) {
				String propertyName = nodePropertyTupleStoreEntry.getKey();
				Iterator<Tuple> it = nodePropertyTupleStoreEntry.getValue().iterator();
				while (it.hasNext()) {
					Tuple nodePropertyTuple = it.next();

					K nodeId = getNodeId(nodePropertyTuple.getElement(NODE_PROPERTY_NODE_KEY_TUPLE_POSITION));
					// Property tuples are keyed by internal node index, and getNodeId returns null
					// both for freed slots and out-of-range indexes.
					if (!masterGraph.containsNode(nodeId)) {
						// Ignore tuples for nodes missing from the master graph.
						continue;
					}

					int action = nodePropertyTuple.getElement(NODE_PROPERTY_ACTION_KEY_TUPLE_POSITION);
					if (action == Action.Set.getKey()) {
						Object propertyValue = nodePropertyValues
								.get(nodePropertyTuple.getElement(NODE_PROPERTY_VALUE_KEY_TUPLE_POSITION));
						masterGraph.addNodeProperty(nodeId, propertyName, propertyValue);
					} else {
						assert action == Action.Delete.getKey();
						masterGraph.removeNodeProperty(nodeId, propertyName);
					}
				}
			}

			// Commit node deletions.
			for (K nodeId : deletedNodeIds) {
				if (masterGraph.containsNode(nodeId)) {
					masterGraph.removeNode(nodeId);
				}
			}

			// TODO implement
			// Commit edge properties.

			// TODO implement
			// Clean up the in-memory data structures that are no longer needed.
		} finally {
			lockManager.releaseCommitLock();
		}
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IPropertyGraph#getEdgeCount()
	 */
	@Override
	public int getEdgeCount() {
		int edgeCount = 0;
		try {
			lockManager.acquireReadLock();
			// Initialize with the edges in the master graph.
			edgeCount = masterGraph.getEdgeCount();

			// Adjust with edges that have been modified in memory.
			for (NodeInfo nodeInfo : nodeInfos.values()) {
				for (Tuple tuple : nodeInfo.getAdjacentNodesTupleStore()) {
					// Tuples are read as if all incoming (negative key) tuples come before
					// outgoing ones, so the first non-negative key ends the scan.
					if (tuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION) < 0) {
						// Each in-memory incoming tuple adjusts the master count by one: +1 for
						// Set and -1 for Delete. Counting only incoming tuples keeps an edge from
						// being counted twice.
						edgeCount += (tuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION) == Action.Set.getKey()) ? 1 : -1;
					} else {
						// The remaining tuples are outgoing edges.
						break;
					}
				}
			}

			// Remove the edges of deleted nodes that still exist in the master graph.
			for (K nodeId : deletedNodeIds) {
				// Deleted nodes have no in-memory NodeInfo, so their edges are read from
				// the master graph and subtracted from the count.
				NodeInfo nodeInfo = masterGraph.getNodeInfo(nodeId, false);
				if (nodeInfo != null) {
					for (Tuple tuple : nodeInfo.getAdjacentNodesTupleStore()) {
						int relatedNodeKey = tuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION);
						// An edge between two deleted nodes is subtracted once, through its incoming tuple.
						if (relatedNodeKey < 0 || !deletedNodeIds.contains(masterGraph.getNodeId(relatedNodeKey))) {
							edgeCount -= 1;
						}
					}
				}
			}
		} finally {
			lockManager.releaseReadLock();
		}

		return edgeCount;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IPropertyGraph#getNodeCount()
	 */
	@Override
	public int getNodeCount() {
		int nodeCount = 0;
		try {
			lockManager.acquireReadLock();

			// Initialize with the node in the master graph.
			nodeCount = masterGraph.getNodeCount();

			// Adjust with node keys from newly created nodes and ignore nodes that are also in the master graph.
			for (K nodeId : nodeIds) {
				// Nodes that are both in memory and in the master graph are already in the master
				// count, so only nodes new to this transaction are added.
				if (nodeId != null && !masterGraph.containsNode(nodeId)) {
					nodeCount++;
				}
			}

			// Adjust with deleted node keys while disregarding deleted nodes that are not in the master graph.
			for (K nodeId : deletedNodeIds) {
				// Deleting a node that exists only in memory does not lower the master count.
				if (masterGraph.containsNode(nodeId)) {
					nodeCount--;
				}
			}
		}

		finally {
			lockManager.releaseReadLock();
		}

		return nodeCount;
	}

	/**
	 * Returns a collection view of the nodeIds contained in this graph. The view is a snapshot of the current nodes
	 * contained in the backing store and the in-memory data structures. The nodeIds returned by the iterator are not
	 * guaranteed to be present and must be checked prior to usage.
	 */
	@Override
	public Collection<K> getNodeIds() {
		List<K> nodeIds = null;

		try {
			lockManager.acquireReadLock();

			// Create a snapshot of the nodeIds in the master store.
			nodeIds = new ArrayList<K>(masterGraph.getNodeIds());
		} finally {
			lockManager.releaseReadLock();
		}

		// Adjust with the in-memory node ids. The master list holds nulls for its pad and removed slots.
		nodeIds.removeAll(Collections.singleton(null));
		Set<K> knownNodeIds = new HashSet<K>(nodeIds);
		for (K nodeId : this.nodeIds) {
			if (nodeId != null && knownNodeIds.add(nodeId)) {
				nodeIds.add(nodeId);
			}
		}
		nodeIds.removeAll(deletedNodeIds);

		return nodeIds;
	}

	/**
	 * Organizes the underlying data structures so they need less space to store the data.
	 */
	@Override
	public boolean optimize() {
		boolean modified = false;
		for (K nodeId : nodeIds) {
			// Skip empty slots such as index 0.
			if (nodeId != null) {
				if (optimize(nodeId)) {
					modified = true;
				}
			}
		}

		for (TupleStore nodePropertyTupleStore : nodePropertyTupleStores.values()) {
			if (nodePropertyTupleStore.optimize()) {
				modified = true;
			}
		}

		return modified;
	}

	@Override
	public NodeInfo getNodeInfo(K nodeId, boolean throwExceptionOnNotFound) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public NodeInfo getNodeInfo(int internalNodeId, boolean throwExceptionOnNotFound) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public void checkIntegrity() {
	}

	/**
	 * Optimizes the memory used for tuples associated with the specified node.
	 * 
	 * @see com.ibm.norbevia.fpm.common.graph.IPropertyGraph#optimize(K)
	 */
	@Override
	public boolean optimize(K nodeId) {
		boolean modified = false;
		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		if (nodeInfo != null) {
			modified = nodeInfo.optimize();
		}
		return modified;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IPropertyGraph#addNode(K)
	 */
	@Override
	public boolean addNode(K nodeId) {
		// A node marked deleted cannot be added again within the same transaction.
		if (deletedNodeIds.contains(nodeId)) {
			throw new UnsupportedOperationException("Re-adding a deleted node is not supported yet");
		}
		if (this.nodeInfos.containsKey(nodeId)) {
			return false;
		} else {
			// The internal node id is the node's index in nodeIds. The first node gets 1 because
			// index 0 is already taken by the null placeholder.
			NodeInfo nodeInfo = new NodeInfo(nodeIds.size());
			nodeInfos.put(nodeId, nodeInfo);
			nodeIds.add(nodeId);
			return true;
		}
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IPropertyGraph#removeNode(K)
	 */
	@Override
	public K removeNode(K nodeId) {
		if (!containsNode(nodeId)) {
			return null;
		}

		// A node known only to the master graph is just marked deleted; its edges and properties
		// stay untouched until commit.
		if (!nodeInfos.containsKey(nodeId)) {
			// The node is not stored in memory so mark it as deleted.
			this.deletedNodeIds.add(nodeId);
			return nodeId;
		}

		NodeInfo nodeInfo = nodeInfos.remove(nodeId);
		// Properties are removed before the edges are unlinked, while the node key still resolves
		// to its internal id.
		removeNodeProperties(nodeId);

		// Remove all edges and edge properties for the specified node: for each edge of the node, remove the
		// complementary tuple from the adjacent node together with the edge properties stored with it.
		Iterator<Tuple> it = nodeInfo.getAdjacentNodesTupleStore().iterator();
		while (it.hasNext()) {
			Tuple tuple = it.next();
			int adjacentNodeKey = tuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION);
			boolean isIncoming = adjacentNodeKey < 0;
			if (isIncoming) {
				// Map the edge identifier to the adjacent node key.
				adjacentNodeKey = Math.abs(adjacentNodeKey);
			}

			// A self-loop has no other side to update; its entries go with this node.
			if (adjacentNodeKey == nodeInfo.getInternalNodeId()) {
				continue;
			}

			K adjacentNodeId = nodeIds.get(adjacentNodeKey);
			assert adjacentNodeId != null;
			NodeInfo adjacentNodeInfo = nodeInfos.get(adjacentNodeId);

			// Retrieve the adjacent node tuple store that is complementary to the current one.
			TupleStore childTupleStoreToUpdate = adjacentNodeInfo.getAdjacentNodesTupleStore(false,
					this.adjacentNodesTupleStoreConfig);

			if (childTupleStoreToUpdate == null) {
				throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
			}

			// Find the complementary edge tuple and remove it.
			Tuple edgeTuple = childTupleStoreToUpdate.getTuple(new int[] {
					isIncoming ? nodeInfo.getInternalNodeId() : -1 * nodeInfo.getInternalNodeId(),
					tuple.getElement(EDGE_LABEL_KEY_TUPLE_POSITION) });

			boolean removed = childTupleStoreToUpdate.removeTuple(edgeTuple);
			if (!removed || edgeTuple == null) {
				throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
			}

			// Remove the associated edge properties.
			adjacentNodeInfo.getEdgePropertyTupleStore(false, this.edgePropertyTupleStoreConfig).removeTuple(
					new int[] { edgeTuple.getElement(EDGE_KEY_TUPLE_POSITION) });
		}

		// The slot is set to null instead of being removed, so the internal ids of the other nodes
		// stay valid indexes.
		nodeIds.set(nodeInfo.getInternalNodeId(), null);
		deletedNodeIds.add(nodeId);
		return nodeId;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#containsNode(K)
	 */
	@Override
	public boolean containsNode(K nodeId) {
		try {
			lockManager.acquireReadLock();
			// A deleted mark overrides both the in-memory and the master graph.
			return (!deletedNodeIds.contains(nodeId))
					&& (nodeInfos.containsKey(nodeId) || masterGraph.containsNode(nodeId));
		} finally {
			lockManager.releaseReadLock();
		}
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#containsNode(Object, PropertyGraphNodeFilter)
	 */
	@Override
	public boolean containsNode(K nodeId, PropertyGraphNodeFilter<K> filter) {
		try {
			lockManager.acquireReadLock();
			if ((deletedNodeIds.contains(nodeId)) || !(nodeInfos.containsKey(nodeId) || masterGraph.containsNode(nodeId))) {
				return false;
			}
			return !filterNodes(Collections.singletonList(nodeId), filter).isEmpty();
		} finally {
			lockManager.releaseReadLock();
		}
	}

	/**
	 * A node has a single incoming node when it is a child node. In this case the single incoming node is the parent
	 * node.
	 * 
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getIncomingNode(K)
	 */
	@Override
	public K getIncomingNode(K nodeId) {
		if (deletedNodeIds.contains(nodeId)) {
			throw new IllegalArgumentException("The node with key '" + nodeId + "' doesn't exist in the graph.");
		}

		K incomingNodeId = null;
		List<K> incomingNodesIds = new ArrayList<K>();

		try {
			lockManager.acquireReadLock();
			NodeInfo nodeInfo = masterGraph.getNodeInfo(nodeId, false);
			if (nodeInfo != null) {
				TupleStore adjacentNodesTupleStore = nodeInfo.getAdjacentNodesTupleStore();
				if (!adjacentNodesTupleStore.isEmpty()) {
					// Filter the adjacent node keys to get the ones from the incoming list.
					TupleElementIterator adjacentNodeKeyIterator = adjacentNodesTupleStore.getTupleElementIterator(EDGE_RELATED_NODE_KEY_TUPLE_POSITION);

					while (adjacentNodeKeyIterator.hasNext()) {
						int relatedNodeKey = adjacentNodeKeyIterator.next();
						// A related key of 0 is also taken as incoming, because index 0 is never a
						// real node.
						if (relatedNodeKey <= 0) {
							// The related node is an incoming node of the one specified.
							relatedNodeKey = Math.abs(relatedNodeKey);
							incomingNodesIds.add(masterGraph.getNodeId(relatedNodeKey));
						} else {
							// There are no more incoming nodes in the list we can obtain from the iterator.
							break;
						}
					}
				}
			}
		} finally {
			lockManager.releaseReadLock();
		}

		// In-memory tuples are merged after the lock is released. A Set tuple adds the source and
		// a Delete tuple removes it.
		NodeInfo nodeInfo = nodeInfos.get(nodeId);
		if (nodeInfo != null) {
			TupleStore adjacentNodesTupleStore = nodeInfo.getAdjacentNodesTupleStore();
			if (!adjacentNodesTupleStore.isEmpty()) {
				// Filter the adjacent node keys to get the ones from the incoming list.
				Iterator<Tuple> it = adjacentNodesTupleStore.iterator();

				while (it.hasNext()) {
					Tuple adjacentNodeTuple = it.next();
					int relatedNodeKey = adjacentNodeTuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION);
					if (relatedNodeKey <= 0) {
						// The related node is an incoming node of the one specified.
						relatedNodeKey = Math.abs(relatedNodeKey);
						// The action tells whether the incoming edge was added or removed in memory.
						int action = adjacentNodeTuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION);
						if (action == Action.Set.getKey()) {
							incomingNodesIds.add(nodeIds.get(relatedNodeKey));
						} else {
							incomingNodesIds.remove(nodeIds.get(relatedNodeKey));
						}
					} else {
						// There are no more incoming nodes in the list we can obtain from the iterator.
						break;
					}
				}
			}
		}

		// More than one incoming node is an error, because this lookup is meant for a single
		// parent.
		if (incomingNodesIds.size() > 1) {
			throw new UnsupportedOperationException("The node with key '" + nodeId + "' has multiple incoming nodes.");
		} else if (!incomingNodesIds.isEmpty()) {
			incomingNodeId = incomingNodesIds.get(0);
		}

		return incomingNodeId;
	}

	/**
	 * Returns the node keys of all incoming nodes of the specified node. This is different than the incoming edges as
	 * there may be several edges between two nodes.
	 * 
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getIncomingNodes(Object, int)
	 */
	@Override
	public Collection<K> getIncomingNodes(K nodeId, int hopCount) {
		return getIncomingNodes(nodeId, hopCount, null, null);
	}

	/**
	 * Returns the node keys of all incoming nodes to the specified node. This is different than the incoming edges as
	 * there may be several edges between two nodes.
	 * 
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getIncomingNodes(Object, int,
	 *      PropertyGraphNodeFilter, EdgeFilter)
	 */
	@Override
	public Collection<K> getIncomingNodes(K nodeId, int hopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter) {
		if (hopCount > 1) {
			throw new UnsupportedOperationException("Do not support multi-hop yet.");
		}
		if (deletedNodeIds.contains(nodeId)) {
			throw new IllegalArgumentException("The node with key '" + nodeId + "' doesn't exist in the graph.");
		}

		Collection<K> incomingNodes = null;

		try {
			lockManager.acquireReadLock();
			incomingNodes = masterGraph.containsNode(nodeId) ? masterGraph.getIncomingNodes(nodeId, hopCount,
					nodeFilter, edgeFilter) : Collections.<K> emptySet();
		} finally {
			lockManager.releaseReadLock();
		}

		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		if (nodeInfo != null) {
			// The master result may be unmodifiable, so it is copied before the in-memory tuples
			// are applied.
			incomingNodes = new HashSet<K>(incomingNodes); // need a writeable collection
			TupleStore tupleStore = nodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig);

			Iterator<Tuple> it;

			if ((edgeFilter != null) && !edgeFilter.getEdgeLabelsToFilterOn().isEmpty()) {
				int[] edgeLabelIds = new int[edgeFilter.getEdgeLabelsToFilterOn().size()];
				int i = 0;
				for (String edgeLabel : edgeFilter.getEdgeLabelsToFilterOn()) {
					// A label unknown to edgeLabels gives -1, and only in-memory tuples whose
					// label key matches one of the filter labels pass.
					edgeLabelIds[i] = edgeLabels.getKey(edgeLabel);
					i++;
				}
				it = tupleStore.getFilteredIterator(EDGE_LABEL_KEY_TUPLE_POSITION, edgeLabelIds);
			} else {
				it = tupleStore.iterator();
			}

			while (it.hasNext()) {
				Tuple tuple = it.next();
				int adjacentNodeKey = tuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION);

				if (adjacentNodeKey <= 0) { // incoming node keys are stored as negative numbers
					adjacentNodeKey = Math.abs(adjacentNodeKey);
					K adjacentNodeId = nodeIds.get(adjacentNodeKey);

					int action = tuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION);

					if (action == Action.Set.getKey()) {
						boolean passesEdgeFilter = true;

						// The edge filter is checked only for Set tuples; Delete tuples always
						// remove the node, whatever the filter says.
						if ((edgeFilter != null) && edgeFilter.callEvaluate()) {
							String edgeLabel = edgeLabels.get(tuple.getElement(1));
							passesEdgeFilter = edgeFilter.evaluate(adjacentNodeId, nodeId, edgeLabel);
						}

						if (passesEdgeFilter) {
							incomingNodes.add(adjacentNodeId);
						}
					} else {
						assert action == Action.Delete.getKey();
						incomingNodes.remove(adjacentNodeId);
					}
				} else {
					// We processed all incoming node tuples.
					break;
				}
			}
		}

		if (nodeFilter != null) {
			incomingNodes = filterNodes(incomingNodes, nodeFilter);
		}

		return (incomingNodes != null) ? Collections.unmodifiableCollection(incomingNodes) : Collections
				.<K> emptySet();
	}

	/**
	 * Returns the number of nodes that are incoming to the specified node.
	 * 
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getIncomingNodeCount(Object, int)
	 */
	@Override
	public int getIncomingNodeCount(K nodeId, int hopCount) {
		// TODO revise when fully implemented
		return getIncomingNodes(nodeId, hopCount).size();
	}

	/**
	 * Returns the number of nodes that are incoming to the specified node.
	 * 
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getIncomingNodeCount(Object, int,
	 *      PropertyGraphNodeFilter, EdgeFilter)
	 */
	@Override
	public int getIncomingNodeCount(K nodeId, int hopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter) {
		// TODO revise when fully implemented
		return getIncomingNodes(nodeId, hopCount, nodeFilter, edgeFilter).size();
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#isIncomingNode(K, K)
	 */
	@Override
	public boolean isIncomingNode(K potentialIncomingNodeId, K nodeId) {
		Collection<String> incomingEdgeLabels = null;

		// Find out the edge labels of the edges between both nodes (from master graph)
		try {
			lockManager.acquireReadLock();
			incomingEdgeLabels = masterGraph.containsNode(nodeId) ? masterGraph.getEdgeLabels(potentialIncomingNodeId,
					nodeId) : Collections.<String> emptySet();
		} finally {
			lockManager.releaseReadLock();
		}

		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		NodeInfo potentialIncomingNodeInfo = this.nodeInfos.get(potentialIncomingNodeId);

		// In-memory tuples are applied only when both nodes have a NodeInfo, because the filter
		// key needs the internal id of the potential incoming node.
		if (nodeInfo != null && potentialIncomingNodeInfo != null) {
			incomingEdgeLabels = new HashSet<String>(incomingEdgeLabels);

			// Apply the in-memory edge changes.
			TupleStore tupleStore = nodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig);

			// Only incoming tuples from this particular source are selected, by the negated
			// internal id of the potential incoming node.
			Iterator<Tuple> it = tupleStore.getFilteredIterator(EDGE_RELATED_NODE_KEY_TUPLE_POSITION,
					-1 * potentialIncomingNodeInfo.getInternalNodeId());

			while (it.hasNext()) {
				Tuple tuple = it.next();
				int action = tuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION);
				if (action == Action.Set.getKey()) {
					incomingEdgeLabels.add(edgeLabels.get(tuple.getElement(EDGE_LABEL_KEY_TUPLE_POSITION)));
				} else {
					assert action == Action.Delete.getKey();
					incomingEdgeLabels.remove(edgeLabels.get(tuple.getElement(EDGE_LABEL_KEY_TUPLE_POSITION)));
				}
			}
		}
		return !incomingEdgeLabels.isEmpty();
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getOutgoingNodes(Object, int)
	 */
	@Override
	public Collection<K> getOutgoingNodes(K nodeId, int hopCount) {
		return getOutgoingNodes(nodeId, hopCount, null, null);
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getOutgoingNodes(Object, int,
	 *      PropertyGraphNodeFilter, EdgeFilter)
	 */
	@Override
	public Collection<K> getOutgoingNodes(K nodeId, int hopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter) {
		if (hopCount > 1) {
			throw new UnsupportedOperationException("Do not support multi-hop yet.");
		}
		if (deletedNodeIds.contains(nodeId)) {
			throw new IllegalArgumentException("The node with key '" + nodeId + "' doesn't exist in the graph.");
		}

		Collection<K> outgoingNodes = null;

		try {
			lockManager.acquireReadLock();
			outgoingNodes = masterGraph.containsNode(nodeId) ? masterGraph.getOutgoingNodes(nodeId, hopCount,
					nodeFilter, edgeFilter) : Collections.<K> emptySet();
		} finally {
			lockManager.releaseReadLock();
		}

		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		if (nodeInfo != null) {
			outgoingNodes = new HashSet<K>(outgoingNodes); // need a writeable collection
			TupleStore tupleStore = nodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig);

			Iterator<Tuple> it;

			if ((edgeFilter != null) && !edgeFilter.getEdgeLabelsToFilterOn().isEmpty()) {
				int[] edgeLabelIds = new int[edgeFilter.getEdgeLabelsToFilterOn().size()];
				int i = 0;
				for (String edgeLabel : edgeFilter.getEdgeLabelsToFilterOn()) {
					edgeLabelIds[i] = edgeLabels.getKey(edgeLabel);
					i++;
				}
				it = tupleStore.getFilteredIterator(EDGE_LABEL_KEY_TUPLE_POSITION, edgeLabelIds);
			} else {
				it = tupleStore.iterator();
			}

			while (it.hasNext()) {
				Tuple tuple = it.next();
				int adjacentNodeKey = tuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION);

				// Incoming tuples are skipped one by one instead of ending the loop, since the
				// incoming tuples come first in the store.
				if (adjacentNodeKey < 0) {
					continue;
				}

				K adjacentNodeId = nodeIds.get(Math.abs(adjacentNodeKey));

				int action = tuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION);
				if (action == Action.Set.getKey()) {
					boolean passesEdgeFilter = true;

					if ((edgeFilter != null) && edgeFilter.callEvaluate()) {
						String edgeLabel = edgeLabels.get(tuple.getElement(1));
						passesEdgeFilter = edgeFilter.evaluate(adjacentNodeId, nodeId, edgeLabel);
					}

					if (passesEdgeFilter) {
						outgoingNodes.add(adjacentNodeId);
					}
				} else {
					assert action == Action.Delete.getKey();
					outgoingNodes.remove(adjacentNodeId);
				}
			}
		}

		if (nodeFilter != null) {
			outgoingNodes = filterNodes(outgoingNodes, nodeFilter);
		}

		return (outgoingNodes != null) ? Collections.unmodifiableCollection(outgoingNodes) : Collections
				.<K> emptySet();
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#isOutgoingNode(K, K)
	 */
	@Override
	public boolean isOutgoingNode(K potentialOutgoingNodeId, K nodeId) {
		Collection<String> outgoingEdgeLabels = null;

		// Find out the edge labels of the edges between both nodes (from master graph)
		try {
			lockManager.acquireReadLock();
			outgoingEdgeLabels = masterGraph.containsNode(nodeId) ? masterGraph.getEdgeLabels(nodeId,
					potentialOutgoingNodeId) : Collections.<String> emptySet();
		} finally {
			lockManager.releaseReadLock();
		}

		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		NodeInfo potentialOutgoingNodeInfo = this.nodeInfos.get(potentialOutgoingNodeId);

		if (nodeInfo != null && potentialOutgoingNodeInfo != null) {
			outgoingEdgeLabels = new HashSet<String>(outgoingEdgeLabels);

			// Apply the in-memory edge changes.
			TupleStore tupleStore = nodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig);

			Iterator<Tuple> it = tupleStore.getFilteredIterator(EDGE_RELATED_NODE_KEY_TUPLE_POSITION,
					potentialOutgoingNodeInfo.getInternalNodeId());

			while (it.hasNext()) {
				Tuple tuple = it.next();
				int action = tuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION);
				if (action == Action.Set.getKey()) {
					outgoingEdgeLabels.add(edgeLabels.get(tuple.getElement(EDGE_LABEL_KEY_TUPLE_POSITION)));
				} else {
					assert action == Action.Delete.getKey();
					outgoingEdgeLabels.remove(edgeLabels.get(tuple.getElement(EDGE_LABEL_KEY_TUPLE_POSITION)));
				}
			}

		}
		return !outgoingEdgeLabels.isEmpty();
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getOutgoingNodeCount(Object, int)
	 */
	@Override
	public int getOutgoingNodeCount(K nodeId, int hopCount) {
		// TODO revise when fully implemented
		return getOutgoingNodes(nodeId, hopCount).size();
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getOutgoingNodeCount(Object, int,
	 *      PropertyGraphNodeFilter, EdgeFilter)
	 */
	@Override
	public int getOutgoingNodeCount(K nodeId, int hopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter) {
		// TODO revise when fully implemented
		return getOutgoingNodes(nodeId, hopCount, nodeFilter, edgeFilter).size();
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#hasOutgoingNodes(K, PropertyGraphNodeFilter, EdgeFilter)
	 */
	@Override
	public boolean hasOutgoingNodes(K nodeId, PropertyGraphNodeFilter<K> filter, EdgeFilter<K> edgeFilter) {
		// TODO revise when fully implemented
		return !getOutgoingNodes(nodeId, 1, filter, edgeFilter).isEmpty();
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#hasIncomingNodes(K, PropertyGraphNodeFilter, EdgeFilter)
	 */
	@Override
	public boolean hasIncomingNodes(K nodeId, PropertyGraphNodeFilter<K> filter, EdgeFilter<K> edgeFilter) {
		// TODO revise when fully implemented
		return !getIncomingNodes(nodeId, 1, filter, edgeFilter).isEmpty();
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#removeNode(K, boolean)
	 */
	@Override
	public K removeNode(K nodeId, boolean cascadeToOutgoingNodes) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#addEdge(Object, Object, Object)
	 */
	@Override
	public boolean addEdge(K sourceNodeId, K targetNodeId, String label) {
		try {
			lockManager.acquireReadLock();
			// A duplicate edge is detected in the master graph only when both endpoints already
			// exist there.
			if (masterGraph.containsNode(sourceNodeId) && masterGraph.containsNode(targetNodeId)) {

				if (masterGraph.hasEdge(sourceNodeId, targetNodeId, label)) {
					// The edge already exists in the master graph.
					return false;
				}
			}
		} finally {
			lockManager.releaseReadLock();
		}

		int internalLabelKey = edgeLabels.getKey(label);
		if (internalLabelKey == -1) {
			// A new label gets the next key from edgeLabels. The key is what the adjacency tuples
			// store.
			internalLabelKey = edgeLabels.addAndReturnKey(label);
		}

		return addEdge(sourceNodeId, targetNodeId, internalLabelKey);
	}

	private boolean addEdge(K sourceNodeId, K targetNodeId, int internalLabelKey) {
		// Both endpoints are placed in memory so that each one has a NodeInfo and an internal id
		// to store in the tuples.
		addNode(sourceNodeId);
		addNode(targetNodeId);

		NodeInfo sourceNodeInfo = nodeInfos.get(sourceNodeId);
		NodeInfo targetNodeInfo = nodeInfos.get(targetNodeId);

		Tuple existingEdgeTuple = getEdgeTuple(sourceNodeInfo, targetNodeInfo, internalLabelKey);
		if (existingEdgeTuple != null) {
			if (existingEdgeTuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION) == Action.Delete.getKey()) {
				// There is already an edge with this edge label between the specified nodes. However, this edge has
				// been deleted in memory so we cannot re-add it at this point.
				throw new UnsupportedOperationException("Re-adding a deleted edge is not supported yet");
			}

			// There is already an edge with this edge label between the specified nodes.
			return false;
		}

		// Add this edge to the adjacency list of the source node to the list of outgoing nodes
		// of the source node.
		boolean addedToOutgoing = sourceNodeInfo.getAdjacentNodesTupleStore(false, this.adjacentNodesTupleStoreConfig)
				.addTuple(targetNodeInfo.getInternalNodeId(), internalLabelKey, Action.Set.getKey(),
						sourceNodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig).size());

		// Add this edge to the adjacency list of the target node to the list of incoming nodes of the
		// target node.
		boolean addedToIncoming = targetNodeInfo.getAdjacentNodesTupleStore(false, this.adjacentNodesTupleStoreConfig)
				.addTuple(-1 * sourceNodeInfo.getInternalNodeId(), internalLabelKey, Action.Set.getKey(),
						targetNodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig).size());

		// Detect condition where the source node modifications succeeded but the target node modifications
		// failed.
		if (addedToOutgoing != addedToIncoming) {
			throw new IllegalStateException("The outgoing and incoming node adjacency lists are out of synch.");
		}

		return addedToOutgoing;
	}

	/**
	 * Looks up the edge tuple in the adjacency list of whichever node has fewer adjacent nodes: the outgoing tuple of
	 * the source node or the incoming tuple of the target node.
	 * 
	 * @param sourceNodeInfo
	 *            The source node which is the origin of the desired edge
	 * @param targetNodeInfo
	 *            The target node which is the destination of the desired edge
	 * @param edgeLabelKey
	 *            The label associated with the edge which is the subject of the search
	 * 
	 * @return The adjacent node tuple associated to the edge between the nodes or null if no such tuple exists.
	 */
	private Tuple getEdgeTuple(NodeInfo sourceNodeInfo, NodeInfo targetNodeInfo, int edgeLabelKey) {
		// Both stores hold a tuple for the edge, so the smaller store is searched, using the id
		// sign that fits that side.
		if (sourceNodeInfo.getAdjacentNodesTupleStore().size() < targetNodeInfo.getAdjacentNodesTupleStore().size()) {
			// TODO optimize with getFilteredIterator.
			return sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
					new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });

		} else {
			// The source node has at least as many adjacent nodes so check the adjacency list of the target node.
			return targetNodeInfo.getAdjacentNodesTupleStore().getTuple(
					new int[] { -1 * sourceNodeInfo.getInternalNodeId(), edgeLabelKey });
		}
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#removeEdge(Object, Object, Object)
	 */
	@Override
	public boolean removeEdge(K sourceNodeId, K targetNodeId, String label) {
		if (!hasEdge(sourceNodeId, targetNodeId, label)) {
			return false;
		}

		// Reaching here means hasEdge found the edge. The label may exist only in the master
		// graph, so it is added to edgeLabels if missing.
		int internalLabelKey = edgeLabels.getKey(label);
		if (internalLabelKey == -1) {
			internalLabelKey = edgeLabels.addAndReturnKey(label);
		}

		return removeEdge(sourceNodeId, targetNodeId, internalLabelKey);
	}

	private boolean removeEdge(K sourceNodeId, K targetNodeId, int internalLabelKey) {
		// Deletion is recorded as Delete tuples on both nodes, mirroring addEdge, so commit can
		// find it from the target side.
		addNode(sourceNodeId);
		addNode(targetNodeId);

		NodeInfo sourceNodeInfo = nodeInfos.get(sourceNodeId);
		NodeInfo targetNodeInfo = nodeInfos.get(targetNodeId);

		Tuple existingEdgeTuple = getEdgeTuple(sourceNodeInfo, targetNodeInfo, internalLabelKey);
		if (existingEdgeTuple != null) {
			if (existingEdgeTuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION) == Action.Set.getKey()) {
				// There is already an edge with this edge label between the specified nodes. However, this edge has
				// been added in memory so we cannot remove it at this point.
				throw new UnsupportedOperationException("Removing an added edge is not supported yet");
			}

			// We have already removed an edge with this edge label between the specified nodes.
			return false;
		}

		// Record the deletion in the outgoing adjacency list of the source node.
		boolean addedToOutgoing = sourceNodeInfo.getAdjacentNodesTupleStore(false, this.adjacentNodesTupleStoreConfig)
				.addTuple(targetNodeInfo.getInternalNodeId(), internalLabelKey, Action.Delete.getKey(),
						sourceNodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig).size());

		// Record the deletion in the incoming adjacency list of the target node.
		boolean addedToIncoming = targetNodeInfo.getAdjacentNodesTupleStore(false, this.adjacentNodesTupleStoreConfig)
				.addTuple(-1 * sourceNodeInfo.getInternalNodeId(), internalLabelKey, Action.Delete.getKey(),
						targetNodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig).size());

		// Detect condition where the source node modifications succeeded but the target node modifications
		// failed.
		if (addedToOutgoing != addedToIncoming) {
			throw new IllegalStateException("The outgoing and incoming node adjacency lists are out of synch.");
		}

		return addedToOutgoing;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#hasEdge(Object, Object, Object)
	 */
	@Override
	public boolean hasEdge(K sourceNodeId, K targetNodeId, String label) {
		// Start with the master graph and let the in-memory edge tuple, if any, override the result.
		boolean hasEdge = false;

		try {
			lockManager.acquireReadLock();
			hasEdge = (masterGraph.containsNode(sourceNodeId) && masterGraph.containsNode(targetNodeId)) ? masterGraph
					.hasEdge(sourceNodeId, targetNodeId, label) : false;
		} finally {
			lockManager.releaseReadLock();
		}

		int internalLabelKey = edgeLabels.getKey(label);
		// Without an in-memory label key there can be no in-memory tuple, so the master result
		// stands.
		if (internalLabelKey != -1) {
			NodeInfo sourceNodeInfo = nodeInfos.get(sourceNodeId);
			NodeInfo targetNodeInfo = nodeInfos.get(targetNodeId);

			if (sourceNodeInfo != null && targetNodeInfo != null) {
				// Locate the in-memory edge tuple.
				Tuple existingEdgeTuple = getEdgeTuple(sourceNodeInfo, targetNodeInfo, internalLabelKey);
				if (existingEdgeTuple != null) {
					int action = existingEdgeTuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION);
					if (action == Action.Set.getKey()) {
						hasEdge = true;
					} else {
						assert action == Action.Delete.getKey();
						hasEdge = false;
					}
				}
			}
		}

		return hasEdge;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getEdgeLabels(Object, Object)
	 */
	@Override
	public Collection<String> getEdgeLabels(K sourceNodeId, K targetNodeId) {
		Collection<String> edgeLabels = null;

		try {
			lockManager.acquireReadLock();
			// Initialize with the edge labels in the master graph.
			edgeLabels = (masterGraph.containsNode(sourceNodeId) && masterGraph.containsNode(targetNodeId)) ? masterGraph
					.getEdgeLabels(sourceNodeId, targetNodeId) : Collections.<String> emptySet();
		} finally {
			lockManager.releaseReadLock();
		}

		NodeInfo sourceNodeInfo = nodeInfos.get(sourceNodeId);
		NodeInfo targetNodeInfo = nodeInfos.get(targetNodeId);

		if (sourceNodeInfo != null && targetNodeInfo != null) {
			edgeLabels = new HashSet<String>(edgeLabels); // need a writeable collection
			TupleStore tupleStore = sourceNodeInfo.getAdjacentNodesTupleStore(true,
					this.adjacentNodesTupleStoreConfig);

			Iterator<Tuple> it = tupleStore.getFilteredIterator(EDGE_RELATED_NODE_KEY_TUPLE_POSITION,
					targetNodeInfo.getInternalNodeId());

			while (it.hasNext()) {
				Tuple tuple = it.next();
				int action = tuple.getElement(EDGE_ACTION_KEY_TUPLE_POSITION);
				String edgeLabel = this.edgeLabels.get(tuple.getElement(EDGE_LABEL_KEY_TUPLE_POSITION));
				if (action == Action.Set.getKey()) {
					edgeLabels.add(edgeLabel);
				} else {
					assert action == Action.Delete.getKey();
					edgeLabels.remove(edgeLabel);
				}
			}
		}

		return edgeLabels;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#addEdgeProperty(Object, Object, Object,
	 *      String, Object)
	 */
	@Override
	public Object addEdgeProperty(K sourceNode, K targetNode, String label, String propertyName,
			Object propertyValue) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getEdgeProperty(Object, Object, Object,
	 *      String)
	 */
	@Override
	public Object getEdgeProperty(K sourceNodeId, K targetNodeId, String label, String propertyName) {

		Object edgeProperty = null;

		try {
			lockManager.acquireReadLock();
			// Initialize with the edge property in the master graph.
			edgeProperty = (masterGraph.containsNode(sourceNodeId) && masterGraph.containsNode(targetNodeId)) ? masterGraph
					.getEdgeProperty(sourceNodeId, targetNodeId, label, propertyName) : null;
		} finally {
			lockManager.releaseReadLock();
		}

		int internalLabelKey = edgeLabels.getKey(label);
		int edgePropertyNameIndex = edgePropertyNames.getKey(propertyName);
		// Edge properties in memory need both the label and the property name to be registered;
		// otherwise the master value is returned.
		if (internalLabelKey != -1 && edgePropertyNameIndex != -1) {
			NodeInfo sourceNodeInfo = nodeInfos.get(sourceNodeId);
			NodeInfo targetNodeInfo = nodeInfos.get(targetNodeId);

			if (sourceNodeInfo != null && targetNodeInfo != null) {

				Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
						new int[] { targetNodeInfo.getInternalNodeId(), internalLabelKey });

				if (outgoingEdgeTuple != null) {
					// Look up the in-memory tuples of the specified property of this edge.
					List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
							outgoingEdgeTuple.getElement(EDGE_KEY_TUPLE_POSITION), edgePropertyNameIndex);

					// Each edge may have at most one in-memory tuple per property name.
					if (outgoingEdgePropertyTuples.size() > 1) {
						throw new IllegalStateException(
								"Multiple edge property value identifiers are mapped to the same edge.");
					}

					if (!outgoingEdgePropertyTuples.isEmpty()) {
						Tuple edgePropertyTuple = outgoingEdgePropertyTuples.get(0);

						int action = edgePropertyTuple.getElement(EDGE_PROPERTY_ACTION_KEY_TUPLE_POSITION);
						if (action == Action.Set.getKey()) {
							edgeProperty = edgePropertyValues.get(edgePropertyTuple
									.getElement(EDGE_PROPERTY_VALUE_KEY_TUPLE_POSITION));
						} else {
							assert action == Action.Delete.getKey();
							edgeProperty = null;
						}
					}
				}
			}
		}

		return edgeProperty;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getEdgeProperties(Object, Object, Object)
	 */
	@Override
	public Map<String, Object> getEdgeProperties(K sourceNodeId, K targetNodeId, String label) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getEdgePropertyNames(Object, Object,
	 *      Object)
	 */
	@Override
	public Collection<String> getEdgePropertyNames(K sourceNodeId, K targetNodeId, String label) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#removeEdgeProperty(Object, Object,
	 *      Object, String)
	 */
	@Override
	public Object removeEdgeProperty(K sourceNodeId, K targetNodeId, String label, String propertyName) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#removeEdgeProperties(Object, Object,
	 *      Object)
	 */
	@Override
	public boolean removeEdgeProperties(K sourceNodeId, K targetNodeId, String label) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#hasEdgeProperty(Object, Object, Object,
	 *      String)
	 */
	@Override
	public boolean hasEdgeProperty(K sourceNodeId, K targetNodeId, String label, String propertyName) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * If the node has a value for the property and no in-memory tuple exists for it yet, a new tuple is stored
	 * recording that the property was explicitly deleted.
	 * 
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#removeNodeProperty(K, String)
	 */
	@Override
	public Object removeNodeProperty(K nodeId, String propertyName) {
		Object existingPropertyValue = getNodeProperty(nodeId, propertyName);

		// A null value means there is nothing to remove, so no Delete tuple is written.
		if (existingPropertyValue != null) {
			addNode(nodeId);
			NodeInfo nodeInfo = nodeInfos.get(nodeId);

			// Retrieve the tuple store associated with the current node property and look up the tuple of the node.
			TupleStore nodePropertyTupleStore = getNodePropertyTupleStore(propertyName, false);
			Tuple nodePropertyTuple = nodePropertyTupleStore
					.getTuple(new int[] { nodeInfo.getInternalNodeId() });

			if (nodePropertyTuple != null) {
				int action = nodePropertyTuple.getElement(NODE_PROPERTY_ACTION_KEY_TUPLE_POSITION);
				if (action == Action.Set.getKey()) {
					throw new UnsupportedOperationException("Removing an added node property is not supported yet");
				}

				assert action == Action.Delete.getKey();
				// We have already removed the node property.
				return null;
			}

			// The property was not added to the in-memory data structures yet.
			nodePropertyTupleStore.addTuple(nodeInfo.getInternalNodeId(), -1, Action.Delete.getKey());
		}

		return existingPropertyValue;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#removeNodeProperties(K)
	 */
	@Override
	public boolean removeNodeProperties(K nodeId) {
		boolean modified = false;
		for (String propertyName : getNodePropertyNames(nodeId)) {
			if (removeNodeProperty(nodeId, propertyName) != null) {
				modified = true;
			}
		}
		return modified;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#hasNodeProperty(K, String)
	 */
	@Override
	public boolean hasNodeProperty(K nodeId, String propertyName) {
		if (getNodeProperty(nodeId, propertyName) != null) {
			return true;
		}
		return false;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#hasNodeProperties(K)
	 */
	@Override
	public boolean hasNodeProperties(K nodeId) {
		return !getNodePropertyNames(nodeId).isEmpty();
	}

	/**
	 * Records the property value of the node in the in-memory node property tuple store.
	 * 
	 * @see com.ibm.norbevia.fpm.common.graph.IWriteOperations#addNodeProperty(K, String, Object)
	 */
	@Override
	public Object addNodeProperty(K nodeId, String propertyName, Object propertyValue) {
		Object existingPropertyValue = getNodeProperty(nodeId, propertyName);

		addNode(nodeId);
		NodeInfo nodeInfo = nodeInfos.get(nodeId);

		// Determine the property value key from the data container.
		int nodePropertyValueKey = nodePropertyValues.getKey(propertyValue);
		if (nodePropertyValueKey == -1) {
			nodePropertyValueKey = nodePropertyValues.addAndReturnKey(propertyValue);
		}

		// Retrieve the tuple store associated with the current node property.
		TupleStore nodePropertyTupleStore = getNodePropertyTupleStore(propertyName, false);
		// TODO change this to use nodePropertyTupleStore.getTupleElementIterator() directly
		Tuple nodePropertyTuple = nodePropertyTupleStore.getTuple(new int[] { nodeInfo.getInternalNodeId() });

		if (nodePropertyTuple != null) {
			int action = nodePropertyTuple.getElement(NODE_PROPERTY_ACTION_KEY_TUPLE_POSITION);
			if (action == Action.Delete.getKey()) {
				throw new UnsupportedOperationException("Adding a removed node property is not supported yet");
			}

			assert action == Action.Set.getKey();
			// The node already has the same value.
			if (nodePropertyTuple.getElement(NODE_PROPERTY_VALUE_KEY_TUPLE_POSITION) == nodePropertyValueKey) {
				return propertyValue;
			}
		}
		// The Set tuple is written after the node is added, so the node has an internal id.
		nodePropertyTupleStore.addTuple(nodeInfo.getInternalNodeId(), nodePropertyValueKey, Action.Set.getKey());
		return existingPropertyValue;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getNodeProperty(K, String)
	 */
	@Override
	public Object getNodeProperty(K nodeId, String propertyName) {

		Object nodeProperty = null;

		try {
			lockManager.acquireReadLock();
			// Initialize with the node property in the master graph.
			nodeProperty = masterGraph.containsNode(nodeId) ? masterGraph.getNodeProperty(nodeId, propertyName) : null;
		} finally {
			lockManager.releaseReadLock();
		}

		NodeInfo nodeInfo = nodeInfos.get(nodeId);
		if (nodeInfo != null) {
			Tuple nodePropertyTuple = getNodePropertyTupleStore(propertyName).getTuple(
					new int[] { nodeInfo.getInternalNodeId() });

			if (nodePropertyTuple != null) {
				int action = nodePropertyTuple.getElement(NODE_PROPERTY_ACTION_KEY_TUPLE_POSITION);
				if (action == Action.Set.getKey()) {
					nodeProperty = nodePropertyValues.get(nodePropertyTuple
							.getElement(NODE_PROPERTY_VALUE_KEY_TUPLE_POSITION));
				} else {
					assert action == Action.Delete.getKey();
					nodeProperty = null;
				}
			}
		}

		return nodeProperty;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getNodeProperties(K)
	 */
	@Override
	public Map<String, Object> getNodeProperties(K nodeId) {
		Map<String, Object> nodeProperties = null;

		try {
			lockManager.acquireReadLock();
			// Initialize with the node in the master graph.
			nodeProperties = masterGraph.containsNode(nodeId) ? masterGraph.getNodeProperties(nodeId) : Collections
					.<String, Object> emptyMap();
		} finally {
			lockManager.releaseReadLock();
		}

		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		if (nodeInfo != null) {
			nodeProperties = new HashMap<String, Object>(nodeProperties); // need a writeable collection
			for (Map.Entry<String, TupleStore> nodePropertyTupleStoreEntry : nodePropertyTupleStores.entrySet()) {
				String propertyName = nodePropertyTupleStoreEntry.getKey();
				TupleStore nodePropertyTupleStore = nodePropertyTupleStoreEntry.getValue();
				Tuple nodePropertyTuple = nodePropertyTupleStore.getTuple(new int[] { nodeInfo.getInternalNodeId() });
				if (nodePropertyTuple == null) {
					// The property was not changed in memory for this node.
					continue;
				}
				int action = nodePropertyTuple.getElement(NODE_PROPERTY_ACTION_KEY_TUPLE_POSITION);
				if (action == Action.Set.getKey()) {
					nodeProperties.put(propertyName, nodePropertyValues.get(nodePropertyTuple
							.getElement(NODE_PROPERTY_VALUE_KEY_TUPLE_POSITION)));
				} else {
					assert action == Action.Delete.getKey();
					nodeProperties.remove(propertyName);
				}
			}
		}

		return nodeProperties;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getNodePropertyNames(K)
	 */
	@Override
	public Collection<String> getNodePropertyNames(K nodeId) {
		Collection<String> nodePropertyNames = null;

		try {
			lockManager.acquireReadLock();
			// Initialize with the node in the master graph.
			nodePropertyNames = masterGraph.containsNode(nodeId) ? masterGraph.getNodePropertyNames(nodeId)
					: Collections.<String> emptySet();
		} finally {
			lockManager.releaseReadLock();
		}

		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		if (nodeInfo != null) {
			nodePropertyNames = new HashSet<String>(nodePropertyNames); // need a writeable
																		// collection
			for (Map.Entry<String, TupleStore> nodePropertyTupleStoreEntry : nodePropertyTupleStores.entrySet()) {
				String propertyName = nodePropertyTupleStoreEntry.getKey();
				TupleStore nodePropertyTupleStore = nodePropertyTupleStoreEntry.getValue();
				Tuple nodePropertyTuple = nodePropertyTupleStore.getTuple(new int[] { nodeInfo.getInternalNodeId() });
				if (nodePropertyTuple == null) {
					// The property was not changed in memory for this node.
					continue;
				}
				int action = nodePropertyTuple.getElement(NODE_PROPERTY_ACTION_KEY_TUPLE_POSITION);
				if (action == Action.Set.getKey()) {
					nodePropertyNames.add(propertyName);
				} else {
					assert action == Action.Delete.getKey();
					nodePropertyNames.remove(propertyName);
				}
			}
		}

		return nodePropertyNames;
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#findNodes(PropertyGraphNodeFilter)
	 */
	@Override
	public Collection<K> findNodes(PropertyGraphNodeFilter<K> filter) {
		try {
			lockManager.acquireReadLock();
			// Initialize with the nodes that getNodeIds lists: those of the master graph and the
			// in-memory ones, without deleted nodes or null slots.
			Set<K> nodesToFilter = new HashSet<K>(getNodeIds());
			return filterNodes(nodesToFilter, filter);
		} finally {
			lockManager.releaseReadLock();
		}
	}

	/**
	 * @see com.ibm.norbevia.fpm.common.graph.IReadOperations#getNodeId(int)
	 */
	@Override
	public K getNodeId(int internalNodeId) {
		try {
			return this.nodeIds.get(internalNodeId);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * Each property filter narrows the running result, so a node passes only if every filtered
	 * property has one of the listed values. Null slots are dropped.
	 */
	private Collection<K> filterNodes(Collection<K> nodesToFilter, PropertyGraphNodeFilter<K> filter) {
		assert nodesToFilter != null;
		assert filter != null;

		NodePropertyFilters propFilters = filter.getNodePropertyFilters();
		Collection<K> filteredNodes = nodesToFilter;

		// Quick evaluation of node properties (does not call filter.evaluate).
		if (propFilters != null) {
			Map<String, List<Object>> filters = propFilters.getFilters();
			for (Map.Entry<String, List<Object>> entry : filters.entrySet()) {
				List<K> newFilteredNodeIds = new ArrayList<K>();
				for (K nodeId : filteredNodes) {
					if (nodeId != null && entry.getValue().contains(getNodeProperty(nodeId, entry.getKey()))) {
						newFilteredNodeIds.add(nodeId);
					}
				}
				filteredNodes = newFilteredNodeIds;
			}
		}

		// After checking node properties, we evaluate the additional conditions of the filter.
		if (filter.callEvaluate()) {
			List<K> newFilteredNodeKeys = new ArrayList<K>();
			for (K nodeId : filteredNodes) {
				if (nodeId == null) {
					continue;
				}

				if (!filter.evaluate(nodeId)) {
					continue;
				}

				newFilteredNodeKeys.add(nodeId);
			}
			return newFilteredNodeKeys;
		}

		return filteredNodes;
	}

	public TupleStore getNodePropertyTupleStore(String propertyName) {
		return getNodePropertyTupleStore(propertyName, true);
	}

	/**
	 * A read-only lookup of an unknown property returns the shared empty store and creates
	 * nothing. A writable lookup creates the store, then replaces it with the writable wrapper.
	 */
	public TupleStore getNodePropertyTupleStore(String propertyName, boolean readOnly) {
		if (!this.nodePropertyTupleStores.containsKey(propertyName)) {
			if (readOnly) {
				return EMPTY_TUPLE_STORE;
			}

			this.nodePropertyTupleStores.put(propertyName,
					TupleStoreFactory.getInstance().create(this.nodePropertyTupleStoreConfig));
		}

		TupleStore nodePropertyTupleStore = this.nodePropertyTupleStores.get(propertyName);
		if (!readOnly) {
			nodePropertyTupleStore = TupleStoreFactory.getInstance().createWritableTupleStore(nodePropertyTupleStore);
			this.nodePropertyTupleStores.put(propertyName, nodePropertyTupleStore);
		}

		return nodePropertyTupleStore;
	}

	@Override
	public String toString() {
		return toString(true, null);
	}

	/**
	 * This method will create a string showing the nodes and edges in the data structure.
	 */
	@Override
	public String toString(boolean detailed, Comparator<K> comparator) {
		StringWriter sw = new StringWriter();

		if (!detailed) {
			sw.append("[");
			Iterator<NodeInfo> it = this.nodeInfos.values().iterator();
			while (it.hasNext()) {
				sw.append(it.next().toString());
				if (it.hasNext()) {
					sw.append(", ");
				}
			}

			sw.append("]");

			return sw.toString();
		}

		// Use a sorted collection when requested.
		Collection<K> nodeKeys = null;
		if (comparator != null) {
			List<K> nodeKeysAsList = new ArrayList<K>(this.nodeIds);
			Collections.sort(nodeKeysAsList, comparator);
			nodeKeys = nodeKeysAsList;
		} else {
			nodeKeys = this.nodeIds;
		}

		PrintWriter pw = new PrintWriter(sw);

		pw.println("Nodes");
		pw.println("-----");

		// Print node information such as properties.
		for (K nodeKey : nodeKeys) {
			if (nodeKey == null) {
				continue;
			}

			pw.print(nodeKey.toString());
			pw.print(":");
			pw.println(nodeInfos.get(nodeKey).toString());
		}

		pw.println();
		pw.println("Edges");
		pw.println("-----");

		for (K nodeKey : nodeKeys) {
			if (nodeKey == null) {
				continue;
			}

			NodeInfo nodeInfo = nodeInfos.get(nodeKey);
			// Internal ids index this graph's nodeIds, not the merged list that getNodeIds returns.
			List<K> adjacentChildNodeKeysSorted = new ArrayList<K>();
			for (Tuple tuple : nodeInfo.getAdjacentNodesTupleStore()) {
				if (tuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION) > 0) {
					adjacentChildNodeKeysSorted.add(nodeIds.get(tuple.getElement(EDGE_RELATED_NODE_KEY_TUPLE_POSITION)));
				}
			}
			if (comparator != null) {
				Collections.sort(adjacentChildNodeKeysSorted, comparator);
			}

			// Print the children of the this node.
			for (K adjacentChildNodeKey : adjacentChildNodeKeysSorted) {
				pw.print(nodeKey.toString());

				// Check whether the child node also has an edge back to this node.
				NodeInfo adjacentChildNodeInfo = nodeInfos.get(adjacentChildNodeKey);
				if (adjacentChildNodeInfo.getAdjacentNodesTupleStore().containsTuple(
						new int[] { nodeInfo.getInternalNodeId() })) {
					pw.print(" <-------> ");
				} else {
					pw.print(" --------> ");
				}

				pw.println(adjacentChildNodeKey.toString());
			}
		}

		pw.close();

		return sw.toString();
	}

	@Override
	public ITransaction<K> beginTransaction() {
		return null;
	}

	@Override
	public TupleStoreConfiguration getNodePropertyTupleStoreConfig() {
		return this.nodePropertyTupleStoreConfig;
	}

	@Override
	public TupleStoreConfiguration getAdjacentNodesTupleStoreConfig() {
		return this.adjacentNodesTupleStoreConfig;
	}

	@Override
	public TupleStoreConfiguration getEdgePropertyTupleStoreConfig() {
		return this.edgePropertyTupleStoreConfig;
	}

	/**
	 * Adds the node key to the graph, same as {@link #addNode(Object)}.
	 * 
	 * @see Collection#add(Object)
	 */
	@Override
	public boolean add(K object) {
		return addNode(object);
	}

	/**
	 * @see Collection#clear()
	 */
	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see Collection#contains(Object)
	 */
	@Override
	public boolean contains(Object object) {
		return containsNode((K) object);
	}

	/**
	 * @see Collection#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		if (getNodeCount() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Iterates over the in-memory node keys, skipping empty slots.
	 * 
	 * @see Collection#iterator()
	 */
	@Override
	public Iterator<K> iterator() {
		return new Iterator<K>() {
			// pos is the next nodeIds index to read. Null slots, such as index 0 and deleted
			// nodes, are skipped, so next is null only when the list is exhausted.
			int pos = 0;

			K current = null;
			K next = null;
			{

				K localNext = null;
				while ((localNext == null) && (pos < nodeIds.size())) {
					localNext = nodeIds.get(pos++);
				}

				next = localNext;
			}

			@Override
			public boolean hasNext() {
				if (next != null) {
					return true;
				}

				return false;
			}

			@Override
			public K next() {
				current = next;

				K localNext = null;
				while ((localNext == null) && (pos < nodeIds.size())) {
					localNext = nodeIds.get(pos++);
				}

				next = localNext;
				return current;
			}

			@Override
			public void remove() {
				if (current == null) {
					throw new IllegalStateException();
				}

				// Removal goes through removeNode, which nulls the slot in place, so positions
				// already walked past stay valid.
				removeNode(current);
				current = null;
			}
		};
	}

	/**
	 * @see Collection#remove(Object)
	 */
	@Override
	public boolean remove(Object object) {
		if (removeNode((K) object) != null) {
			return true;
		}

		return false;
	}

	/**
	 * @see Collection#size()
	 */
	@Override
	public int size() {
		return getNodeCount();
	}

	@Override
	public Collection getRootNodes() {
		throw new Error("Unresolved compilation problem: \n\tThe type ConcurrentPropertyGraphTransactionGraph<K> must implement the inherited abstract method IPropertyGraph<K>.getRootNodes()\n");
	}

	@Override
	public int getInternalNodeId(Object key) {
		throw new Error("Unresolved compilation problem: \n\tThe type ConcurrentPropertyGraphTransactionGraph<K> must implement the inherited abstract method IPropertyGraph<K>.getInternalNodeId(K)\n");
	}

	@Override
	public int getNodeCount(PropertyGraphNodeFilter<K> filter) {
		return findNodes(filter).size();
	}

	@Override
	public Collection<K> getRootNodes(PropertyGraphNodeFilter<K> filter) {
		Collection<K> rootNodes = new ArrayList<K>();
		for (K nodeId : getNodeIds()) {
			if (getIncomingNodeCount(nodeId, 1) == 0) {
				rootNodes.add(nodeId);
			}
		}
		return Collections.unmodifiableCollection(filter == null ? rootNodes : filterNodes(rootNodes, filter));
	}

	@Override
	public K getNode(Object nodeValue) {
		throw new Error("Unresolved compilation problem: \n\tThe type ConcurrentPropertyGraphTransactionGraph<K> must implement the inherited abstract method IPropertyGraph<K>.getNode(Object)\n");
	}

	@Override
	public Iterator getDepthFirstPreOrderIterator(Object nodeValue) {
		throw new Error("Unresolved compilation problem: \n\tThe type ConcurrentPropertyGraphTransactionGraph<K> must implement the inherited abstract method IPropertyGraph<K>.getDepthFirstPreOrderIterator(K)\n");
	}

	@Override
	public Iterator getDepthFirstPostOrderIterator(Object nodeValue) {
		throw new Error("Unresolved compilation problem: \n\tThe type ConcurrentPropertyGraphTransactionGraph<K> must implement the inherited abstract method IPropertyGraph<K>.getDepthFirstPostOrderIterator(K)\n");
	}
}
