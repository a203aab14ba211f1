/*
 * Directed graph that holds one DirectedLabeledGraph and forwards every call to it, so node
 * storage, key lookup, edges, traversal, path search, validation and Collection behaviour all come
 * from that labeled graph. The wrapper keeps no state beside that single reference, which is set
 * once in a constructor and never replaced. Each constructor only picks how the wrapped graph is
 * built: with defaults, with a node key generator, with an adjacency bucket size, with both, or
 * from an existing graph. Edges are added here with addEdge(source, target), which takes just the
 * two nodes. Results, including collections and iterators, are handed back exactly as the labeled
 * graph returns them.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DirectedGraph<K, N> implements IDirectedGraph<K, N> {

	/**
	 * Final delegate that receives every call; no method in this class reads or changes anything
	 * else.
	 */
	private final IDirectedLabeledGraph<K, N> labeledGraph;
	
	
	/**
	 * Default build of the wrapped graph; the other constructors differ only in the arguments they
	 * pass on.
	 */
	public DirectedGraph() {
		this.labeledGraph = new DirectedLabeledGraph<K, N>();
	}
	
	/**
	 * Key-based callers such as DirectedGraphDeltaProcessor read the generator back through
	 * getNodeKeyGenerator and use it to key nodes.
	 */
	public DirectedGraph(NodeKeyGenerator<K, N> nodeKeyGenerator) {
		this.labeledGraph = new DirectedLabeledGraph<K, N>(nodeKeyGenerator);
	}
	
	/**
	 * The bucket size is passed on without any check in this class.
	 */
	public DirectedGraph(int adjacencyListsMaxBucketSize) {
		this.labeledGraph = new DirectedLabeledGraph<K, N>(adjacencyListsMaxBucketSize);
	}

	/**
	 * The key generator and the bucket size are both passed on to the wrapped labeled graph.
	 */
	public DirectedGraph(NodeKeyGenerator<K, N> nodeKeyGenerator, int adjacencyListsMaxBucketSize) {
		this.labeledGraph = new DirectedLabeledGraph<K, N>(nodeKeyGenerator, adjacencyListsMaxBucketSize);
	}

	/**
	 * The argument goes to a new DirectedLabeledGraph constructor instead of being stored, so this
	 * wrapper never holds the argument itself.
	 */
	public DirectedGraph(IDirectedGraph<K, N> graph) {
		this.labeledGraph = new DirectedLabeledGraph<K, N>(graph);
	}
	
	
	/**
	 * After destroy the wrapper still points at the same labeled graph, so any later call also
	 * reaches that destroyed instance.
	 */
	public void destroy() {
		this.labeledGraph.destroy();
	}
	
	public N getNodeByKey(K nodeKey) {
		return labeledGraph.getNodeByKey(nodeKey);
	}
	
	public N getNode(N node) {
		return labeledGraph.getNode(node);
	}
	
	public K getNodeKey(N node) {
		return labeledGraph.getNodeKey(node);
	}

	public Collection<N> getNodes() {
		return labeledGraph.getNodes();
	}
	
	public Collection<K> getNodeKeys() {
		return labeledGraph.getNodeKeys();
	}
	
	public NodeKeyGenerator<K, N> getNodeKeyGenerator() {
		return labeledGraph.getNodeKeyGenerator();
	}
	
	public IGraphValidator<N> getValidator() {
		return labeledGraph.getValidator();
	}

	public void setValidator(IGraphValidator<N> validator) {
		labeledGraph.setValidator(validator);
	}

	/**
	 * addNode and the Collection method add both land on the same labeled graph, so the two entry
	 * points share one node set.
	 */
	public boolean addNode(N node) {
		return labeledGraph.addNode(node);
	}
	
	/**
	 * Prune and retain take node keys rather than nodes; the overloads without a relationship
	 * filter are separate labeled-graph calls, not these with a null filter.
	 */
	public boolean pruneBranches(Collection<K> nodeKeys) {
		return labeledGraph.pruneBranches(nodeKeys);
	}

	public boolean pruneBranches(Collection<K> nodeKeys, NodeKeyRelationshipFilter<K> relationshipFilter) {
		return labeledGraph.pruneBranches(nodeKeys, relationshipFilter);
	}
	
	public N removeNode(N node) {
		return labeledGraph.removeNode(node);
	}
	
	public boolean retainBranches(Collection<K> nodeKeys) {
		return labeledGraph.retainBranches(nodeKeys);
	}

	public boolean retainBranches(Collection<K> nodeKeys, NodeKeyRelationshipFilter<K> relationshipFilter) {
		return labeledGraph.retainBranches(nodeKeys, relationshipFilter);
	}
	
	public Collection<N> findNodes(NodeFilter<N> nodeFilter) {
		return labeledGraph.findNodes(nodeFilter);
	}
	
	/**
	 * Takes only the two endpoints; no edge label can be given through this class.
	 */
	public boolean addEdge(N sourceNode, N targetNode) {
		return labeledGraph.addEdge(sourceNode, targetNode);
	}
	
	public int getEdgeCount() {
		return labeledGraph.getEdgeCount();
	}
	
	public int getNodeCount() {
		return labeledGraph.getNodeCount();
	}
	
	public void checkIntegrity() {
		labeledGraph.checkIntegrity();
	}
	
	/**
	 * Two forms, the whole graph or a single node, each returning the labeled graph's boolean
	 * unchanged.
	 */
	public boolean optimize() {
		return labeledGraph.optimize();
	}
	
	public boolean optimize(N node) {
		return labeledGraph.optimize(node);
	}
	
	public IGraphStatistics getStatistics() {
		return labeledGraph.getStatistics();
	}
	
	public boolean removeEdge(N sourceNode, N targetNode) {
		return labeledGraph.removeEdge(sourceNode, targetNode);
	}
	
	public boolean hasEdge(N sourceNode, N targetNode) {
		return labeledGraph.hasEdge(sourceNode, targetNode);
	}
	
	public boolean containsNode(N node) {
		return labeledGraph.containsNode(node);
	}
	
	public boolean containsNodeWithKey(K nodeKey) {
		return labeledGraph.containsNodeWithKey(nodeKey);
	}
	
	/**
	 * Two depth-first iterators exist, one from a chosen start node and one without a start; the
	 * delta processor walks the startless form.
	 */
	public Iterator<N> getDepthFirstIterator(N startNode) {
		return labeledGraph.getDepthFirstIterator(startNode);
	}
	
	/**
	 * The shortest-path and all-paths overloads add an optional maxDepth, which is only passed on
	 * and not applied here.
	 */
	public Path<N> getShortestPath(N startNode, N endNode) {
		return labeledGraph.getShortestPath(startNode, endNode);
	}

	public Path<N> getShortestPath(N startNode, N endNode, int maxDepth) {
		return labeledGraph.getShortestPath(startNode, endNode, maxDepth);
	}

	public List<Path<N>> getAllPaths(N startNode, N endNode) {
		return labeledGraph.getAllPaths(startNode, endNode);
	}

	public List<Path<N>> getAllPaths(N startNode, N endNode, int maxDepth) {
		return labeledGraph.getAllPaths(startNode, endNode, maxDepth);
	}

	/**
	 * Single-node form of getAllPaths; getAllPathsByKey is its key counterpart and returns paths
	 * made of keys.
	 */
	public List<Path<N>> getAllPaths(N node) {
		return labeledGraph.getAllPaths(node);
	}
	
	public List<Path<K>> getAllPathsByKey(K nodeKey) {
		return labeledGraph.getAllPathsByKey(nodeKey);
	}

	
	/**
	 * Iteration, size, contains, toArray and the bulk add, remove and retain methods make this
	 * graph usable as a Collection of nodes, all answered by the labeled graph.
	 */
	public Iterator<N> iterator() {
		return labeledGraph.iterator();
	}
	
	public Collection<N> getConnectedNodes(N node) {
		return labeledGraph.getConnectedNodes(node);
	}
	
	public String toString(boolean detailed, Comparator<K> comparator) {
		return labeledGraph.toString(detailed, comparator);
	}
	
	
	public int size() {
		return labeledGraph.size();
	}

	
	public boolean isEmpty() {
		return labeledGraph.isEmpty();
	}


	public boolean contains(Object o) {
		return labeledGraph.contains(o);
	}


	public Object[] toArray() {
		return labeledGraph.toArray();
	}

	
	public <T> T[] toArray(T[] a) {
		return labeledGraph.toArray(a);
	}


	public boolean add(N o) {
		return labeledGraph.add(o);
	}

	
	public boolean remove(Object o) {
		return labeledGraph.remove(o);
	}


	public boolean containsAll(Collection<?> c) {
		return labeledGraph.containsAll(c);
	}


	public boolean addAll(Collection<? extends N> c) {
		return labeledGraph.addAll(c);
	}


	public boolean removeAll(Collection<?> c) {
		return labeledGraph.removeAll(c);
	}


	public boolean retainAll(Collection<?> c) {
		return labeledGraph.retainAll(c);
	}


	public void clear() {
		labeledGraph.clear();
	}


	/**
	 * getParent returns one node while getParents returns all of them; which node getParent picks
	 * is decided by the labeled graph.
	 */
	public N getParent(N node) {
		return labeledGraph.getParent(node);
	}


	public Collection<N> getParents(N node) {
		return labeledGraph.getParents(node);
	}


	public Collection<K> getParentKeys(K nodeKey) {
		return labeledGraph.getParentKeys(nodeKey);
	}


	public int getParentCount(N node) {
		return labeledGraph.getParentCount(node);
	}


	public Collection<N> getParents(N node, NodeFilter<N> filter) {
		return labeledGraph.getParents(node, filter);
	}


	public boolean isParent(N potentialParentNode, N node) {
		return labeledGraph.isParent(potentialParentNode, node);
	}


	public Collection<N> getChildren(N node) {
		return labeledGraph.getChildren(node);
	}


	public Collection<N> getChildren(N node, NodeFilter<N> filter) {
		return labeledGraph.getChildren(node, filter);
	}


	public Collection<K> getChildrenKeys(N node, NodeFilter<N> filter) {
		return labeledGraph.getChildrenKeys(node, filter);
	}


	public int getChildCount(N node) {
		return labeledGraph.getChildCount(node);
	}


	public int getChildCount(N node, NodeFilter<N> filter) {
		return labeledGraph.getChildCount(node, filter);
	}


	public boolean hasChildren(N node, NodeFilter<N> filter) {
		return labeledGraph.hasChildren(node, filter);
	}


	public boolean isChild(N potentialChildNode, N node) {
		return labeledGraph.isChild(potentialChildNode, node);
	}


	public int getAncestorCount(N node) {
		return labeledGraph.getAncestorCount(node);
	}


	public Collection<N> getDescendants(N node) {
		return labeledGraph.getDescendants(node);
	}


	public Collection<N> getDescendants(N node, NodeFilter<N> filter) {
		return labeledGraph.getDescendants(node, filter);
	}


	public Collection<K> getDescendantKeys(K nodeKey) {
		return labeledGraph.getDescendantKeys(nodeKey);
	}


	public Collection<K> getDescendantKeys(K nodeKey, NodeFilter<N> filter) {
		return labeledGraph.getDescendantKeys(nodeKey, filter);
	}


	public Collection<K> getDescendantKeys(K nodeKey, NodeFilter<N> filter,
			NodeKeyRelationshipFilter<K> relationshipFilter) {
		return labeledGraph.getDescendantKeys(nodeKey, filter, relationshipFilter);
	}


	public Collection<N> getRootNodes() {
		return labeledGraph.getRootNodes();
	}


	public Collection<N> getLeafNodes() {
		return labeledGraph.getLeafNodes();
	}


	public Collection<K> getLeafNodeKeys() {
		return labeledGraph.getLeafNodeKeys();
	}


	public Collection<N> getAncestors(N node, NodeFilter<N> filter) {
		return labeledGraph.getAncestors(node, filter);
	}


	public Collection<N> getAncestors(N node, NodeFilter<N> filter,
			NodeKeyRelationshipFilter<K> relationshipFilter) {
		return labeledGraph.getAncestors(node, filter, relationshipFilter);
	}


	public Collection<N> getAncestors(N node) {
		return labeledGraph.getAncestors(node);
	}


	public Collection<K> getAncestorKeys(K nodeKey) {
		return labeledGraph.getAncestorKeys(nodeKey);
	}


	public Collection<N> getSiblings(N node) {
		return labeledGraph.getSiblings(node);
	}


	public Collection<K> getSiblingKeys(K nodeKey) {
		return labeledGraph.getSiblingKeys(nodeKey);
	}


	public Iterator<N> getDepthFirstIterator() {
		return labeledGraph.getDepthFirstIterator();
	}


	/**
	 * Overload with a cascade flag; the one-argument removeNode is a separate labeled-graph call,
	 * not this one with a fixed flag.
	 */
	public N removeNode(N node, boolean cascade) {
		return labeledGraph.removeNode(node, cascade);
	}


	/**
	 * Hash code and equality are those of the wrapped labeled graph, and equals hands the other
	 * object to it unchanged.
	 */
	public int hashCode() {
		return labeledGraph.hashCode();
	}


	public boolean equals(Object obj) {
		return labeledGraph.equals(obj);
	}


	/**
	 * Both toString forms come from the labeled graph; the two-argument form takes a detail flag
	 * and a key comparator.
	 */
	public String toString() {
		return labeledGraph.toString();
	}


	/**
	 * Overloads taking a NodeKeyRelationshipFilter pass it along with the node filter, and all
	 * filtering happens in the labeled graph.
	 */
	public Collection<N> getParents(N node, NodeFilter<N> filter,
			NodeKeyRelationshipFilter<K> relationshipFilter) {
		return labeledGraph.getParents(node, filter, relationshipFilter);
	}


	public Collection<N> getChildren(N node, NodeFilter<N> filter,
			NodeKeyRelationshipFilter<K> relationshipFilter) {
		return labeledGraph.getChildren(node, filter, relationshipFilter);
	}


	public Collection<N> getRootNodes(NodeKeyRelationshipFilter<K> relationshipFilter) {
		return labeledGraph.getRootNodes(relationshipFilter);
	}


	public List<Path<N>> getAllPaths(N node, NodeFilter<N> nodeFilter,
			NodeKeyRelationshipFilter<K> relationshipFilter) {
		return labeledGraph.getAllPaths(node, nodeFilter, relationshipFilter);
	}


	public Collection<N> getConnectedNodes(N node, NodeFilter<N> filter) {
		return labeledGraph.getConnectedNodes(node, filter);
	}
	
}
