package com.ibm.norbevia.fpm.common.graph;

/** An undirected, labeled graph, where each undirected edge in the graph can contain multiple labels.
 *  Edges from A to B and B to A count as the same edge.
 *  Connect calls (A to B, B to A) will not create a second edge.
 *  The two equivalent edges could contain different labels.
 *
 * @param <K> External node key.
 * @param <N> External edge key.
 */
public interface IUndirectedLabeledGraph<K, N> extends ILabeledGraph<K, N> {

}
