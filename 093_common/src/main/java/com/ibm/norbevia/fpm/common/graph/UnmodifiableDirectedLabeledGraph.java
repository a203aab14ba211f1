/*
 * Wraps an IDirectedLabeledGraph so callers can walk its hierarchy and read its labeled edges and
 * edge properties, and adds the parent, child, ancestor, descendant, sibling, root, leaf and
 * branch methods on top of the IGraph methods that UnmodifiableGraph already handles. Every query
 * here passes its arguments unchanged to the one wrapped object and returns what that object
 * returns. Only getEdgeProperties wraps its result before returning it. No state of its own is
 * kept, so each answer reflects the wrapped graph at the moment of the call. The constructor is
 * package-private, so only code in this package can create the view.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Read-only view of a directed labeled graph. Queries go to the wrapped graph, and the edge and
 * node mutators throw UnsupportedOperationException. The view holds a reference to the graph, not
 * a copy, so later changes to the wrapped graph show through.
 */
final class UnmodifiableDirectedLabeledGraph<K, N> extends UnmodifiableGraph<K, N> implements IDirectedLabeledGraph<K, N> {
	/**
	 * Same object as the superclass's graph field, kept under the narrower IDirectedLabeledGraph
	 * type so the directed and labeled calls below compile without casts; it shadows the inherited
	 * field inside this class.
	 */
	private final IDirectedLabeledGraph<K, N> graph;

