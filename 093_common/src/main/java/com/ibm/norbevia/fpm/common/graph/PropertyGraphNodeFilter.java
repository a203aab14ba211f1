package com.ibm.norbevia.fpm.common.graph;

import java.util.List;

/**
 * This implements a filter when selecting nodes from a
 * {@link PropertyGraph}.
 *
 * @param <K> The key used to identify properties and nodes.
 */
public interface PropertyGraphNodeFilter<K> {

    /**
     * Get the {@link NodePropertyFilters} (the property filters) if any.
     *
     * @return The {@link NodePropertyFilters}.
     */
    public NodePropertyFilters getNodePropertyFilters();

    /**
     * Get the node types filters if any.
     *
     * @return A list of node types to filter on or an empty list if no node
     * type filter is applied.
     */
    public List<K> getNodeTypeFilters();

    /**
     * Should {@link #evaluate(java.lang.Object)} be called on each node that
     * matches {@link #getNodePropertyFilters()} and {@link #getNodeTypeFilters()}.
     *
     * @return true if {@link #evaluate(java.lang.Object)} should be called.
     */
    public boolean callEvaluate();

    /**
     * Evaluate a node quickly using the nodeId and return true if this node
     * should be included. A simple node id check should be used here.
     *
     * @param nodeId The id of the node.
     * @return true if the node should be included in the node results.
     */
    public boolean evaluate(K nodeId);

}
