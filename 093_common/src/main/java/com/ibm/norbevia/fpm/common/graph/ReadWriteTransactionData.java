/*
 * Buffers one transaction's changes to a versioned property graph as an overlay on the master
 * graph, using hash maps of per-node and per-edge states plus buffered property values. Each write
 * takes the lock manager's write lock and appends a call object to a transaction log before it
 * updates the overlay, and commit hands over to that log. Elements with no recorded state are
 * untouched, and reads of them fall through to the master graph. Whenever the write methods give
 * an edge a state, they also give both of its endpoints one, and the edge lookups rely on this.
 * Removed properties stay in the property maps as REMOVED tombstones, and UNKNOWN serves as an
 * internal "nothing found" marker that becomes null before a value is returned. Traversals,
 * counts, edge property reads and most other queries go straight to the master graph under the
 * read lock; containsNode, hasNodeProperty, hasNodeProperties, getNodeProperty, hasEdge and
 * getNodeClass check the overlay first.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no graph data of its own until a write records a state, so with empty maps every read
 * gives the master graph's answer.
 */
final class ReadWriteTransactionData<K> implements ITransactionData<K> {

    /**
     * The same states describe nodes and edges. ADDED marks an element unknown to the master
     * graph, MODIFIED marks a master element touched here, and RESTORED marks a REMOVED or DELETED
     * element that was added again. REMOVED also serves as the tombstone value inside property
     * maps. UNKNOWN is asserted never to be stored as a node state and is used only as a local "no
     * value found" marker.
     */
    private static enum ElementState {
        UNKNOWN,
        ADDED,
        MODIFIED,
        REMOVED,
        DELETED,
        RESTORED
    }

    /**
     * Identifies an edge by source node, target node and label. A new key is built on each call,
     * so lookups in edgeStates and edgeProperties rely on the value equality and hash defined
     * below.
     */
    private class EdgeKey {

        private final K sourceNodeId;
        private final K targetNodeId;
        private final String label;

        /**
         * The asserts only run when assertions are enabled; equals and hashCode dereference all
         * three fields, so every part must be non-null.
         */
        public EdgeKey(final K sourceNodeId, final K targetNodeId, final String label) {
            assert sourceNodeId != null;
            assert targetNodeId != null;
            assert label != null;

            this.sourceNodeId = sourceNodeId;
            this.targetNodeId = targetNodeId;
            this.label = label;
        }

        /**
         * Two keys are equal only when they are of the same class and their source, target and
         * label are all equal, so keys for A to B and B to A with the same label are different
         * edges.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }

            if (this.getClass() != o.getClass()) {
                return false;
            }

            EdgeKey key = (EdgeKey) o;

            if (this.sourceNodeId.equals(key.sourceNodeId) && this.targetNodeId.equals(key.targetNodeId)
                    && this.label.equals(key.label)) {
                return true;
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Folds the three field hashes with the 17/31 scheme, for example ((17*31 +
            // h(source))*31 + h(target))*31 + h(label), which matches equals because it uses the
            // same three fields.
            int result = 17;

            result = 31 * result + sourceNodeId.hashCode();
            result = 31 * result + targetNodeId.hashCode();
            result = 31 * result + label.hashCode();

            return result;
        }

    }

    /**
     * Initial capacity given to each of the five overlay maps by the two-argument constructor.
     */
    static final int DEFAULT_INITIAL_CAPACITY = 100;
    /**
     * Committed graph that is read for untouched elements and that receives destroy, optimize and
     * integrity calls.
     */
    private final IVersionedPropertyGraph<K> masterGraph;
    /**
     * Supplies the read, write and commit locks taken around master graph access and overlay
     * writes.
     */
    private final ILockManager lockManager;
    /**
     * Receives one call object per write, in call order, including writes that end up changing
     * nothing.
     */
    private final ITransactionLog<K> transactionLog;
    /**
     * State of each node touched in this transaction; a missing key means the node is untouched
     * and the master graph decides.
     */
    private final Map<K, ElementState> nodeStates;
    /**
     * Property values written in this transaction per node, with REMOVED as the value for a
     * property removed here.
     */
    private final Map<K, Map<String, Object>> nodeProperties;
    /**
     * State of each edge touched in this transaction, keyed by source, target and label; a missing
     * key means the master graph decides.
     */
    private final Map<EdgeKey, ElementState> edgeStates;
    /**
     * Property values written in this transaction per edge, using the same REMOVED tombstone
     * convention as nodeProperties.
     */
    private final Map<EdgeKey, Map<String, Object>> edgeProperties;
    /**
     * Class id passed to addNode for each node it actually added or restored; getNodeClass reads
     * it before the master graph.
     */
    private final Map<K, Long> classIds;

    /**
     * Uses DEFAULT_INITIAL_CAPACITY for every overlay map.
     */
    public ReadWriteTransactionData(
            final IVersionedPropertyGraph<K> masterGraph,
            final ILockManager lockManager) {
        this(DEFAULT_INITIAL_CAPACITY, masterGraph, lockManager);
    }

    /**
     * capacity is passed to HashMap, so a negative value makes the constructor throw
     * IllegalArgumentException.
     */
    public ReadWriteTransactionData(
            int capacity,
            final IVersionedPropertyGraph<K> masterGraph,
            final ILockManager lockManager) {
        assert masterGraph != null;
        assert lockManager != null;

        this.masterGraph = masterGraph;
        this.lockManager = lockManager;
        // The log is created per instance and bound to the same master graph, so commit reaches
        // the graph this overlay reads from.
        this.transactionLog = new TransactionLog<K>(masterGraph);

        // capacity, load factor
        nodeStates = new HashMap<K, ElementState>(capacity, 0.9f);
        // All five maps share the capacity and the 0.9 load factor; with capacity 100 HashMap
        // rounds the table to 128 buckets and resizes after 115 entries.
        nodeProperties = new HashMap<K, Map<String, Object>>(capacity, 0.9f);
        edgeStates = new HashMap<EdgeKey, ElementState>(capacity, 0.9f);
        edgeProperties = new HashMap<EdgeKey, Map<String, Object>>(capacity, 0.9f);
        classIds = new HashMap<K, Long>(capacity, 0.9f);
    }

    /**
     * Commit is done entirely by the transaction log; the overlay maps are left as they are.
     */
    @Override
    public void commit() {
        transactionLog.commit();
    }

    /**
     * Decides from the node's state. An untouched node becomes ADDED only if the master graph
     * lacks it, a REMOVED or DELETED node becomes RESTORED, and ADDED, MODIFIED or RESTORED leave
     * the state alone and return false. For example, a master node removed earlier in this
     * transaction is turned into RESTORED, true is returned, and classId is stored for
     * getNodeClass.
     */
    @Override
    public boolean addNode(final IAPIContext<K> ctx, K nodeId, final Long classId) {
        lockManager.acquireWriteLock();
        // The call is logged before the state is checked, so an add that returns false is still
        // recorded.
        transactionLog.addCall(new TransactionCallAddNode<K>(ctx, nodeId, classId));

        boolean nodeAdded = false;
        ElementState state = nodeStates.get(nodeId);

        // An untouched node that already exists in the master graph returns false and stays
        // without a state.
        if (state == null) {
            if (!masterGraph.containsNode(ctx, nodeId)) {
                nodeStates.put(nodeId, ElementState.ADDED);
                nodeAdded = true;
            }
        } else {
            // Re-adding a removed or deleted node gives RESTORED rather than ADDED, and later
            // property reads for it then skip the master graph.
            if (state == ElementState.REMOVED || state == ElementState.DELETED) {
                nodeStates.put(nodeId, ElementState.RESTORED);
                nodeAdded = true;
            }
        }

        // The class id is stored only on success, so a second add with another class id keeps the
        // first id; a null classId is stored too and getNodeClass then returns null.
        if (nodeAdded) {
            classIds.put(nodeId, classId);
        }

        return nodeAdded;
    }

