package com.ibm.norbevia.fpm.common.graph;

/**
 * This class implements a directed, labeled graph
 * 
 * This graph stores the following information: .A list of nodes in the graph .A
 * list of directed edges between the nodes of the graph (aka "outgoing nodes"
 * and "incoming nodes") . A list of edge labels . A list of edge properties
 * 
 * Note: .The terms "source" and "target" refer to the direction of the arrow
 * present on your runtime model connections
 * 
 * @param <K>
 *            The key type to identify a node
 * @param <N>
 *            The Node type that represents a node
 */
public final class DirectedLabeledGraph<K, N> extends
		AbstractDirectedLabeledGraph<K, N> {
	/**
	 * Creates a directed labeled graph with no specified key generator that uses a 500 set as the threshold for adjacency lists
	 */
	public DirectedLabeledGraph() {
		// A bare null argument to the one-argument constructors does not compile, because the
		// NodeKeyGenerator and graph overloads are then ambiguous. Use this constructor to get no
		// generator. The bucket threshold defaults to 500.
		super(null, 500);
	}

	/**
	 * Creates a directed labeled graph with the specified key generator that uses a 500 set as the threshold for adjacency lists
	 * 
	 * @param nodeKeyGenerator
	 *            a generator that can be used to convert a Node into and from a
	 *            Key object
	 */
	public DirectedLabeledGraph(NodeKeyGenerator<K, N> nodeKeyGenerator) {
		// Same 500-element bucket threshold as the no-argument constructor, so the two differ only
		// in key handling.
		super(nodeKeyGenerator, 500);
	}
	
	/**
	 * Creates a directed labeled graph with no specified key generator that uses the specified value as the threshold for adjacency lists
	 * 
	 * @param adjacencyListsMaxBucketSize
	 *            the max number of elements in a adjacency list 
	 */
	public DirectedLabeledGraph(int adjacencyListsMaxBucketSize) {
		super(null, adjacencyListsMaxBucketSize);
	}

	/**
	 * Creates a directed labeled graph with the specified key generator that uses the specified value as the threshold for adjacency lists
	 * 
	 * @param nodeKeyGenerator
	 *            a generator that can be used to convert a Node into and from a
	 *            Key object
	 * @param adjacencyListsMaxBucketSize
	 *            the max number of elements in a adjacency list 
	 */
	public DirectedLabeledGraph(NodeKeyGenerator<K, N> nodeKeyGenerator,
			int adjacencyListsMaxBucketSize) {
		super(nodeKeyGenerator, adjacencyListsMaxBucketSize);
	}	
	
	/**
	 * Copies the specified graph.
	 * 
	 * @param graph
	 *            the graph to copy
	 */
	public DirectedLabeledGraph(IDirectedLabeledGraph<K, N> graph) {
		// When the argument's static type is IDirectedLabeledGraph, Java picks this overload over
		// the IDirectedGraph one as the more specific.
		super(graph);
	}

	/**
	 * Creates a directed labeled graph by copying the specified graph.
	 * 
	 * @param graph
	 *            the graph to copy
	 */
	public DirectedLabeledGraph(IDirectedGraph<K, N> graph) {
		// Used when the argument is only statically known as an IDirectedGraph, even if it is
		// labeled at runtime.
		super(graph);
	}
}
