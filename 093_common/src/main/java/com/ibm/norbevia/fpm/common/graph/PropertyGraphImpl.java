/*
 * Keeps a directed, labelled graph in memory, with a property map on each node and on each edge,
 * and exposes its nodes as a Java collection of client keys. Each client key gets a small integer
 * internal ID. Labels, property names and property values are interned as integers, and everything
 * is stored as integer tuples in per-node adjacency and edge-property tuple stores, plus one tuple
 * store per node property name. An edge is written on both endpoints, with a positive neighbour ID
 * on the source and a negated one on the target, so incoming and outgoing lookups each read only
 * one node's store. Queries decode tuples back to keys and values through the interning sets.
 * Mutators keep both sides of an edge in step and throw IllegalStateException when they disagree.
 */
package com.ibm.norbevia.fpm.common.graph;

import com.ibm.norbevia.fpm.common.utility.KeyedHashSet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * in-memory, directed property graph implementation class
 * 
 * @param <K>
 *            type used by the client code to identify nodes in this graph
 *            implementation.
 */
public class PropertyGraphImpl<K> extends AbstractCollection<K> implements IPropertyGraph<K>
{
	/**
	 * Initial size for the node map, the ID list and the interning sets when no capacity is given;
	 * the property-store map is created with this size whatever capacity the constructor receives.
	 */
	final static int DEFAULT_INITIAL_CAPACITY = 500;

	/**
	 * Holds entries for live nodes only: removeNode deletes the entry, so the map's size is the
	 * node count and a lookup miss means the key is not in the graph.
	 */
	protected Map<K, NodeInfo> nodeInfos; // client ID => node info
	/**
	 * Indexed by internal ID. Slot 0 is a null pad and a removed node leaves a null in its slot;
	 * the list only grows, so an internal ID is never handed to a second node and IDs stored in
	 * tuples stay meaningful across removals.
	 */
	protected final List<K> nodeIds; // internal key => client ID
	// TODO : this object need to be injected.
	private final TupleStoreStatisticsCollector tupleStoreStats;
	/**
	 * Interns edge labels as int keys used in element 1 of adjacency tuples; getKey returns -1 for
	 * an unknown label, which callers test before interning or giving up.
	 */
	protected final KeyedHashSet<String> edgeLabels;
	/**
	 * Interning sets for edge property names and for edge and node property values; entries are
	 * added on first use and no method here removes them, so keys held in stored tuples stay
	 * decodable.
	 */
	protected final KeyedHashSet<String> edgePropertyNames;
	protected final KeyedHashSet<Object> edgePropertyValues;
	protected final KeyedHashSet<Object> nodePropertyValues;
	/**
	 * Configurations handed to the tuple store factory whenever a node property store, adjacency
	 * store or edge property store is created or made writable; built once in the constructor from
	 * the tuple widths.
	 */
	protected final TupleStoreConfiguration nodePropertyTupleStoreConfig;
	protected final TupleStoreConfiguration adjacentNodesTupleStoreConfig;
	protected final TupleStoreConfiguration edgePropertyTupleStoreConfig;

	/**
	 * Every constructor chains to the one that sets the collector to null, so this returns an
	 * empty string.
	 */
	public String getStatistics()
	{
		return (tupleStoreStats == null ? "" : tupleStoreStats.toString());
	}

	public TupleStoreStatisticsCollector getTupleStoreStats()
	{
		return tupleStoreStats;
	}

	private final boolean collectTupleStoreStatistics = false;

	@Override
	public void destroy()
	{
	}

	/**
	 * Counts each edge once, on its target, by counting the negative-ID (incoming) entries in
	 * every node's adjacency store; a self-loop stores one positive and one negative entry on the
	 * same node, so it is counted once too.
	 */
	@Override
	public int getEdgeCount()
	{
		// TODO optimize
		int edgeCount = 0;
		for (NodeInfo nodeInfo : nodeInfos.values())
		{
			int incomingNodeCount = 0;
			for (Tuple tuple : nodeInfo.getAdjacentNodesTupleStore())
			{
				// Stops at the first non-negative neighbour ID, so only the leading run of
				// incoming entries is counted; the total relies on the store yielding incoming
				// entries before outgoing ones, as getIncomingNode and the private
				// getIncomingNodes also do.
				if (tuple.getElement(0) >= 0)
				{
					break;
				}
				incomingNodeCount++;
			}
			edgeCount += incomingNodeCount;
		}
		return edgeCount;
	}

	/**
	 * Sized from the map, so the null pad and removed slots in nodeIds are not counted.
	 */
	@Override
	public int getNodeCount()
	{
		return this.nodeInfos.size();
	}

	@Override
	public int getNodeCount(PropertyGraphNodeFilter<K> filter)
	{
		return findNodes(filter).size();
	}

	/**
	 * The view is read-only but backed by the list and indexed by internal ID, so it contains null
	 * at index 0 and at each removed node's slot; callers iterating it must skip nulls.
	 */
	@Override
	public Collection<K> getNodeIds()
	{
		return Collections.unmodifiableList(this.nodeIds);
	}

	/**
	 * Returns null for an index outside the list, for the pad at 0 and for a removed node's slot,
	 * so null means no live node has that ID.
	 */
	@Override
	public K getNodeId(int internalNodeId)
	{
		try
		{
			return this.nodeIds.get(internalNodeId);
		}
		catch (IndexOutOfBoundsException e)
		{
			return null;
		}
	}

	/**
	 * Throws IllegalArgumentException for an unknown key, through getNodeInfo with the throw flag
	 * set.
	 */
	@Override
	public int getInternalNodeId(K nodeId)
	{
		return getNodeInfo(nodeId, true).getInternalNodeId();
	}

	/**
	 * Compacts the per-node stores first, then the shared node property stores, and reports true
	 * if any store said it changed; the loops keep visiting stores after one returns true.
	 */
	@Override
	public boolean optimize()
	{
		boolean modified = false;
		for (K nodeKey : this.nodeIds)
		{
			// Null slots (the pad and removed nodes) have no NodeInfo, and optimize(K) would throw
			// IllegalArgumentException for them.
			if (nodeKey != null)
			{
				if (optimize(nodeKey))
				{
					modified = true;
				}
			}
		}

		for (TupleStore nodePropertyTupleStore : this.nodePropertyTupleStores.values())
		{
			if (nodePropertyTupleStore.optimize())
			{
				modified = true;
			}
		}
		return modified;
	}

	/**
	 * Returns null for a missing key unless the flag is set, in which case it throws
	 * IllegalArgumentException; many public methods here pass true, so an unknown key fails fast.
	 */
	@Override
	public NodeInfo getNodeInfo(K nodeId, boolean throwExceptionOnNotFound)
	{
		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		if ((nodeInfo == null) && throwExceptionOnNotFound)
		{
			throw new IllegalArgumentException("The node with key '" + nodeId + "' doesn't exist in the graph.");
		}
		return nodeInfo;
	}

	/**
	 * Returns the key instance held in nodeIds, which may be a different object equal to the
	 * argument; null when the key is absent.
	 */
	@Override
	public K getNode(Object nodeId)
	{
		NodeInfo nodeInfo = this.nodeInfos.get(nodeId);
		if (nodeInfo == null)
		{
			return null;
		}
		return this.nodeIds.get(nodeInfo.getInternalNodeId());
	}

	/**
	 * Goes through the client key: an index past the list end throws IndexOutOfBoundsException,
	 * while the pad or a removed slot yields a null key, so the map is queried with null and the
	 * flag decides between returning null and throwing.
	 */
	@Override
	public NodeInfo getNodeInfo(int internalNodeId, boolean throwExceptionOnNotFound)
	{
		NodeInfo nodeInfo = this.nodeInfos.get(this.nodeIds.get(internalNodeId));
		if ((nodeInfo == null) && throwExceptionOnNotFound)
		{
			throw new IllegalArgumentException("The node with internal ID '" + internalNodeId
					+ "' doesn't exist in the graph.");
		}
		return nodeInfo;
	}

	/**
	 * Walks every internal ID: a null slot must not appear as an outgoing neighbour in any
	 * adjacency store, and a live key must map to a NodeInfo whose internal ID equals its slot.
	 * The first violation throws IllegalStateException; each null slot costs one lookup per node.
	 */
	@Override
	public void checkIntegrity()
	{
		for (int i = 0; i < this.nodeIds.size(); i++)
		{
			K nodeKey = this.nodeIds.get(i);
			if (nodeKey == null)
			{
				// check that this node ID must not be referenced anywhere
				// otherwise flag it
				for (NodeInfo nodeInfo : this.nodeInfos.values())
				{
					// The probe uses the positive ID, so it looks for entries recording an edge to
					// the dead slot; slot 0 is probed too, and addNode never gives a node ID 0.
					if (nodeInfo.getAdjacentNodesTupleStore().containsTuple(new int[] { i }))
					{
						throw new IllegalStateException("getParentTupleStore( true ).contains( i )");
					}
				}
			}
			else
			{
				NodeInfo nodeInfo = this.nodeInfos.get(nodeKey);
				if (nodeInfo == null)
				{
					throw new IllegalStateException("nodeInfo == null");
				}
				if (nodeInfo.getInternalNodeId() != i)
				{
					throw new IllegalStateException("nodeInfo.getInternalNodeKey()");
				}
			}
		}
	}

	@Override
	public boolean optimize(K nodeId)
	{
		return getNodeInfo(nodeId, true).optimize();
	}

	/**
	 * Returns false and changes nothing when the key is already present; otherwise the new node
	 * starts with no edges and no properties.
	 */
	@Override
	public boolean addNode(K nodeId)
	{
		// Make sure the node doesn't already exist in the graph

		NodeInfo nodeInfo = getNodeInfo(nodeId, false);
		if (nodeInfo != null)
		{
			return false;
		}
		// The ID is the list length taken before the key is appended, so the map entry and the
		// list slot agree; for example, the first node added to a new graph gets ID 1 because slot
		// 0 is the pad.
		nodeInfo = new NodeInfo(this.nodeIds.size());
		this.nodeInfos.put(nodeId, nodeInfo);
		this.nodeIds.add(nodeId);

		return true;
	}

