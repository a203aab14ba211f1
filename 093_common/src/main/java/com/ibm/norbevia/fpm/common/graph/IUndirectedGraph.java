package com.ibm.norbevia.fpm.common.graph;

/** An undirected graph with no directional information in edges.
 *  Edges from A to B and B to A count as the same edge.
 *  Connect calls (A to B, B to A) will not create a second edge.
 *
 * @param <K> External node key.
 * @param <N> External edge key.
 */
public interface IUndirectedGraph<K, N> extends IGraph<K, N> {

}
