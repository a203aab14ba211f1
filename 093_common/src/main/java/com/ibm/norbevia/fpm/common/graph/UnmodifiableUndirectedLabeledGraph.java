/*
 * Gives an IUndirectedLabeledGraph a read-only view: labeled-edge and edge-property queries go to
 * the wrapped graph, the labeled edge and property mutators throw UnsupportedOperationException,
 * and every IGraph method comes from UnmodifiableGraph. Unlike the directed labeled view, this
 * class is not final, so code in the package may extend it.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

class UnmodifiableUndirectedLabeledGraph<K, N> extends UnmodifiableGraph<K, N> implements IUndirectedLabeledGraph<K, N> {
	/**
	 * Points at the same object as the inherited graph field, typed as IUndirectedLabeledGraph so
	 * the labeled calls need no cast.
	 */
	private final IUndirectedLabeledGraph<K, N> graph;

	UnmodifiableUndirectedLabeledGraph(IUndirectedLabeledGraph<K, N> graph) {
		super(graph);
		this.graph = graph;
	}

	/** {@inheritDoc} */
	@Override
	public Object removeEdgeProperty(N sourceNode, N targetNode, String label, String propertyName) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public Map<String, Object> getEdgeProperties(N sourceNode, N targetNode, String label) {
		// The only result this class wraps: Collections.unmodifiableMap makes put and remove on
		// the returned map throw, and a null map from the graph raises NullPointerException here.
		return Collections.unmodifiableMap(this.graph.getEdgeProperties(sourceNode, targetNode, label));
	}

	/** {@inheritDoc} */
	@Override
	public boolean removeEdgeProperties(N sourceNode, N targetNode, String label) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasEdgeProperty(N sourceNode, N targetNode, String label, String propertyName) {
		return this.graph.hasEdgeProperty(sourceNode, targetNode, label, propertyName);
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasEdgeProperties(N sourceNode, N targetNode, String label) {
		return this.graph.hasEdgeProperties(sourceNode, targetNode, label);
	}

	/** {@inheritDoc} */
	@Override
	public Object addEdgeProperty(N sourceNode, N targetNode, String label, String propertyName, Object propertyValue) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public Object getEdgeProperty(N sourceNode, N targetNode, String label, String propertyName) {
		return this.graph.getEdgeProperty(sourceNode, targetNode, label, propertyName);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<String> getEdgePropertyNames(N sourceNode, N targetNode, String label) {
		return this.graph.getEdgePropertyNames(sourceNode, targetNode, label);
	}

	/** {@inheritDoc} */
	@Override
	public boolean addEdge(N sourceNode, N targetNode, String label) {
		// Labeled addEdge and removeEdge throw, just like the unlabeled pair inherited from
		// UnmodifiableGraph.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean removeEdge(N sourceNode, N targetNode, String label) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasEdge(N sourceNode, N targetNode, String label) {
		return this.graph.hasEdge(sourceNode, targetNode, label);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<String> getEdgeLabels(N sourceNode, N targetNode) {
		return this.graph.getEdgeLabels(sourceNode, targetNode);
	}
}