	/**
	 * Returns null when the key is absent, else the argument. Removes the node's properties,
	 * deletes the mirror entries of its edges from each neighbour's adjacency store, removes edge
	 * properties filed on neighbours, and finally nulls its ID slot.
	 */
	@Override
	public K removeNode(K nodeId)
	{
		if (!this.nodeInfos.containsKey(nodeId))
		{
			return null;
		}

		// Runs before the map entry is removed, because removeNodeProperties looks the node up
		// with the throw flag set and would fail afterwards.
		removeNodeProperties(nodeId);

		// remove the node's info metadata from the graph
		// (don't remove the ID keys here as it makes hanging-node checking
		// unnecessarily expensive
		NodeInfo nodeInfo = this.nodeInfos.remove(nodeId);

		// remove pointers to and from connected nodes

		Iterator<Tuple> it = nodeInfo.getAdjacentNodesTupleStore().iterator();
		while (it.hasNext())
		{
			Tuple tuple = it.next();

			int adjacentNodeKey = tuple.getElement(0);
			// A negative neighbour ID marks an edge into this node, so the neighbour is its
			// source; the absolute value is the neighbour's internal ID.
			boolean isIncoming = adjacentNodeKey < 0;
			if (isIncoming)
			{
				adjacentNodeKey = Math.abs(adjacentNodeKey);
			}

			// A self-loop has no other side to update; its entries and properties go with this node.
			if (adjacentNodeKey == nodeInfo.getInternalNodeId())
			{
				continue;
			}

			// Looked up by internal ID; this throws if the neighbour's slot was already emptied,
			// that is, if an edge still pointed at a removed node.
			NodeInfo adjacentNodeInfo = getNodeInfo(adjacentNodeKey, true);
			TupleStore childTupleStoreToUpdate = adjacentNodeInfo.getAdjacentNodesTupleStore(false,
					this.adjacentNodesTupleStoreConfig);

			if (childTupleStoreToUpdate == null)
			{
				throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
			}

			// Builds the prefix of the neighbour's mirror entry: the sign flips relative to this
			// entry and the label must match. For example, an incoming entry (-5, 2, k) on node 9
			// means node 5 holds (+9, 2, k') for the same edge, and the lookup returns that tuple
			// so its key k' is known.
			Tuple edgeTuple = childTupleStoreToUpdate.getTuple(new int[] {
					isIncoming ? nodeInfo.getInternalNodeId() : -1 * nodeInfo.getInternalNodeId(), tuple.getElement(1) });

			boolean removed = childTupleStoreToUpdate.removeTuple(edgeTuple);
			if (!removed || (edgeTuple == null))
			{
				throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
			}

			// Edge properties are filed on the source under the source's edge key. When the
			// neighbour is the source this deletes the removed edge's properties; when it is the
			// target the key belongs to an incoming entry, and since keys are unique within one
			// adjacency store and properties use outgoing keys, nothing matches.
			adjacentNodeInfo.getEdgePropertyTupleStore(false, this.edgePropertyTupleStoreConfig).removeTuple(
					new int[] { edgeTuple.getElement(2) });
		}

		// Nulls the slot instead of removing it so later internal IDs do not shift; addNode
		// appends, so the slot is never reused.
		this.nodeIds.set(nodeInfo.getInternalNodeId(), null);

		return nodeId;
	}

	@Override
	public boolean containsNode(K nodeId)
	{
		if (getNodeInfo(nodeId, false) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * True when the key exists and the node passes the filter's property conditions and evaluate
	 * call, tested through filterNodes on a one-element list.
	 */
	@Override
	public boolean containsNode(K nodeId, PropertyGraphNodeFilter<K> filter)
	{
		if ((getNodeInfo(nodeId, false) != null) && !filterNodes(Collections.singletonList(nodeId), filter).isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns the single source of edges into the node, or null when it has none. Throws
	 * UnsupportedOperationException when two incoming entries are found, which includes two
	 * differently labelled edges from the same source.
	 */
	@Override
	public K getIncomingNode(K nodeId)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);

		TupleStore incomingNodesTupleStore = nodeInfo.getAdjacentNodesTupleStore();
		if (incomingNodesTupleStore.size() == 0)
		{
			return null; // this is a root node
		}

		TupleElementIterator incomingNodeKeyIterator = incomingNodesTupleStore.getTupleElementIterator(0);
		int incomingNodeKey = incomingNodeKeyIterator.next();
		// Only the first neighbour ID is read: a positive one means no incoming entries, given
		// that incoming entries come first in the store's order.
		if (incomingNodeKey > 0)
		{
			return null; // this is a root node
		}
		// Check for multiple incoming nodes
		if (incomingNodeKeyIterator.hasNext() && (incomingNodeKeyIterator.next() < 0))
		{
			throw new UnsupportedOperationException("The node with key '" + nodeId + "' has multiple incoming nodes.");
		}
		// The parent's internal ID is the absolute value of the negative entry.
		return this.nodeIds.get(Math.abs(incomingNodeKey));
	}

	@Override
	public Collection<K> getIncomingNodes(K nodeId, int hopCount)
	{
		return getIncomingNodes(nodeId, hopCount, null, null);
	}

	/**
	 * Collects sources reachable within hopCount edges walked backwards; a hopCount of 0 or less
	 * acts like 1. The edge filter applies on every hop, but the node filter is applied only to
	 * the final set, so a node that fails it can still lead to nodes further back.
	 */
	@Override
	public Collection<K> getIncomingNodes(K nodeId, int hopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter)
	{
		if (hopCount <= 1)
		{
			return Collections.unmodifiableCollection(getIncomingNodes(nodeId, nodeFilter, edgeFilter));
		}

		Collection<K> incomingNodes = getIncomingNodes(nodeId, null, edgeFilter);
		// A LinkedHashSet drops nodes met on several paths while keeping first-found order; on a
		// cycle the start node itself can end up in the result.
		Collection<K> allIncomingNodes = new LinkedHashSet<K>(incomingNodes);
		for (K incomingNode : incomingNodes)
		{
			// The first hop is already collected, so the recursion starts at hop 2; with hopCount
			// 3 it adds hop-2 nodes, calls itself at hop 3, and 4 > 3 stops it.
			getIncomingNodes(incomingNode, hopCount, 2, null, edgeFilter, allIncomingNodes);
		}

		if (nodeFilter != null)
		{
			allIncomingNodes = filterNodes(allIncomingNodes, nodeFilter);
		}
		return Collections.unmodifiableCollection(allIncomingNodes);
	}

	/**
	 * Adds one level of incoming nodes and recurses until currentHopCount reaches maxHopCount.
	 * Nodes already in the set are expanded again, so the work grows with the number of paths,
	 * bounded by the hop count.
	 */
	private void getIncomingNodes(K nodeId, int maxHopCount, int currentHopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter, Collection<K> allIncomingNodes)
	{
		Collection<K> incomingNodes = getIncomingNodes(nodeId, nodeFilter, edgeFilter);
		allIncomingNodes.addAll(incomingNodes);

		if (currentHopCount + 1 <= maxHopCount)
		{
			for (K incomingNode : incomingNodes)
			{
				getIncomingNodes(incomingNode, maxHopCount, currentHopCount + 1, nodeFilter, edgeFilter, allIncomingNodes);
			}
		}
	}

	/**
	 * Returns the direct sources of edges into the node. Without filters it returns a proxy
	 * collection over the adjacency store's negative entries; otherwise it builds a list from the
	 * entries that pass the edge filter, then applies the node filter. Throws
	 * IllegalArgumentException for an unknown key.
	 */
	private Collection<K> getIncomingNodes(K nodeId, PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);

		TupleStore adjacentNodeTupleStore = nodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig);
		if ((nodeFilter == null) && (edgeFilter == null))
		{
			return new InternalNodeKeyProxyCollection<K>(this, adjacentNodeTupleStore,
					InternalNodeKeyProxyCollection.NODE_KEY_SIGN.NEGATIVE);
		}

		Iterator<Tuple> it;

		// Apply edge filter
		if ((edgeFilter != null) && !edgeFilter.getEdgeLabelsToFilterOn().isEmpty())
		{
			// Translates label names to keys for the store's filtered iterator on tuple element 1;
			// an unknown label becomes -1, which no stored entry carries, so it matches nothing.
			int[] edgeLabelIds = new int[edgeFilter.getEdgeLabelsToFilterOn().size()];
			int i = 0;
			for (String edgeLabel : edgeFilter.getEdgeLabelsToFilterOn())
			{
				edgeLabelIds[i] = this.edgeLabels.getKey(edgeLabel);
				i++;
			}
			it = adjacentNodeTupleStore.getFilteredIterator(1, edgeLabelIds);
		}
		else
		{
			it = adjacentNodeTupleStore.iterator();
		}

		List<K> filteredAdjacentParentNodeKeys = null;
		while (it.hasNext())
		{
			Tuple tuple = it.next();
			int adjacentNodeKey = tuple.getElement(0);
			// Leaves the loop at the first outgoing entry, again relying on incoming entries being
			// iterated first.
			if (adjacentNodeKey > 0)
			{
				break;
			}
			adjacentNodeKey = Math.abs(adjacentNodeKey);
			K adjacentNodeId = this.nodeIds.get(adjacentNodeKey);
			boolean add = true; // only add this node if it passes the edge
			// filter (if specified)
			if ((edgeFilter != null) && edgeFilter.callEvaluate())
			{
				String edgeLabel = this.edgeLabels.get(tuple.getElement(1));
				// evaluate takes (source, target, label); here the neighbour is the source and the
				// queried node the target.
				add = edgeFilter.evaluate(adjacentNodeId, nodeId, edgeLabel);
			}
			if (add)
			{
				// The list is created on the first match, so a query with no matches allocates
				// nothing and returns the shared empty set.
				if (filteredAdjacentParentNodeKeys == null)
				{
					filteredAdjacentParentNodeKeys = new ArrayList<K>();
				}
				filteredAdjacentParentNodeKeys.add(adjacentNodeId);
			}
		}

		Collection<K> toReturn = filteredAdjacentParentNodeKeys;

		// Apply filter on nodes (if anything left after edge filter)
		if ((toReturn != null) && (nodeFilter != null))
		{
			toReturn = filterNodes(filteredAdjacentParentNodeKeys, nodeFilter);
		}

		return (toReturn == null ? Collections.<K> emptySet() : Collections.unmodifiableCollection(toReturn));
	}

