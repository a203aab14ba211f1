/*
 * Builds a typed edge from a source node, a destination node and a type.
 */
package com.ibm.norbevia.fpm.common.graph;

public interface IParameterizedEdgeFactory<N, E> {

    public IParameterizedEdge<N, E> create(N src, N dest, E type);
}