	/**
	 * No null check is made: a null graph is stored, and the first forwarded call then throws
	 * NullPointerException.
	 */
	UnmodifiableDirectedLabeledGraph(IDirectedLabeledGraph<K, N> graph) {
		super(graph);
		// Both fields are assigned from the one argument, so base-class methods and the methods
		// here always read the same graph.
		this.graph = graph;
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getRootNodes() {
		// Returns the wrapped graph's collection as it comes; no read-only wrapper is added here
		// or in the other collection-returning queries of this class, only in getEdgeProperties.
		return this.graph.getRootNodes();
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getLeafNodes() {
		return this.graph.getLeafNodes();
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getLeafNodeKeys() {
		return this.graph.getLeafNodeKeys();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isParent(N potentialParentNode, N node) {
		return this.graph.isParent(potentialParentNode, node);
	}

	/** {@inheritDoc} */
	@Override
	public N getParent(N node) {
		return this.graph.getParent(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getParents(N node) {
		return this.graph.getParents(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getParentKeys(K nodeKey) {
		return this.graph.getParentKeys(nodeKey);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getParents(N node, NodeFilter<N> filter) {
		return this.graph.getParents(node, filter);
	}

	/** {@inheritDoc} */
	@Override
	public int getParentCount(N node) {
		return this.graph.getParentCount(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getDescendants(N node) {
		return this.graph.getDescendants(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getDescendants(N node, NodeFilter<N> filter) {
		return this.graph.getDescendants(node, filter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getDescendantKeys(K nodeKey) {
		return this.graph.getDescendantKeys(nodeKey);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getDescendantKeys(K nodeKey, NodeFilter<N> filter) {
		return this.graph.getDescendantKeys(nodeKey, filter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getDescendantKeys(K nodeKey, NodeFilter<N> filter, NodeKeyRelationshipFilter<K> relationshipFilter) {
		return this.graph.getDescendantKeys(nodeKey, filter, relationshipFilter);
	}

	/** {@inheritDoc} */
	@Override
	public boolean isChild(N potentialChildNode, N node) {
		return this.graph.isChild(potentialChildNode, node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getChildren(N node) {
		return this.graph.getChildren(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getChildren(N node, NodeFilter<N> filter) {
		return this.graph.getChildren(node, filter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getChildrenKeys(N node, NodeFilter<N> filter) {
		return this.graph.getChildrenKeys(node, filter);
	}

	/** {@inheritDoc} */
	@Override
	public int getChildCount(N node) {
		return this.graph.getChildCount(node);
	}

	/** {@inheritDoc} */
	@Override
	public int getChildCount(N node, NodeFilter<N> filter) {
		return this.graph.getChildCount(node, filter);
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasChildren(N node, NodeFilter<N> filter) {
		return this.graph.hasChildren(node, filter);
	}

	/** {@inheritDoc} */
	@Override
	public int getAncestorCount(N node) {
		return this.graph.getAncestorCount(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getAncestors(N node, NodeFilter<N> filter) {
		return this.graph.getAncestors(node, filter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getAncestors(N node, NodeFilter<N> filter, NodeKeyRelationshipFilter<K> relationshipFilter) {
		return this.graph.getAncestors(node, filter, relationshipFilter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getAncestors(N node) {
		return this.graph.getAncestors(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getAncestorKeys(K nodeKey) {
		return this.graph.getAncestorKeys(nodeKey);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getSiblings(N node) {
		return this.graph.getSiblings(node);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getSiblingKeys(K nodeKey) {
		return this.graph.getSiblingKeys(nodeKey);
	}

	/** {@inheritDoc} */
	@Override
	public Iterator<N> getDepthFirstIterator() {
		// Hands out the wrapped graph's own iterator, so the traversal order is whatever that
		// graph produces.
		return this.graph.getDepthFirstIterator();
	}

	/** {@inheritDoc} */
	@Override
	public boolean pruneBranches(Collection<K> nodeKeys) {
		// Pruning removes nodes from the wrapped graph, so it throws like retainBranches.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean pruneBranches(Collection<K> nodeKeys, NodeKeyRelationshipFilter<K> relationshipFilter) {
		// Both pruneBranches overloads throw before looking at the keys or the filter, so even an
		// empty or null collection gets UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean retainBranches(Collection<K> nodeKeys) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean retainBranches(Collection<K> nodeKeys, NodeKeyRelationshipFilter<K> relationshipFilter) {
		// Throws for any argument, the same as the pruning overloads above.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public N removeNode(N node, boolean cascade) {
		// This removeNode overload adds the cascade flag; the one-argument removeNode inherited
		// from UnmodifiableGraph throws as well.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public Object removeEdgeProperty(N sourceNode, N targetNode, String label, String propertyName) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public boolean removeEdgeProperties(N sourceNode, N targetNode, String label) {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public Map<String, Object> getEdgeProperties(N sourceNode, N targetNode, String label) {
		// Collections.unmodifiableMap returns a view over whatever map the wrapped graph returns,
		// so put, remove or clear on the result throws UnsupportedOperationException; if the
		// wrapped graph returns null, unmodifiableMap throws NullPointerException here.
		return Collections.unmodifiableMap(this.graph.getEdgeProperties(sourceNode, targetNode, label));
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
		// Throws like removeEdgeProperty, so edge properties can be read through getEdgeProperty,
		// hasEdgeProperty or getEdgePropertyNames but never written through this view.
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	public Object getEdgeProperty(N sourceNode, N targetNode, String label, String propertyName) {
		return this.graph.getEdgeProperty(sourceNode, targetNode, label, propertyName);
	}

	/** {@inheritDoc} */
	@Override
	public boolean addEdge(N sourceNode, N targetNode, String label) {
		// The labeled addEdge and removeEdge here and the unlabeled pair in UnmodifiableGraph all
		// throw, so no edge can be added or removed through the view.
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

	/** {@inheritDoc} */
	@Override
	public Collection<String> getEdgePropertyNames(N sourceNode, N targetNode, String label) {
		return this.graph.getEdgePropertyNames(sourceNode, targetNode, label);
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Repeats the base class override; the text is the wrapped graph's, so a view and its
		// graph print the same.
		return this.graph.toString();
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getParents(N node, NodeFilter<N> filter, NodeKeyRelationshipFilter<K> relationshipFilter) {
		// The overloads taking a NodeKeyRelationshipFilter hand both filters over untouched; the
		// view applies no filtering of its own.
		return this.graph.getParents(node, filter, relationshipFilter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getChildren(N node, NodeFilter<N> filter, NodeKeyRelationshipFilter<K> relationshipFilter) {
		return this.graph.getChildren(node, filter, relationshipFilter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<N> getRootNodes(NodeKeyRelationshipFilter<K> relationshipFilter) {
		return this.graph.getRootNodes(relationshipFilter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getIncomingNodeKeys(K nodeKey, NodeFilter<N> filter, EdgeFilter<K> edgeFilter) {
		// Incoming and outgoing key lookups both go to the wrapped graph with their node and edge
		// filters as given.
		return this.graph.getIncomingNodeKeys(nodeKey, filter, edgeFilter);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<K> getOutgoingNodeKeys(K nodeKey, NodeFilter<N> filter, EdgeFilter<K> edgeFilter) {
		return this.graph.getOutgoingNodeKeys(nodeKey, filter, edgeFilter);
	}
}