	@Override
	public int getIncomingNodeCount(K nodeId, int hopCount)
	{
		return getIncomingNodeCount(nodeId, hopCount, null, null);
	}

	/**
	 * Counts direct sources with the same edge filtering as getIncomingNodes, but tests node
	 * property conditions inline against the property stores instead of building a list; more than
	 * one hop delegates to getIncomingNodes and counts its result.
	 */
	@Override
	public int getIncomingNodeCount(K nodeId, int hopCount, PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter)
	{
		// TODO optimize!
		//
		// REVIEW : We iterate all incoming nodes to apply edge/node filters when we could directly check against the
		// table of edge/properties.
		if (hopCount > 1)
		{
			return getIncomingNodes(nodeId, hopCount, nodeFilter, edgeFilter).size();
		}

		NodeInfo nodeInfo = getNodeInfo(nodeId, true);

		TupleStore adjacentNodeTupleStore = nodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig);
		Iterator<Tuple> it;

		// Apply edge filter
		if ((edgeFilter != null) && !edgeFilter.getEdgeLabelsToFilterOn().isEmpty())
		{
			int[] edgeLabelIds = new int[edgeFilter.getEdgeLabelsToFilterOn().size()];
			int i = 0;
			for (String edgeLabel : edgeFilter.getEdgeLabelsToFilterOn())
			{
				edgeLabelIds[i] = this.edgeLabels.getKey(edgeLabel);
				i++;
			}
			it = adjacentNodeTupleStore.getFilteredIterator(1, edgeLabelIds);
		}
		else
		{
			it = adjacentNodeTupleStore.iterator();
		}

		// optimization : don't use the full filtering method if only the
		// specified node contains filters
		// TODO : move this logic into a util method to reuse it in filterNodes()
		Map<String, List<Integer>> internalNodePropertyFilters = null;
		// Property values are turned into keys once, before the loop, so each candidate costs only
		// tuple lookups.
		if ((nodeFilter != null) && (nodeFilter.getNodePropertyFilters() != null))
		{
			internalNodePropertyFilters = getInternalRepresentation(nodeFilter.getNodePropertyFilters());
		}

		int incomingNodeCount = 0;
		while (it.hasNext())
		{
			Tuple tuple = it.next();
			int adjacentNodeKey = tuple.getElement(0);
			// Skips outgoing entries and keeps scanning instead of stopping, so this count does
			// not depend on store order.
			if (adjacentNodeKey > 0)
			{
				continue;
			}
			adjacentNodeKey = Math.abs(adjacentNodeKey);
			K adjacentNodeId = this.nodeIds.get(adjacentNodeKey);

			boolean add = true; // only add this node if it passes the edge
			// filter (if specified)

			if ((edgeFilter != null) && edgeFilter.callEvaluate())
			{
				String edgeLabel = this.edgeLabels.get(tuple.getElement(1));
				add = edgeFilter.evaluate(adjacentNodeId, nodeId, edgeLabel);
			}

			if (add && (nodeFilter != null))
			{
				if (internalNodePropertyFilters != null)
				{
					boolean passesNodePropertyFilter = false;

					// A node passes when, for every filtered property name, it holds at least one
					// of the listed value keys; the inner break stops at the first matching value
					// and the outer break at the first property that fails.
					for (Map.Entry<String, List<Integer>> nodePropertyFilter : internalNodePropertyFilters.entrySet())
					{
						passesNodePropertyFilter = false;
						TupleStore nodePropTupleStore = getNodePropertyTupleStore(nodePropertyFilter.getKey(), true);
						for (Integer propertyValueKey : nodePropertyFilter.getValue())
						{
							if (nodePropTupleStore
									.containsTuple(new int[] { adjacentNodeKey, propertyValueKey.intValue() }))
							{
								passesNodePropertyFilter = true;
								break;
							}
						}
						if (!passesNodePropertyFilter)
						{
							break;
						}
					}
					add = passesNodePropertyFilter;
				}

				// The filter's own evaluate runs only for nodes that passed the property tests.
				if (add && nodeFilter.callEvaluate())
				{

					if (nodeFilter.evaluate(adjacentNodeId))
					{
						add = true;
					}
					else
					{
						add = false;
					}
				}
			}
			if (add)
			{
				incomingNodeCount++;
			}
		}

