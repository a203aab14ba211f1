/*
 * Gives an IUndirectedGraph a read-only view using only UnmodifiableGraph's inherited delegation.
 */
package com.ibm.norbevia.fpm.common.graph;

final class UnmodifiableUndirectedGraph<K, N> extends UnmodifiableGraph<K, N> implements IUndirectedGraph<K, N> {

	UnmodifiableUndirectedGraph(IUndirectedGraph<K, N> graph) {
		super(graph);
	}
}
