/*
 * An edge over nodes N that also carries a type E.
 */
package com.ibm.norbevia.fpm.common.graph;

public interface IParameterizedEdge<N, E> extends Edge<N> {

    public E getType();
}
