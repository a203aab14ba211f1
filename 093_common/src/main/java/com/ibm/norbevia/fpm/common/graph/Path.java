package com.ibm.norbevia.fpm.common.graph;

import java.util.List;

/**
 * Represents a path of nodes. This provides no information about the edges between the nodes,
 * only a collection of the nodes that comprise the path. 
 * @param <N> The type of node in the path.
 */
public interface Path<N> {
    /**
     * The nodes of the path in order from the start node to the end node.
     */
    List<N> getPathNodes();
}
