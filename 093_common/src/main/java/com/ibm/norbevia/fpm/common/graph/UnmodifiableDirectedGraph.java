/*
 * Wraps a directed graph so that callers can read it but cannot run the structural changes this
 * interface exposes. Each query casts the inherited graph field back to IDirectedGraph and
 * forwards the call unchanged. Pruning, branch retention, cascading node removal and both optimize
 * calls throw UnsupportedOperationException without calling the wrapped graph. Results, including
 * collections, are returned exactly as the wrapped graph produces them; this class does no copying
 * or wrapping of its own.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Unmodifiable view of an <code>IDirectedGraph</code>
 */
final class UnmodifiableDirectedGraph<K, N> extends UnmodifiableGraph<K, N> implements IDirectedGraph<K, N> {

    /**
     * Wraps the given directed graph
     */
    UnmodifiableDirectedGraph(IDirectedGraph<K, N> graph) {
        // Package-private, so the view can only be created from within this package. The
        // superclass holds the graph, and this class adds no fields.
        super(graph);
    }

    @Override
    public Collection<N> getRootNodes() {
        // Every query below uses the same cast. It cannot fail for an object built by this class's
        // constructor, since that constructor accepts only an IDirectedGraph.
        return ((IDirectedGraph<K, N>)graph).getRootNodes();
    }

    @Override
    public Collection<N> getLeafNodes() {
        return ((IDirectedGraph<K, N>)graph).getLeafNodes();
    }

    @Override
    public Collection<K> getLeafNodeKeys() {
        return ((IDirectedGraph<K, N>)graph).getLeafNodeKeys();
    }

    @Override
    public boolean isParent(N potentialParentNode, N node) {
        return ((IDirectedGraph<K, N>)graph).isParent(potentialParentNode, node);
    }

    @Override
    public N getParent(N node) {
        return ((IDirectedGraph<K, N>)graph).getParent(node);
    }

    @Override
    public Collection<N> getParents(N node) {
        return ((IDirectedGraph<K, N>)graph).getParents(node);
    }

    @Override
    public Collection<K> getParentKeys(K nodeKey) {
        return ((IDirectedGraph<K, N>)graph).getParentKeys(nodeKey);
    }