    /**
     * Goes straight to the master graph without taking any lock.
     */
    @Override
    public void destroy() {
        masterGraph.destroy();
    }

    /**
     * The count comes from the master graph alone, so edges added or removed in this transaction
     * are not counted.
     */
    @Override
    public int getEdgeCount(final IAPIContext<K> ctx) {
        try {
            // The finally block releases the read lock even when the master graph call throws.
            lockManager.acquireReadLock();
            return masterGraph.getEdgeCount(ctx);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * The count comes from the master graph alone, so nodes added or removed in this transaction
     * are not counted.
     */
    @Override
    public int getNodeCount(final IAPIContext<K> ctx) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getNodeCount(ctx);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Returns the master graph's ids; nodes added or removed in this transaction are not
     * reflected.
     */
    @Override
    public Collection<K> getNodeIds(IAPIContext<K> ctx) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getNodeIds(ctx);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Uses the commit lock rather than the read lock, because the master graph itself is
     * optimized.
     */
    @Override
    public boolean optimize() {
        try {
            lockManager.acquireCommitLock();
            return masterGraph.optimize();
        } finally {
            lockManager.releaseCommitLock();
        }
    }

    /**
     * Checks the master graph under the commit lock; the overlay maps are not examined.
     */
    @Override
    public void checkIntegrity() {
        try {
            lockManager.acquireCommitLock();
            masterGraph.checkIntegrity();
        } finally {
            lockManager.releaseCommitLock();
        }
    }

    /**
     * Optimizes one node in the master graph under the commit lock.
     */
    @Override
    public boolean optimize(K nodeId) {
        try {
            lockManager.acquireCommitLock();
            return masterGraph.optimize(nodeId);
        } finally {
            lockManager.releaseCommitLock();
        }
    }

    /**
     * Returns nodeId when the node existed and is now marked REMOVED, and null when it was absent
     * or already removed or deleted. Buffered properties for the node are dropped, but its edge
     * states stay as they are.
     */
    @Override
    public K removeNode(IAPIContext<K> ctx, K nodeId) {

        lockManager.acquireWriteLock();
        transactionLog.addCall(new TransactionCallRemoveNode<K>(ctx, nodeId));
        ElementState state = nodeStates.get(nodeId);

        // Only checked when assertions are enabled; no write method stores UNKNOWN as a node
        // state.
        assert (state != ElementState.UNKNOWN);

        if (state == null) {
            // If node state is null, we expect the node properties don't already exist in the transaction data
            assert (!nodeProperties.containsKey(nodeId));

            // 1- If the node exists in the master, we store the node new state=REMOVED in the transaction data
            if (masterGraph.containsNode(ctx, nodeId)) {
                nodeStates.put(nodeId, ElementState.REMOVED);
                
                // Master properties are not copied or cleared; the REMOVED state alone hides the
                // node from containsNode and checkNodeExists.
                return nodeId;
            }
            // 2- If the node doesn't exist neither in the master and transaction data, we return null
            else {
                return null;
            }
        } else if (state == ElementState.REMOVED || state == ElementState.DELETED) {
            // If the node has been already removed|deleted, we can't remove a removed|deleted node
            // we return null
            return null;
        } else {
            // If the node exists in the transaction data, we update the current node state.
            nodeStates.put(nodeId, ElementState.REMOVED);

            // We also remove all node properties previously stored for the given node in the transaction data.
            nodeProperties.remove(nodeId);
            
            // A node ADDED in this transaction also stays in the map as REMOVED, so containsNode
            // answers false without asking the master graph.
            return nodeId;
        }
    }
    
    /**
     * The cascading variant always throws UnsupportedOperationException.
     */
    @Override
    public K removeNode(IAPIContext<K> ctx, K nodeId, boolean cascadeToOutgoingNodes)
    {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Works like removeNode but records DELETED and reports success as a boolean. Reads treat
     * DELETED and REMOVED alike; the log entry records which call was made.
     */
    @Override
    public boolean deleteNode(IAPIContext<K> ctx, K nodeId) {
        lockManager.acquireWriteLock();
        transactionLog.addCall(new TransactionCallDeleteNode<K>(ctx, nodeId));
        ElementState state = nodeStates.get(nodeId);

        // Only checked when assertions are enabled; UNKNOWN is never stored as a node state.
        assert (state != ElementState.UNKNOWN);

        if (state == null) {
            // If node state is null, we expect the node properties don't already exist in the transaction data
            assert (!nodeProperties.containsKey(nodeId));

            // 1- If the node exists in the master, we store the node new state=DELETED in the transaction data
            if (masterGraph.containsNode(ctx, nodeId)) {
                nodeStates.put(nodeId, ElementState.DELETED);
                return true;
            } // 2- If the node doesn't exist neither in the master and transaction data, we return false
            else {
                return false;
            }
        } else if (state == ElementState.REMOVED || state == ElementState.DELETED) {
            // If the node has been already removed|deleted, we can't remove a removed|deleted node
            // we return false
            return false;
        } else {
            // If the node exists in the transaction data, we update the current node state.
            nodeStates.put(nodeId, ElementState.DELETED);

            // We also remove all node properties previously stored for the given node in the transaction data.
            nodeProperties.remove(nodeId);
            // For example, a node added here (ADDED) with buffered properties becomes DELETED, its
            // property map is dropped, and true is returned.
            return true;
        }
    }

    /**
     * Always throws; addNode is the only way to turn a REMOVED or DELETED node into RESTORED.
     */
    @Override
    public boolean restoreNode(IAPIContext<K> ctx, K nodeId) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * A recorded state answers without the read lock: REMOVED and DELETED mean absent, and ADDED,
     * MODIFIED and RESTORED mean present. Only an untouched node is looked up in the master graph.
     */
    @Override
    public boolean containsNode(final IAPIContext<K> ctx, final K nodeId) {
        ElementState nodeState = nodeStates.get(nodeId);

        if (nodeState != null) {
            assert nodeState != ElementState.UNKNOWN;

            if ((nodeState == ElementState.REMOVED) || (nodeState == ElementState.DELETED)) {
                return false;
            } else {
                return true;
            }
        } else {
            // Only this fallback takes the read lock, around the master graph query.
            try {
                lockManager.acquireReadLock();
                return masterGraph.containsNode(ctx, nodeId);
            } finally {
                lockManager.releaseReadLock();
            }
        }
    }

    /**
     * Filtering runs on the master graph only, so nodes and properties changed in this transaction
     * are not seen.
     */
    @Override
    public Collection<K> findNodes(IAPIContext<K> ctx, VersionedPropertyGraphNodeFilter<K> filter) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.findNodes(ctx, filter);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Traversal queries read the master graph only, so edges added or removed in this transaction
     * do not change their results.
     */
    @Override
    public K getIncomingNode(IAPIContext<K> ctx, K nodeId) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getIncomingNode(ctx, nodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Follows incoming edges up to hopCount hops in the master graph.
     */
    @Override
    public Collection<K> getIncomingNodes(IAPIContext<K> ctx, K nodeId, int hopCount) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getIncomingNodes(ctx, nodeId, hopCount);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Applies both filters during the master graph traversal.
     */
    @Override
    public Collection<K> getIncomingNodes(IAPIContext<K> ctx, K nodeId, int hopCount,
            VersionedPropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getIncomingNodes(ctx, nodeId, hopCount, nodeFilter, edgeFilter);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Counts what the master graph reports within hopCount hops.
     */
    @Override
    public int getIncomingNodeCount(IAPIContext<K> ctx, K nodeId, int hopCount) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getIncomingNodeCount(ctx, nodeId, hopCount);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Counts incoming nodes from the master graph with both filters applied.
     */
    @Override
    public int getIncomingNodeCount(IAPIContext<K> ctx, K nodeId, int hopCount,
            VersionedPropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getIncomingNodeCount(ctx, nodeId, hopCount, nodeFilter, edgeFilter);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Answers from the master graph's edges only.
     */
    @Override
    public boolean isIncomingNode(IAPIContext<K> ctx, K potentialIncomingNodeId, K nodeId) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.isIncomingNode(ctx, potentialIncomingNodeId, nodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Follows outgoing edges up to hopCount hops in the master graph.
     */
    @Override
    public Collection<K> getOutgoingNodes(IAPIContext<K> ctx, K nodeId, int hopCount) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getOutgoingNodes(ctx, nodeId, hopCount);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Applies both filters during the master graph traversal.
     */
    @Override
    public Collection<K> getOutgoingNodes(IAPIContext<K> ctx, K nodeId, int hopCount,
            VersionedPropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getOutgoingNodes(ctx, nodeId, hopCount, nodeFilter, edgeFilter);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Answers from the master graph's edges only.
     */
    @Override
    public boolean isOutgoingNode(IAPIContext<K> ctx, K potentialOutgoingNodeId, K nodeId) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.isOutgoingNode(ctx, potentialOutgoingNodeId, nodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Counts what the master graph reports within hopCount hops.
     */
    @Override
    public int getOutgoingNodeCount(IAPIContext<K> ctx, K nodeId, int hopCount) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getOutgoingNodeCount(ctx, nodeId, hopCount);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Counts outgoing nodes from the master graph with both filters applied.
     */
    @Override
    public int getOutgoingNodeCount(IAPIContext<K> ctx, K nodeId, int hopCount,
            VersionedPropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getOutgoingNodeCount(ctx, nodeId, hopCount, nodeFilter, edgeFilter);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Answers from the master graph only; edges added here are not considered.
     */
    @Override
    public boolean hasOutgoingNodes(IAPIContext<K> ctx, K nodeId, VersionedPropertyGraphNodeFilter<K> filter,
            EdgeFilter<K> edgeFilter) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.hasOutgoingNodes(ctx, nodeId, filter, edgeFilter);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Answers from the master graph only; edges added here are not considered.
     */
    @Override
    public boolean hasIncomingNodes(IAPIContext<K> ctx, K nodeId, VersionedPropertyGraphNodeFilter<K> filter, EdgeFilter<K> edgeFilter) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.hasIncomingNodes(ctx, nodeId, filter, edgeFilter);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Returns true when the edge becomes ADDED or RESTORED in the overlay. An edge that already
     * exists, whether in the master graph or as ADDED here, returns false and changes nothing.
     */
    @Override
    public boolean addEdge(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        lockManager.acquireWriteLock();

        // Both checks run before the call is logged, so a missing or removed endpoint throws
        // IllegalArgumentException and leaves the log unchanged.
        checkNodeExists(ctx, sourceNodeId);
        checkNodeExists(ctx, targetNodeId);

        transactionLog.addCall(new TransactionCallAddEdge<K>(ctx, sourceNodeId, targetNodeId, label));
        ElementState sourceNodeState = nodeStates.get(sourceNodeId);
        ElementState targetNodeState = nodeStates.get(targetNodeId);
        EdgeKey edgeKey = new EdgeKey(sourceNodeId, targetNodeId, label);
        ElementState edgeState = edgeStates.get(edgeKey);
        boolean edgeAdded = false;

        // An untouched edge is new if the master graph lacks either endpoint, which is the case
        // when a node was ADDED here, or lacks the labelled edge itself.
        if (edgeState == null) {
            // If edge doesn't exist in transaction data, we check if it exist in masterGraph

            if (!masterGraph.containsNode(ctx, sourceNodeId) || !masterGraph.containsNode(ctx, targetNodeId)
                    || !masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label)) {
                // For example, with A added in this transaction and B in the master graph,
                // addEdge(A, B, "x") records ADDED and marks B MODIFIED.
                edgeStates.put(edgeKey, ElementState.ADDED);
                edgeAdded = true;
            }
        } else if (edgeState == ElementState.ADDED) {
            // edge has already been added into the transaction data, do nothing
        } else if (edgeState == ElementState.MODIFIED) {
            // An edge becomes MODIFIED through the edge property writes, so adding an edge whose
            // properties were changed here throws.
            throw new UnsupportedOperationException("Not implemented yet");
        } else if (edgeState == ElementState.REMOVED || edgeState == ElementState.DELETED) {
            // Re-adding an edge removed or deleted in this transaction turns it into RESTORED.
            edgeStates.put(edgeKey, ElementState.RESTORED);
            edgeAdded = true;
        } else if (edgeState == ElementState.RESTORED) {
            // Adding a restored edge again throws rather than returning false.
            throw new UnsupportedOperationException("Not implemented yet");
        } else {
            // Only an UNKNOWN edge state can reach this branch.
            throw new IllegalStateException("Unexpected edge state. Source nodeId='" + sourceNodeId + "', Target nodeId='"
                    + targetNodeId + "', Edge state='" + edgeState + "'");
        }

        if (edgeAdded) {
            // An untouched endpoint is marked MODIFIED so that later edge lookups find both
            // endpoint states set; removeEdge, deleteEdge and hasEdge throw IllegalStateException
            // when an edge has a state but an endpoint does not.
            if (sourceNodeState == null) {
                nodeStates.put(sourceNodeId, ElementState.MODIFIED);
            }

            if (targetNodeState == null) {
                nodeStates.put(targetNodeId, ElementState.MODIFIED);
            }
        }

        return edgeAdded;
    }

    /**
     * Returns true when an edge that currently exists, as seen through the overlay, is marked
     * REMOVED. The decision depends on both endpoint states and on the source node's state in
     * particular.
     */
    @Override
    public boolean removeEdge(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        lockManager.acquireWriteLock();

        checkNodeExists(ctx, sourceNodeId);
        checkNodeExists(ctx, targetNodeId);

        transactionLog.addCall(new TransactionCallRemoveEdge<K>(ctx, sourceNodeId, targetNodeId, label));
        ElementState sourceNodeState = nodeStates.get(sourceNodeId);
        ElementState targetNodeState = nodeStates.get(targetNodeId);
        EdgeKey edgeKey = new EdgeKey(sourceNodeId, targetNodeId, label);
        ElementState edgeState = edgeStates.get(edgeKey);
        boolean edgeRemoved = false;

        // With an untouched endpoint the edge must not have a state, because any write that gives
        // an edge a state also marks both endpoints.
        if (sourceNodeState == null || targetNodeState == null) {
            if (edgeState != null) {
                throw new IllegalStateException();
            } else {
                // edge has not been modified in the transaction we check in the masterGraph if the edge exist
                if (masterGraph.containsNode(ctx, sourceNodeId) && masterGraph.containsNode(ctx, targetNodeId)
                        && masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label)) {
                    // For example, with A and B untouched and master edge A to B labelled x, the
                    // edge becomes REMOVED, A and B become MODIFIED, and true is returned; a
                    // second call then takes the MODIFIED branch and returns false.
                    edgeRemoved = true;
                }
            }
        } else {
            // A MODIFIED source exists in the master graph, so an edge without a state is looked
            // up there, while a recorded state decides otherwise.
            if (sourceNodeState == ElementState.MODIFIED) {
                if (edgeState == null) {
                    if (masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label)) {
                        edgeRemoved = true;
                    }
                } else if (edgeState == ElementState.REMOVED || edgeState == ElementState.DELETED) {
                } else {
                    // An edge that is ADDED, MODIFIED or RESTORED in the overlay is still live and
                    // can be removed.
                    edgeRemoved = true;
                }
            } else if ((sourceNodeState == ElementState.ADDED) || (sourceNodeState == ElementState.RESTORED)) {
                // An ADDED or RESTORED source only counts edges recorded in this transaction, so
                // the master graph is not asked.
                if (edgeState != null && edgeState != ElementState.REMOVED && edgeState != ElementState.DELETED) {
                    edgeRemoved = true;
                }
            } else {
                // checkNodeExists has already rejected REMOVED and DELETED sources, so only
                // UNKNOWN reaches this point.
                throw new IllegalStateException("Unexpected node state. NodeId='" + sourceNodeId + "', State='"
                        + sourceNodeState + "'");
            }
        }

        if (edgeRemoved) {
            // The edge stays in edgeStates as REMOVED, and a later addEdge turns it into RESTORED.
            edgeStates.put(edgeKey, ElementState.REMOVED);

            if (sourceNodeState == null) {
                nodeStates.put(sourceNodeId, ElementState.MODIFIED);
            }

            if (targetNodeState == null) {
                nodeStates.put(targetNodeId, ElementState.MODIFIED);
            }
        }

        return edgeRemoved;
    }

    /**
     * Follows the same decision table as removeEdge but records DELETED, which later lookups treat
     * exactly like REMOVED.
     */
    @Override
    public boolean deleteEdge(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        lockManager.acquireWriteLock();

        checkNodeExists(ctx, sourceNodeId);
        checkNodeExists(ctx, targetNodeId);

        transactionLog.addCall(new TransactionCallDeleteEdge<K>(ctx, sourceNodeId, targetNodeId, label));
        ElementState sourceNodeState = nodeStates.get(sourceNodeId);
        ElementState targetNodeState = nodeStates.get(targetNodeId);
        EdgeKey edgeKey = new EdgeKey(sourceNodeId, targetNodeId, label);
        ElementState edgeState = edgeStates.get(edgeKey);
        boolean edgeDeleted = false;

        // As in removeEdge, an untouched endpoint with an edge state breaks the endpoint invariant
        // and throws.
        if (sourceNodeState == null || targetNodeState == null) {
            if (edgeState != null) {
                throw new IllegalStateException();
            } else {
                // edge has not been modified in the transaction we check in the masterGraph if the edge exist
                if (masterGraph.containsNode(ctx, sourceNodeId) && masterGraph.containsNode(ctx, targetNodeId)
                        && masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label)) {
                    edgeDeleted = true;
                }
            }
        } else {
            if (sourceNodeState == ElementState.MODIFIED) {
                if (edgeState == null) {
                    if (masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label)) {
                        edgeDeleted = true;
                    }
                } else if (edgeState == ElementState.REMOVED || edgeState == ElementState.DELETED) {
                } else {
                    edgeDeleted = true;
                }
            } else if ((sourceNodeState == ElementState.ADDED) || (sourceNodeState == ElementState.RESTORED)) {
                if (edgeState != null && edgeState != ElementState.REMOVED && edgeState != ElementState.DELETED) {
                    edgeDeleted = true;
                }
            } else {
                throw new IllegalStateException("Unexpected node state. NodeId='" + sourceNodeId + "', State='"
                        + sourceNodeState + "'");
            }
        }

        if (edgeDeleted) {
            // For example, an ADDED edge from an ADDED source becomes DELETED and true is
            // returned; its buffered properties remain in edgeProperties.
            edgeStates.put(edgeKey, ElementState.DELETED);

            if (sourceNodeState == null) {
                nodeStates.put(sourceNodeId, ElementState.MODIFIED);
            }

            if (targetNodeState == null) {
                nodeStates.put(targetNodeId, ElementState.MODIFIED);
            }
        }

        return edgeDeleted;
    }

    /**
     * Takes the read lock around the overlay-aware lookup, unlike containsNode, which reads the
     * overlay without it.
     */
    @Override
    public boolean hasEdge(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        try {
            lockManager.acquireReadLock();
            return hasEdgeInternal(ctx, sourceNodeId, targetNodeId, label);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Throws IllegalArgumentException, rather than returning false, when either endpoint is absent
     * or removed. It otherwise uses the same state table as removeEdge to decide whether the edge
     * is live.
     */
    private boolean hasEdgeInternal(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        checkNodeExists(ctx, sourceNodeId);
        checkNodeExists(ctx, targetNodeId);

        ElementState sourceNodeState = nodeStates.get(sourceNodeId);
        ElementState targetNodeState = nodeStates.get(targetNodeId);
        EdgeKey edgeKey = new EdgeKey(sourceNodeId, targetNodeId, label);
        ElementState edgeState = edgeStates.get(edgeKey);
        boolean edgeExists = false;

        // An untouched endpoint means the edge was never touched here, so only the master graph
        // can hold it.
        if (sourceNodeState == null || targetNodeState == null) {
            if (edgeState != null) {
                throw new IllegalStateException();
            } else {
                // edge has not been modified in the transaction we check in the masterGraph if the edge exist
                if (masterGraph.containsNode(ctx, sourceNodeId) && masterGraph.containsNode(ctx, targetNodeId)) {
                    // The master graph is asked about the edge only when it holds both endpoints,
                    // so an edge from a node ADDED here is reported as absent.
                    edgeExists = masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label);
                }
            }
        } else {
            if (sourceNodeState == ElementState.MODIFIED) {
                if (edgeState == null) {
                    // A MODIFIED source with an untouched edge defers to the master graph.
                    edgeExists = masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label);
                } else {
                    // A recorded edge state is live unless it is REMOVED or DELETED.
                    edgeExists = edgeState != ElementState.REMOVED && edgeState != ElementState.DELETED;
                }
            } else if ((sourceNodeState == ElementState.ADDED) || (sourceNodeState == ElementState.RESTORED)) {
                // An ADDED or RESTORED source has no master edges in view, so only a live recorded
                // edge counts.
                edgeExists = edgeState != null && edgeState != ElementState.REMOVED && edgeState != ElementState.DELETED;
            } else {
                throw new IllegalStateException("Unexpected node state. NodeId='" + sourceNodeId + "', State='"
                        + sourceNodeState + "'");
            }
        }

        return edgeExists;
    }

    /**
     * Always throws; addEdge is what turns a REMOVED or DELETED edge into RESTORED.
     */
    @Override
    public boolean restoreEdge(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Labels come from the master graph, so labels added or removed here are not reflected.
     */
    @Override
    public Collection<String> getEdgeLabels(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getEdgeLabels(ctx, sourceNodeId, targetNodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Stores propertyValue in the edge's buffered map and returns the previous value as seen
     * through the overlay, or null. Both endpoints and the edge must exist, otherwise
     * IllegalArgumentException is thrown before anything is logged.
     */
    @Override
    public Object addEdgeProperty(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label, String propertyName,
            Object propertyValue) {
        lockManager.acquireWriteLock();

        checkNodeExists(ctx, sourceNodeId);
        checkNodeExists(ctx, targetNodeId);
        // Rejects edges that are absent from the master graph and the overlay, and edges marked
        // REMOVED or DELETED here.
        checkEdgeExists(ctx, sourceNodeId, targetNodeId, label);

        transactionLog.addCall(new TransactionCallAddEdgeProperty<K>(ctx, sourceNodeId, targetNodeId, label, propertyName,
                propertyValue));

        EdgeKey edgeKey = new EdgeKey(sourceNodeId, targetNodeId, label);
        ElementState edgeState = edgeStates.get(edgeKey);
        Map<String, Object> edgePropertyValues = edgeProperties.get(edgeKey);
        // UNKNOWN marks "no previous value found" so that a stored null and a missing value take
        // the same path at the end.
        Object oldPropertyValue = ElementState.UNKNOWN;

        // An untouched edge that passed checkEdgeExists exists in the master graph, which then
        // provides the previous value.
        if (edgeState == null) {
            // If edge state is null, we expect the edge properties don't already exist in the transaction data
            assert edgePropertyValues == null;

            if (masterGraph.containsNode(ctx, sourceNodeId) && masterGraph.containsNode(ctx, targetNodeId)
                    && masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label)) {
                // For example, master edge A to B labelled x with weight 3, then addEdgeProperty
                // weight 5, returns 3 and buffers weight=5; a second call with 7 returns 5 from
                // the buffer.
                oldPropertyValue = masterGraph.getEdgeProperty(ctx, sourceNodeId, targetNodeId, label, propertyName);
            }

            // We update the current edge state.
            edgeStates.put(edgeKey, ElementState.MODIFIED);
        } else if (edgeState == ElementState.MODIFIED) {
            // A buffered value, including a REMOVED tombstone, takes precedence over the master
            // graph's value.
            if (edgePropertyValues != null && edgePropertyValues.containsKey(propertyName)) {
                oldPropertyValue = edgePropertyValues.get(propertyName);
            } else {
                oldPropertyValue = masterGraph.getEdgeProperty(ctx, sourceNodeId, targetNodeId, label, propertyName);
            }
        } else if (edgeState == ElementState.ADDED || edgeState == ElementState.RESTORED) {
            // ADDED and RESTORED edges ignore master values, so an unbuffered property has no
            // previous value.
            if (edgePropertyValues != null && edgePropertyValues.containsKey(propertyName)) {
                oldPropertyValue = edgePropertyValues.get(propertyName);
            }
        } else {
            // REMOVED and DELETED were rejected by checkEdgeExists, so only UNKNOWN reaches this
            // branch.
            throw new IllegalStateException("Unexpected edge state. sourceNodeId='" + sourceNodeId + "', targetNodeId='"
                    + targetNodeId + "', label='" + label + "', State='" + edgeState + "'");
        }

        // We store the new edge property value in the transaction data.

        if (edgePropertyValues == null) {
            // The map is created lazily, so an edge with no buffered properties has no entry in
            // edgeProperties.
            edgePropertyValues = new HashMap<String, Object>();
            edgeProperties.put(edgeKey, edgePropertyValues);
        }

        edgePropertyValues.put(propertyName, propertyValue);

        // modifying an edge property implies modifying the edge, source and target nodes in the timeline of the
        // masterGraph
        if (!nodeStates.containsKey(sourceNodeId)) {
            nodeStates.put(sourceNodeId, ElementState.MODIFIED);
        }

        if (!nodeStates.containsKey(targetNodeId)) {
            nodeStates.put(targetNodeId, ElementState.MODIFIED);
        }

        // The UNKNOWN marker and a REMOVED tombstone both come back to the caller as null.
        if ((oldPropertyValue == ElementState.UNKNOWN) || (oldPropertyValue == ElementState.REMOVED)) {
            oldPropertyValue = null;
        }

        return oldPropertyValue;
    }

    /**
     * Reads the master graph only, so a value set with addEdgeProperty in this transaction is not
     * returned here.
     */
    @Override
    public Object getEdgeProperty(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label, String propertyName) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getEdgeProperty(ctx, sourceNodeId, targetNodeId, label, propertyName);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Returns the master graph's properties; buffered edge properties and tombstones are not
     * merged in.
     */
    @Override
    public Map<String, Object> getEdgeProperties(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getEdgeProperties(ctx, sourceNodeId, targetNodeId, label);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Names come from the master graph only.
     */
    @Override
    public Collection<String> getEdgePropertyNames(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getEdgePropertyNames(ctx, sourceNodeId, targetNodeId, label);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Returns the removed value, or null if nothing was there, and records a REMOVED tombstone for
     * the property. Only the endpoints are checked; the edge itself is not checked for existence.
     */
    @Override
    public Object removeEdgeProperty(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label, String propertyName) {
        lockManager.acquireWriteLock();

        checkNodeExists(ctx, sourceNodeId);
        checkNodeExists(ctx, targetNodeId);

        transactionLog.addCall(new TransactionCallRemoveEdgeProperty<K>(ctx, sourceNodeId, targetNodeId, label, propertyName));

        EdgeKey edgeKey = new EdgeKey(sourceNodeId, targetNodeId, label);
        ElementState edgeState = edgeStates.get(edgeKey);
        Map<String, Object> edgePropertyValues = edgeProperties.get(edgeKey);
        Object removedObject = ElementState.UNKNOWN;

        // A buffered entry, live value or tombstone, decides the result without asking the master
        // graph.
        if (edgePropertyValues != null && edgePropertyValues.containsKey(propertyName)) {
            ElementState sourceNodeState = nodeStates.get(sourceNodeId);
            ElementState targetNodeState = nodeStates.get(targetNodeId);

            // The edge property has been previously modified.

            assert (sourceNodeState != null && sourceNodeState != ElementState.REMOVED && sourceNodeState != ElementState.DELETED);
            assert (targetNodeState != null && targetNodeState != ElementState.REMOVED && targetNodeState != ElementState.DELETED);
            assert (edgeState != null && edgeState != ElementState.REMOVED && edgeState != ElementState.DELETED);

            // A buffered REMOVED tombstone is picked up here and turned into null below, so a
            // second removal returns null and changes nothing.
            removedObject = edgePropertyValues.get(propertyName);
        } else // The edge and the edge property has been not modified
        {
            // Without a buffered entry the master graph decides; a master property whose value is
            // null still yields null here and is tombstoned.
            if (masterGraph.hasEdgeProperty(ctx, sourceNodeId, targetNodeId, label, propertyName)) {
                removedObject = masterGraph.getEdgeProperty(ctx, sourceNodeId, targetNodeId, label, propertyName);
            }
        }

        // UNKNOWN, REMOVED and DELETED all mean nothing was removed, so null is returned and the
        // overlay is left unchanged.
        if ((removedObject == ElementState.UNKNOWN) || (removedObject == ElementState.REMOVED) || (removedObject == ElementState.DELETED)) {
            removedObject = null;
        } else {
            // We mark the edge property as removed in the transaction data
            
            if (edgePropertyValues == null) {
                edgePropertyValues = new HashMap<String, Object>();
                edgeProperties.put(edgeKey, edgePropertyValues);
            }
            
            // For example, a buffered weight=5 is replaced by weight=REMOVED and 5 is returned.
            edgePropertyValues.put(propertyName, ElementState.REMOVED);

            // removing an edge property implies modifying the edge, source and target nodes in the timeline of the
            // masterGraph
            if (!edgeStates.containsKey(edgeKey)) {
                // The edge and untouched endpoints are marked MODIFIED only when a property was
                // actually removed.
                edgeStates.put(edgeKey, ElementState.MODIFIED);
            }

            if (!nodeStates.containsKey(sourceNodeId)) {
                nodeStates.put(sourceNodeId, ElementState.MODIFIED);
            }

            if (!nodeStates.containsKey(targetNodeId)) {
                nodeStates.put(targetNodeId, ElementState.MODIFIED);
            }
        }

        return removedObject;
    }

    /**
     * Tombstones every buffered property of the edge and every property name the master graph
     * reports for it. Returns true if either source had anything, and marks the edge and untouched
     * endpoints MODIFIED even when nothing was removed.
     */
    @Override
    public boolean removeEdgeProperties(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label) {
        lockManager.acquireWriteLock();

        checkNodeExists(ctx, sourceNodeId);
        checkNodeExists(ctx, targetNodeId);

        transactionLog.addCall(new TransactionCallRemoveEdgeProperties<K>(ctx, sourceNodeId, targetNodeId, label));

        EdgeKey edgeKey = new EdgeKey(sourceNodeId, targetNodeId, label);

        Map<String, Object> edgePropertyValues = edgeProperties.get(edgeKey);
        boolean propertiesRemoved = false;

        if (edgePropertyValues != null) {
            // A buffered map is created only when a property is written to it, so it is expected
            // to be non-empty.
            assert !edgePropertyValues.isEmpty();

            // The edge has been modified.

            propertiesRemoved = true;

            // When the edge properties have been previously modified, we just have to mark them as removed.

            for (Map.Entry<String, Object> entry : edgePropertyValues.entrySet()) {
                // Buffered entries are overwritten in place through the entry set, which keeps the
                // keys and changes only the values.
                entry.setValue(ElementState.REMOVED);
            }
        }

        // The master graph's names are added as tombstones even if they already have buffered
        // entries; for example, buffered {w=5} and master names {w, c} give {w=REMOVED,
        // c=REMOVED}.
        Collection<String> masterPropertyNames = masterGraph.getEdgePropertyNames(ctx, sourceNodeId, targetNodeId, label);                
        if (!masterPropertyNames.isEmpty()) {    
            propertiesRemoved = true;

            // We ensure that all the edge properties from the master graph will be removed by adding them to
            // edgePropertyValues

            if (edgePropertyValues == null) {
                edgePropertyValues = new HashMap<String, Object>();
                edgeProperties.put(edgeKey, edgePropertyValues);
            }

            for (String propertyName : masterPropertyNames) {
                edgePropertyValues.put(propertyName, ElementState.REMOVED);
            }
        }

        // removing an edge property implies modifying the edge, source and target nodes in the timeline of the
        // masterGraph
        if (!edgeStates.containsKey(edgeKey)) {
            // The edge is marked MODIFIED unconditionally here, unlike in removeEdgeProperty, so a
            // later addEdge for it throws UnsupportedOperationException.
            edgeStates.put(edgeKey, ElementState.MODIFIED);
        }

        if (!nodeStates.containsKey(sourceNodeId)) {
            nodeStates.put(sourceNodeId, ElementState.MODIFIED);
        }

        if (!nodeStates.containsKey(targetNodeId)) {
            nodeStates.put(targetNodeId, ElementState.MODIFIED);
        }

        return propertiesRemoved;
    }

    /**
     * Reads the master graph only, so buffered values and tombstones for the edge are not
     * considered.
     */
    @Override
    public boolean hasEdgeProperty(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, String label, String propertyName) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.hasEdgeProperty(ctx, sourceNodeId, targetNodeId, label, propertyName);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Returns the removed value, or null when nothing was removed, and leaves a REMOVED tombstone
     * for the property. The node must exist as seen through the overlay, otherwise
     * IllegalArgumentException is thrown before logging.
     */
    @Override
    public Object removeNodeProperty(IAPIContext<K> ctx, K nodeId, String propertyName) {
        lockManager.acquireWriteLock();

        checkNodeExists(ctx, nodeId);

        transactionLog.addCall(new TransactionCallRemoveNodeProperty<K>(ctx, nodeId, propertyName));

        Object removedObject = ElementState.UNKNOWN;

        Map<String, Object> nodePropertyValues = nodeProperties.get(nodeId);
        // Buffered values are written only for nodes that have a state, which the assert below
        // checks when assertions are enabled.
        if (nodePropertyValues != null && nodePropertyValues.containsKey(propertyName)) {
            ElementState nodeState = nodeStates.get(nodeId);

            // The node property has been previously modified.
            assert (nodeState != null && nodeState != ElementState.REMOVED && nodeState != ElementState.DELETED);

            removedObject = nodePropertyValues.get(propertyName);
        } else // The node property has been not modified
        {
            // Without a buffered entry the master graph supplies the value, and a master value of
            // null is still tombstoned.
            if (masterGraph.hasNodeProperty(ctx, nodeId, propertyName)) {
                removedObject = masterGraph.getNodeProperty(ctx, nodeId, propertyName);
            }
        }

        // A repeated removal finds the tombstone, returns null and changes nothing.
        if ((removedObject == ElementState.UNKNOWN) || (removedObject == ElementState.REMOVED) || (removedObject == ElementState.DELETED)) {
            removedObject = null;
        } else {
            // We mark the node property as removed in the transaction data
            
            if (nodePropertyValues == null) {
                nodePropertyValues = new HashMap<String, Object>();
                nodeProperties.put(nodeId, nodePropertyValues);
            }

            // For example, a master property color=red is buffered as color=REMOVED and "red" is
            // returned.
            nodePropertyValues.put(propertyName, ElementState.REMOVED);

            // Only an untouched node is marked MODIFIED; ADDED and RESTORED states are kept.
            if (!nodeStates.containsKey(nodeId)) {
                nodeStates.put(nodeId, ElementState.MODIFIED);
            }
        }

        return removedObject;
    }

    /**
     * Tombstones every buffered property and every property the master graph has for the node,
     * returning true if either source had any.
     */
    @Override
    public boolean removeNodeProperties(IAPIContext<K> ctx, K nodeId) {
        lockManager.acquireWriteLock();

        checkNodeExists(ctx, nodeId);

        transactionLog.addCall(new TransactionCallRemoveNodeProperties<K>(ctx, nodeId));

        Map<String, Object> nodePropertyValues = nodeProperties.get(nodeId);
        boolean propertiesRemoved = false;

        // Buffered maps exist only after a property write, so a non-null map is expected to be
        // non-empty.
        if (nodePropertyValues != null) {
            assert !nodePropertyValues.isEmpty();

            // The node has been modified.
            propertiesRemoved = true;

            // When the node properties have been previously modified, we just have to mark them as removed.
            for (Map.Entry<String, Object> entry : nodePropertyValues.entrySet()) {
                entry.setValue(ElementState.REMOVED);
            }
        }

        // The master graph's property names are added as tombstones, overwriting any buffered
        // entries with the same names.
        if (masterGraph.hasNodeProperties(ctx, nodeId)) {
            propertiesRemoved = true;

            if (nodePropertyValues == null) {
                nodePropertyValues = new HashMap<String, Object>();
                nodeProperties.put(nodeId, nodePropertyValues);
            }

            for (String propertyName : masterGraph.getNodePropertyNames(ctx, nodeId)) {
                nodePropertyValues.put(propertyName, ElementState.REMOVED);
            }

            // The node is marked MODIFIED only in this branch; a node with buffered properties
            // already has a state.
            if (!nodeStates.containsKey(nodeId)) {
                nodeStates.put(nodeId, ElementState.MODIFIED);
            }
        }

        return propertiesRemoved;
    }

    /**
     * Checks the overlay without the read lock and falls back to the master graph only for
     * untouched or MODIFIED nodes. Unlike getNodeProperty, it does not throw for a missing node.
     */
    @Override
    public boolean hasNodeProperty(final IAPIContext<K> ctx, K nodeId, String propertyName) {
        ElementState nodeState = nodeStates.get(nodeId);

        if (nodeState != null) {
            assert nodeState != ElementState.UNKNOWN;

            // A removed or deleted node has no properties, whatever the master graph holds.
            if (nodeState == ElementState.REMOVED || nodeState == ElementState.DELETED) {
                return false;
            }

            Map<String, Object> nodePropertyValues = nodeProperties.get(nodeId);

            // A tombstone is still a key in the map, so its value decides whether the property exists.
            if (nodePropertyValues != null && nodePropertyValues.containsKey(propertyName)) {
                Object value = nodePropertyValues.get(propertyName);
                return value != ElementState.REMOVED && value != ElementState.DELETED;
            }

            // ADDED and RESTORED nodes only have the properties buffered here, so a missing
            // buffered entry means no property.
            if (nodeState == ElementState.ADDED || nodeState == ElementState.RESTORED) {
                return false;
            }
        }

        // Reached for untouched nodes and for MODIFIED nodes without a buffered entry for this
        // name.
        try {
            lockManager.acquireReadLock();
            return masterGraph.hasNodeProperty(ctx, nodeId, propertyName);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Uses the same overlay-first order as hasNodeProperty, but at the level of the whole property
     * map.
     */
    @Override
    public boolean hasNodeProperties(final IAPIContext<K> ctx, K nodeId) {
        ElementState nodeState = nodeStates.get(nodeId);

        if (nodeState != null) {
            assert nodeState != ElementState.UNKNOWN;

            if (nodeState == ElementState.REMOVED || nodeState == ElementState.DELETED) {
                return false;
            }

            Map<String, Object> nodePropertyValues = nodeProperties.get(nodeId);

            // A buffered property map answers true without consulting the master graph.
            if (nodePropertyValues != null) {
                return true;
            }

            // With nothing buffered, an ADDED or RESTORED node has no properties.
            if (nodeState == ElementState.ADDED || nodeState == ElementState.RESTORED) {
                return false;
            }
        }

        try {
            lockManager.acquireReadLock();
            return masterGraph.hasNodeProperties(ctx, nodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Stores propertyValue in the node's buffered map and returns the previous value as seen
     * through the overlay, or null. The node must exist, otherwise IllegalArgumentException is
     * thrown before logging.
     */
    @Override
    public Object addNodeProperty(IAPIContext<K> ctx, K nodeId, String propertyName, Object propertyValue) {
        lockManager.acquireWriteLock();

        checkNodeExists(ctx, nodeId);

        transactionLog.addCall(new TransactionCallAddNodeProperty<K>(ctx, nodeId, propertyName, propertyValue));

        // UNKNOWN marks "no previous value found" until one of the branches below supplies a
        // value.
        Object oldPropertyValue = ElementState.UNKNOWN;
        ElementState nodeState = nodeStates.get(nodeId);
        Map<String, Object> nodePropertyValues = nodeProperties.get(nodeId);

        if (nodeState == null) {
            // If node state is null, we expect the node properties don't already exist in the transaction data
            assert nodePropertyValues == null;

            // An untouched node that passed checkNodeExists is in the master graph, which supplies
            // the previous value before the node becomes MODIFIED.
            oldPropertyValue = masterGraph.getNodeProperty(ctx, nodeId, propertyName);

            // We update the current node state.
            nodeStates.put(nodeId, ElementState.MODIFIED);
        } else if (nodeState == ElementState.MODIFIED) {
            // A buffered value, including a REMOVED tombstone, takes precedence over the master
            // graph; the master graph is consulted only if it holds the node.
            if (nodePropertyValues != null && nodePropertyValues.containsKey(propertyName)) {
                oldPropertyValue = nodePropertyValues.get(propertyName);
            } else if (masterGraph.containsNode(ctx, nodeId)) {
                oldPropertyValue = masterGraph.getNodeProperty(ctx, nodeId, propertyName);
            }
        } else if (nodeState == ElementState.ADDED || nodeState == ElementState.RESTORED) {
            // ADDED and RESTORED nodes never read master values, so a restored node starts with no
            // previous property values.
            if (nodePropertyValues != null && nodePropertyValues.containsKey(propertyName)) {
                oldPropertyValue = nodePropertyValues.get(propertyName);
            }
        } else {
            // checkNodeExists has already rejected REMOVED and DELETED, so only UNKNOWN can reach
            // this branch.
            throw new IllegalStateException("Unexpected node state. NodeId='" + nodeId + "', State='" + nodeState + "'");
        }

        // We store the new node property value in the transaction data.

        if (nodePropertyValues == null) {
            nodePropertyValues = new HashMap<String, Object>();
            nodeProperties.put(nodeId, nodePropertyValues);
        }

        // For example, a master node with size=2 receives size=4, which returns 2, leaves {size=4}
        // buffered and makes the node MODIFIED.
        nodePropertyValues.put(propertyName, propertyValue);

        // The UNKNOWN marker and tombstones are returned to the caller as null.
        if ((oldPropertyValue == ElementState.UNKNOWN) || (oldPropertyValue == ElementState.REMOVED)
                || (oldPropertyValue == ElementState.DELETED)) {
            oldPropertyValue = null;
        }

        return oldPropertyValue;
    }

    /**
     * Holds the read lock for the whole overlay-aware lookup.
     */
    @Override
    public Object getNodeProperty(final IAPIContext<K> ctx, K nodeId, String propertyName) {
        try {
            lockManager.acquireReadLock();
            return getNodePropertyInternal(ctx, nodeId, propertyName);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Throws IllegalArgumentException for a node that is absent or removed. It then resolves the
     * value in the same order as addNodeProperty: buffered value first, then the master graph only
     * for MODIFIED nodes.
     */
    private Object getNodePropertyInternal(IAPIContext<K> ctx, K nodeId, String propertyName) {
        checkNodeExists(ctx, nodeId);

        ElementState nodeState = nodeStates.get(nodeId);

        if (nodeState == null) {
            // If node state is null, we expect the node properties don't already exist in the transaction data
            assert !nodeProperties.containsKey(nodeId);

            // An untouched node is read entirely from the master graph.
            return masterGraph.getNodeProperty(ctx, nodeId, propertyName);
        } else {
            Object propertyValue = ElementState.UNKNOWN;
            Map<String, Object> nodePropertyValues = nodeProperties.get(nodeId);

            // A buffered tombstone hides the master value, and a missing buffered entry falls back
            // to the master graph when it holds the node.
            if (nodeState == ElementState.MODIFIED) {
                if (nodePropertyValues != null && nodePropertyValues.containsKey(propertyName)) {
                    propertyValue = nodePropertyValues.get(propertyName);
                } else if (masterGraph.containsNode(ctx, nodeId)) {
                    propertyValue = masterGraph.getNodeProperty(ctx, nodeId, propertyName);
                }
            } else if (nodeState == ElementState.ADDED || nodeState == ElementState.RESTORED) {
                // ADDED and RESTORED nodes expose only buffered values.
                if (nodePropertyValues != null && nodePropertyValues.containsKey(propertyName)) {
                    propertyValue = nodePropertyValues.get(propertyName);
                }
            } else {
                throw new IllegalStateException("Unexpected node state. NodeId='" + nodeId + "', State='" + nodeState + "'");
            }

            // For example, after removeNodeProperty(color) on a MODIFIED node the buffered REMOVED
            // tombstone becomes null here.
            if ((propertyValue == ElementState.UNKNOWN) || (propertyValue == ElementState.REMOVED)
                    || (propertyValue == ElementState.DELETED)) {
                propertyValue = null;
            }

            return propertyValue;
        }
    }

    /**
     * Returns the master graph's map; buffered values and tombstones are not merged in.
     */
    @Override
    public Map<String, Object> getNodeProperties(IAPIContext<K> ctx, K nodeId) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getNodeProperties(ctx, nodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Names come from the master graph only.
     */
    @Override
    public Collection<String> getNodePropertyNames(IAPIContext<K> ctx, K nodeId) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getNodePropertyNames(ctx, nodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Node metadata is read from the master graph.
     */
    @Override
    public VersionedNodeInfo getNodeInfo(K nodeId, boolean throwExceptionOnNotFound) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getNodeInfo(nodeId, throwExceptionOnNotFound);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * The int overload is also answered by the master graph.
     */
    @Override
    public NodeInfo getNodeInfo(int nodeId, boolean throwExceptionOnNotFound) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getNodeInfo(nodeId, throwExceptionOnNotFound);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * History comes from the master graph, so changes in this transaction are not part of it.
     */
    @Override
    public List<NodeHistory<K>> getNodeHistory(K nodeId) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getNodeHistory(nodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * A class id stored by addNode is returned without taking the read lock, even when that id is
     * null.
     */
    @Override
    public Long getNodeClass(K nodeId) {
        if (classIds.containsKey(nodeId)) {
            return classIds.get(nodeId);
        }

        // Nodes not added or restored here get their class from the master graph.
        try {
            lockManager.acquireReadLock();
            return masterGraph.getNodeClass(nodeId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * Event times are read from the master graph.
     */
    @Override
    public Long getEventTime(int eventId) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getEventTime(eventId);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    /**
     * The filter is built by the master graph.
     */
    @Override
    public ITupleElementFilter<K> getTimeTupleFilter(IAPIContext<K> ctx, int timeElementPosition) {
        try {
            lockManager.acquireReadLock();
            return masterGraph.getTimeTupleFilter(ctx, timeElementPosition);
        } finally {
            lockManager.releaseReadLock();
        }
    }

    @Override
    public String toString(boolean detailed, Comparator<K> comparator) {
        return null;
    }

    /**
     * Always throws, so no transaction can be started from this transaction data.
     */
    @Override
    public ITransaction<K> beginTransaction() {
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws, whatever definition is given.
     */
    @Override
    public ITransaction<K> beginTransaction(TransactionDefinition definition) {
        throw new UnsupportedOperationException();
    }


    /**
     * Configuration is read from the master graph without any lock.
     */
    @Override
    public TupleStoreConfiguration getNodePropertyTupleStoreConfig() {
        return masterGraph.getNodePropertyTupleStoreConfig();
    }


    /**
     * Configuration is read from the master graph without any lock.
     */
    @Override
    public TupleStoreConfiguration getAdjacentNodesTupleStoreConfig() {
        return masterGraph.getAdjacentNodesTupleStoreConfig();
    }


    /**
     * Configuration is read from the master graph without any lock.
     */
    @Override
    public TupleStoreConfiguration getEdgePropertyTupleStoreConfig() {
        return masterGraph.getEdgePropertyTupleStoreConfig();
    }

    /**
     * Throws IllegalArgumentException unless the node exists as seen through the overlay. A
     * recorded state other than REMOVED or DELETED counts as existing, and an untouched node is
     * looked up in the master graph.
     */
    private void checkNodeExists(final IAPIContext<K> ctx, K nodeId) {
        boolean exists = false;
        ElementState state = nodeStates.get(nodeId);

        if (state == null) {
            exists = masterGraph.containsNode(ctx, nodeId);
        } else {
            exists = state != ElementState.REMOVED && state != ElementState.DELETED;
        }

        if (!exists) {
            throw new IllegalArgumentException("The node with key '" + nodeId + "' doesn't exist in the graph.");
        }
    }

    /**
     * Throws IllegalArgumentException unless the edge exists as seen through the overlay. A
     * recorded edge state decides directly, and for an untouched edge the master graph's hasEdge
     * is asked only when the master graph holds both endpoints.
     */
    private void checkEdgeExists(IAPIContext<K> ctx, K sourceNodeId, K targetNodeId, final String label) {
        boolean exists = false;
        EdgeKey key = new EdgeKey(sourceNodeId, targetNodeId, label);
        ElementState state = edgeStates.get(key);

        if (state == null) {
            if (masterGraph.containsNode(ctx, sourceNodeId) && masterGraph.containsNode(ctx, targetNodeId)) {
                exists = masterGraph.hasEdge(ctx, sourceNodeId, targetNodeId, label);
            }
        } else {
            exists = state != ElementState.REMOVED && state != ElementState.DELETED;
        }

        if (!exists) {
            throw new IllegalArgumentException("There is no edge between '" + sourceNodeId
                    + "' and '" + targetNodeId + "' with the label '" + label + "'.");
        }
    }
}
