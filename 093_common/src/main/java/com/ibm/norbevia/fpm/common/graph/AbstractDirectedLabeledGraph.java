package com.ibm.norbevia.fpm.common.graph;

import com.ibm.norbevia.fpm.common.utility.KeyedHashSet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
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
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A directed labeled graph implementation that internally stores its edges in integer based tuple stores.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
/* package */abstract class AbstractDirectedLabeledGraph<K, N> implements IDirectedLabeledGraph<K, N> {
    /** The default initial capacity used if one isn't explicitly passed into the constructor. */
    /* package */static final int DEFAULT_INITIAL_CAPACITY = 500;

    /** Empty TupleStore used to reduce memory when possible. */
    /* package */ static final TupleStore EMPTY_TUPLE_STORE = new EmptyTupleStore();

    /** A map of information about the nodes in the graph that is keyed by the node key. */
    private Map<K, NodeInfo> nodeInfos;

    /** The list of real nodes in the graph in index order. */
    private final List<N> nodes;

    /** The list of keys for the real nodes in the graph in index order. */
    private final List<K> nodeKeys;

    /** A class to collect statistics on the tuple stores. */
    private final TupleStoreStatisticsCollector tupleStoreStats;

    /** Graph statistics. */
    private final GraphStatistics graphStats;

    /** The node key generator used to generate node keys. */
    private final NodeKeyGenerator<K, N> nodeKeyGenerator;

    /** An object that validates graph operations prior to changes to the graph. */
    private IGraphValidator<N> validator = null;

    /** The set of edge labels. */
    private final KeyedHashSet<String> edgeLabels;

    /** The set edge property names. */
    /* package */final KeyedHashSet<String> edgePropertyNames;

    /** The set edge property values. */
    /* package */final KeyedHashSet<Object> edgePropertyValues;

    /**
     * Creates an instance with the default capacity.
     */
    public AbstractDirectedLabeledGraph() {
        this(null, DEFAULT_INITIAL_CAPACITY);
    }

    /**
     * Creates an instance with the specified key generator.
     *
     * @param nodeKeyGenerator
     *     the {@link NodeKeyGenerator} to be used for this graph
     */
    public AbstractDirectedLabeledGraph(final NodeKeyGenerator<K, N> nodeKeyGenerator) {
        this(nodeKeyGenerator, DEFAULT_INITIAL_CAPACITY);
    }

    /**
     * Creates an instance with the specified initial capacity.
     *
     * @param initialCapacity
     *     the number of initial entries to be used in the initial capacity
     */
    public AbstractDirectedLabeledGraph(final int initialCapacity) {
        this(null, initialCapacity);
    }

    /**
     * Creates an instance with the specified key generator and with the specified initial number of entries.
     *
     * @param nodeKeyGenerator
     *     the {@link NodeKeyGenerator} to be used for this graph
     * @param initialCapacity
     *     the number of initial entries to be used in the initial capacity
     */
    public AbstractDirectedLabeledGraph(final NodeKeyGenerator<K, N> nodeKeyGenerator, final int initialCapacity) {
        this.nodeKeyGenerator = nodeKeyGenerator != null ? nodeKeyGenerator : new DefaultNodeKeyGenerator<K, N>();
        this.nodeInfos = new HashMap<K, NodeInfo>(initialCapacity, .9f);
        this.nodes = new ArrayList<N>(initialCapacity);
        this.nodeKeys = new ArrayList<K>(initialCapacity);
        this.edgeLabels = new KeyedHashSet<String>(initialCapacity);
        this.edgePropertyNames = new KeyedHashSet<String>(initialCapacity);
        this.edgePropertyValues = new KeyedHashSet<Object>(initialCapacity);
        this.graphStats = new GraphStatistics();
        this.tupleStoreStats = TupleStoreFactory.getInstance().createStatisticsCollector();
    }

    /**
     * Copy constructor that accepts an {@link IDirectedLabeledGraph} type so as much data can potentially be preserved during
     * the
     * copy.
     *
     * @param graph
     *     the graph to make a copy of
     */
    public AbstractDirectedLabeledGraph(final IDirectedLabeledGraph<K, N> graph) {
        this(graph.getNodeKeyGenerator());

        copy(graph);

        // The validator is set only after the copy is finished, so it does not check the copied
        // nodes and edges.
        validator = graph.getValidator();
    }

    /**
     * Copy a graph, without related stats, validator or key generator
     */
    /* package */void copy(final IDirectedLabeledGraph<K, N> graph) {
        for (final Iterator<N> nodes = graph.iterator(); nodes.hasNext(); ) {
            final N node = nodes.next();

            addNode(node);

            for (final N parentNode : graph.getParents(node)) {
                addNode(parentNode);

                final Collection<String> edgeLabels = graph.getEdgeLabels(parentNode, node);
                // A source edge with no labels is recreated as a single unlabeled edge.
                if (edgeLabels.isEmpty()) {
                    addEdge(parentNode, node);
                } else {
                    for (final String edgeLabel : edgeLabels) {
                        addEdge(parentNode, node, edgeLabel);
                        for (final Map.Entry<String, Object> edgeProperty : graph.getEdgeProperties(
                            parentNode,
                            node,
                            edgeLabel).entrySet()) {
                            addEdgeProperty(parentNode, node, edgeLabel, edgeProperty.getKey(), edgeProperty.getValue());
                        }
                    }
                }
            }

            for (final N childNode : graph.getChildren(node)) {
                addNode(childNode);

                final Collection<String> edgeLabels = graph.getEdgeLabels(node, childNode);
                if (edgeLabels.isEmpty()) {
                    addEdge(node, childNode);
                } else {
                    for (final String edgeLabel : edgeLabels) {
                        addEdge(node, childNode, edgeLabel);
                        for (final Map.Entry<String, Object> edgeProperty : graph.getEdgeProperties(
                            node,
                            childNode,
                            edgeLabel).entrySet()) {
                            addEdgeProperty(node, childNode, edgeLabel, edgeProperty.getKey(), edgeProperty.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Copy constructor that accepts an {@link IDirectedGraph} type so as much data can potentially be preserved during
     * the
     * copy.
     *
     * @param graph
     *     the graph to make a copy of
     */
    public AbstractDirectedLabeledGraph(final IDirectedGraph<K, N> graph) {
        this(graph.getNodeKeyGenerator());

        for (final Iterator<N> nodes = graph.iterator(); nodes.hasNext(); ) {
            final N node = nodes.next();

            addNode(node);

            for (final N parentNode : graph.getParents(node)) {
                addNode(parentNode);

                addEdge(parentNode, node);
            }

            for (final N childNode : graph.getChildren(node)) {
                addNode(childNode);

                addEdge(node, childNode);
            }
        }

        validator = graph.getValidator();
    }

    /**
     * {@inheritDoc}
     */
    public void destroy() {
    }

    /**
     * {@inheritDoc}
     */
    public boolean optimize() {
        graphStats.incrementOptimizeCount();
        final long startTime = System.currentTimeMillis();
        try {
            boolean modified = false;

            // Iterate over all the node infos and optimize.
            for (final K nodeKey : nodeKeys) {
                if (nodeKey != null && optimizeByKey(nodeKey)) {
                    modified = true;
                }
            }

            return modified;
        } finally {
            graphStats.addOptimizeTime(System.currentTimeMillis() - startTime);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean optimize(final N node) {
        graphStats.incrementOptimizeNodeCount();

        final long startTime = System.currentTimeMillis();
        try {
            return optimizeByKey(nodeKeyGenerator.generate(node));
        } finally {
            graphStats.addOptimizeNodeTime(System.currentTimeMillis() - startTime);
        }
    }

    private boolean optimizeByKey(final K nodeKey) {
        return getNodeInfo(nodeKey, true).optimize();
    }

    /**
     * @see com.ibm.norbevia.fpm.common.graph.IDirectedLabeledGraph#getStatistics()
     */
    public IGraphStatistics getStatistics() {
        return graphStats;
    }

    /**
     * Gets the information stored about a node within this graph.
     *
     * @param nodeKey
     *     the key of a node
     * @param throwExceptionOnNotFound
     *     boolean indicating whether an exception should be thrown if the node can't be found
     *
     * @return the information stored about the parameter node within the context of this graph
     *
     * @throws IllegalArgumentException
     *     if the boolean parameter is specified true and the node can't be found in this
     *     graph
     */
    AbstractDirectedLabeledGraph<K, N>.NodeInfo getNodeInfo(final K nodeKey, final boolean throwExceptionOnNotFound) {
        final NodeInfo nodeInfo = nodeInfos.get(nodeKey);
        if (nodeInfo == null && throwExceptionOnNotFound) {
            throw new IllegalArgumentException(new StringBuilder(100).append("The node with key '").append(nodeKey)
                .append("' doesn't exist in the graph.").toString());
        }
        return nodeInfo;
    }

    /**
     * Gets the information stored about a node within this graph.
     *
     * @param internalNodeKey
     *     the internal key of a node
     * @param throwExceptionOnNotFound
     *     boolean indicating whether an exception should be thrown if the node can't be found
     *
     * @return the information stored about the parameter node within the context of this graph
     *
     * @throws IllegalArgumentException
     *     if the boolean parameter is specified true and the node can't be found in this
     *     graph
     */
    NodeInfo getNodeInfo(final int internalNodeKey, final boolean throwExceptionOnNotFound) {
        final NodeInfo nodeInfo = nodeInfos.get(nodeKeys.get(internalNodeKey));
        if (nodeInfo == null && throwExceptionOnNotFound) {
            throw new IllegalArgumentException(new StringBuilder(100).append(
                "The node with internal key '").append(internalNodeKey).append("' doesn't exist in the graph.")
                .toString());
        }
        return nodeInfo;
    }

    /**
     * {@inheritDoc}
     */
    public void checkIntegrity() {
        graphStats.incrementCheckIntegrityCount();
        final long startTime = System.currentTimeMillis();
        try {
            if (nodes.size() != nodeKeys.size()) {
                throw new IllegalStateException("this.nodes.size() != this.nodeKeys.size()");
            }

            // Iterate over all the node information objects in the graph.
            for (int i = 0; i < nodeKeys.size(); i++) {
                // Check if the real node exists in the optimized list.
                final K nodeKey = nodeKeys.get(i);
                final N node = nodes.get(i);
                if (nodeKey == null && node != null) {
                    throw new IllegalStateException("nodeKey == null && node != null");
                }
                if (nodeKey != null && node == null) {
                    throw new IllegalStateException("nodeKey != null && node == null");
                }

                // A null slot is a removed node. No other node's child or parent store may still
                // refer to that index.
                if (nodeKey == null || node == null) {
                    // Check if the node above exists in any of the node infos.
                    for (NodeInfo nodeInfo : nodeInfos.values()) {
                        if (nodeInfo.getChildTupleStore().containsTuple(new int[]{i})) {
                            throw new IllegalStateException("nodeInfo.getChildTupleStore().contains( i )");
                        }

                        if (nodeInfo.getParentTupleStore().containsTuple(new int[]{i})) {
                            throw new IllegalStateException("getParentTupleStore( true ).contains( i )");
                        }
                    }
                } else {
                    // Check the integer key of the node.
                    final NodeInfo nodeInfo = nodeInfos.get(nodeKey);

                    if (nodeInfo == null) {
                        throw new IllegalStateException("nodeInfo == null");
                    }

                    if (nodeInfo.getInternalNodeKey() != i) {
                        throw new IllegalStateException("nodeInfo.getInternalNodeKey()");
                    }

                }
            }
        } finally {
            graphStats.addCheckIntegrityTime(System.currentTimeMillis() - startTime);
        }
    }

    /**
     * Adds a new node to the graph.
     *
     * @param node
     *     the node to add to the graph
     *
     * @return true if this graph already contained the node
     */
    public boolean addNode(final N node) {
        graphStats.incrementAddNodeCount();

        final long startTime = System.currentTimeMillis();
        try {
            final K nodeKey = nodeKeyGenerator.generate(node);

            NodeInfo nodeInfo = getNodeInfo(nodeKey, false);
            if (nodeInfo != null) {
                return true;
            }

            if (validator != null) {
                validator.validateNodeAddition(node);
            }

            // The new internal key is the list size before the add, so it equals the position this
            // node takes in both nodeKeys and nodes.
            nodeInfo = new NodeInfo(nodeKeys.size());

            // Add this node and it's node key to the appropriate list.
            nodeInfos.put(nodeKey, nodeInfo);
            nodeKeys.add(nodeKey);
            nodes.add(node);

            assert nodes.size() == nodeKeys.size() : "Nodes and NodeKeys lists are out of sync";
        } finally {
            graphStats.addAddNodeTime(System.currentTimeMillis() - startTime);
        }

        return false;
    }

    /**
     * Gets the real node within this graph from a {@link NodeInfo} if it exists.
     *
     * @param nodeKey
     *     the key of a node
     *
     * @return the real node referenced by the parameter key if it exists otherwise null if the node can't be found
     *
     */
    public N getNodeByKey(final K nodeKey) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKey, false);
        return nodeInfo != null ? getNode(nodeInfo) : null;
    }

    /**
     * Gets the real node within this graph from a {@link NodeInfo}.
     *
     * @param nodeInfo
     *     the node information structure associated with a node
     *
     * @return the real node referenced by the parameter node information
     */
    private N getNode(NodeInfo nodeInfo) {
        assert nodeInfo != null;

        return nodes.get(nodeInfo.internalNodeKey);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getNodes() {
        return new NodeKeyProxyCollection<K, N>(this, nodeInfos.keySet(), nodeKeys);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<K> getNodeKeys() {
        return Collections.unmodifiableSet(nodeInfos.keySet());
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasEdge(final N sourceNode, final N targetNode) {
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        if (hasDirectedEdge(sourceNodeInfo, targetNodeInfo)) {
            return true;
        }

        return hasDirectedEdge(targetNodeInfo, sourceNodeInfo);
    }

    /**
     * {@inheritDoc}
     */
    public boolean retainBranches(final Collection<K> nodeKeys) {
        return retainBranches(nodeKeys, null);
    }

    /**
     * {@inheritDoc}
     */
    public boolean retainBranches(final Collection<K> nodeKeys, final NodeKeyRelationshipFilter<K> relationshipFilter) {
        if (nodeKeys.isEmpty()) {
            throw new IllegalArgumentException();
        }

        final Set<K> allNodeKeysToRetain = new HashSet<K>(nodeKeys);
        for (K nodeKey : nodeKeys) {
            getAncestorKeys(nodeKey, allNodeKeysToRetain, null, relationshipFilter);
            getDescendantKeys(nodeKey, allNodeKeysToRetain, (NodeFilter<N>)null);
        }

        // Remove all the nodes that aren't in the set of nodes to retain.
        boolean modified = false;
        for (final K leafNodeKey : getLeafNodeKeys()) {
            final List<Path<K>> paths = getAllPathsByKey(leafNodeKey);

            for (final Path<K> path : paths) {
                // Nodes are removed while their own paths are still being walked. A key met again
                // on a later path is removed again, which is harmless because removeNode returns
                // null for a missing node.
                for (final K pathNodeKey : path.getPathNodes()) {
                    if (!allNodeKeysToRetain.contains(pathNodeKey)) {
                        removeNode(pathNodeKey, getNodeByKey(pathNodeKey));
                        modified = true;
                    }
                }
            }
        }

        return modified;
    }

    /**
     * {@inheritDoc}
     */
    public boolean pruneBranches(final Collection<K> nodeKeys, final NodeKeyRelationshipFilter<K> relationshipFilter) {
        if (nodeKeys.isEmpty()) {
            throw new IllegalArgumentException();
        }

        final Set<K> allNodeKeysToRetain = new HashSet<K>(nodeKeys);
        for (K nodeKey : nodeKeys) {
            getAncestorKeys(nodeKey, allNodeKeysToRetain, null, relationshipFilter);
        }

        // Remove all the nodes that aren't in the set of nodes to retain.
        final Set<K> nodesToRemove = new LinkedHashSet<K>();
        for (final K leafNodeKey : getLeafNodeKeys()) {
            final Set<Set<K>> paths = new LinkedHashSet<Set<K>>();
            final Set<K> processedNodeKeys = new LinkedHashSet<K>();
            processedNodeKeys.add(leafNodeKey);

            getAllPaths(leafNodeKey, processedNodeKeys, paths, null, null);

            for (final Set<K> path : paths) {
                for (final K pathNodeKey : path) {
                    if (!allNodeKeysToRetain.contains(pathNodeKey)) {
                        nodesToRemove.add(pathNodeKey);
                    }
                }
            }
        }

        for (final K nodeToRemove : nodesToRemove) {
            removeNode(nodeToRemove, getNodeByKey(nodeToRemove));
        }

        return !nodesToRemove.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    public boolean pruneBranches(final Collection<K> nodeKeys) {
        return pruneBranches(nodeKeys, null);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getLeafNodes() {
        return new NodeKeyProxyCollection<K, N>(this, getLeafNodeKeys());
    }

    /**
     * {@inheritDoc}
     */
    public Collection<K> getLeafNodeKeys() {
        final Set<K> leafNodeKeys = new LinkedHashSet<K>();
        for (final Iterator<K> nodeKeys = this.nodeKeys.iterator(); nodeKeys.hasNext(); ) {
            final K nodeKey = nodeKeys.next();
            if (nodeKey != null) {
                if (getNodeInfo(nodeKey, true).getChildTupleStore().isEmpty()) {
                    leafNodeKeys.add(nodeKey);
                }
            }
        }
        return leafNodeKeys;
    }

    /**
     * {@inheritDoc}
     */
    public N removeNode(final N node) {
        return removeNode(nodeKeyGenerator.generate(node), node);
    }

    /**
     * {@inheritDoc}
     */
    public N removeNode(final N node, final boolean cascade) {
        final K nodeKey = nodeKeyGenerator.generate(node);

        // Handle cascade.
        if (cascade) {
            final Set<K> nodeKeysToRemove = new HashSet<K>();
            nodeKeysToRemove.add(nodeKey);

            // Add each descendant node.
            for (K descendantNodeKey : getDescendantKeys(nodeKey)) {
                nodeKeysToRemove.add(descendantNodeKey);
            }

            // Remove the descendants whose parents are all being removed.
            for (final K nodeKeyToRemove : nodeKeysToRemove) {
                if (nodeKeyToRemove.equals(nodeKey)) {
                    continue;
                }

                final NodeInfo nodeInfoToRemove = getNodeInfo(nodeKeyToRemove, true);

                // A descendant is removed only if every one of its parents is also in the removal
                // set. Any descendant that still has a parent outside the set is kept.
                if (nodeKeysToRemove.containsAll(new InternalNodeKeyProxyCollection(nodeInfoToRemove.getParentTupleStore()))) {
                    removeNode(nodeKeyToRemove, getNode(nodeInfoToRemove));
                }
            }
        }

        // Remove the node itself.
        return removeNode(nodeKey, node);
    }

    private N removeNode(final K nodeKey, final N node) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKey, false);
        if (nodeInfo == null) {
            // Return if the node doesn't exist.
            return null;
        }

        if (validator != null) {
            validator.validateNodeRemoval(node);
        }

        // Remove the links to all of the node's children.
        for (Iterator<Tuple> it = nodeInfo.getChildTupleStore().iterator(); it.hasNext(); ) {
            final Tuple tuple = it.next();
            final NodeInfo adjacentNodeInfo = getNodeInfo(tuple.getElement(0), true);
            final TupleStore parentTupleStoreToUpdate = adjacentNodeInfo.getParentTupleStore(false);
            if (parentTupleStoreToUpdate.isEmpty()) {
                throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
            }

            final Tuple edgeTuple = parentTupleStoreToUpdate.getTuple(new int[]{
                nodeInfo.getInternalNodeKey(),
                tuple.getElement(1)});

            final boolean removed =
                parentTupleStoreToUpdate.removeTuple(nodeInfo.getInternalNodeKey(), tuple.getElement(1));

            if (!removed || edgeTuple == null) {
                throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
            }

            // Remove all edge properties for this edge.
            nodeInfo.getEdgePropertyTupleStore(false).removeTuple(new int[]{tuple.getElement(NodeInfo.EDGE_ID_POS)});
        }

        // Remove the links to all of the node's parents.
        for (Iterator<Tuple> it = nodeInfo.getParentTupleStore().iterator(); it.hasNext(); ) {
            final Tuple tuple = it.next();
            final NodeInfo adjacentNodeInfo = getNodeInfo(tuple.getElement(0), true);
            final TupleStore childTupleStoreToUpdate = adjacentNodeInfo.getChildTupleStore(false);
            if (childTupleStoreToUpdate == null) {
                throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
            }

            final Tuple edgeTuple = childTupleStoreToUpdate.getTuple(new int[]{
                nodeInfo.getInternalNodeKey(),
                tuple.getElement(1)});

            final boolean removed =
                childTupleStoreToUpdate.removeTuple(nodeInfo.getInternalNodeKey(), tuple.getElement(1));

            if (!removed || edgeTuple == null) {
                throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
            }

            // Remove all edge properties for this edge.
            adjacentNodeInfo.getEdgePropertyTupleStore(false).removeTuple(new int[]{edgeTuple.getElement(2)});
        }

        // The node's slot in the index lists is set to null, not removed. Other nodes' internal
        // keys are positions in these lists, so compacting them would break every stored tuple.
        nodeInfos.remove(nodeKey);
        nodeKeys.set(nodeInfo.getInternalNodeKey(), null);

        return nodes.set(nodeInfo.getInternalNodeKey(), null);
    }

    /**
     * {@inheritDoc}
     */
    public Iterator<N> getDepthFirstIterator(final N startNode) {
        final K startNodeKey = nodeKeyGenerator.generate(startNode);

        final Set<K> descendantNodeKeys = new LinkedHashSet<K>();
        descendantNodeKeys.add(startNodeKey);
        getDescendantKeys(startNodeKey, descendantNodeKeys, (NodeFilter<N>)null);

        return new NodeKeyProxyCollection<K, N>(this, descendantNodeKeys).iterator();
    }

    /**
     * {@inheritDoc}
     */
    public boolean addEdge(final N sourceNode, final N targetNode) {
        return addEdge(sourceNode, targetNode, -1);
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeEdge(final N sourceNode, final N targetNode) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return false if a link doesn't already exist between the two nodes.
        if (!hasDirectedEdge(sourceNodeInfo, targetNodeInfo)) {
            return false;
        }

        if (validator != null) {
            validator.validateEdgeRemoval(sourceNode, targetNode);
        }

        // Remove the link.
        sourceNodeInfo.getChildTupleStore(false).removeTuple(targetNodeInfo.getInternalNodeKey(), -1);
        targetNodeInfo.getParentTupleStore(false).removeTuple(sourceNodeInfo.getInternalNodeKey(), -1);

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean addEdge(final N sourceNode, final N targetNode, final String label) {
        int internalLabelKey = edgeLabels.getKey(label);
        if (internalLabelKey == -1) {
            // The key for the edge label doesn't exist so add it.
            internalLabelKey = edgeLabels.addAndReturnKey(label);
        }

        return addEdge(sourceNode, targetNode, internalLabelKey);
    }

    private boolean addEdge(final N sourceNode, final N targetNode, final int internalLabelKey) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return false if a link already exists between the two nodes.
        if (hasDirectedEdge(sourceNodeInfo, targetNodeInfo, internalLabelKey)) {
            return false;
        }

        if (validator != null) {
            validator.validateEdgeAddition(sourceNode, targetNode);
        }

        // Add the new link.
        final int edgeId = sourceNodeInfo.nextEdgeId++;
        final int parentEdgeId = targetNodeInfo.getParentTupleStore(true).size();
        final boolean addedToChild = sourceNodeInfo.getChildTupleStore(false).addTuple(
            targetNodeInfo.getInternalNodeKey(),
            internalLabelKey,
            edgeId);
        final boolean addedToParent = targetNodeInfo.getParentTupleStore(false).addTuple(
            sourceNodeInfo.getInternalNodeKey(),
            internalLabelKey,
            parentEdgeId);

        // The child and parent stores must always hold mirrored entries. A disagreement means the
        // graph was already inconsistent before this call.
        if (addedToChild != addedToParent) {
            // The two adjacency lists disagree.
            throw new IllegalStateException("The parent and child adjacency lists are out of synch.");
        }

        // Validate after link has been added.
        if (addedToChild && validator != null) {
            try {
                validator.validateEdgeAddition(sourceNode, targetNode);
            } catch (final RuntimeException e) {
                // Remove edge if it can't be validated.
                try {
                    sourceNodeInfo.getChildTupleStore(false).removeTuple(
                        targetNodeInfo.getInternalNodeKey(),
                        internalLabelKey,
                        edgeId);
                } catch (final Throwable t) {
                    // Ignore.
                }

                try {
                    targetNodeInfo.getParentTupleStore(false).removeTuple(
                        sourceNodeInfo.getInternalNodeKey(),
                        internalLabelKey,
                        parentEdgeId);
                } catch (final Throwable t) {
                    // Ignore.
                }

                throw e;
            }
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeEdge(final N sourceNode, final N targetNode, final String label) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return false if a link doesn't already exist between the two nodes.
        if (!hasDirectedEdge(sourceNodeInfo, targetNodeInfo)) {
            return false;
        }

        final int internalLabelKey = edgeLabels.getKey(label);
        if (internalLabelKey == -1) {
            return false;
        }

        if (validator != null) {
            validator.validateEdgeRemoval(sourceNode, targetNode);
        }

        // Remove the link.
        sourceNodeInfo.getChildTupleStore(false).removeTuple(targetNodeInfo.getInternalNodeKey(), internalLabelKey);
        targetNodeInfo.getParentTupleStore(false).removeTuple(sourceNodeInfo.getInternalNodeKey(), internalLabelKey);

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasEdge(final N sourceNode, final N targetNode, final String label) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        final int internalLabelKey = edgeLabels.getKey(label);
        if (internalLabelKey == -1) {
            return false;
        }

        if (hasDirectedEdge(sourceNodeInfo, targetNodeInfo, internalLabelKey)) {
            return true;
        }
        return hasDirectedEdge(targetNodeInfo, sourceNodeInfo, internalLabelKey);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<String> getEdgeLabels(final N sourceNode, final N targetNode) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        final List<Tuple> outgoingEdgeTuples =
            sourceNodeInfo.getChildTupleStore().getTuples(targetNodeInfo.getInternalNodeKey());
        if (outgoingEdgeTuples.isEmpty()) {
            return Collections.emptyList();
        }

        return new AbstractCollection<String>() {
            public Iterator<String> iterator() {
                return new Iterator<String>() {
                    private int pos = 0;

                    public boolean hasNext() {
                        if (pos < outgoingEdgeTuples.size()) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    public String next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }

                        return edgeLabels.get(outgoingEdgeTuples.get(pos++).getElement(1));
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }

            public int size() {
                return outgoingEdgeTuples.size();
            }
        };
    }

    private boolean hasDirectedEdge(final NodeInfo sourceNodeInfo, final NodeInfo targetNodeInfo) {
        // Check if there is an edge from the source referenced by the parameter link information to the
        // target referenced by the parameter information by looking to see if an entry can be found
        // in either the source's child adjacency list or the target's parent adjacency list.
        if (sourceNodeInfo.getChildTupleStore().size() < targetNodeInfo.getParentTupleStore().size()) {
            return sourceNodeInfo.getChildTupleStore().containsTuple(new int[]{targetNodeInfo.getInternalNodeKey()});
        }

        return targetNodeInfo.getParentTupleStore().containsTuple(new int[]{sourceNodeInfo.getInternalNodeKey()});
    }

    private boolean hasDirectedEdge(final NodeInfo sourceNodeInfo,
                                    final NodeInfo targetNodeInfo,
                                    final int edgeLabelKey) {
        // Check if there is an edge from the source referenced by the parameter link information to the
        // target referenced by the parameter information by looking to see if an entry can be found
        // in either the source's child adjacency list or the target's parent adjacency list.
        if (sourceNodeInfo.getChildTupleStore().size() < targetNodeInfo.getParentTupleStore().size()) {
            return sourceNodeInfo.getChildTupleStore().containsTuple(
                new int[]{targetNodeInfo.getInternalNodeKey(), edgeLabelKey});
        }

        return targetNodeInfo.getParentTupleStore().containsTuple(
            new int[]{sourceNodeInfo.getInternalNodeKey(), edgeLabelKey});
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getConnectedNodes(final N node) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKeyGenerator.generate(node), true);

        final Collection<K> connectedNodeKeys = new ArrayList<K>();
        connectedNodeKeys.addAll(new InternalNodeKeyProxyCollection(nodeInfo.getChildTupleStore()));
        connectedNodeKeys.addAll(new InternalNodeKeyProxyCollection(nodeInfo.getParentTupleStore()));

        return new NodeKeyProxyCollection<K, N>(this, connectedNodeKeys);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getConnectedNodes(final N node, final NodeFilter<N> filter) {
        final Collection<K> connectedNodeKeys = new ArrayList<K>();
        connectedNodeKeys.addAll(getOutgoingNodeKeys(nodeKeyGenerator.generate(node), filter,
            (NodeKeyRelationshipFilter<K>) null));
        connectedNodeKeys.addAll(getIncomingNodeKeys(nodeKeyGenerator.generate(node), filter,
            (NodeKeyRelationshipFilter<K>) null));

        return new NodeKeyProxyCollection<K, N>(this, connectedNodeKeys);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getRootNodes() {
        return new NodeKeyProxyCollection<K, N>(this, getRootNodeKeys(null));
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getRootNodes(NodeKeyRelationshipFilter<K> relationshipFilter) {
        return new NodeKeyProxyCollection<K, N>(this, getRootNodeKeys(relationshipFilter));
    }

    /**
     * Gets all the root nodes for this graph.
     *
     * @return all root nodes for this graph.
     */
    @SuppressWarnings("null")
    private Collection<K> getRootNodeKeys(NodeKeyRelationshipFilter<K> relationshipFilter) {
        final Set<K> rootNodeKeys = new LinkedHashSet<K>();

        for (final Iterator<NodeInfo> it = nodeInfos.values().iterator(); it.hasNext(); ) {
            final NodeInfo nodeInfo = it.next();
            final K nodeKey = nodeKeys.get(nodeInfo.getInternalNodeKey());
            // A node with no parents is always a root. With a filter, a node is also a root when
            // the filter rejects every parent relationship.
            if (nodeInfo.getParentTupleStore().isEmpty()) {
                rootNodeKeys.add(nodeKeys.get(nodeInfo.getInternalNodeKey()));
            } else if (relationshipFilter != null) {
                // Add the node key if the filter rejects every parent relationship.
                boolean addKey = true;
                for (K adjacentParentNodeKey : new InternalNodeKeyProxyCollection(nodeInfo.getParentTupleStore())) {
                    if (relationshipFilter.evaluate(adjacentParentNodeKey, nodeKey)) {
                        addKey = false;
                        break;
                    }
                }
                if (addKey) rootNodeKeys.add(nodeKey);
            }
        }
        return rootNodeKeys;
    }

    /**
     * {@inheritDoc}
     */
    public N getParent(final N node) {
        final Collection<N> parents = getParents(node, null);

        if (parents.isEmpty()) {
            return null;
        }

        if (parents.size() > 1) {
            throw new UnsupportedOperationException(new StringBuilder(100).append("The node with key '").append(
                nodeKeyGenerator.generate(node)).append("' has multiple parents.").toString());
        }

        return parents.iterator().next();
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getParents(final N node) {
        return getParents(node, null);
    }

    /**
     * Gets the parent keys of the node referenced via the parameter.
     *
     * @return the parent keys of the node
     *
     * @param nodeKey
     *     the key of a node
     *
     */
    public Collection<K> getParentKeys(K nodeKey) {
        return getIncomingNodeKeys(nodeKey, (NodeFilter<N>) null, (NodeKeyRelationshipFilter<K>) null);
    }

    /**
     * @see com.ibm.norbevia.fpm.common.graph.IDirectedLabeledGraph#getParentCount(java.lang.Object)
     */
    public int getParentCount(final N node) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKeyGenerator.generate(node), true);
        return nodeInfo.getParentTupleStore().size();
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getParents(final N node, final NodeFilter<N> filter) {
        return new NodeKeyProxyCollection<K, N>(this,
            getIncomingNodeKeys(nodeKeyGenerator.generate(node), filter, (NodeKeyRelationshipFilter<K>) null));
    }

    /**
     * @see com.ibm.norbevia.fpm.common.graph.IDirectedLabeledGraph#getParents(java.lang.Object, NodeFilter,
     * NodeKeyRelationshipFilter)
     */
    public Collection<N> getParents(final N node,
                                    final NodeFilter<N> filter,
                                    final NodeKeyRelationshipFilter<K> relationshipFilter) {
        return new NodeKeyProxyCollection<K, N>(this,
            getIncomingNodeKeys(nodeKeyGenerator.generate(node), filter, relationshipFilter));
    }

    /**
     * Returns true if the parameter potential parent is a parent of the parameter node.
     *
     * @param potentialParentNode
     *     the potential parent of the other parameter node
     * @param node
     *     the node to check to see if it has the parameter potential parent as actually being parent
     *
     * @return true if the parameter potential parent is a parent of the parameter node
     *
     */
    public boolean isParent(final N potentialParentNode, final N node) {
        final NodeInfo potentialParentNodeInfo = getNodeInfo(nodeKeyGenerator.generate(potentialParentNode), false);
        if (potentialParentNodeInfo == null) {
            return false;
        }

        return getNodeInfo(nodeKeyGenerator.generate(node), true).getParentTupleStore().containsTuple(
            new int[]{potentialParentNodeInfo.getInternalNodeKey()});
    }

    private Collection<K> getIncomingNodeKeys(final K nodeKey,
                                              final NodeFilter<N> filter,
                                              final NodeKeyRelationshipFilter<K> relationshipFilter) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKey, true);

        if (filter == null && relationshipFilter == null) {
            return new InternalNodeKeyProxyCollection(nodeInfo.getParentTupleStore());
        }

        List<K> filteredAdjacentParentNodeKeys = null;

        for (final K adjacentParentNodeKey : new InternalNodeKeyProxyCollection(nodeInfo.getParentTupleStore())) {
            final boolean add = (filter == null || filter.evaluate(
                getNode(getNodeInfo(adjacentParentNodeKey, true)))) &&
                (relationshipFilter == null || relationshipFilter.evaluate(adjacentParentNodeKey, nodeKey));

            if (add) {
                if (filteredAdjacentParentNodeKeys == null) {
                    filteredAdjacentParentNodeKeys = new ArrayList<K>();
                }
                filteredAdjacentParentNodeKeys.add(adjacentParentNodeKey);
            }
        }

        return filteredAdjacentParentNodeKeys == null ? Collections.emptySet() : Collections.unmodifiableList(
            filteredAdjacentParentNodeKeys);
    }

    /**
     * Get all node keys that are directed towards the node with the specified node key.
     */
    public Collection<K> getIncomingNodeKeys(final K nodeKey,
                                             final NodeFilter<N> nodeFilter,
                                             final EdgeFilter<K> edgeFilter) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKey, true);

        return getAdjacentNodeKeys(nodeKey, nodeInfo.getParentTupleStore(), false, nodeFilter, edgeFilter);
    }

    /**
     * Get all node keys that are directed away from the node with the specified node key.
     */
    public Collection<K> getOutgoingNodeKeys(final K nodeKey,
                                             final NodeFilter<N> nodeFilter,
                                             final EdgeFilter<K> edgeFilter) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKey, true);

        return getAdjacentNodeKeys(nodeKey, nodeInfo.getChildTupleStore(), true, nodeFilter, edgeFilter);
    }

    private Collection<K> getAdjacentNodeKeys(final K nodeKey,
                                              final TupleStore tupleStore,
                                              final boolean outgoing,
                                              final NodeFilter<N> nodeFilter,
                                              final EdgeFilter<K> edgeFilter) {
        assert nodeKey != null;
        assert tupleStore != null;

        if (nodeFilter == null && edgeFilter == null) {
            return new InternalNodeKeyProxyCollection(tupleStore);
        }

        final Iterator<Tuple> it;

        if (edgeFilter == null || edgeFilter.getEdgeLabelsToFilterOn().isEmpty()) {
            it = tupleStore.iterator();
        } else {
            // A label that was never registered maps to -1 here. That id matches only unlabeled
            // edges.
            final int[] edgeLabelIds = new int[edgeFilter.getEdgeLabelsToFilterOn().size()];
            int i = 0;
            for (final String edgeLabel : edgeFilter.getEdgeLabelsToFilterOn()) {
                edgeLabelIds[i] = edgeLabels.getKey(edgeLabel);
                i++;
            }

            it = tupleStore.getFilteredIterator(
                NodeInfo.EDGE_LABEL_POS,
                edgeLabelIds);
        }

        List<K> filteredAdjacentParentNodeKeys = null;
        while (it.hasNext()) {
            final Tuple tuple = it.next();
            final K adjacentParentNodeKey = nodeKeys.get(tuple.getElement(NodeInfo.RELATED_NODE_ID_POS));
            boolean add = true;

            if (nodeFilter != null &&
                !nodeFilter.evaluate(getNode(getNodeInfo(adjacentParentNodeKey, true)))) {
                add = false;
            }

            if (edgeFilter != null && add) {
                String edgeLabel = edgeLabels.get(tuple.getElement(NodeInfo.EDGE_LABEL_POS));
                if (outgoing) {
                    add = edgeFilter.evaluate(nodeKey, adjacentParentNodeKey, edgeLabel);
                } else {
                    add = edgeFilter.evaluate(adjacentParentNodeKey, nodeKey, edgeLabel);
                }
            }

            if (add) {
                if (filteredAdjacentParentNodeKeys == null) {
                    filteredAdjacentParentNodeKeys = new ArrayList<K>();
                }
                filteredAdjacentParentNodeKeys.add(adjacentParentNodeKey);
            }
        }

        return filteredAdjacentParentNodeKeys == null ? Collections.emptySet() : Collections.unmodifiableList(
            filteredAdjacentParentNodeKeys);
    }

    /**
     * Returns true if the parameter potential child is a child of the parameter node.
     *
     * @param potentialChildNode
     *     the potential child of the other parameter node
     * @param node
     *     the node to check to see if it has the parameter potential child as actually being child
     *
     * @return true if the parameter potential child is a child of the parameter node
     *
     */
    public boolean isChild(final N potentialChildNode, final N node) {
        final NodeInfo potentialChildNodeInfo = getNodeInfo(nodeKeyGenerator.generate(potentialChildNode), false);
        if (potentialChildNodeInfo == null) {
            return false;
        }
        return getNodeInfo(nodeKeyGenerator.generate(node), true).getChildTupleStore().containsTuple(
            new int[]{potentialChildNodeInfo.getInternalNodeKey()});
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getChildren(final N node) {
        return getChildren(node, null);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getChildren(final N node, final NodeFilter<N> filter) {
        final Collection<K> outgoingNodes =
            getOutgoingNodeKeys(nodeKeyGenerator.generate(node), filter, (NodeKeyRelationshipFilter<K>) null);

        NodeKeyProxyCollection<K, N> children = new NodeKeyProxyCollection<K, N>(this, outgoingNodes);
        return children;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getChildren(final N node,
                                     final NodeFilter<N> filter,
                                     final NodeKeyRelationshipFilter<K> relationshipFilter) {
        final Collection<K> outgoingNodes =
            getOutgoingNodeKeys(nodeKeyGenerator.generate(node), filter, relationshipFilter);

        NodeKeyProxyCollection<K, N> children = new NodeKeyProxyCollection<K, N>(this, outgoingNodes);
        return children;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<K> getChildrenKeys(final N node, final NodeFilter<N> filter) {
        return getOutgoingNodeKeys(nodeKeyGenerator.generate(node), filter, (NodeKeyRelationshipFilter<K>) null);
    }

    /**
     * @see com.ibm.norbevia.fpm.common.graph.IDirectedLabeledGraph#getChildCount(Object)
     */
    public int getChildCount(final N node) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKeyGenerator.generate(node), true);
        return nodeInfo.getChildTupleStore().size();
    }

    /**
     * @see com.ibm.norbevia.fpm.common.graph.IDirectedLabeledGraph#getChildCount(Object, NodeFilter)
     */
    public int getChildCount(final N node, final NodeFilter<N> filter) {
        // If no filter is specified, then don't consume any time figuring out
        // which children satisfy the filter.
        if (filter == null) {
            return getChildCount(node);
        }

        final NodeInfo nodeInfo = getNodeInfo(nodeKeyGenerator.generate(node), true);
        int childCount = 0;
        for (K childNodeKey : new InternalNodeKeyProxyCollection(nodeInfo.getChildTupleStore())) {
            if (filter.evaluate(getNode(getNodeInfo(childNodeKey, true)))) {
                childCount++;
            }
        }
        return childCount;
    }

    /**
     * @see com.ibm.norbevia.fpm.common.graph.IDirectedLabeledGraph#hasChildren(java.lang.Object, NodeFilter)
     */
    public boolean hasChildren(final N node, final NodeFilter<N> filter) {
        // Without a filter, check the child tuple store directly.
        if (filter == null) {
            return !getNodeInfo(nodeKeyGenerator.generate(node), true).getChildTupleStore().isEmpty();
        }

        final NodeInfo nodeInfo = getNodeInfo(nodeKeyGenerator.generate(node), true);

        for (final K childNodeKey : new InternalNodeKeyProxyCollection(nodeInfo.getChildTupleStore())) {
            if (filter.evaluate(getNode(getNodeInfo(childNodeKey, true)))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the child keys of the node referenced via the parameter.
     *
     * @param nodeKey
     *     the key of a node
     * @param filter
     *     the filter to use to prune the resulting keys
     *
     * @return the keys of the child nodes of the node referenced via the parameter.
     *
     */
    protected Collection<K> getOutgoingNodeKeys(final K nodeKey,
                                                final NodeFilter<N> filter,
                                                final NodeKeyRelationshipFilter<K> relationshipFilter) {
        final NodeInfo nodeInfo = getNodeInfo(nodeKey, true);

        if (filter == null && relationshipFilter == null) {
            return new InternalNodeKeyProxyCollection(nodeInfo.getChildTupleStore());
        }

        List<K> filteredAdjacentChildNodeKeys = null;

        for (final K adjacentChildNodeKey : new InternalNodeKeyProxyCollection(nodeInfo.getChildTupleStore())) {
            final boolean add = (filter == null || filter.evaluate(
                getNode(getNodeInfo(adjacentChildNodeKey, true)))) &&
                (relationshipFilter == null || relationshipFilter.evaluate(nodeKey, adjacentChildNodeKey));

            if (add) {
                if (filteredAdjacentChildNodeKeys == null) {
                    filteredAdjacentChildNodeKeys = new ArrayList<K>();
                }
                filteredAdjacentChildNodeKeys.add(adjacentChildNodeKey);
            }
        }

        return filteredAdjacentChildNodeKeys == null ? Collections.emptySet() : Collections.unmodifiableList(
            filteredAdjacentChildNodeKeys);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getDescendants(final N node) {
        return getDescendants(node, null);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getDescendants(final N node, final NodeFilter<N> filter) {
        return new NodeKeyProxyCollection<K, N>(this,
            getDescendantKeys(nodeKeyGenerator.generate(node), filter));
    }

    /**
     * Gets the node keys for all the descendants (child, grandchild, etc.) of the node referenced via the parameter.
     *
     * @param nodeKey
     *     the key of a node
     *
     * @return the node keys for all the descendants (child, grandchild, etc.) of the node referenced via the parameter
     *
     */
    public Collection<K> getDescendantKeys(final K nodeKey) {
        return getDescendantKeys(nodeKey, null);
    }

    /**
     * Gets the node keys for all the descendants (child, grandchild, etc.) of the node referenced via the parameter.
     *
     * @param nodeKey
     *     the key of a node
     * @param filter
     *     the filter to use to prune the resulting keys
     *
     * @return the node keys for all the descendants (child, grandchild, etc.) of the node referenced via the parameter
     *
     */
    public Collection<K> getDescendantKeys(final K nodeKey, final NodeFilter<N> filter) {
        // If the node doesn't have any children then immediately return an empty set.
        if (getNodeInfo(nodeKey, true).getChildTupleStore().isEmpty()) {
            return Collections.emptySet();
        }

        final Set<K> descendantNodeKeys = new LinkedHashSet<K>();

        getDescendantKeys(nodeKey, descendantNodeKeys, filter);

        return Collections.unmodifiableSet(descendantNodeKeys);
    }

    /**
     * Gets the descendant keys for the node referenced via the parameter node key.
     */
    private void getDescendantKeys(final K currentNodeKey,
                                   final Set<K> descendantNodeKeys,
                                   final NodeFilter<N> filter) {
        getDescendantKeys(currentNodeKey, descendantNodeKeys, (NodeKeyRelationshipFilter<K>) null);

        if (filter != null) {
            for (final Iterator<K> it = descendantNodeKeys.iterator(); it.hasNext(); ) {
                final K descendantNodeKey = it.next();
                if (!filter.evaluate(getNode(getNodeInfo(descendantNodeKey, true)))) {
                    it.remove();
                    continue;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Collection<K> getDescendantKeys(final K nodeKey,
                                           final NodeFilter<N> filter,
                                           final NodeKeyRelationshipFilter<K> relationshipFilter) {
        final Set<K> descendantNodeKeys = new LinkedHashSet<K>();

        getDescendantKeys(nodeKey, descendantNodeKeys, relationshipFilter);

        if (filter != null) {
            for (final Iterator<K> it = descendantNodeKeys.iterator(); it.hasNext(); ) {
                final K descendantNodeKey = it.next();
                if (!filter.evaluate(getNode(getNodeInfo(descendantNodeKey, true)))) {
                    it.remove();
                    continue;
                }
            }
        }

        return Collections.unmodifiableSet(descendantNodeKeys);
    }

    /**
     * Gets the descendant keys for the node referenced via the parameter node key.
     */
    private void getDescendantKeys(final K currentNodeKey,
                                   final Set<K> descendantNodeKeys,
                                   final NodeKeyRelationshipFilter<K> relationshipFilter) {
        final Collection<K> childNodeKeys = getOutgoingNodeKeys(currentNodeKey, (NodeFilter<N>) null,
            (NodeKeyRelationshipFilter<K>) null);
        if (childNodeKeys == null) {
            return;
        }

        for (final K childNodeKey : childNodeKeys) {
            if (!descendantNodeKeys.contains(childNodeKey) &&
                (relationshipFilter == null || relationshipFilter.evaluate(currentNodeKey, childNodeKey))) {
                descendantNodeKeys.add(childNodeKey);

                getDescendantKeys(childNodeKey, descendantNodeKeys, relationshipFilter);
            }
        }
    }

    /**
     * @see com.ibm.norbevia.fpm.common.graph.IDirectedLabeledGraph#getAncestorCount(Object)
     */
    public int getAncestorCount(final N node) {
        // Retrieve all ancestors and return the count.
        final Set<K> ancestorNodeKeys = new HashSet<K>();

        getAncestorKeys(nodeKeyGenerator.generate(node), ancestorNodeKeys, null);

        return ancestorNodeKeys.size();
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getAncestors(final N node) {
        // Get all the ancestor keys and return them.
        final Set<K> ancestorNodeKeys = new LinkedHashSet<K>();

        getAncestorKeys(nodeKeyGenerator.generate(node), ancestorNodeKeys, null);

        return new NodeKeyProxyCollection<K, N>(this, ancestorNodeKeys);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getAncestors(final N node, final NodeFilter<N> filter) {
        // Get all the ancestor keys and return them.
        final Set<K> ancestorNodeKeys = new LinkedHashSet<K>();

        getAncestorKeys(
            nodeKeyGenerator.generate(node),
            ancestorNodeKeys,
            filter,
            null);

        return new NodeKeyProxyCollection<K, N>(this, ancestorNodeKeys);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getAncestors(final N node,
                                      final NodeFilter<N> filter,
                                      final NodeKeyRelationshipFilter<K> relationshipFilter) {
        // Get all the ancestor keys and return them.
        final Set<K> ancestorNodeKeys = new LinkedHashSet<K>();

        getAncestorKeys(nodeKeyGenerator.generate(node), ancestorNodeKeys, filter, relationshipFilter);

        return new NodeKeyProxyCollection<K, N>(this, ancestorNodeKeys);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<K> getAncestorKeys(final K nodeKey) {
        // Get all the ancestor keys and return them.
        final Set<K> ancestorNodeKeys = new LinkedHashSet<K>();

        getAncestorKeys(nodeKey, ancestorNodeKeys, null, null);

        return Collections.unmodifiableSet(ancestorNodeKeys);
    }

    /**
     * Gets the ancestor keys for the node referenced via the parameter node key.
     */
    private void getAncestorKeys(final K currentNodeKey,
                                 final Set<K> ancestorNodeKeys,
                                 final NodeFilter<N> filter,
                                 final NodeKeyRelationshipFilter<K> relationshipFilter) {
        getAncestorKeys(currentNodeKey, ancestorNodeKeys, relationshipFilter);

        if (filter != null) {
            for (final Iterator<K> it = ancestorNodeKeys.iterator(); it.hasNext(); ) {
                final K ancestorNodeKey = it.next();
                if (!filter.evaluate(getNode(getNodeInfo(ancestorNodeKey, true)))) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Gets the ancestor keys for the node referenced via the parameter node key.
     */
    private void getAncestorKeys(final K currentNodeKey,
                                 final Set<K> ancestorNodeKeys,
                                 final NodeKeyRelationshipFilter<K> relationshipFilter) {
        final Collection<K> parentNodeKeys = getIncomingNodeKeys(currentNodeKey, (NodeFilter<N>) null,
            (NodeKeyRelationshipFilter<K>) null);
        if (parentNodeKeys == null) {
            return;
        }

        for (final K ancestorNodeKey : parentNodeKeys) {
            if (!ancestorNodeKeys.contains(ancestorNodeKey)) {
                boolean include;

                if (relationshipFilter == null) {
                    include = true;
                } else {
                    include = relationshipFilter.evaluate(ancestorNodeKey, currentNodeKey);
                }

                if (include) {
                    ancestorNodeKeys.add(ancestorNodeKey);

                    getAncestorKeys(ancestorNodeKey, ancestorNodeKeys, relationshipFilter);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> getSiblings(final N node) {
        return new NodeKeyProxyCollection<K, N>(this,
            getSiblingKeys(nodeKeyGenerator.generate(node)));
    }

    /**
     * Get the keys of all nodes that share one or more parents with the node referenced via the parameter node key.
     *
     * @return the keys of the sibling nodes of the node referenced via the parameter node key
     *
     * @param nodeKey
     *     the key of the node
     *
     */
    public Collection<K> getSiblingKeys(final K nodeKey) {
        final Set<K> siblingNodeKeys = new LinkedHashSet<K>();

        for (final K parentNodeKey : getIncomingNodeKeys(nodeKey, (NodeFilter<N>) null,
            (NodeKeyRelationshipFilter<K>) null)) {
            siblingNodeKeys.addAll(getOutgoingNodeKeys(parentNodeKey, (NodeFilter<N>) null,
                (NodeKeyRelationshipFilter<K>) null));
        }

        // Remove the specific node under consideration.
        siblingNodeKeys.remove(nodeKey);

        // Return the sibling keys.
        return Collections.unmodifiableSet(siblingNodeKeys);
    }

    /**
     * {@inheritDoc}
     */
    public Iterator<N> getDepthFirstIterator() {
        final Set<K> descendantKeys = new LinkedHashSet<K>();

        for (final K rootNodeKey : getRootNodeKeys(null)) {
            descendantKeys.add(rootNodeKey);
            descendantKeys.addAll(getDescendantKeys(rootNodeKey));
        }

        return new NodeKeyProxyCollection<K, N>(this, descendantKeys).iterator();
    }

    /**
     * {@inheritDoc}
     */
    public NodeKeyGenerator<K, N> getNodeKeyGenerator() {
        return nodeKeyGenerator;
    }

    /**
     * {@inheritDoc}
     */
    public IGraphValidator<N> getValidator() {
        return validator;
    }

    /**
     * {@inheritDoc}
     */
    public void setValidator(final IGraphValidator<N> validator) {
        this.validator = validator;
    }

    /**
     * {@inheritDoc}
     */
    public N getNode(final N node) {
        return getNodeByKey(nodeKeyGenerator.generate(node));
    }

    /**
     * {@inheritDoc}
     */
    public K getNodeKey(final N node) {
        final K nodeKey = nodeKeyGenerator.generate(node);
        if (getNodeByKey(nodeKey) == null) {
            throw new IllegalArgumentException(new StringBuilder(100).append("The node with key '").append(nodeKey)
                .append("' doesn't exist in the graph.").toString());
        }

        return nodeKey;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<N> findNodes(final NodeFilter<N> nodeFilter) {
        if (nodeFilter == null) {
            return getNodes();
        }

        List<N> result = new ArrayList<N>();
        for (final N evalNode : getNodes()) {
            if (nodeFilter.evaluate(evalNode)) {
                result.add(evalNode);
            }
        }

        return Collections.unmodifiableList(result);
    }

    /**
     * Returns a boolean indicating whether a node can be found in this graph.
     *
     * @param node
     *     the node to find a corresponding object
     *
     * @return true if the node can be found in this graph
     *
     * @throws NullPointerException
     *     if the node is null
     */
    public boolean containsNode(final N node) {
        if (node == null) {
            throw new NullPointerException();
        }

        if (getNodeByKey(nodeKeyGenerator.generate(node)) != null) {
            return true;
        }

        return false;
    }

    /**
     * Returns a boolean indicating whether a node can be found in this graph.
     *
     * @param nodeKey
     *     the key for the node to find a corresponding object
     *
     * @return true if the node can be found in this graph
     *
     * @throws NullPointerException
     *     if the node key is null
     */
    public boolean containsNodeWithKey(final K nodeKey) {
        if (nodeKey == null) {
            throw new NullPointerException();
        }

        if (getNodeByKey(nodeKey) != null) {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public List<Path<N>> getAllPaths(final N node) {
        // Get the paths by key.
        final List<Path<K>> allPaths = getAllPathsByKey(nodeKeyGenerator.generate(node));

        // Convert to real nodes and return.
        final List<Path<N>> allPathsByNode = new ArrayList<Path<N>>(allPaths.size());
        for (final Path<K> path : allPaths) {
            allPathsByNode.add(new DefaultPath(new ArrayList<Object>(new NodeKeyProxyCollection(
                this,
                path.getPathNodes()))));
        }

        return Collections.unmodifiableList(allPathsByNode);
    }

    /**
     * @see com.ibm.norbevia.fpm.common.graph.IDirectedGraph#getAllPaths(java.lang.Object, com.ibm.norbevia.fpm.common.graph.NodeFilter,
     * com.ibm.norbevia.fpm.common.graph.NodeKeyRelationshipFilter)
     */
    public List<Path<N>> getAllPaths(N node,
                                     NodeFilter<N> nodeFilter,
                                     NodeKeyRelationshipFilter<K> relationshipFilter) {
        // Get the paths by key.
        List<Path<K>> allPaths = getAllPathsByKey(nodeKeyGenerator.generate(node), nodeFilter, relationshipFilter);

        // Convert to real nodes and return.
        List<Path<N>> allPathsByNode = new ArrayList<Path<N>>(allPaths.size());
        for (Path<K> path : allPaths) {
            allPathsByNode.add(new DefaultPath(new ArrayList<Object>(new NodeKeyProxyCollection(
                this,
                path.getPathNodes()))));
        }

        return Collections.unmodifiableList(allPathsByNode);
    }

    /**
     * {@inheritDoc}
     */
    public List<Path<K>> getAllPathsByKey(K nodeKey) {
        return getAllPathsByKey(nodeKey, null, null);
    }

    /**
     * Gets all paths through the graph.
     *
     * @return a list containing all paths that terminate the graph
     */
    private List<Path<K>> getAllPathsByKey(K nodeKey,
                                           NodeFilter<N> nodeFilter,
                                           NodeKeyRelationshipFilter<K> relationshipFilter) {
        if (!containsNodeWithKey(nodeKey)) {
            throw new IllegalArgumentException(new StringBuilder(100).append("The node with key '").append(nodeKey)
                .append("' doesn't exist in the graph.").toString());
        }

        final Set<Set<K>> allPaths = new LinkedHashSet<Set<K>>();
        final Set<K> processedNodeKeys = new LinkedHashSet<K>();
        processedNodeKeys.add(nodeKey);

        getAllPaths(
            nodeKey,
            processedNodeKeys,
            allPaths,
            nodeFilter,
            relationshipFilter);

        final List<Path<K>> allPathsAsList = new ArrayList<Path<K>>();
        for (final Collection<K> path : allPaths) {
            final List<K> list = new ArrayList<K>(path);

            // Keys were gathered from the start node toward a root, so the list is reversed to
            // read root first.
            Collections.reverse(list);

            allPathsAsList.add(new DefaultPath(list));
        }

        return Collections.unmodifiableList(allPathsAsList);
    }

    private void getAllPaths(final K currentNodeKey,
                             final Set<K> processedNodeKeys,
                             final Set<Set<K>> allPaths,
                             NodeFilter<N> nodeFilter,
                             NodeKeyRelationshipFilter<K> relationshipFilter) {
        final Collection<K> adjacentIncomingNodeKeys =
            getIncomingNodeKeys(currentNodeKey, nodeFilter, relationshipFilter);

        // Paths are built from the node upward through its parents. A node whose parents are all
        // already on the path ends a path, which keeps cycles from recursing forever.
        if (adjacentIncomingNodeKeys.isEmpty() || processedNodeKeys.containsAll(adjacentIncomingNodeKeys)) {
            // This node has no unprocessed parents so this is the end of a path.
            allPaths.add(Collections.unmodifiableSet(new LinkedHashSet<K>(processedNodeKeys)));

            // The current key is removed when this call returns, so the caller's set holds only
            // the path down to the parent again.
            processedNodeKeys.remove(currentNodeKey);

            return;
        }

        for (final K adjacentChildNodeKey : adjacentIncomingNodeKeys) {
            if (processedNodeKeys.contains(adjacentChildNodeKey)) {
                continue;
            }

            processedNodeKeys.add(adjacentChildNodeKey);

            getAllPaths(adjacentChildNodeKey, processedNodeKeys, allPaths, nodeFilter, relationshipFilter);
        }

        processedNodeKeys.remove(currentNodeKey);
    }

    /**
     * {@inheritDoc}
     */
    public List<Path<N>> getAllPaths(final N startNode, final N endNode) {
        return getAllPaths(startNode, endNode, Integer.MAX_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public List<Path<N>> getAllPaths(final N startNode,
                                     final N endNode,
                                     final int maxDepth) {
        final K startNodeKey = nodeKeyGenerator.generate(startNode);
        if (!containsNodeWithKey(startNodeKey)) {
            throw new IllegalArgumentException(new StringBuilder(100).append("The node with key '").append(startNodeKey)
                .append("' doesn't exist in the graph.").toString());
        }

        final K endNodeKey = nodeKeyGenerator.generate(endNode);
        if (!containsNodeWithKey(endNodeKey)) {
            throw new IllegalArgumentException(new StringBuilder(100).append("The node with key '").append(endNodeKey)
                .append("' doesn't exist in the graph.").toString());
        }

        final Set<Set<K>> allPaths = new LinkedHashSet<Set<K>>();

        final Collection<K> adjacentOutgoingNodeKeys =
            getOutgoingNodeKeys(startNodeKey, (NodeFilter<N>) null, (NodeKeyRelationshipFilter<K>) null);

        // Traverse graph starting at the source node if it has children.
        if (adjacentOutgoingNodeKeys != null) {
            for (final K connectedNodeKey : adjacentOutgoingNodeKeys) {
                final Set<K> processedNodeKeys = new LinkedHashSet<K>();
                processedNodeKeys.add(startNodeKey);
                processedNodeKeys.add(connectedNodeKey);

                getAllPaths(
                    connectedNodeKey,
                    startNodeKey,
                    endNodeKey,
                    processedNodeKeys,
                    allPaths,
                    maxDepth);
            }
        }

        if (!startNodeKey.equals(endNodeKey)) {
            final List<Path<N>> allPathsAsList = new ArrayList<Path<N>>();
            for (final Set<K> path : allPaths) {
                allPathsAsList.add(new DefaultPath(new ArrayList<Object>(new NodeKeyProxyCollection(
                    this,
                    path))));
            }

            return Collections.unmodifiableList(allPathsAsList);
        }

        final List<Path<N>> allPathsAsList = new ArrayList<Path<N>>();
        // When the start and end are the same, the recorded key set holds the start only once, so
        // the end node is appended to close the cycle. A single-key set gets nothing appended.
        for (final Collection<K> path : allPaths) {
            final List<N> pathAsList = new ArrayList<N>(new NodeKeyProxyCollection(this, path));

            // Add the end node if required.
            if (pathAsList.size() > 1) {
                pathAsList.add(endNode);
            }

            allPathsAsList.add(new DefaultPath(pathAsList));
        }

        return Collections.unmodifiableList(allPathsAsList);
    }

    private void getAllPaths(final K currentNodeKey,
                             final K startNodeKey,
                             final K endNodeKey,
                             final Set<K> processedNodeKeys,
                             final Set<Set<K>> allPaths,
                             final int maxDepth) {
        // Depth counts edges, which is one less than the number of keys on the current path. With
        // maxDepth 2, the path {A, B, C} has size 3 and C is still matched, while {A, B, C, D}
        // stops here before D is expanded or matched.
        if (processedNodeKeys.size() - 1 > maxDepth) {
            processedNodeKeys.remove(currentNodeKey);

            return;
        }

        if (currentNodeKey.equals(endNodeKey)) {
            // Add the matching path.
            allPaths.add(Collections.unmodifiableSet(new LinkedHashSet<K>(processedNodeKeys)));

            processedNodeKeys.remove(currentNodeKey);

            return;
        }

        final Collection<K> adjacentOutgoingNodeKeys =
            getOutgoingNodeKeys(currentNodeKey, (NodeFilter<N>) null, (NodeKeyRelationshipFilter<K>) null);

        if (adjacentOutgoingNodeKeys != null) {
            for (final K adjacentChildNodeKey : adjacentOutgoingNodeKeys) {
                if (processedNodeKeys.contains(adjacentChildNodeKey)) {
                    // A child that is already on the path normally means a cycle and is skipped.
                    // The exception is a loop back to the start node when the start and end are
                    // the same; that loop, one edge longer than the path so far, is recorded as a
                    // path when it is within maxDepth.
                    if (startNodeKey.equals(endNodeKey) && adjacentChildNodeKey.equals(startNodeKey)
                        && processedNodeKeys.size() <= maxDepth) {
                        // This is the special case where starting and ending nodes are the same.
                        // The other cases are being ignored because they represent circular relationships.
                        allPaths.add(Collections.unmodifiableSet(new LinkedHashSet<K>(processedNodeKeys)));
                    }

                    continue;
                }

                processedNodeKeys.add(adjacentChildNodeKey);
                getAllPaths(
                    adjacentChildNodeKey,
                    startNodeKey,
                    endNodeKey,
                    processedNodeKeys,
                    allPaths,
                    maxDepth);
            }
        }

        processedNodeKeys.remove(currentNodeKey);
    }

    /**
     * {@inheritDoc}
     */
    public Path<N> getShortestPath(final N startNode, final N endNode) {
        return getShortestPath(startNode, endNode, Integer.MAX_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public Path<N> getShortestPath(final N startNode, final N endNode, final int maxDepth) {
        final K startNodeKey = nodeKeyGenerator.generate(startNode);
        if (!containsNodeWithKey(startNodeKey)) {
            throw new IllegalArgumentException(new StringBuilder(100).append("The node with key '").append(startNodeKey)
                .append("' doesn't exist in the graph.").toString());
        }

        final K endNodeKey = nodeKeyGenerator.generate(endNode);
        if (!containsNodeWithKey(endNodeKey)) {
            throw new IllegalArgumentException(new StringBuilder(100).append("The node with key '").append(endNodeKey)
                .append("' doesn't exist in the graph.").toString());
        }

        final List<K> shortestPath = new ArrayList<K>();

        // Traverse graph starting at the source node if it has children.
        getShortestPath(
            startNodeKey,
            startNodeKey,
            endNodeKey,
            new LinkedHashSet(Collections.singleton(startNodeKey)),
            shortestPath,
            maxDepth);

        return new DefaultPath<N>(new ArrayList<N>(new NodeKeyProxyCollection(this, shortestPath)));
    }

    private void getShortestPath(final K currentNodeKey,
                                 final K startNodeKey,
                                 final K endNodeKey,
                                 final Set<K> processedNodeKeys,
                                 final List<K> currentShortestPath,
                                 final int maxDepth) {
        // Same depth rule as the all-paths search: the path size minus one is the edge count.
        // Returning here backs out the node that was just pushed.
        if (processedNodeKeys.size() - 1 > maxDepth) {
            processedNodeKeys.remove(currentNodeKey);

            return;
        }

        if (currentNodeKey.equals(endNodeKey)) {
            // Update the shortest path.
            assert currentShortestPath.isEmpty() || processedNodeKeys.size() < currentShortestPath.size();
            currentShortestPath.clear();
            currentShortestPath.addAll(processedNodeKeys);

            processedNodeKeys.remove(currentNodeKey);

            return;
        }

        final Collection<K> adjacentOutgoingNodeKeys =
            getOutgoingNodeKeys(currentNodeKey, (NodeFilter<N>) null, (NodeKeyRelationshipFilter<K>) null);

        if (adjacentOutgoingNodeKeys != null) {
            for (final K adjacentChildNodeKey : adjacentOutgoingNodeKeys) {
                if (processedNodeKeys.contains(adjacentChildNodeKey)) {
                    continue;
                }

                // Stop once the current path can no longer be shorter than the known one.
                if (!currentShortestPath.isEmpty() &&
                    processedNodeKeys.size() == currentShortestPath.size() - 1) {
                    break;
                }

                processedNodeKeys.add(adjacentChildNodeKey);
                getShortestPath(
                    adjacentChildNodeKey,
                    startNodeKey,
                    endNodeKey,
                    processedNodeKeys,
                    currentShortestPath,
                    maxDepth);
            }
        }

        processedNodeKeys.remove(currentNodeKey);
    }

    /**
     * {@inheritDoc}
     */
    public Object removeEdgeProperty(final N sourceNode,
                                     final N targetNode,
                                     final String label,
                                     final String propertyName) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return null if an edge doesn't exist.
        final int edgeLabelKey = edgeLabels.getKey(label);
        if (edgeLabelKey == -1) {
            return null;
        }

        // Child tuples are laid out as (related node index, label key, edge id); the lookup
        // matches the first two positions and the third position of the result is the edge id that
        // keys this edge's properties.
        final Tuple outgoingEdgeTuple = sourceNodeInfo.getChildTupleStore().getTuple(new int[]{
            targetNodeInfo.internalNodeKey,
            edgeLabelKey});
        if (outgoingEdgeTuple == null) {
            return null;
        }

        // Return null if the property key doesn't exist.
        final int edgePropertyNameKey = edgePropertyNames.getKey(propertyName);
        if (edgePropertyNameKey == -1) {
            return null;
        }

        // Return null if there are no edge properties for the specified property name.
        final List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
            outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS),
            edgePropertyNameKey);
        if (outgoingEdgePropertyTuples.isEmpty()) {
            return null;
        } else if (outgoingEdgePropertyTuples.size() > 1) {
            throw new IllegalStateException(
                "Multiple edge property value identifiers are mapped to the same edge.");
        }

        // Get the value being removed.
        final Object removedValue =
            edgePropertyValues.get(outgoingEdgePropertyTuples.get(0).getElement(2));

        // Validation.
        if (validator instanceof ILabeledGraphValidator) {
            ((ILabeledGraphValidator) validator).validateEdgePropertyRemoval(
                sourceNode,
                targetNode,
                propertyName,
                removedValue);
        }

        // Remove the property from the edge.
        sourceNodeInfo.getEdgePropertyTupleStore(false).removeTuple(outgoingEdgePropertyTuples.get(0));

        return removedValue;
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeEdgeProperties(N sourceNode, N targetNode, String label) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return false if an edge doesn't exist.
        final int edgeLabelKey = edgeLabels.getKey(label);
        if (edgeLabelKey == -1) {
            return false;
        }

        final Tuple outgoingEdgeTuple = sourceNodeInfo.getChildTupleStore().getTuple(new int[]{
            targetNodeInfo.internalNodeKey,
            edgeLabelKey});
        if (outgoingEdgeTuple == null) {
            return false;
        }

        // Return false if there are no edge properties.
        final List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
            outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS));
        if (outgoingEdgePropertyTuples.isEmpty()) {
            return false;
        }

        // Remove properties.
        for (final Tuple outgoingEdgePropertyTuple : outgoingEdgePropertyTuples) {
            final String propertyName =
                edgePropertyNames.get(outgoingEdgePropertyTuple.getElement(1));
            final Object removedValue =
                edgePropertyValues.get(outgoingEdgePropertyTuple.getElement(2));

            // Validation.
            if (validator instanceof ILabeledGraphValidator) {
                ((ILabeledGraphValidator) validator).validateEdgePropertyRemoval(
                    sourceNode,
                    targetNode,
                    propertyName,
                    removedValue);
            }

            // Remove the property from the edge.
            sourceNodeInfo.getEdgePropertyTupleStore(false).removeTuple(outgoingEdgePropertyTuple);
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasEdgeProperty(final N sourceNode,
                                   final N targetNode,
                                   final String label,
                                   final String propertyName) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return false if an edge doesn't exist.
        final int edgeLabelKey = edgeLabels.getKey(label);
        if (edgeLabelKey == -1) {
            return false;
        }

        final Tuple outgoingEdgeTuple = sourceNodeInfo.getChildTupleStore().getTuple(new int[]{
            targetNodeInfo.internalNodeKey,
            edgeLabelKey});
        if (outgoingEdgeTuple == null) {
            return false;
        }

        // Return false if the property name is unknown.
        final int edgePropertyNameIndex = edgePropertyNames.getKey(propertyName);
        if (edgePropertyNameIndex == -1) {
            return false;
        }

        return sourceNodeInfo.getEdgePropertyTupleStore().containsTuple(
            new int[]{outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS), edgePropertyNameIndex});
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasEdgeProperties(final N sourceNode,
                                     final N targetNode,
                                     final String label) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return false if an edge doesn't exist.
        final int edgeLabelKey = edgeLabels.getKey(label);
        if (edgeLabelKey == -1) {
            return false;
        }

        final Tuple outgoingEdgeTuple = sourceNodeInfo.getChildTupleStore().getTuple(new int[]{
            targetNodeInfo.internalNodeKey,
            edgeLabelKey});
        if (outgoingEdgeTuple == null) {
            return false;
        }

        return sourceNodeInfo.getEdgePropertyTupleStore().containsTuple(
            new int[]{outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS)});
    }

    /**
     * {@inheritDoc}
     */
    public Object addEdgeProperty(final N sourceNode,
                                  final N targetNode,
                                  final String label,
                                  final String propertyName,
                                  final Object propertyValue) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Retrieve the edge tuple.
        final int edgeLabelKey = edgeLabels.getKey(label);
        if (edgeLabelKey == -1) {
            throw new IllegalArgumentException(new StringBuilder(100).append("There is no edge between '").append(
                nodeKeyGenerator.generate(sourceNode)).append("' and '").append(
                nodeKeyGenerator.generate(targetNode)).append("' with the label '").append(
                label).append("'.").toString());
        }

        final Tuple outgoingEdgeTuple = sourceNodeInfo.getChildTupleStore().getTuple(new int[]{
            targetNodeInfo.internalNodeKey,
            edgeLabelKey});
        if (outgoingEdgeTuple == null) {
            throw new IllegalArgumentException(new StringBuilder(100).append("There is no edge between '").append(
                nodeKeyGenerator.generate(sourceNode)).append("' and '").append(
                nodeKeyGenerator.generate(targetNode)).append("' with the label '").append(
                label).append("'.").toString());
        }

        // Look up or index the property name.
        int edgePropertyNameIndex = edgePropertyNames.getKey(propertyName);
        if (edgePropertyNameIndex == -1) {
            edgePropertyNameIndex = edgePropertyNames.addAndReturnKey(propertyName);
        }

        Object oldPropertyValue = null;

        if (!sourceNodeInfo.getEdgePropertyTupleStore().containsTuple(new int[]{
            outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS),
            edgePropertyNameIndex})) {
            // Property does not exist on the edge yet.

            // Validation.
            if (validator instanceof ILabeledGraphValidator) {
                ((ILabeledGraphValidator) validator).validateEdgePropertyAddition(
                    sourceNode,
                    targetNode,
                    propertyName,
                    propertyValue);
            }
        } else {
            // Property already exists on the edge.

            // Verify that there is only one mapping for this property.
            List<Tuple> outgoingEdgePropertyTuples =
                sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
                    outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS),
                    edgePropertyNameIndex);
            // The containment check above already found a tuple, so an empty result here means the
            // store changed between the two queries.
            if (outgoingEdgePropertyTuples.isEmpty()) {
                return null;
            } else if (outgoingEdgePropertyTuples.size() > 1) {
                throw new IllegalStateException(
                    "Multiple edge property value identifiers are mapped to the same edge.");
            }

            // Determine if the property already exists and is set to the same value.
            oldPropertyValue =
                edgePropertyValues.get(outgoingEdgePropertyTuples.get(0).getElement(2));

            // A stored null value would throw here.
            if (oldPropertyValue.equals(propertyValue)) {
                // Property already has same value so don't change it.
                return oldPropertyValue;
            }

            // Validation.
            if (validator instanceof ILabeledGraphValidator) {
                ((ILabeledGraphValidator) validator).validateEdgePropertyAddition(
                    sourceNode,
                    targetNode,
                    propertyName,
                    propertyValue);
            }

            // Remove the mapping.
            sourceNodeInfo.getEdgePropertyTupleStore(false).removeTuple(outgoingEdgePropertyTuples.get(0));
        }

        // Determine if value already exists for the property or else index it.
        int edgePropertyValueIndex = edgePropertyValues.getKey(propertyValue);
        if (edgePropertyValueIndex == -1) {
            edgePropertyValueIndex = edgePropertyValues.addAndReturnKey(propertyValue);
        }

        // Add the edge property.
        sourceNodeInfo.getEdgePropertyTupleStore(false).addTuple(
            outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS),
            edgePropertyNameIndex,
            edgePropertyValueIndex);

        // Return the old property value or null if it didn't exist.
        return oldPropertyValue;
    }

    /**
     * {@inheritDoc}
     */
    public Object getEdgeProperty(final N sourceNode,
                                  final N targetNode,
                                  final String label,
                                  final String propertyName) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return null if an edge doesn't exist.
        final int edgeLabelKey = edgeLabels.getKey(label);
        if (edgeLabelKey == -1) {
            return null;
        }

        final Tuple outgoingEdgeTuple = sourceNodeInfo.getChildTupleStore().getTuple(new int[]{
            targetNodeInfo.internalNodeKey,
            edgeLabelKey});
        if (outgoingEdgeTuple == null) {
            return null;
        }

        // Return null if the property key doesn't exist.
        final int edgePropertyNameIndex = edgePropertyNames.getKey(propertyName);
        if (edgePropertyNameIndex == -1) {
            return null;
        }

        // Return null if there are no edge properties for the specified property name.
        List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
            outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS),
            edgePropertyNameIndex);
        if (outgoingEdgePropertyTuples.isEmpty()) {
            return null;
        } else if (outgoingEdgePropertyTuples.size() > 1) {
            throw new IllegalStateException(
                "Multiple edge property value identifiers are mapped to the same edge.");
        }

        return edgePropertyValues.get(outgoingEdgePropertyTuples.get(0).getElement(2));
    }

    /**
     * {@inheritDoc}
     */
    public Map<String, Object> getEdgeProperties(N sourceNode, N targetNode, String label) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return an empty map if an edge doesn't exist.
        final int edgeLabelKey = edgeLabels.getKey(label);
        if (edgeLabelKey == -1) {
            return Collections.emptyMap();
        }

        final Tuple outgoingEdgeTuple = sourceNodeInfo.getChildTupleStore().getTuple(new int[]{
            targetNodeInfo.internalNodeKey,
            edgeLabelKey});
        if (outgoingEdgeTuple == null) {
            return Collections.emptyMap();
        }

        // Return an empty map if there are no edge properties.
        final List<Tuple> outgoingEdgePropertyTuples =
            sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
                outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS));
        if (outgoingEdgePropertyTuples.isEmpty()) {
            return Collections.emptyMap();
        }

        return new AbstractMap<String, Object>() {
            public Set<Map.Entry<String, Object>> entrySet() {
                return new AbstractSet<Map.Entry<String, Object>>() {
                    public Iterator<Map.Entry<String, Object>> iterator() {
                        return new Iterator<Map.Entry<String, Object>>() {
                            private int pos = 0;

                            public boolean hasNext() {
                                if (pos < outgoingEdgePropertyTuples.size()) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }

                            public Map.Entry<String, Object> next() {
                                if (!hasNext()) {
                                    throw new NoSuchElementException();
                                }

                                final Tuple outgoingEdgePropertyTuple = outgoingEdgePropertyTuples.get(pos++);
                                final String propertyName = edgePropertyNames.get(outgoingEdgePropertyTuple.getElement(
                                    1));
                                final Object propertyValue =
                                    edgePropertyValues.get(outgoingEdgePropertyTuple.getElement(
                                        2));

                                return new Map.Entry<String, Object>() {
                                    public String getKey() {
                                        return propertyName;
                                    }

                                    public Object getValue() {
                                        return propertyValue;
                                    }

                                    public Object setValue(Object value) {
                                        throw new UnsupportedOperationException();
                                    }

                                    public boolean equals(Object obj) {
                                        if (obj instanceof Map.Entry) {
                                            final Map.Entry entry = (Map.Entry) obj;

                                            if ((propertyName == null ? entry.getKey() == null :
                                                propertyName.equals(entry.getKey())) &&
                                                (propertyValue == null ? entry.getValue() ==
                                                    null :
                                                    propertyValue.equals(entry.getValue()))) {
                                                return true;
                                            }
                                        }

                                        return false;

                                    }

                                    public int hashCode() {
                                        // A null name or value would throw here, unlike equals,
                                        // which accepts nulls.
                                        return propertyName.hashCode() ^ propertyValue.hashCode();
                                    }
                                };
                            }

                            public void remove() {
                                throw new UnsupportedOperationException();
                            }
                        };
                    }

                    public int size() {
                        return outgoingEdgePropertyTuples.size();
                    }

                    public boolean add(Map.Entry<String, Object> entry) {
                        throw new UnsupportedOperationException();
                    }

                    public void clear() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    public Collection<String> getEdgePropertyNames(final N sourceNode,
                                                   final N targetNode,
                                                   final String label) {
        // Retrieve node information for the source and target nodes.
        final NodeInfo sourceNodeInfo = getNodeInfo(nodeKeyGenerator.generate(sourceNode), true);
        final NodeInfo targetNodeInfo = getNodeInfo(nodeKeyGenerator.generate(targetNode), true);

        // Return an empty list if an edge doesn't exist.
        final int edgeLabelKey = edgeLabels.getKey(label);
        if (edgeLabelKey == -1) {
            return Collections.emptyList();
        }

        final Tuple outgoingEdgeTuple = sourceNodeInfo.getChildTupleStore().getTuple(new int[]{
            targetNodeInfo.internalNodeKey,
            edgeLabelKey});
        if (outgoingEdgeTuple == null) {
            return Collections.emptyList();
        }

        // Return an empty list if there are no edge properties.
        final List<Tuple> outgoingEdgePropertyTuples =
            sourceNodeInfo.getEdgePropertyTupleStore().getTuples(
                outgoingEdgeTuple.getElement(NodeInfo.EDGE_ID_POS));
        if (outgoingEdgePropertyTuples.isEmpty()) {
            return Collections.emptyList();
        }

        return new AbstractCollection<String>() {
            public Iterator<String> iterator() {
                return new Iterator<String>() {
                    private int pos = 0;

                    public boolean hasNext() {
                        if (pos < outgoingEdgePropertyTuples.size()) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    public String next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }

                        return edgePropertyNames.get(outgoingEdgePropertyTuples.get(pos++).getElement(
                            1));
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }

            public int size() {
                return outgoingEdgePropertyTuples.size();
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    public int getNodeCount() {
        return size();
    }

    /**
     * {@inheritDoc}
     */
    public int getEdgeCount() {
        int edgeCount = 0;
        for (NodeInfo nodeInfo : nodeInfos.values()) {
            edgeCount += nodeInfo.getParentTupleStore().size();
        }

        return edgeCount;
    }

    public String toString() {
        return toString(true, null);
    }

    /**
     * {@inheritDoc}
     */
    public String toString(final boolean detailed, final Comparator<K> comparator) {
        StringWriter sw = new StringWriter();

        if (!detailed) {
            sw.append("[");

            for (final Iterator<NodeInfo> it = (this.nodeInfos.values()).iterator(); it.hasNext(); ) {
                final NodeInfo nodeInfo = it.next();
                sw.append(this.getNode((nodeInfo)).toString());

                if (it.hasNext()) {
                    sw.append(", ");
                }
            }

            sw.append("]");

            return sw.toString();
        }

        Collection<K> nodeKeys = null;
        if (comparator != null) {
            List<K> nodeKeysAsList = new ArrayList(this.nodeInfos.keySet());

            Collections.sort(nodeKeysAsList, comparator);

            nodeKeys = nodeKeysAsList;
        } else {
            // Use the internal key order.
            nodeKeys = this.nodeKeys;
        }

        PrintWriter pw = new PrintWriter(sw);

        pw.println("Nodes");
        pw.println("-----");

        for (K nodeKey : nodeKeys) {
            if (nodeKey == null) {
                continue;
            }

            pw.print(nodeKey.toString());
            pw.print(":");
            pw.println(getNode(getNodeInfo(nodeKey, true)).toString());
        }

        pw.println();
        pw.println("Edges");
        pw.println("-----");

        for (K nodeKey : nodeKeys) {
            if (nodeKey == null) {
                continue;
            }

            NodeInfo nodeInfo = getNodeInfo(nodeKey, true);

            if (nodeInfo.getChildTupleStore().isEmpty()) {
                continue;
            }

            Collection<K> adjacentChildNodeKeysSorted = null;
            if (comparator != null) {
                List<K> adjacentNodeKeysSorted = new ArrayList<K>(new InternalNodeKeyProxyCollection(
                    nodeInfo.getChildTupleStore()));

                Collections.sort(adjacentNodeKeysSorted, comparator);
                adjacentChildNodeKeysSorted = adjacentNodeKeysSorted;
            } else {
                adjacentChildNodeKeysSorted = new InternalNodeKeyProxyCollection(nodeInfo.getChildTupleStore());
            }

            for (K adjacentChildNodeKey : adjacentChildNodeKeysSorted) {
                pw.print(nodeKey.toString());

                NodeInfo adjacentChildNodeInfo = getNodeInfo(adjacentChildNodeKey, true);
                if (adjacentChildNodeInfo.getChildTupleStore().containsTuple(
                    new int[]{nodeInfo.getInternalNodeKey()})) {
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

    /**
     * {@inheritDoc}
     */
    public Iterator<N> iterator() {
        return getNodes().iterator();
    }

    /**
     * {@inheritDoc}
     */
    public boolean add(final N object) {
        return addNode(object);
    }

    /**
     * {@inheritDoc}
     */
    public boolean addAll(final Collection<? extends N> collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(final Object o) {
        if (getNodeInfo(nodeKeyGenerator.generate((N) o), false) != null) {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsAll(final Collection<?> c) {
        for (final Iterator iterator = c.iterator(); iterator.hasNext(); ) {
            final Object o = iterator.next();

            if (!contains(o)) {
                return false;
            }
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEmpty() {
        return nodeInfos.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    public boolean remove(final Object o) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeAll(final Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public boolean retainAll(final Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public int size() {
        return nodeInfos.size();
    }

    /**
     * {@inheritDoc}
     */
    public Object[] toArray() {
        Object[] array = new Object[size()];
        int i = 0;
        for (Iterator<NodeInfo> it = nodeInfos.values().iterator(); it.hasNext(); ) {
            final NodeInfo nodeInfo = it.next();

            // The order follows the hash map's iteration, not the insertion order.
            array[i++] = nodes.get(nodeInfo.internalNodeKey);
        }

        return array;
    }

    /**
     * {@inheritDoc}
     */
    public <T> T[] toArray(T[] contents) {
        int size = size();
        if (size > contents.length) {
            // Create a new array of proper type for the toArray( ... ) method.
            Class<?> ct = contents.getClass().getComponentType();
            contents = (T[]) Array.newInstance(ct, size);
        }

        int i = 0;
        for (Iterator<NodeInfo> it = nodeInfos.values().iterator(); it.hasNext(); ) {
            final NodeInfo nodeInfo = it.next();

            contents[i++] = (T) nodes.get(nodeInfo.internalNodeKey);
        }

        if (size < contents.length) {
            contents[size] = null;
        }

        return contents;
    }

    /**
     * An inner class containing information about a node in the graph.
     */
    protected final class NodeInfo {
        private final int internalNodeKey;
        private TupleStore childTupleStore = null;
        private TupleStore parentTupleStore = null;
        private TupleStore edgePropertyTupleStore = null;
        private int nextEdgeId = 0;

        /** The child tuple store positions. */
        /* package */ static final int RELATED_NODE_ID_POS = 0;
        /* package */ static final int EDGE_LABEL_POS = 1;
        /* package */ static final int EDGE_ID_POS = 2;

        /**
         * Creates the information for a node.
         *
         * @param internalNodeKey
         *     the internal key that uniquely identifies the node that this information represents
         */
        NodeInfo(final int internalNodeKey) {
            this.internalNodeKey = internalNodeKey;
        }

        /**
         * Optimize the tuple stores to reduce memory consumption.
         *
         * @return true if the tuple stores were modified during the optimize
         */
        public boolean optimize() {
            boolean modified = false;
            if (childTupleStore != null && childTupleStore.optimize()) {
                modified = true;
            }
            if (parentTupleStore != null && parentTupleStore.optimize()) {
                modified = true;
            }
            if (edgePropertyTupleStore != null && edgePropertyTupleStore.optimize()) {
                modified = true;
            }

            return modified;
        }

        /**
         * Accessor for the childTupleStore attribute of this node.
         *
         * @return the tuple store containing the keys of this node's children
         */
        public TupleStore getChildTupleStore() {
            return getChildTupleStore(true);
        }

        /**
         * Read-only access never creates a store. It returns the shared empty store, so nodes
         * without edges allocate nothing.
         */
        public TupleStore getChildTupleStore(boolean readOnly) {
            // Create the child tuple store if it hasn't been created yet.
            if (childTupleStore == null) {
                if (readOnly) {
                    return EMPTY_TUPLE_STORE;
                }
                childTupleStore = TupleStoreFactory.getInstance().create(
                    3,
                    1250,
                    5,
                    tupleStoreStats);
            }

            return childTupleStore;
        }

        /**
         * Accessor for the parentTupleStore attribute of this node.
         *
         * @return the tuple store containing the keys of this node's parents
         */
        public TupleStore getParentTupleStore() {
            return getParentTupleStore(true);
        }

        /**
         * Accessor for the parentTupleStore attribute of this node.
         *
         * @return the tuple store containing the keys of this node's parents
         */
        public TupleStore getParentTupleStore(boolean readOnly) {
            // Create the parent tupleStore if it hasn't already been created yet.
            if (parentTupleStore == null) {
                if (readOnly) {
                    return EMPTY_TUPLE_STORE;
                }
                parentTupleStore = TupleStoreFactory.getInstance().create(
                    3,
                    1250,
                    5,
                    tupleStoreStats);
            }

            return parentTupleStore;
        }

        public TupleStore getEdgePropertyTupleStore() {
            return getEdgePropertyTupleStore(true);
        }

        public TupleStore getEdgePropertyTupleStore(boolean readOnly) {
            // Create the edge property tuple store if it hasn't already been created yet.
            if (edgePropertyTupleStore == null) {
                if (readOnly) {
                    return EMPTY_TUPLE_STORE;
                }
                edgePropertyTupleStore = TupleStoreFactory.getInstance().create(
                    3,
                    1250,
                    5,
                    tupleStoreStats);
            }

            return edgePropertyTupleStore;
        }

        /**
         * Accessor for the internalNodeKey attribute of this node.
         *
         * @return this node's internal key
         */
        public int getInternalNodeKey() {
            return internalNodeKey;
        }

        /**
         * Returns a printable description of the node, its internal key, its parents and its children.
         *
         * @return the printed representation of this node's information
         */
        public String toString() {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            pw.println(AbstractDirectedLabeledGraph.this.getNode(this).toString());
            pw.print("Integer Key: ");
            pw.println(this.internalNodeKey);
            pw.print("Parents: ");
            pw.println(this.parentTupleStore != null ?
                new InternalNodeKeyProxyCollection(this.parentTupleStore).toString() :
                "[]");
            pw.print("Children: ");
            pw.println(this.childTupleStore != null ?
                new InternalNodeKeyProxyCollection(this.childTupleStore).toString() :
                "[]");

            pw.close();

            return sw.toString();
        }
    }

    /**
     * A read-only collection view of the node keys referenced by a tuple store. Note that this class does not support
     * adding to or removing from the collection.
     */
    private final class InternalNodeKeyProxyCollection implements Collection<K> {
        private final TupleStore tupleStore;

        /**
         * Creates a view over the given tuple store.
         *
         * @param tupleStore
         *     the tuple store to proxy
         */
        InternalNodeKeyProxyCollection(final TupleStore tupleStore) {
            this.tupleStore = tupleStore;
        }

        /**
         * {@inheritDoc}
         */
        public boolean add(final K o) {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public boolean addAll(final Collection<? extends K> c) {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public void clear() {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public boolean contains(final Object o) {
            if (o == null) {
                return false;
            }

            final K nodeKey = nodeKeyGenerator.generate((N) o);

            final NodeInfo oNodeInfo = getNodeInfo(nodeKey, false);
            if (oNodeInfo == null) {
                return false;
            }

            return tupleStore.containsTuple(new int[]{oNodeInfo.getInternalNodeKey()});
        }

        /**
         * {@inheritDoc}
         */
        public boolean containsAll(final Collection<?> c) {
            for (final Iterator iterator = c.iterator(); iterator.hasNext(); ) {
                final Object o = iterator.next();

                if (!contains(o)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * {@inheritDoc}
         */
        public boolean isEmpty() {
            return tupleStore.isEmpty();
        }

        /**
         * {@inheritDoc}
         */
        public Iterator<K> iterator() {
            return new Iterator<K>() {
                private final TupleElementIterator m_wrappedIterator;
                private K nextNodeKey = null;

                {
                    m_wrappedIterator =
                        tupleStore.getTupleElementIterator(NodeInfo.RELATED_NODE_ID_POS);

                    // Advance to the first key of a node that still exists.
                    while (m_wrappedIterator.hasNext()) {
                        int nextInternalNodeKey = m_wrappedIterator.next();

                        nextNodeKey = nodeKeys.get(nextInternalNodeKey);
                        if (nextNodeKey != null) {
                            break;
                        }
                    }
                }

                public boolean hasNext() {
                    if (nextNodeKey != null) {
                        return true;
                    }

                    return false;
                }

                public K next() {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }

                    K nodeKey = nextNodeKey;
                    nextNodeKey = null;

                    // Advance to the next key of a node that still exists.
                    while (m_wrappedIterator.hasNext()) {
                        int nextInternalNodeKey = m_wrappedIterator.next();

                        nextNodeKey = nodeKeys.get(nextInternalNodeKey);
                        if (nextNodeKey != null) {
                            break;
                        }
                    }

                    return nodeKey;
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        /**
         * {@inheritDoc}
         */
        public boolean remove(final Object o) {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public boolean removeAll(final Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public boolean retainAll(final Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         */
        public int size() {
            return tupleStore.size();
        }

        /**
         * {@inheritDoc}
         */
        public Object[] toArray() {
            Object[] asArray = new Object[tupleStore.size()];
            int i = 0;
            for (final Iterator<K> nodeKeys = iterator(); nodeKeys.hasNext(); ) {
                asArray[i++] = nodeKeys.next();
            }

            return asArray;
        }

        /**
         * {@inheritDoc}
         */
        public <T> T[] toArray(final T[] a) {
            Object[] asArray = a.length >= tupleStore.size() ? a :
                (Object[]) Array.newInstance(a.getClass().getComponentType(), tupleStore.size());
            int i = 0;
            for (Iterator<K> nodeKeys = iterator(); nodeKeys.hasNext(); ) {
                asArray[i++] = nodeKeys.next();
            }

            if (a.length > tupleStore.size()) {
                a[tupleStore.size()] = null;
            }

            return (T[]) asArray;
        }

        /**
         * Returns the string representation of this collection.
         *
         * @return a string representation of this collection
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("[");
            for (final Iterator<K> it = iterator(); it.hasNext(); ) {
                K nodeKey = it.next();

                sb.append(nodeKey.toString());

                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append("]");

            return sb.toString();
        }
    }

    protected void setNodeInfoMap(final Map<K, AbstractDirectedLabeledGraph<K, N>.NodeInfo> nodeInfos) {
        // This method should never be called once data has been added to the graph.
        if (!this.nodeInfos.isEmpty()) {
            throw new IllegalStateException("Map can't be changed after data has been added.");
        }

        // The new map must be empty as well.
        if (!nodeInfos.isEmpty()) {
            throw new IllegalStateException("Map can't be changed after data has been added.");
        }

        this.nodeInfos = nodeInfos;
    }

    /**
     * Graph statistics gathering and reporting.
     */
    private final class GraphStatistics implements IGraphStatistics {
        // Public API invocation counts and times.
        private long optimizeCount = 0;
        private long optimizeTime = 0;
        private long optimizeNodeCount = 0;
        private long optimizeNodeTime = 0;
        private long checkIntegrityCount = 0;
        private long checkIntegrityTime = 0;
        private long addNodeCount = 0;
        private long addNodeTime = 0;

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getNodeCount()
         */
        public int getNodeCount() {
            return AbstractDirectedLabeledGraph.this.size();
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getEdgeCount()
         */
        public int getEdgeCount() {
            return AbstractDirectedLabeledGraph.this.getEdgeCount();
        }

        public void incrementOptimizeCount() {
            optimizeCount++;
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getOptimizeCount()
         */
        public long getOptimizeCount() {
            return optimizeCount;
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getOptimizeTime()
         */
        public long getOptimizeTime() {
            return optimizeTime;
        }

        public void addOptimizeTime(long time) {
            optimizeTime += time;
        }

        public void incrementOptimizeNodeCount() {
            optimizeNodeCount++;
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getOptimizeNodeCount()
         */
        public long getOptimizeNodeCount() {
            return optimizeNodeCount;
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getOptimizeNodeTime()
         */
        public long getOptimizeNodeTime() {
            return optimizeNodeTime;
        }

        public void addOptimizeNodeTime(long time) {
            optimizeNodeTime += time;
        }

        public void incrementCheckIntegrityCount() {
            checkIntegrityCount++;
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getCheckIntegrityCount()
         */
        public long getCheckIntegrityCount() {
            return checkIntegrityCount;
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getCheckIntegrityTime()
         */
        public long getCheckIntegrityTime() {
            return checkIntegrityTime;
        }

        public void addCheckIntegrityTime(long time) {
            checkIntegrityTime += time;
        }

        public void incrementAddNodeCount() {
            addNodeCount++;
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getAddNodeCount()
         */
        public long getAddNodeCount() {
            return addNodeCount;
        }

        /**
         * @see com.ibm.norbevia.fpm.common.graph.IGraphStatistics#getAddNodeTime()
         */
        public long getAddNodeTime() {
            return addNodeTime;
        }

        public void addAddNodeTime(long time) {
            addNodeTime += time;
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            pw.println("Graph Statistics");
            pw.println("\tPublic API Invocations");
            pw.println(new StringBuilder().append("\t\toptimize() invocation count: ").append(
                this.getOptimizeCount()).toString());
            pw.println(new StringBuilder().append("\t\toptimize() invocation time: ").append(
                this.getOptimizeTime()).toString());
            pw.println(new StringBuilder().append("\t\toptimize( N node ) invocation count: ").append(
                this.getOptimizeNodeCount()).toString());
            pw.println(new StringBuilder().append("\t\toptimize( N node ) invocation time: ").append(
                this.getOptimizeNodeTime()).toString());
            pw.println(new StringBuilder().append("\t\tcheckIntegrity() invocation count: ").append(
                this.getCheckIntegrityCount()).toString());
            pw.println(new StringBuilder().append("\t\tcheckIntegrity() invocation time: ").append(
                this.getCheckIntegrityTime()).toString());
            pw.println(new StringBuilder().append("\t\taddNode( N node ) invocation count: ").append(
                this.getAddNodeCount()).toString());
            pw.println(new StringBuilder().append("\t\taddNode( N node ) invocation time: ").append(
                this.getAddNodeTime()).toString());
            pw.println();
            pw.println(tupleStoreStats.toString());

            pw.close();

            return sw.toString();
        }
    }
}