    @Override
    public Collection<N> getParents(N node, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).getParents(node, filter);
    }

    @Override
    public int getParentCount(N node) {
        return ((IDirectedGraph<K, N>)graph).getParentCount(node);
    }

    @Override
    public Collection<N> getDescendants(N node) {
        return ((IDirectedGraph<K, N>)graph).getDescendants(node);
    }

    @Override
    public Collection<N> getDescendants(N node, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).getDescendants(node, filter);
    }

    @Override
    public Collection<K> getDescendantKeys(K nodeKey) {
        return ((IDirectedGraph<K, N>)graph).getDescendantKeys(nodeKey);
    }

    @Override
    public Collection<K> getDescendantKeys(K nodeKey, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).getDescendantKeys(nodeKey, filter);
    }

    @Override
    public Collection<K> getDescendantKeys(K nodeKey, NodeFilter<N> filter,
            NodeKeyRelationshipFilter<K> relationshipFilter) {
        return ((IDirectedGraph<K, N>)graph).getDescendantKeys(nodeKey, filter, relationshipFilter);
    }

    @Override
    public Collection<N> getChildren(N node) {
        return ((IDirectedGraph<K, N>)graph).getChildren(node);
    }

    @Override
    public Collection<N> getChildren(N node, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).getChildren(node, filter);
    }

    @Override
    public Collection<K> getChildrenKeys(N node, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).getChildrenKeys(node, filter);
    }

    @Override
    public int getChildCount(N node) {
        return ((IDirectedGraph<K, N>)graph).getChildCount(node);
    }

    @Override
    public int getChildCount(N node, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).getChildCount(node, filter);
    }

    @Override
    public boolean hasChildren(N node, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).hasChildren(node, filter);
    }

    @Override
    public int getAncestorCount(N node) {
        return ((IDirectedGraph<K, N>)graph).getAncestorCount(node);
    }

    @Override
    public Collection<N> getAncestors(N node, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).getAncestors(node, filter);
    }

    @Override
    public Collection<N> getAncestors(N node, NodeFilter<N> filter,
            NodeKeyRelationshipFilter<K> relationshipFilter) {
        return ((IDirectedGraph<K, N>)graph).getAncestors(node, filter, relationshipFilter);
    }

    @Override
    public Collection<N> getAncestors(N node) {
        return ((IDirectedGraph<K, N>)graph).getAncestors(node);
    }

    @Override
    public Collection<K> getAncestorKeys(K nodeKey) {
        return ((IDirectedGraph<K, N>)graph).getAncestorKeys(nodeKey);
    }

    @Override
    public Collection<N> getSiblings(N node) {
        return ((IDirectedGraph<K, N>)graph).getSiblings(node);
    }

    @Override
    public Collection<K> getSiblingKeys(K nodeKey) {
        return ((IDirectedGraph<K, N>)graph).getSiblingKeys(nodeKey);
    }

    @Override
    public Iterator<N> getDepthFirstIterator() {
        return ((IDirectedGraph<K, N>)graph).getDepthFirstIterator();
    }

    @Override
    public boolean pruneBranches(Collection<K> nodeKeys) {
        // Refused whatever the arguments are, including null or an empty collection; the wrapped
        // graph is never called.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean pruneBranches(Collection<K> nodeKeys, NodeKeyRelationshipFilter<K> relationshipFilter) {
        // The filtered form is refused in the same way, so passing a relationship filter does not
        // change the outcome.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainBranches(Collection<K> nodeKeys) {
        // Retaining branches is refused just like pruning, and nothing is passed to the wrapped
        // graph.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainBranches(Collection<K> nodeKeys, NodeKeyRelationshipFilter<K> relationshipFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public N removeNode(N node, boolean cascade) {
        // Cascading removal is refused whether cascade is true or false.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getEdgeCount() {
        // Counts are read-only queries and pass straight through to the wrapped graph.
        return ((IDirectedGraph<K, N>)graph).getEdgeCount();
    }

    @Override
    public int getNodeCount() {
        return ((IDirectedGraph<K, N>)graph).getNodeCount();
    }

    @Override
    public boolean optimize() {
        // Optimizing is treated as a change and refused here, even though reads are allowed. The
        // wrapped graph can still be optimized through its own reference.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean optimize(N node) {
        // The per-node form is refused in the same way for any node, including one that is not in
        // the graph.
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<N> getNodes() {
        // The returned collection is the wrapped graph's own result, not a guarded copy made here,
        // so whether it can be written to depends on that graph.
        return ((IDirectedGraph<K, N>)graph).getNodes();
    }

    @Override
    public boolean isChild(N potentialChildNode, N node) {
        return ((IDirectedGraph<K, N>)graph).isChild(potentialChildNode, node);
    }

    @Override
    public String toString() {
        // Uses the field directly without the cast, since toString exists on every object.
        return graph.toString();
    }

    @Override
    public List<Path<N>> getAllPaths(N node, NodeFilter<N> nodeFilter,
                                     NodeKeyRelationshipFilter<K> relationshipFilter) {
        // Filtered path search is a query, so it is forwarded with both filters unchanged.
        return ((IDirectedGraph<K, N>)graph).getAllPaths(node, nodeFilter, relationshipFilter);
    }

    @Override
    public Collection<N> getConnectedNodes(N node, NodeFilter<N> filter) {
        return ((IDirectedGraph<K, N>)graph).getConnectedNodes(node, filter);
    }

    @Override
    public Collection<N> getParents(N node, NodeFilter<N> filter,
            NodeKeyRelationshipFilter<K> relationshipFilter) {
        return ((IDirectedGraph<K, N>)graph).getParents(node, filter, relationshipFilter);
    }

    @Override
    public Collection<N> getChildren(N node, NodeFilter<N> filter,
            NodeKeyRelationshipFilter<K> relationshipFilter) {
        return ((IDirectedGraph<K, N>)graph).getChildren(node, filter, relationshipFilter);
    }

    @Override
    public Collection<N> getRootNodes(NodeKeyRelationshipFilter<K> relationshipFilter) {
        // The relationship filter is handed through unchanged; this class applies no filtering of
        // its own.
        return ((IDirectedGraph<K, N>)graph).getRootNodes(relationshipFilter);
    }
}
