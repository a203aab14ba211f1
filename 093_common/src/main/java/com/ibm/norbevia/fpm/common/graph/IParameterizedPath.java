/*
 * A path given as its list of nodes and its list of edge types.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.List;

public interface IParameterizedPath<N, E> {

    List<N> getPathNodes();

    List<E> getPathEdgeTypes();
}
