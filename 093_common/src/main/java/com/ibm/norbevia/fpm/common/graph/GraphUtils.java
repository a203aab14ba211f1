package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;

/**
 * A static class with common utility methods for graphs.
 */
public final class GraphUtils {
	/**
	 * Gets an unmodifiable view of the specified graph.
	 * <p>
	 * Attempts to modify the graph will throw an exception.
	 * 
	 * @param graph
	 *            the graph for which to get an unmodifiable view
	 * @return an unmodifiable view of the specified graph
	 */
	public static <K, N> IDirectedGraph<K,N> unmodifiableGraph(IDirectedGraph<K,N> graph) {
		return new UnmodifiableDirectedGraph<K,N>(graph);
	}

	/**
	 * Gets an unmodifiable view of the specified undirected graph.
	 * <p>
	 * Attempts to modify the graph will throw an exception.
	 * 
	 * @param graph
	 *            the graph for which to get an unmodifiable view
	 * @return an unmodifiable view of the specified undirected graph
	 */
	public static <K, N> IUndirectedGraph<K,N> unmodifiableGraph(IUndirectedGraph<K,N> graph) {
		return new UnmodifiableUndirectedGraph<K,N>(graph);
	}
	
	/**
	 * Gets an unmodifiable view of the specified labeled graph.
	 * <p>
	 * Attempts to modify the graph will throw an exception.
	 * 
	 * @param graph
	 *            the labeled graph for which to get an unmodifiable view
	 * @return an unmodifiable view of the specified labeled graph
	 */
	public static <K, N, E>  IDirectedLabeledGraph<K,N> unmodifiableGraph(
			IDirectedLabeledGraph<K,N> graph) {
		// Chosen over the IDirectedGraph overload when the argument's static type is
		// IDirectedLabeledGraph, so the returned view keeps the labeled operations.
		return new UnmodifiableDirectedLabeledGraph<K,N>(graph);
	}

	/**
	 * Gets an unmodifiable view of the specified undirected labeled graph
	 * <p>
	 * Attempts to modify the graph will throw an exception.
	 * 
	 * @param graph
	 *            the labeled graph for which to get an unmodifiable view
	 * @return an unmodifiable view of the specified undirected labeled graph
	 */
	public static <K, N, E> IUndirectedLabeledGraph<K,N> unmodifiableGraph(IUndirectedLabeledGraph<K, N> graph) {
		// The argument's static type decides which of these overloads runs, so a labeled graph
		// held as a plain interface type gets the narrower view.
		return new UnmodifiableUndirectedLabeledGraph<K,N>(graph);
	}
	
	/**
	 * Creates an instance of the DirectedGraphDeltaProcessor class.
	 * 
	 * @param <K>
	 *            the key type to identify a node
	 * @param <N>
	 *            the node type
	 * @param sourceGraph
	 *            the source (old) graph
	 * @param nodesInGraph1AddedForReferences
	 *            the nodes just added into sourceGraph for references, but that must not be part of the delta result and nodes to create
	 * @param targetGraph
	 *            the target (new) graph
	 * @return a graph delta processor
	 */
	public static <K,N> IGraphDeltaProcessor<K,N> createGraphDeltaProcessor(IDirectedGraph<K,N> sourceGraph, 
			Collection<N> nodesInGraph1AddedForReferences, IDirectedGraph<K,N> targetGraph) {
		// Argument order matters: the old graph, then nodes already in it that were added only for
		// references and are kept out of the delta, then the new graph.
		return new DirectedGraphDeltaProcessor<K,N>(sourceGraph, nodesInGraph1AddedForReferences, targetGraph);
	}
}
