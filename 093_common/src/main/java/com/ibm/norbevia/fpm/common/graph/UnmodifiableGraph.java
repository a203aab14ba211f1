/*
 * Forwards each read of an IGraph to a wrapped graph and throws UnsupportedOperationException from
 * destroy, setValidator, the node and edge mutators, both optimize overloads and the Collection
 * mutators that IGraph carries. The wrapped graph sits in one protected final field filled by the
 * constructor, which the directed and labeled views in this package reuse by calling super with
 * the same object. No state of its own is kept, so each result reflects the wrapped graph at the
 * moment of the call.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Package-private and not final, so the typed read-only views in this package can extend it.
 */
class UnmodifiableGraph<K,N> implements IGraph<K, N> {
	/**
	 * Protected so subclasses can reach it; final, so a view wraps the same graph for its whole
	 * lifetime.
	 */
	protected final IGraph<K, N> graph;

	/**
	 * Takes the graph by reference without a null check; a null graph shows up as
	 * NullPointerException on the first forwarded call.
	 */
	UnmodifiableGraph(IGraph<K, N> graph) {
		this.graph = graph;
	}

	/** {@inheritDoc} */
	@Override
	public void destroy() {
		// Destroying the view would destroy the graph that other holders share.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public NodeKeyGenerator<K, N> getNodeKeyGenerator() {
		return this.graph.getNodeKeyGenerator();
	}

	/** {@inheritDoc} */
	@Override
	public IGraphValidator<N> getValidator() {
		return this.graph.getValidator();
	}

	/** {@inheritDoc} */
	@Override
	public void setValidator(IGraphValidator<N> validator) {
		// Setting the validator would alter the wrapped graph, so it throws; getValidator above
		// still returns the graph's own validator object.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean addEdge(N sourceNode, N targetNode) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean removeEdge(N sourceNode, N targetNode) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean addNode(N node) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public N removeNode(N node) {
		// Each node and edge mutator here throws before using its arguments, so null or absent
		// nodes get the same UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getConnectedNodes(N node) {
		return this.graph.getConnectedNodes(node);
	}

	/** {@inheritDoc} */
	@Override
	public N getNodeByKey(K nodeKey) {
		return this.graph.getNodeByKey(nodeKey);
	}

	/** {@inheritDoc} */
	@Override
	public K getNodeKey(N node) {
		return this.graph.getNodeKey(node);
	}

	/** {@inheritDoc} */
	@Override
	public N getNode(N node) {
		return this.graph.getNode(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> findNodes(NodeFilter<N> nodeFilter) {
		return this.graph.findNodes(nodeFilter);
	}

	/** {@inheritDoc} */
	@Override
	public boolean containsNode(N node) {
		return this.graph.containsNode(node);
	}

	/** {@inheritDoc} */
	@Override
	public boolean containsNodeWithKey(K nodeKey) {
		return this.graph.containsNodeWithKey(nodeKey);
	}

	/** {@inheritDoc} */
	@Override
	public Iterator<N> getDepthFirstIterator(N startNode) {
		return this.graph.getDepthFirstIterator(startNode);
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasEdge(N sourceNode, N targetNode) {
		return this.graph.hasEdge(sourceNode, targetNode);
	}

	/** {@inheritDoc} */
	@Override
	public Path<N> getShortestPath(N startNode, N endNode) {
		return this.graph.getShortestPath(startNode, endNode);
	}

	/** {@inheritDoc} */
	@Override
	public Path<N> getShortestPath(N startNode, N endNode, int maxDepth) {
		return this.graph.getShortestPath(startNode, endNode, maxDepth);
	}

	/** {@inheritDoc} */
	@Override
	public List<Path<N>> getAllPaths(N node) {
		return this.graph.getAllPaths(node);
	}

	/** {@inheritDoc} */
	@Override
	public List<Path<K>> getAllPathsByKey(K nodeKey) {
		return this.graph.getAllPathsByKey(nodeKey);
	}

	/** {@inheritDoc} */
	@Override
	public List<Path<N>> getAllPaths(N startNode, N endNode) {
		return this.graph.getAllPaths(startNode, endNode);
	}

	/** {@inheritDoc} */
	@Override
	public List<Path<N>> getAllPaths(N startNode, N endNode, int maxDepth) {
		return this.graph.getAllPaths(startNode, endNode, maxDepth);
	}

	/** {@inheritDoc} */
	@Override
	public int getEdgeCount() {
		return this.graph.getEdgeCount();
	}

	/** {@inheritDoc} */
	@Override
	public int getNodeCount() {
		return this.graph.getNodeCount();
	}

	/** {@inheritDoc} */
	@Override
	public void checkIntegrity() {
		// Forwarded rather than blocked, so whatever check the wrapped graph performs runs on it
		// directly and any exception it raises reaches the caller.
		this.graph.checkIntegrity();
	}

	/** {@inheritDoc} */
	@Override
	public boolean optimize() {
		// Both optimize overloads throw; optimizing has to be requested on the wrapped graph
		// itself.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean optimize(N node) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getNodes() {
		return this.graph.getNodes();
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getNodeKeys() {
		return this.graph.getNodeKeys();
	}

	/** {@inheritDoc} */
	@Override
	public IGraphStatistics getStatistics() {
		return this.graph.getStatistics();
	}

	/** {@inheritDoc} */
	@Override
	public Iterator<N> iterator() {
		return this.graph.iterator();
	}

	/** {@inheritDoc} */
	@Override
	public boolean add(N o) {
		// add, addAll, clear, remove, removeAll and retainAll all throw, which the Collection
		// contract allows for optional operations.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean addAll(Collection<? extends N> c) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean contains(Object o) {
		// contains, containsAll, isEmpty, size and both toArray forms forward unchanged, so
		// Collection-based callers see the same elements the wrapped graph reports.
		return this.graph.contains(o);
	}

	/** {@inheritDoc} */
	@Override
	public boolean containsAll(Collection<?> c) {
		return this.graph.containsAll(c);
	}

	/** {@inheritDoc} */
	@Override
	public boolean isEmpty() {
		return this.graph.isEmpty();
	}

	/** {@inheritDoc} */
	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public int size() {
		return this.graph.size();
	}

	/** {@inheritDoc} */
	@Override
	public Object[] toArray() {
		return this.graph.toArray();
	}

	/** {@inheritDoc} */
	@Override
	public <T> T[] toArray(T[] a) {
		// The caller's array goes straight to the wrapped graph, which under the Collection
		// contract either fills it or allocates a new one.
		return this.graph.toArray(a);
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return this.graph.toString();
	}

	/** {@inheritDoc} */
	@Override
	public String toString(boolean detailed, Comparator<K> comparator) {
		return this.graph.toString(detailed, comparator);
	}

	/** {@inheritDoc} */
	@Override
	public List<Path<N>> getAllPaths(N node, NodeFilter<N> nodeFilter, NodeKeyRelationshipFilter<K> relationshipFilter) {
		// Node and relationship filters go to the wrapped graph unchanged.
		return this.graph.getAllPaths(node, nodeFilter, relationshipFilter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getConnectedNodes(N node, NodeFilter<N> filter) {
		return this.graph.getConnectedNodes(node, filter);
	}
}