		return incomingNodeCount;
	}

	@Override
	public boolean isIncomingNode(K potentialIncomingNodeId, K nodeId)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * Returns live nodes with no incoming edges, one count query per node; a self-loop counts as
	 * incoming, so a node whose only incoming edge is a loop is not a root.
	 */
	@Override
	public Collection<K> getRootNodes()
	{
		// TODO optimize
		Collection<K> rootNodes = new ArrayList<K>();
		for (K nodeId : this)
		{
			if (getIncomingNodeCount(nodeId, 1) == 0)
			{
				rootNodes.add(nodeId);
			}
		}
		return Collections.unmodifiableCollection(rootNodes);
	}

	/**
	 * Finds roots as above, then keeps those passing the filter; a null filter returns every root.
	 */
	@Override
	public Collection<K> getRootNodes(PropertyGraphNodeFilter<K> nodeFilter)
	{
		// TODO optimize
		Collection<K> rootNodes = new ArrayList<K>();
		for (K nodeId : this)
		{
			if (getIncomingNodeCount(nodeId, 1) == 0)
			{
				rootNodes.add(nodeId);
			}
		}

		if (nodeFilter != null)
		{
			rootNodes = filterNodes(rootNodes, nodeFilter);
		}

		return Collections.unmodifiableCollection(rootNodes);
	}

	@Override
	public Collection<K> getOutgoingNodes(K nodeId, int hopCount)
	{
		return getOutgoingNodes(nodeId, hopCount, null, null);
	}

	/**
	 * Mirrors getIncomingNodes for edges out of the node: edge filter on every hop, node filter
	 * only on the collected set, duplicates removed in first-found order.
	 */
	@Override
	public Collection<K> getOutgoingNodes(K nodeId, int hopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter)
	{
		if (hopCount <= 1)
		{
			return Collections.unmodifiableCollection(getOutgoingNodes(nodeId, nodeFilter, edgeFilter));
		}

		Collection<K> outgoingNodes = getOutgoingNodes(nodeId, null, edgeFilter);
		Collection<K> allOutgoingNodes = new LinkedHashSet<K>(outgoingNodes);
		for (K outgoingNode : outgoingNodes)
		{
			getOutgoingNodes(outgoingNode, hopCount, 2, null, edgeFilter, allOutgoingNodes);
		}
		if (nodeFilter != null)
		{
			allOutgoingNodes = filterNodes(allOutgoingNodes, nodeFilter);
		}
		return Collections.unmodifiableCollection(allOutgoingNodes);
	}

	/**
	 * Same recursion as the incoming version; a node reachable along several paths is expanded
	 * once per path.
	 */
	private void getOutgoingNodes(K nodeId, int maxHopCount, int currentHopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter, Collection<K> allOutgoingNodes)
	{
		Collection<K> outgoingNodes = getOutgoingNodes(nodeId, nodeFilter, edgeFilter);
		allOutgoingNodes.addAll(outgoingNodes);
		if (currentHopCount + 1 <= maxHopCount)
		{
			for (K outgoingNode : outgoingNodes)
			{
				getOutgoingNodes(outgoingNode, maxHopCount, currentHopCount + 1, nodeFilter, edgeFilter, allOutgoingNodes);
			}
		}
	}

	/**
	 * Direct targets of the node's outgoing edges. Unfiltered, it returns a proxy over the
	 * positive entries; filtered, it skips negative entries wherever they sit and calls the edge
	 * filter as (node, target, label).
	 */
	private Collection<K> getOutgoingNodes(K nodeId, PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);

		TupleStore adjacentNodeTupleStore = nodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig);
		if ((nodeFilter == null) && (edgeFilter == null))
		{
			return new InternalNodeKeyProxyCollection<K>(this, adjacentNodeTupleStore,
					InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE);
		}

		Iterator<Tuple> it;

		// Apply edge filter
		if ((edgeFilter != null) && !edgeFilter.getEdgeLabelsToFilterOn().isEmpty())
		{
			int[] edgeLabelIds = new int[edgeFilter.getEdgeLabelsToFilterOn().size()];
			int i = 0;
			for (String edgeLabel : edgeFilter.getEdgeLabelsToFilterOn())
			{
				edgeLabelIds[i] = this.edgeLabels.getKey(edgeLabel);
				i++;
			}
			it = adjacentNodeTupleStore.getFilteredIterator(1, edgeLabelIds);
		}
		else
		{
			it = adjacentNodeTupleStore.iterator();
		}

		List<K> filteredAdjacentParentNodeKeys = null;
		while (it.hasNext())
		{
			Tuple tuple = it.next();
			int adjacentNodeKey = tuple.getElement(0);
			if (adjacentNodeKey < 0)
			{
				continue;
			}
			K adjacentNodeId = this.nodeIds.get(adjacentNodeKey);
			boolean add = true; // only add this node if it passes the edge
			// filter (if specified)
			if ((edgeFilter != null) && edgeFilter.callEvaluate())
			{
				String edgeLabel = this.edgeLabels.get(tuple.getElement(1));
				add = edgeFilter.evaluate(nodeId, adjacentNodeId, edgeLabel);
			}
			if (add)
			{
				if (filteredAdjacentParentNodeKeys == null)
				{
					filteredAdjacentParentNodeKeys = new ArrayList<K>();
				}
				filteredAdjacentParentNodeKeys.add(adjacentNodeId);
			}
		}

		Collection<K> toReturn = filteredAdjacentParentNodeKeys;

		// Apply filter on nodes (if anything left after edge filter)
		if ((toReturn != null) && (nodeFilter != null))
		{
			toReturn = filterNodes(filteredAdjacentParentNodeKeys, nodeFilter);
		}

		return (toReturn == null ? Collections.<K> emptySet() : Collections.unmodifiableCollection(toReturn));
	}

	@Override
	public boolean isOutgoingNode(K potentialOutgoingNodeId, K nodeId)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public int getOutgoingNodeCount(K nodeId, int hopCount)
	{
		return getOutgoingNodeCount(nodeId, hopCount, null, null);
	}

	/**
	 * Counts direct targets passing the filters; a hopCount above 1 throws
	 * UnsupportedOperationException instead of delegating as the incoming count does.
	 */
	@Override
	public int getOutgoingNodeCount(K nodeId, int hopCount, PropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter)
	{
		if (hopCount > 1)
		{
			throw new UnsupportedOperationException("Do not support multi-hop yet.");
		}

		NodeInfo nodeInfo = getNodeInfo(nodeId, true);

		TupleStore adjacentNodeTupleStore = nodeInfo.getAdjacentNodesTupleStore(true, this.adjacentNodesTupleStoreConfig);
		Iterator<Tuple> it;

		// Apply edge filter
		if ((edgeFilter != null) && !edgeFilter.getEdgeLabelsToFilterOn().isEmpty())
		{
			int[] edgeLabelIds = new int[edgeFilter.getEdgeLabelsToFilterOn().size()];
			int i = 0;
			for (String edgeLabel : edgeFilter.getEdgeLabelsToFilterOn())
			{
				edgeLabelIds[i] = this.edgeLabels.getKey(edgeLabel);
				i++;
			}
			it = adjacentNodeTupleStore.getFilteredIterator(1, edgeLabelIds);
		}
		else
		{
			it = adjacentNodeTupleStore.iterator();
		}

		// optimization : don't use the full filtering method if only the
		// specified node contains filters
		// TODO : move this logic into a util method to reuse it in filterNodes()
		Map<String, List<Integer>> internalNodePropertyFilters = null;
		if ((nodeFilter != null) && (nodeFilter.getNodePropertyFilters() != null))
		{
			internalNodePropertyFilters = getInternalRepresentation(nodeFilter.getNodePropertyFilters());
		}

		int outgoingNodeCount = 0;
		while (it.hasNext())
		{
			Tuple tuple = it.next();
			int adjacentNodeKey = tuple.getElement(0);
			// Negative entries are edges into the node and are skipped wherever they sit in the
			// store.
			if (adjacentNodeKey < 0)
			{
				continue;
			}
			K adjacentNodeId = this.nodeIds.get(adjacentNodeKey);

			boolean add = true; // only add this node if it passes the edge
			// filter (if specified)

			if ((edgeFilter != null) && edgeFilter.callEvaluate())
			{
				String edgeLabel = this.edgeLabels.get(tuple.getElement(1));
				add = edgeFilter.evaluate(nodeId, adjacentNodeId, edgeLabel);
			}

			if (add && (nodeFilter != null))
			{
				if (internalNodePropertyFilters != null)
				{
					boolean passesNodePropertyFilter = false;

					// Same rule as the incoming count: every filtered property must hold one of
					// its listed values.
					for (Map.Entry<String, List<Integer>> internalNodePropertyFilter : internalNodePropertyFilters
							.entrySet())
					{
						passesNodePropertyFilter = false;
						TupleStore nodePropTupleStore = getNodePropertyTupleStore(internalNodePropertyFilter.getKey(),
								true);
						for (Integer propertyValueKey : internalNodePropertyFilter.getValue())
						{
							if (nodePropTupleStore
									.containsTuple(new int[] { adjacentNodeKey, propertyValueKey.intValue() }))
							{
								passesNodePropertyFilter = true;
								break;
							}
						}
						if (!passesNodePropertyFilter)
						{
							break;
						}
					}
					add = passesNodePropertyFilter;
				}

				if (add && nodeFilter.callEvaluate())
				{
					if (nodeFilter.evaluate(adjacentNodeId))
					{
						add = true;
					}
					else
					{
						add = false;
					}
				}
			}
			if (add)
			{
				outgoingNodeCount++;
			}
		}

		return outgoingNodeCount;
	}

	/**
	 * Converts a name-to-values filter into property name to value keys. Names with no property
	 * store are left out, so they add no condition, as in filterNodes.
	 */
	private Map<String, List<Integer>> getInternalRepresentation(NodePropertyFilters nodePropertyFilters)
	{
		assert nodePropertyFilters != null;

		Map<String, List<Integer>> internalNodePropertyFilters = new HashMap<String, List<Integer>>();
		Map<String, List<Object>> filters = nodePropertyFilters.getFilters();
		for (Map.Entry<String, List<Object>> entry : filters.entrySet())
		{
			if (!this.nodePropertyTupleStores.containsKey(entry.getKey()))
			{
				continue;
			}

			// Find IDs of property values, don't create new ones when looking
			// for non-existing properties
			List<Integer> propertyValueKeys = new ArrayList<Integer>(entry.getValue().size());
			for (Object propertyValue : entry.getValue())
			{
				// getKey does not intern, so a value no node has held yields -1, which matches no
				// tuple, and queries do not grow the value set.
				propertyValueKeys.add(Integer.valueOf(this.nodePropertyValues.getKey(propertyValue)));
			}
			internalNodePropertyFilters.put(entry.getKey(), propertyValueKeys);
		}
		return internalNodePropertyFilters;
	}

	@Override
	public boolean hasOutgoingNodes(K nodeKey, PropertyGraphNodeFilter<K> filter, EdgeFilter<K> edgeFilter)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public boolean hasIncomingNodes(K nodeKey, PropertyGraphNodeFilter<K> filter, EdgeFilter<K> edgeFilter)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * With cascading, every node reachable through outgoing edges is removed first, including ones
	 * that also have other incoming nodes; the post-order traversal ends with the start node
	 * itself.
	 */
	@Override
	public K removeNode(K nodeId, boolean cascadeToOutgoingNodes)
	{
		if (cascadeToOutgoingNodes)
		{
			// The traversal is computed when the iterator is built, so removing nodes while
			// iterating does not disturb it.
			Iterator<K> nodesToRemove = getDepthFirstPostOrderIterator(nodeId);
			while (nodesToRemove.hasNext())
			{
				nodesToRemove.next();
				nodesToRemove.remove();
			}
		}

		return removeNode(nodeId);
	}

	/**
	 * Interns the label on first use, then adds the edge; returns false when an edge with the same
	 * source, target and label already exists. A missing node throws IllegalArgumentException,
	 * after a new label has already been interned.
	 */
	@Override
	public boolean addEdge(K sourceNodeId, K targetNodeId, String label)
	{
		int internalLabelKey = this.edgeLabels.getKey(label);
		if (internalLabelKey == -1)
		{
			internalLabelKey = this.edgeLabels.addAndReturnKey(label);
		}

		return addEdge(sourceNodeId, targetNodeId, internalLabelKey);
	}

	/**
	 * The existence check comes first, so parallel edges between the same pair are allowed only
	 * with different labels; a self-loop puts both entries on the one node.
	 */
	private boolean addEdge(K sourceNodeId, K targetNodeId, int internalLabelKey)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);

		if (hasDirectedEdge(sourceNodeInfo, targetNodeInfo, internalLabelKey))
		{
			return false;
		}

		// Each edge is written twice: (+targetId, label, edge key) on the source and (-sourceId,
		// label, edge key) on the target. The edge key is one more than the largest edge key
		// already in that node's adjacency store, so keys are not reused after a removal. For
		// example, a source whose highest edge key is 3 gives its outgoing tuple the edge key 4.
		boolean addedToOutgoing = sourceNodeInfo.getAdjacentNodesTupleStore(false, this.adjacentNodesTupleStoreConfig)
				.addTuple(targetNodeInfo.getInternalNodeId(), internalLabelKey,
						nextEdgeKey(sourceNodeInfo));

		boolean addedToIncoming = targetNodeInfo.getAdjacentNodesTupleStore(false, this.adjacentNodesTupleStoreConfig)
				.addTuple(-1 * sourceNodeInfo.getInternalNodeId(), internalLabelKey,
						nextEdgeKey(targetNodeInfo));

		// addTuple reports whether the entry was new, and both sides must agree; a mismatch means
		// one store held an entry the other lacked.
		if (addedToOutgoing != addedToIncoming)
		{
			throw new IllegalStateException("The outgoing and incoming node adjacency lists are out of synch.");
		}

		return addedToOutgoing;
	}

	/**
	 * Scans the whole adjacency store, incoming and outgoing entries alike, and returns one more
	 * than the largest edge key found, or 0 for a node with no entries. Keys are therefore unique
	 * within a node, at a cost linear in its degree. For a self-loop the target key is computed
	 * after the source entry is added, so it is one higher.
	 */
	private int nextEdgeKey(NodeInfo nodeInfo)
	{
		int nextKey = 0;
		for (Tuple tuple : nodeInfo.getAdjacentNodesTupleStore())
		{
			if (tuple.getElement(NodeInfo.RELATED_NODE_EDGE_ID_POS) >= nextKey)
			{
				nextKey = tuple.getElement(NodeInfo.RELATED_NODE_EDGE_ID_POS) + 1;
			}
		}
		return nextKey;
	}

	/**
	 * Either endpoint's store records the edge, so the smaller one is probed: (target ID, label)
	 * among the source's entries, or (-source ID, label) among the target's.
	 */
	private boolean hasDirectedEdge(NodeInfo sourceNodeInfo, NodeInfo targetNodeInfo, int edgeLabelKey)
	{
		if (sourceNodeInfo.getAdjacentNodesTupleStore().size() < targetNodeInfo.getAdjacentNodesTupleStore().size())
		{
			return sourceNodeInfo.getAdjacentNodesTupleStore().containsTuple(
					new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });
		}
		else
		{
			return targetNodeInfo.getAdjacentNodesTupleStore().containsTuple(
					new int[] { -1 * sourceNodeInfo.getInternalNodeId(), edgeLabelKey });
		}
	}

	/**
	 * Returns false for an unknown label or a missing edge; a missing node throws
	 * IllegalArgumentException.
	 */
	@Override
	public boolean removeEdge(K sourceNodeId, K targetNodeId, String label)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);
		int internalLabelKey = this.edgeLabels.getKey(label);
		if (internalLabelKey == -1)
		{
			return false;
		}
		// Properties are deleted first because removeEdgeProperties finds them through the
		// source's outgoing entry, which is gone once the edge is removed.
		removeEdgeProperties(sourceNodeInfo, targetNodeInfo, internalLabelKey);

		boolean removedFromOutgoing = sourceNodeInfo.getAdjacentNodesTupleStore(false,
				this.adjacentNodesTupleStoreConfig).removeTuple(targetNodeInfo.getInternalNodeId(), internalLabelKey);

		boolean removedFromIncoming = targetNodeInfo.getAdjacentNodesTupleStore(false, this.adjacentNodesTupleStoreConfig)
				.removeTuple(-1 * sourceNodeInfo.getInternalNodeId(), internalLabelKey);

		if (removedFromOutgoing != removedFromIncoming)
		{
			throw new IllegalStateException("The outgoing and incoming node adjacency lists are out of synch.");
		}

		return removedFromOutgoing;
	}

	/**
	 * True when an edge with the label runs in either direction between the two nodes.
	 */
	@Override
	public boolean hasEdge(K sourceNodeId, K targetNodeId, String label)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);
		int internalLabelKey = this.edgeLabels.getKey(label);
		if (internalLabelKey == -1)
		{
			return false;
		}
		if (hasDirectedEdge(sourceNodeInfo, targetNodeInfo, internalLabelKey))
		{
			return true;
		}

		return hasDirectedEdge(targetNodeInfo, sourceNodeInfo, internalLabelKey);
	}

	/**
	 * Lists labels of edges from source to target only, taken from the source's entries whose
	 * first element is the target's positive ID. The result is a read-only view of that tuple
	 * list, with labels decoded on each call to next.
	 */
	@Override
	public Collection<String> getEdgeLabels(K sourceNodeId, K targetNodeId)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);

		final List<Tuple> outgoingEdgeTuples = sourceNodeInfo.getAdjacentNodesTupleStore().getTuples(
				targetNodeInfo.getInternalNodeId());
		if (outgoingEdgeTuples.isEmpty())
		{
			return Collections.emptyList();
		}
		return new AbstractCollection<String>()
		{
			@Override
			public Iterator<String> iterator()
			{
				return new Iterator<String>()
				{

					private int pos = 0;

					@Override
					public boolean hasNext()
					{
						if (pos < outgoingEdgeTuples.size())
						{
							return true;
						}
						else
						{
							return false;
						}
					}

					@Override
					public String next()
					{
						if (!hasNext())
						{
							throw new java.util.NoSuchElementException();
						}

						return PropertyGraphImpl.this.edgeLabels.get(outgoingEdgeTuples.get(this.pos++).getElement(1));
					}

					@Override
					public void remove()
					{
						throw new UnsupportedOperationException();
					}
				};
			}

			@Override
			public int size()
			{
				return outgoingEdgeTuples.size();
			}
		};
	}

	/**
	 * Sets one property on the labelled source-to-target edge and returns the previous value or
	 * null. Properties are stored on the source as (source edge key, name key, value key). Throws
	 * IllegalArgumentException when the label or the edge is unknown.
	 */
	@Override
	public Object addEdgeProperty(K sourceNode, K targetNode, String label, String propertyName, Object propertyValue)
	{// REVIEW can be optimized (replacing values of edge properties)
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNode, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNode, true);

		int edgeLabelKey = this.edgeLabels.getKey(label);
		if (edgeLabelKey == -1)
		{
			throw new IllegalArgumentException("There is no edge between '" + sourceNode + "' and '" + targetNode
					+ "' with the label '" + label + "'.");
		}

		// The edge is found by the prefix (target ID, label key) among the source's entries;
		// element 2 is the source-side edge key under which properties are filed.
		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
				new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });

		if (outgoingEdgeTuple == null)
		{
			throw new IllegalArgumentException("There is no edge between '" + sourceNode + "' and '" + targetNode
					+ "' with the label '" + label + "'.");
		}

		// Names are interned on first use, so setting a property creates the name entry for the
		// whole graph.
		int edgePropertyNameIndex = this.edgePropertyNames.getKey(propertyName);
		if (edgePropertyNameIndex == -1)
		{
			edgePropertyNameIndex = this.edgePropertyNames.addAndReturnKey(propertyName);
		}

		Object oldPropertyValue = null;
		// Looks up tuples by the prefix (edge key, name key), expecting at most one.
		List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
				outgoingEdgeTuple.getElement(2), edgePropertyNameIndex);

		if (outgoingEdgePropertyTuples.size() > 1)
		{
			throw new IllegalStateException("Multiple edge property value identifiers are mapped to the same edge.");
		}
		if (!outgoingEdgePropertyTuples.isEmpty())
		{
			oldPropertyValue = this.edgePropertyValues.get(outgoingEdgePropertyTuples.get(0).getElement(2));

			// An equal value leaves the store untouched and the current value is returned.
			if (oldPropertyValue.equals(propertyValue))
			{
				return oldPropertyValue;
			}

			// The old tuple is removed before the new one is added, so the edge keeps one value
			// per name; the old value stays interned.
			sourceNodeInfo.getEdgePropertyTupleStore(false, this.edgePropertyTupleStoreConfig).removeTuple(
					outgoingEdgePropertyTuples.get(0));
		}

		int edgePropertyValueIndex = this.edgePropertyValues.getKey(propertyValue);
		if (edgePropertyValueIndex == -1)
		{
			edgePropertyValueIndex = this.edgePropertyValues.addAndReturnKey(propertyValue);
		}

		sourceNodeInfo.getEdgePropertyTupleStore(false, this.edgePropertyTupleStoreConfig).addTuple(
				outgoingEdgeTuple.getElement(2), edgePropertyNameIndex, edgePropertyValueIndex);

		return oldPropertyValue;
	}

	/**
	 * Returns null for an unknown label, a missing edge, an unknown name or an unset property; a
	 * missing node still throws.
	 */
	@Override
	public Object getEdgeProperty(K sourceNodeId, K targetNodeId, String label, String propertyName)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);

		int edgeLabelKey = this.edgeLabels.getKey(label);
		if (edgeLabelKey == -1)
		{
			return null;
		}

		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
				new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });

		if (outgoingEdgeTuple == null)
		{
			return null;
		}

		int edgePropertyNameIndex = this.edgePropertyNames.getKey(propertyName);
		if (edgePropertyNameIndex == -1)
		{
			return null;
		}

		List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
				outgoingEdgeTuple.getElement(2), edgePropertyNameIndex);
		if (outgoingEdgePropertyTuples.isEmpty())
		{
			return null;
		}

		if (outgoingEdgePropertyTuples.size() > 1)
		{
			throw new IllegalStateException("Multiple edge property value identifiers are mapped to the same edge.");
		}
		return this.edgePropertyValues.get(outgoingEdgePropertyTuples.get(0).getElement(2));
	}

	/**
	 * Returns a map view over the edge's property tuples, decoding names and values when an
	 * entry's getKey or getValue is called; entries reject setValue. Empty maps come back for an
	 * unknown label, a missing edge or an edge without properties.
	 */
	@Override
	public Map<String, Object> getEdgeProperties(K sourceNodeId, K targetNodeId, String label)
	{
		final NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);

		int edgeLabelKey = this.edgeLabels.getKey(label);
		if (edgeLabelKey == -1)
		{
			return Collections.emptyMap();
		}
		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
				new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });

		if (outgoingEdgeTuple == null)
		{
			return Collections.emptyMap();
		}

		final List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
				outgoingEdgeTuple.getElement(2));

		if (outgoingEdgePropertyTuples.isEmpty())
		{
			return Collections.emptyMap();
		}

		return new AbstractMap<String, Object>()
		{
			int size = outgoingEdgePropertyTuples.size();

			@Override
			public Set<Entry<String, Object>> entrySet()
			{
				return new AbstractSet<Entry<String, Object>>()
				{

					@Override
					public Iterator<Entry<String, Object>> iterator()
					{
						return new Iterator<Entry<String, Object>>()
						{
							private int pos = 0;

							@Override
							public boolean hasNext()
							{
								if (this.pos < outgoingEdgePropertyTuples.size())
								{
									return true;
								}
								else
								{
									return false;
								}
							}

							@Override
							public Entry<String, Object> next()
							{
								if (!hasNext())
								{
									throw new java.util.NoSuchElementException();
								}
								final Tuple outgoingEdgePropertyTuple = outgoingEdgePropertyTuples.get(this.pos++);
								return new Entry<String, Object>()
								{
									@Override
									public String getKey()
									{
										return PropertyGraphImpl.this.edgePropertyNames.get(outgoingEdgePropertyTuple
												.getElement(1));
									}

									@Override
									public Object getValue()
									{
										return PropertyGraphImpl.this.edgePropertyValues.get(outgoingEdgePropertyTuple
												.getElement(2));
									}

									@Override
									public Object setValue(Object object)
									{
										throw new UnsupportedOperationException();
									}
								};
							}

							@Override
							public void remove()
							{
								if (this.pos == 0)
								{
									throw new IllegalStateException();
								}
								Tuple outgoingEdgePropertyTuple = outgoingEdgePropertyTuples.get(this.pos - 1);
								// Deletes the last returned property from the source's writable
								// edge property store.
								sourceNodeInfo.getEdgePropertyTupleStore(false, PropertyGraphImpl.this.edgePropertyTupleStoreConfig)
										.removeTuple(outgoingEdgePropertyTuple);
								outgoingEdgePropertyTuples.set(this.pos - 1, null);
								size--;
							}
						};
					}

					@Override
					public int size()
					{
						return outgoingEdgePropertyTuples.size();
					}
				};
			}
		};
	}

	/**
	 * Names of the properties set on the edge, decoded lazily from its property tuples; empty for
	 * an unknown label, a missing edge or no properties.
	 */
	@Override
	public Collection<String> getEdgePropertyNames(K sourceNodeId, K targetNodeId, String label)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);

		int edgeLabelKey = this.edgeLabels.getKey(label);
		if (edgeLabelKey == -1)
		{
			return Collections.emptyList();
		}

		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
				new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });

		if (outgoingEdgeTuple == null)
		{
			return Collections.emptyList();
		}

		final List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
				outgoingEdgeTuple.getElement(2));

		if (outgoingEdgePropertyTuples.isEmpty())
		{
			return Collections.emptyList();
		}

		return new AbstractCollection<String>()
		{
			@Override
			public Iterator<String> iterator()
			{
				return new Iterator<String>()
				{

					private int pos = 0;

					@Override
					public boolean hasNext()
					{
						if (this.pos < outgoingEdgePropertyTuples.size())
						{
							return true;
						}
						else
						{
							return false;
						}
					}

					@Override
					public String next()
					{
						if (!hasNext())
						{
							throw new java.util.NoSuchElementException();
						}

						return PropertyGraphImpl.this.edgePropertyNames.get(outgoingEdgePropertyTuples.get(this.pos++)
								.getElement(1));
					}

					@Override
					public void remove()
					{
						throw new UnsupportedOperationException();
					}
				};
			}

			@Override
			public int size()
			{
				return outgoingEdgePropertyTuples.size();
			}
		};
	}

	/**
	 * Deletes one property from the edge and returns its value, or null when the label, edge, name
	 * or property is unknown.
	 */
	@Override
	public Object removeEdgeProperty(K sourceNodeId, K targetNodeId, String label, String propertyName)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);

		int edgeLabelKey = this.edgeLabels.getKey(label);
		if (edgeLabelKey == -1)
		{
			return null;
		}
		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
				new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });

		if (outgoingEdgeTuple == null)
		{
			return null;
		}

		int edgePropertyNameKey = this.edgePropertyNames.getKey(propertyName);
		if (edgePropertyNameKey == -1)
		{
			return null;
		}

		List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
				outgoingEdgeTuple.getElement(2), edgePropertyNameKey);
		if (outgoingEdgePropertyTuples.isEmpty())
		{
			return null;
		}

		if (outgoingEdgePropertyTuples.size() > 1)
		{
			throw new IllegalStateException("Multiple edge property value identifiers are mapped to the same edge.");
		}
		Object removedValue = this.edgePropertyValues.get(outgoingEdgePropertyTuples.get(0).getElement(2));

		sourceNodeInfo.getEdgePropertyTupleStore(false, this.edgePropertyTupleStoreConfig).removeTuple(
				outgoingEdgePropertyTuples.get(0));

		return removedValue;
	}

	/**
	 * An unknown label gives false before any edge lookup; missing nodes still throw.
	 */
	@Override
	public boolean removeEdgeProperties(K sourceNodeId, K targetNodeId, String label)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);
		int edgeLabelKey = this.edgeLabels.getKey(label);
		if (edgeLabelKey == -1)
		{
			return false;
		}

		return removeEdgeProperties(sourceNodeInfo, targetNodeInfo, edgeLabelKey);
	}

	/**
	 * @postcondition: returns true, if edge properties were removed, false otherwise
	 */
	private boolean removeEdgeProperties(NodeInfo sourceNodeInfo, NodeInfo targetNodeInfo, int edgeLabelKey)
	{
		// Finds the edge through the source's outgoing entry, then deletes each property tuple
		// filed under its edge key; false when there is no such edge or it has no properties.
		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
				new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });

		if (outgoingEdgeTuple == null)
		{
			return false;
		}

		TupleStore edgePropertyTupleStore = sourceNodeInfo.getEdgePropertyTupleStore();
		List<Tuple> outgoingEdgePropertyTuples = edgePropertyTupleStore.getTuples(outgoingEdgeTuple.getElement(2));

		if (outgoingEdgePropertyTuples.isEmpty())
		{
			return false;
		}

		for (Tuple outgoingEdgePropertyTuple : outgoingEdgePropertyTuples)
		{
			edgePropertyTupleStore.removeTuple(outgoingEdgePropertyTuple);
		}

		return true;
	}

	/**
	 * Checks for an (edge key, name key) tuple in the source's edge property store without
	 * decoding the value.
	 */
	@Override
	public boolean hasEdgeProperty(K sourceNodeId, K targetNodeId, String label, String propertyName)
	{
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);

		int edgeLabelKey = this.edgeLabels.getKey(label);
		if (edgeLabelKey == -1)
		{
			return false;
		}

		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(
				new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });

		if (outgoingEdgeTuple == null)
		{
			return false;
		}

		int edgePropertyNameIndex = this.edgePropertyNames.getKey(propertyName);
		if (edgePropertyNameIndex == -1)
		{
			return false;
		}

		return sourceNodeInfo.getEdgePropertyTupleStore().containsTuple(
				new int[] { outgoingEdgeTuple.getElement(2), edgePropertyNameIndex });
	}

	/**
	 * Returns the removed value, or null when the property name is unknown or the node lacks it;
	 * the node is looked up first, so a missing node throws even then.
	 */
	@Override
	public Object removeNodeProperty(K nodeId, String propertyName)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);
		if (!this.nodePropertyTupleStores.containsKey(propertyName))
		{
			return null;
		}

		// The tuple is found in the read-only store; removal then asks for the writable store,
		// which replaces the map entry.
		Tuple propTuple = getNodePropertyTupleStore(propertyName, true)
				.getTuple(new int[] { nodeInfo.getInternalNodeId() });
		if (propTuple == null)
		{
			return null; // node does not have specified property
		}

		// get value of old property value
		int propertyValueKey = propTuple.getElement(1);
		Object oldPropertyValue = this.nodePropertyValues.get(propertyValueKey);
		// These asserts run only when assertions are enabled.
		assert (oldPropertyValue != null);

		// remove old property value
		boolean removed = getNodePropertyTupleStore(propertyName, false).removeTuple(propTuple);
		assert (removed);

		// return old property value
		return oldPropertyValue;
	}

	/**
	 * Deletes the node's tuple from each property store and reports whether any existed; it uses
	 * the stored stores directly, so none is created or switched to writable form.
	 */
	@Override
	public boolean removeNodeProperties(K nodeId)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);
		boolean removed = false;

		// REVIEW : this parse the table three times to test the value, remove it and iterate through the value in the
		// tuple store
		for (Map.Entry<String, TupleStore> nodePropertyTupleStore : this.nodePropertyTupleStores.entrySet())
		{
			if (nodePropertyTupleStore.getValue().containsTuple(new int[] { nodeInfo.getInternalNodeId() }))
			{
				nodePropertyTupleStore.getValue().removeTuple(new int[] { nodeInfo.getInternalNodeId() });
				removed = true;
			}
		}
		return removed;
	}

	/**
	 * An unknown name gives false, but only after the node lookup, so a missing node still throws.
	 */
	@Override
	public boolean hasNodeProperty(K nodeId, String propertyName)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);
		if (!this.nodePropertyTupleStores.containsKey(propertyName))
		{
			return false;
		}

		return getNodePropertyTupleStore(propertyName).containsTuple(new int[] { nodeInfo.getInternalNodeId() });
	}

	/**
	 * Checks each property store for a tuple starting with the node's ID and stops at the first
	 * hit.
	 */
	@Override
	public boolean hasNodeProperties(K nodeId)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);
		for (Map.Entry<String, TupleStore> nodePropertyTupleStore : this.nodePropertyTupleStores.entrySet())
		{
			if (nodePropertyTupleStore.getValue().containsTuple(new int[] { nodeInfo.getInternalNodeId() }))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores (node ID, value key) in the store for the name, replacing any earlier value. Returns
	 * the previous value, null when there was none, or the given value itself when it is already
	 * set. The node check runs first, so a missing node throws before the value set grows.
	 */
	@Override
	public Object addNodeProperty(K nodeId, String propertyName, Object propertyValue)
	{ // TODO : note that this method neither remove the property value if it become not referenced

		NodeInfo nodeInfo = getNodeInfo(nodeId, true);

		// Allocate internal ID for property value
		int propertyValueKey = this.nodePropertyValues.getKey(propertyValue);
		// Equal values share one key across all property names, which lets the comparison below
		// detect an unchanged value by key alone.
		if (propertyValueKey == -1)
		{
			propertyValueKey = this.nodePropertyValues.addAndReturnKey(propertyValue);
		}

		Object oldPropertyValue = null;

		// remove old property value
		Tuple propTuple = getNodePropertyTupleStore(propertyName, true).getTuple(
				new int[] { nodeInfo.getInternalNodeId() });
		if (propTuple != null)
		{
			int oldPropValueKey = propTuple.getElement(1);
			// Same key means an equal value is already stored; returning here skips the switch to
			// a writable store.
			if (oldPropValueKey == propertyValueKey)
			{
				// this value has already been set
				// TODO : implement equals on property value and request if for the evaluation if the property has already
				// been set !
				return propertyValue;
			}
			oldPropertyValue = this.nodePropertyValues.get(oldPropValueKey);
			// TODO : remove the old property if needed
			boolean removed = getNodePropertyTupleStore(propertyName, false).removeTuple(propTuple);
			assert (removed);
		}

		// add new property value
		boolean added = getNodePropertyTupleStore(propertyName, false).addTuple(nodeInfo.getInternalNodeId(),
				propertyValueKey);
		assert (added);

		// return old property value
		return oldPropertyValue;
	}

	/**
	 * The name is checked before the node, so an unknown property name returns null even for a key
	 * not in the graph; with a known name a missing node throws.
	 */
	@Override
	public Object getNodeProperty(K nodeId, String propertyName)
	{
		if (!this.nodePropertyTupleStores.containsKey(propertyName))
		{
			return null;
		}

		NodeInfo nodeInfo = getNodeInfo(nodeId, true);
		Tuple propTuple = getNodePropertyTupleStore(propertyName, true).getTuple(
				new int[] { nodeInfo.getInternalNodeId() });
		if (propTuple == null)
		{
			return null;
		}

		int propValueKey = propTuple.getElement(1);
		return this.nodePropertyValues.get(propValueKey);
	}

	/**
	 * Builds a new mutable map with an entry per property the node has; if a store held several
	 * tuples for the node, the last one iterated would win.
	 */
	@Override
	public Map<String, Object> getNodeProperties(K nodeId)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);
		Map<String, Object> nodeProps = new HashMap<String, Object>();
		for (Map.Entry<String, TupleStore> nodePropertyTupleStore : this.nodePropertyTupleStores.entrySet())
		{
			for (Tuple tuple : nodePropertyTupleStore.getValue().getTuples(nodeInfo.getInternalNodeId()))
			{
				Object propertyValue = this.nodePropertyValues.get(tuple.getElement(1));
				assert (propertyValue != null);
				nodeProps.put(nodePropertyTupleStore.getKey(), propertyValue);
			}
		}
		return nodeProps;
	}

	/**
	 * Returns a new set of the names whose store holds a tuple for the node.
	 */
	@Override
	public Collection<String> getNodePropertyNames(K nodeId)
	{
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);
		Set<String> nodePropNames = new HashSet<String>();
		for (Map.Entry<String, TupleStore> nodePropertyTupleStore : this.nodePropertyTupleStores.entrySet())
		{
			if (nodePropertyTupleStore.getValue().getTuple(new int[] { nodeInfo.getInternalNodeId() }) != null)
			{
				nodePropNames.add(nodePropertyTupleStore.getKey());
			}
		}
		return nodePropNames;
	}

	@Override
	public Collection<K> findNodes(PropertyGraphNodeFilter<K> filter)
	{
		// Scans the live nodes only; the graph's iterator skips the null pad and removed slots.
		return filterNodes(Collections.unmodifiableCollection(this), filter);
	}

	/**
	 * Applies the filter's property conditions, then its evaluate call. For each filtered name the
	 * surviving nodes must hold one of the listed values, so names combine with AND and values
	 * with OR; names with no store add no condition. With no usable condition and no evaluate call
	 * the input collection itself is returned, which for findNodes is a read-only view of the
	 * graph.
	 */
	private Collection<K> filterNodes(Collection<K> nodesToFilter, PropertyGraphNodeFilter<K> filter)
	{
		assert nodesToFilter != null;
		assert filter != null;

		// Apply node property filters
		NodePropertyFilters propFilters = filter.getNodePropertyFilters();
		Collection<K> filteredNodes = nodesToFilter;
		if (propFilters != null)
		{
			Map<String, List<Object>> filters = propFilters.getFilters();
			for (Map.Entry<String, List<Object>> entry : filters.entrySet())
			{
				String propertyName = entry.getKey();
				if (!this.nodePropertyTupleStores.containsKey(propertyName))
				{
					continue;
				}

				List<Object> propertyValues = entry.getValue();
				int[] propertyValueKeys = new int[propertyValues.size()];
				for (int i = 0; i < propertyValues.size(); i++)
				{
					// Unknown values get key -1, which matches no stored tuple.
					propertyValueKeys[i] = this.nodePropertyValues.getKey(propertyValues.get(i));
				}

				// add filtered nodes to result
				List<K> newFilteredNodeKeys = new ArrayList<K>();
				// findNodes passes live node keys only; a null is still skipped.
				for (K nodeId : filteredNodes)
				{
					// TODO : manage this during the deletion
					if (nodeId == null)
					{
						continue; // node no longer exists
					}
					// getNodeInfo throws for a candidate key that is not in the graph.
					NodeInfo nodeInfo = getNodeInfo(nodeId, true);
					// The name was checked above, so this read-only request returns the real store
					// rather than the shared empty one.
					final TupleStore nodePropTupleStore = getNodePropertyTupleStore(propertyName, true);
					for (int i = 0; i < propertyValueKeys.length; i++)
					{
						if (nodePropTupleStore.containsTuple(new int[] { nodeInfo.getInternalNodeId(),
								propertyValueKeys[i] }))
						{
							newFilteredNodeKeys.add(nodeId);
							break;
						}
					}
				}
				filteredNodes = newFilteredNodeKeys;
			}
		}

		// Runs after the property conditions, so evaluate sees only nodes that matched them.
		if (filter.callEvaluate())
		{

			List<K> newFilteredNodeKeys = new ArrayList<K>();
			for (K nodeId : filteredNodes)
			{
				if (nodeId == null)
				{
					continue;
				} // TODO : prevent such case (on removal)
				if (filter.evaluate(nodeId))
				{
					newFilteredNodeKeys.add(nodeId);
				}
			}
			return newFilteredNodeKeys;
		}
		return filteredNodes;
	}

	/**
	 * One tuple store per node property name, created when a value is first written under that
	 * name; no method here removes a store, even when it is emptied.
	 */
	protected final Map<String, TupleStore> nodePropertyTupleStores;
	/**
	 * Shared store returned for read-only requests on unknown names, so reads never create a
	 * store.
	 */
	static final TupleStore EMPTY_TUPLE_STORE = new EmptyTupleStore();

	/**
	 * equivalent to getNodePropertyTupleStore( propertyName, true )
	 * 
	 * @param propertyName
	 * @return the read only tuple store associated with the provided property name
	 */
	public TupleStore getNodePropertyTupleStore(String propertyName)
	{
		return getNodePropertyTupleStore(propertyName, true);
	}

	/**
	 * TODO : optimize this to retrieve and update the table only once and avoid working on multiple table at the same
	 * time TODO : clean the Tuple store so that there is no strange side effect (like adding the property value or
	 * something ...)
	 * 
	 * @param propertyName
	 * @param readOnly
	 * @return the tuple store associated with the provided property name, it may be a read only or writable mode; when
	 *         different modes of the same table is needed the implementation load a copy of the original table but this
	 *         must be avoid in this case and deal only with one mode.
	 */
	public TupleStore getNodePropertyTupleStore(String propertyName, boolean readOnly)
	{
		// TODO : optimize to reuse most of the data from the node table
		// and load the parent only when a modification occur
		// TODO : create a tuple store template for properties to reuse the config and avoid the creation and HashSet creation all the
		// time

		// TODO : put that below without redoing the test
		if (!this.nodePropertyTupleStores.containsKey(propertyName))
		{
			// Read-only access to an unknown name returns the shared empty store and adds nothing;
			// write access creates the store from the node property configuration.
			if (readOnly)
			{
				return EMPTY_TUPLE_STORE; // TODO: optimize
			}

			this.nodePropertyTupleStores.put(propertyName,
					TupleStoreFactory.getInstance().create(this.nodePropertyTupleStoreConfig));
		}

		TupleStore nodePropertyTupleStore = this.nodePropertyTupleStores.get(propertyName);

		// Write access swaps the map entry for the factory's writable form, so later read-only
		// calls get that writable store too.
		if (!readOnly)
		{
			nodePropertyTupleStore = TupleStoreFactory.getInstance().createWritableTupleStore(
					nodePropertyTupleStore);
			this.nodePropertyTupleStores.put(propertyName, nodePropertyTupleStore);
		}

		return nodePropertyTupleStore;
	}

	@Override
	public String toString()
	{
		return toString(true, null);
	}

	/**
	 * The short form lists NodeInfo summaries in map order; the detailed form prints a Nodes
	 * section and an Edges section, ordered by internal ID or by the comparator.
	 */
	@Override
	public String toString(boolean detailed, Comparator<K> comparator)
	{
		StringWriter sw = new StringWriter();

		if (!detailed)
		{
			sw.append("[");
			Iterator<NodeInfo> it = this.nodeInfos.values().iterator();
			while (it.hasNext())
			{
				sw.append(it.next().toString(this));
				if (it.hasNext())
				{
					sw.append(", ");
				}
			}
			sw.append("]");
			return sw.toString();
		}

		Collection<K> nodeKeys;
		// TODO : consider to refactor with the comparator equal NONE as there is no reason to
		// add complexity by doing this case in different way
		if (comparator != null)
		{
			// The copy still holds the null pad and any removed slots, so the comparator is given
			// null arguments and must accept them; the nulls are skipped when printing.
			List<K> nodeKeysAsList = new ArrayList<K>(this.nodeIds);
			Collections.sort(nodeKeysAsList, comparator);
			nodeKeys = nodeKeysAsList;
		}
		else
		{
			nodeKeys = this.nodeIds;
		}

		PrintWriter pw = new PrintWriter(sw);

		pw.println("Nodes");
		pw.println("-----");
		for (K nodeKey : nodeKeys)
		{
			if (nodeKey == null)
			{
				continue;
			}
			pw.print(nodeKey.toString());
			pw.print(":");
			pw.println(getNodeInfo(nodeKey, true).toString(this));
		}

		pw.println();

		pw.println("Edges");
		pw.println("-----");
		for (K nodeKey : nodeKeys)
		{
			if (nodeKey == null)
			{
				continue;
			}
			NodeInfo nodeInfo = getNodeInfo(nodeKey, true);

			Collection<K> adjacentChildNodeKeysSorted;
			// TODO : consider to refactor with the comparator equal NONE as there is no reason to
			// add complexity by doing this case in different way
			if (comparator != null)
			{
				// Only outgoing neighbours are listed, so each edge line is printed from its
				// source.
				List<K> adjacentNodeKeysSorted = new ArrayList<K>(new InternalNodeKeyProxyCollection<K>(
						this, nodeInfo.getAdjacentNodesTupleStore(), InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE));
				Collections.sort(adjacentNodeKeysSorted, comparator);
				adjacentChildNodeKeysSorted = adjacentNodeKeysSorted;
			}
			else
			{
				adjacentChildNodeKeysSorted = new InternalNodeKeyProxyCollection<K>(this,
						nodeInfo.getAdjacentNodesTupleStore(), InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE);
			}

			for (K adjacentChildNodeKey : adjacentChildNodeKeysSorted)
			{
				for (String edgeLabel : getEdgeLabels(nodeKey, adjacentChildNodeKey))
				{
					pw.print(nodeKey.toString());

					NodeInfo adjacentChildNodeInfo = getNodeInfo(adjacentChildNodeKey, true);
					// A neighbour with an outgoing edge back to this node, of any label, gets a
					// two-headed arrow, so a pair of opposite edges prints twice with that arrow.
					if (adjacentChildNodeInfo.getAdjacentNodesTupleStore().containsTuple(
							new int[] { nodeInfo.getInternalNodeId() }))
					{
						pw.print(" <---[");
						pw.print(edgeLabel);
						pw.print("]---> ");
					}
					else
					{
						pw.print(" ---[");
						pw.print(edgeLabel);
						pw.print("]---> ");
					}

					pw.println(adjacentChildNodeKey.toString());
				}
			}

		}

		pw.close();
		return sw.toString();
	}

	public PropertyGraphImpl()
	{
		this(DEFAULT_INITIAL_CAPACITY);
	}

	public PropertyGraphImpl(int capacity)
	{
		// Tuple widths: 2 for node properties (node ID, value key), 3 for adjacency entries
		// (signed neighbour ID, label key, edge key) and 3 for edge properties (edge key, name
		// key, value key), matching how this class reads and writes them.
		this(capacity, 2, 3, 3);
	}

	public PropertyGraphImpl(int capacity, int nodePropertyTupleSize, int adjacentNodesTupleSize,
			int edgePropertyTupleSize)
	{
		this.nodeInfos = new HashMap<K, NodeInfo>(capacity, 0.9F);
		this.nodeIds = new ArrayList<K>(capacity);
		// With the pad, node IDs start at 1, so the negated ID on a target's incoming entry can
		// never equal a positive outgoing one; ID 0 would read the same with either sign.
		this.nodeIds.add(null); // internal ID '0' is a NULL pad - do not use!
		this.edgeLabels = new KeyedHashSet<String>(capacity);
		this.edgePropertyNames = new KeyedHashSet<String>(capacity);
		this.edgePropertyValues = new KeyedHashSet<Object>(capacity);
		this.nodePropertyValues = new KeyedHashSet<Object>(capacity);
		// Sized by the constant rather than by capacity.
		this.nodePropertyTupleStores = new HashMap<String, TupleStore>(DEFAULT_INITIAL_CAPACITY, 0.9F);
		this.tupleStoreStats = null;
		this.nodePropertyTupleStoreConfig = TupleStoreFactory.getInstance().createConfiguration(nodePropertyTupleSize,
				this.tupleStoreStats);

		// TODO : review : use the cpu and io cost hints to better tune this value
		this.adjacentNodesTupleStoreConfig = TupleStoreFactory.getInstance().createConfiguration(adjacentNodesTupleSize,
				1250, 5, this.tupleStoreStats);

		this.edgePropertyTupleStoreConfig = TupleStoreFactory.getInstance().createConfiguration(edgePropertyTupleSize,
				1250, 5, this.tupleStoreStats);
	}

	/**
	 * Copies another graph node by node: each node, its properties, and the edges on both its
	 * incoming and outgoing sides with their properties. Internal IDs follow this copy order, not
	 * the source graph's.
	 */
	public PropertyGraphImpl(IPropertyGraph<K> graph)
	{
		this(graph.getNodeCount());

		Iterator<K> nodes = graph.iterator();
		while (nodes.hasNext())
		{
			K node = nodes.next();
			// addNode returns false for a node already added as a neighbour, so each node is
			// created once; its own properties are added when the loop reaches it.
			addNode(node);

			// Add node properties
			for (String propertyName : graph.getNodePropertyNames(node))
			{
				addNodeProperty(node, propertyName, graph.getNodeProperty(node, propertyName));
			}

			// Add incoming nodes and edges and their properties
			for (K parentNode : graph.getIncomingNodes(node, 1))
			{
				addNode(parentNode);
				for (String edgeLabel : graph.getEdgeLabels(parentNode, node))
				{
					// Each edge is met twice, from its source and from its target; addEdge ignores
					// the second time, and the repeated addEdgeProperty calls find equal values
					// and change nothing.
					addEdge(parentNode, node, edgeLabel);
					for (Map.Entry<String, Object> edgeProperty : graph.getEdgeProperties(parentNode, node, edgeLabel)
							.entrySet())
					{
						addEdgeProperty(parentNode, node, edgeLabel, edgeProperty.getKey(), edgeProperty.getValue());
					}
				}
			}

			// Add outgoing nodes and edges and their properties
			for (K childNode : graph.getOutgoingNodes(node, 1))
			{
				addNode(childNode);
				for (String edgeLabel : graph.getEdgeLabels(node, childNode))
				{
					addEdge(node, childNode, edgeLabel);
					for (Map.Entry<String, Object> edgeProperty : graph.getEdgeProperties(node, childNode, edgeLabel)
							.entrySet())
					{
						addEdgeProperty(node, childNode, edgeLabel, edgeProperty.getKey(), edgeProperty.getValue());
					}
				}
			}
		}
	}

	@Override
	public ITransaction<K> beginTransaction()
	{
		// TODO : support transaction ? if not supported throw exception
		return null;
	}

	@Override
	public TupleStoreConfiguration getNodePropertyTupleStoreConfig()
	{
		return this.nodePropertyTupleStoreConfig;
	}

	@Override
	public TupleStoreConfiguration getAdjacentNodesTupleStoreConfig()
	{
		return this.adjacentNodesTupleStoreConfig;
	}

	@Override
	public TupleStoreConfiguration getEdgePropertyTupleStoreConfig()
	{
		return this.edgePropertyTupleStoreConfig;
	}

	/**
	 * Collection add maps to addNode, so a duplicate key returns false.
	 */
	@Override
	public boolean add(K object)
	{
		return addNode(object);
	}

	@Override
	public void clear()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The cast is unchecked, so an object of another type is just a map lookup that misses.
	 */
	@Override
	public boolean contains(Object object)
	{
		return containsNode((K) object);
	}

	@Override
	public boolean isEmpty()
	{
		if (getNodeCount() == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Walks nodeIds in internal ID order, skipping nulls, and fetches the next live key in advance
	 * so hasNext is a null check.
	 */
	@Override
	public Iterator<K> iterator()
	{
		return new Iterator<K>()
		{
			int pos = 0;
			K current = null;
			K next;
			{
				// search the first node if any
				K localNext = null;
				// Starts at slot 0, the null pad, and advances to the first live node.
				while ((localNext == null) && (this.pos < PropertyGraphImpl.this.nodeIds.size()))
				{
					localNext = PropertyGraphImpl.this.nodeIds.get(this.pos++);
				}
				this.next = localNext; // may be null
			}

			@Override
			public boolean hasNext()
			{
				if (this.next != null)
				{
					return true;
				}
				return false;
			}

			@Override
			public K next()
			{
				// set current
				this.current = this.next;

				// search the first node if any
				K localNext = null;
				while ((localNext == null) && (this.pos < PropertyGraphImpl.this.nodeIds.size()))
				{
					localNext = PropertyGraphImpl.this.nodeIds.get(this.pos++);
				}
				this.next = localNext; // may be null

				// return current
				return this.current;
			}

			// Removes the last returned node; removal nulls its slot rather than shortening the
			// list, so pos stays valid. A second call without next throws IllegalStateException.
			@Override
			public void remove()
			{
				if (this.current == null)
				{
					throw new IllegalStateException();
				}
				removeNode(this.current);
				this.current = null;
			}
		};
	}

	@Override
	public boolean remove(Object object)
	{
		if (removeNode((K) object) != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public int size()
	{
		return getNodeCount();
	}

	/**
	 * Returns nodes reachable from startNode through outgoing edges, children before parents, with
	 * startNode last. For A with outgoing B then C, and B with D, the order is D, B, C, A. A
	 * missing start node throws IllegalArgumentException when the iterator is built.
	 */
	@Override
	public Iterator<K> getDepthFirstPostOrderIterator(final K startNode)
	{
		return new Iterator<K>()
		{

			private K last = null;

			private final LinkedList<K> stack = new LinkedList<K>();
			private final Set<K> visited = new HashSet<K>();
			{
				// The full traversal runs eagerly when the iterator is built, so later graph
				// changes are not reflected. A visited set keeps each node to a single entry, so
				// nodes reachable by several paths and cycles are visited once.
				this.traverseDepthFirstPostOrder(startNode);
			}

			@Override
			public boolean hasNext()
			{
				return !this.stack.isEmpty();
			}

			@Override
			public K next()
			{
				if (!hasNext())
				{
					throw new NoSuchElementException();
				}

				this.last = this.stack.removeFirst();
				return this.last;
			}

			// The visited check comes before the recursion, so a cycle back to a node still on the
			// path is cut, and that node is appended when its own call finishes; recursion depth
			// follows the longest path walked.
			private void traverseDepthFirstPostOrder(K node)
			{
				if (!this.visited.add(node))
				{
					return;
				}
				for (K outgoingNode : getOutgoingNodes(node, 1))
				{
					traverseDepthFirstPostOrder(outgoingNode);
				}
				this.stack.addLast(node);
			}

			// Removes the node last returned; the precomputed list is unaffected. Without a
			// preceding next it throws NoSuchElementException.
			@Override
			public void remove()
			{
				if (this.last == null)
				{
					throw new NoSuchElementException();
				}

				PropertyGraphImpl.this.removeNode(this.last);
				this.last = null;
			}
		};
	}

	/**
	 * Same traversal with each node emitted before its descendants, startNode first; for the
	 * example above the order is A, B, D, C.
	 */
	@Override
	public Iterator<K> getDepthFirstPreOrderIterator(final K startNode)
	{
		return new Iterator<K>()
		{

			private K last = null;

			private final LinkedList<K> stack = new LinkedList<K>();
			private final Set<K> visited = new HashSet<K>();
			{
				this.traverseDepthFirstPreOrder(startNode);
			}

			@Override
			public boolean hasNext()
			{
				return !this.stack.isEmpty();
			}

			@Override
			public K next()
			{
				if (!hasNext())
				{
					throw new NoSuchElementException();
				}

				this.last = this.stack.removeFirst();
				return this.last;
			}

			// The node is appended before its children are visited, and the visited set drops
			// later visits from other paths or cycles.
			private void traverseDepthFirstPreOrder(K node)
			{
				if (!this.visited.add(node))
				{
					return;
				}
				this.stack.addLast(node);
				for (K outgoingNode : getOutgoingNodes(node, 1))
				{
					traverseDepthFirstPreOrder(outgoingNode);
				}
			}

			// removeNode does not cascade, so the removed node's descendants stay in the graph and
			// are still returned.
			@Override
			public void remove()
			{
				if (this.last == null)
				{
					throw new NoSuchElementException();
				}

				PropertyGraphImpl.this.removeNode(this.last);
				this.last = null;
			}
		};
	}
}
