/*
 * Adds direction to the parameterized multigraph, so a node's edges can be fetched as incoming or
 * outgoing, either all of them or only one edge type.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;

public interface IParameterizedDirectedMultigraph<N, E> extends IParameterizedMultigraph<N, E> {

    public Collection<IParameterizedEdge<N, E>> getIncomingEdges(N node);
    
    public Collection<IParameterizedEdge<N, E>> getIncomingEdges(N node, E edgeType);
    
    public Collection<IParameterizedEdge<N, E>> getOutgoingEdges(N node);
    
    public Collection<IParameterizedEdge<N, E>> getOutgoingEdges(N node, E edgeType);
}
