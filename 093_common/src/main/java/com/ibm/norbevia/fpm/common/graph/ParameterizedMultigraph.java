package com.ibm.norbevia.fpm.common.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A parameterized multigraph is a collection of nodes and edges between them.
 * It allows multiple edges to exist between nodes, and allows their types to be
 * differentiated.
 *
 * @param <N> The type of node in the graph.
 * @param <E> The type of edge in the graph.
 */
public abstract class ParameterizedMultigraph<N, E> implements
	IParameterizedMultigraph<N, E> {

    protected final IParameterizedEdgeFactory<N, E> m_edgeFactory;
    // Maps each node to its edges, keyed by target node and then by edge type.
    protected final Map<N, Map<N, Map<E, IParameterizedEdge<N, E>>>> m_nodesToEdgesByTargetByType =
	new LinkedHashMap<N, Map<N, Map<E, IParameterizedEdge<N, E>>>>();
    // Maps each node to all of its edges.
    protected final Map<N, Collection<IParameterizedEdge<N, E>>> m_nodesToEdges = new LinkedHashMap<N, Collection<IParameterizedEdge<N, E>>>();

    /**
     * Creates a multigraph without an {@link IParameterizedEdgeFactory};
     * edges must then be supplied by the caller when they are added.
     */
    public ParameterizedMultigraph() {
	this.m_edgeFactory = null;
    }

    /**
     * @param edgeFactory An {@link IParameterizedEdgeFactory}
     *		implementation. Cannot be null.
     */
    public ParameterizedMultigraph(IParameterizedEdgeFactory<N, E> edgeFactory) {
	if (null == edgeFactory) {
	    throw new IllegalArgumentException();
	}
	this.m_edgeFactory = edgeFactory;
    }
    /**
     * @param multigraph The {@link IParameterizedMultigraph} to copy.
     * @param edgeFactory An {@link IParameterizedEdgeFactory} to use when
     * copying the new edges. Cannot be null.
     */
    public ParameterizedMultigraph(IParameterizedMultigraph<N, E> multigraph,
	    IParameterizedEdgeFactory<N, E> edgeFactory) {
	assert multigraph != null;
	assert edgeFactory != null : "Copy constructor requires an EdgeFactory"; //NON-NLS-1
	this.m_edgeFactory = edgeFactory;
	// Copies by walking each node's outgoing edges; both endpoints are added first because the
	// abstract addEdge may require them to exist. The given edge objects are passed through
	// unchanged, so the edge factory is not used while copying.
	for (Iterator<N> fromLevelIter = multigraph.iterator();
		fromLevelIter.hasNext();) {
	    N fromLevelNode = fromLevelIter.next();
	    // Each node is added before its edges, so nodes with no edges are copied as well.
	    addNode(fromLevelNode);
	    for (IParameterizedEdge<N, E> fromLevelEdge
		    : multigraph.getEdges(fromLevelNode)) {
		addNode(fromLevelEdge.getSourceNode());
		addNode(fromLevelEdge.getTargetNode());
		addEdge(fromLevelEdge.getSourceNode(),
			fromLevelEdge.getTargetNode(),
			fromLevelEdge);
	    }
	}
    }
    @Override
    public boolean addNode(N node) {
	// Duplicate nodes are ignored and report false, leaving any existing edges in place.
	if (m_nodesToEdgesByTargetByType.containsKey(node)) {
	    return false;
	}
	// New nodes start with shared immutable empty collections; the addEdge implementation has to
	// replace them with mutable ones before adding anything.
	m_nodesToEdgesByTargetByType.put(node,
		Collections.<N, Map<E, IParameterizedEdge<N, E>>>emptyMap());
	m_nodesToEdges.put(node,
		Collections.<IParameterizedEdge<N, E>>emptyList());
    return true;
    }
    @Override
    public boolean containsNode(N node) {
	if (null == node) {
	    throw new IllegalArgumentException();
	}
	return m_nodesToEdgesByTargetByType.containsKey(node);
    }
    @Override
    public IParameterizedEdge<N, E> addEdge(N sourceNode, N targetNode, E edgeType) {
	if (null == m_edgeFactory) {
	    /*
	     * Since the m_edgeFactory is null, the no-arg constructor was used
	     * to create this multigraph, so an edge type alone is not
	     * sufficient to create the new edge.
	     */
	    throw new UnsupportedOperationException("No EdgeFactory was supplied during construction, the caller must supply the edge."); //NON-NLS-1
	}
	// Only usable when a factory was supplied; the created edge then goes through the same
	// abstract addEdge as caller-supplied edges.
	return addEdge(sourceNode, targetNode, m_edgeFactory.create(sourceNode, targetNode, edgeType));
    }
    @Override
    public abstract IParameterizedEdge<N, E> addEdge(N sourceNode, N targetNode, IParameterizedEdge<N, E> edge);
    @Override
    public Collection<IParameterizedEdge<N, E>> getEdges(N node) {
	// Unknown nodes fail here rather than yielding an empty collection, so callers must add a node
	// before asking for its edges.
	Collection<IParameterizedEdge<N, E>> edges = m_nodesToEdges.get(node);
	if (null == edges) {
	    throw new IllegalArgumentException("The given node does not exist in the graph."); //NON-NLS-1
	}
	return Collections.unmodifiableCollection(edges);
    }
    @Override
    public Collection<IParameterizedEdge<N, E>> getEdges(N node, E type) {
	Collection<IParameterizedEdge<N, E>> edges = new ArrayList<IParameterizedEdge<N, E>>();
	for (IParameterizedEdge<N, E> e : getEdges(node)) {
	    // Type matching uses equals on the edge's type, so edges with a null type throw
	    // NullPointerException here.
	    if (e.getType().equals(type)) {
		edges.add(e);
	    }
	}
	return Collections.unmodifiableCollection(edges);
    }
    @Override
    public List<IParameterizedPath<N, E>> getAllPaths(N startNode, N endNode) {
	return getAllPaths(startNode, endNode, null);
    }
    @Override
    public List<IParameterizedPath<N, E>> getAllPaths(N startNode, N endNode, E edgeTypeFilter) {
	// Both endpoints must exist; a start equal to the end is allowed and yields cycles back to
	// that node.
	if (!m_nodesToEdgesByTargetByType.containsKey(startNode)) {
	    throw new IllegalArgumentException("The given start node does not exist in the graph."); //NON-NLS-1
	}
	if (!m_nodesToEdgesByTargetByType.containsKey(endNode)) {
	    throw new IllegalArgumentException("The given end node does not exist in the graph."); //NON-NLS-1
	}
	List<List<IParameterizedEdge<N, E>>> allPaths = new ArrayList<List<IParameterizedEdge<N, E>>>();
	for (IParameterizedEdge<N, E> edge : getEdges(startNode)) {
	    if (edgeTypeFilter != null
		    && !edgeTypeFilter.equals(edge.getType())) {
		continue;
	    }
	    // Each first edge starts a fresh visited set holding the start and its target, so paths
	    // never revisit a node apart from returning to the start.
	    Set<N> processedNodes = new LinkedHashSet<N>();
	    processedNodes.add(startNode);
	    processedNodes.add(edge.getTargetNode());
	    List<IParameterizedEdge<N, E>> processedEdges = new ArrayList<IParameterizedEdge<N, E>>();
	    processedEdges.add(edge);
	    getAllPaths(edge, startNode, endNode,
		    processedNodes, processedEdges,
		    allPaths, edgeTypeFilter);
	}
	List<IParameterizedPath<N,E>> allPathsAsList = new ArrayList<IParameterizedPath<N,E>>();
	for(List<IParameterizedEdge<N,E>> path : allPaths) {
	    allPathsAsList.add(convertToPath(path));
	}
	return Collections.unmodifiableList(allPathsAsList);
    }
    @SuppressWarnings("unchecked")
    private void getAllPaths(IParameterizedEdge<N, E> currentEdge,
    N startNode,
    N endNode,
    Set<N> processedNodes,
    List<IParameterizedEdge<N, E>> processedEdges,
    List<List<IParameterizedEdge<N, E>>> allPaths,
	E edgeTypeFilter) {
	// Reaching the end node records a copy of the current edge list, since processedEdges keeps
	// changing as the search backtracks.
	if (currentEdge.getTargetNode().equals(endNode)) {
	    allPaths.add(Collections.unmodifiableList((List<IParameterizedEdge<N, E>>) (new ArrayList<IParameterizedEdge<N, E>>(processedEdges))));
	    // Undoes this edge's additions before returning so the caller's loop can try the next
	    // sibling edge.
	    processedNodes.remove(currentEdge.getTargetNode());
	    processedEdges.remove(currentEdge);
	    return;
	}
	for (IParameterizedEdge<N, E> edge : getEdges(currentEdge.getTargetNode())) {
	    if (edgeTypeFilter != null
		    && !edgeTypeFilter.equals(edge.getType())) {
		continue;
	    }
	    if (processedNodes.contains(edge.getTargetNode())) {
		// When start and end are the same node, closing the cycle back to the start counts as a
		// path even though the start is already visited.
		if (startNode.equals(endNode) && startNode.equals(edge.getTargetNode())) {
		    List<IParameterizedEdge<N, E>> cycle = new ArrayList<IParameterizedEdge<N, E>>(processedEdges);
		    cycle.add(edge);
		    allPaths.add(Collections.unmodifiableList(cycle));
		}
		continue;
	    }
	    processedNodes.add(edge.getTargetNode());
	    processedEdges.add(edge);
	    getAllPaths(edge, startNode, endNode, processedNodes, processedEdges, allPaths, edgeTypeFilter);
	}
	// Backtracking step: removes this edge's node and edge so other branches may reuse them.
	processedNodes.remove(currentEdge.getTargetNode());
	processedEdges.remove(currentEdge);
    }
    @Override
    public Collection<IParameterizedPath<N, E>> getShortestPaths(N startNode, N endNode) {
	return getShortestPaths(startNode, endNode, null);
    }
    @SuppressWarnings("unchecked")
    @Override
    public Collection<IParameterizedPath<N, E>> getShortestPaths(N startNode, N endNode, E edgeTypeFilter) {
	if (!m_nodesToEdges.containsKey(startNode)) {
	    throw new IllegalArgumentException("The given start node does not exist in the graph."); //NON-NLS-1
	}
	if (!m_nodesToEdges.containsKey(endNode)) {
	    throw new IllegalArgumentException("The given end node does not exist in the graph."); //NON-NLS-1
	}
	List<List<IParameterizedEdge<N, E>>> currentShortestPaths =
		new ArrayList<List<IParameterizedEdge<N, E>>>();
	for (IParameterizedEdge<N, E> edge : getEdges(startNode)) {
	    if (edgeTypeFilter != null
		    && !edgeTypeFilter.equals(edge.getType())) {
		continue;
	    }
	    Set<N> processedNodes = new LinkedHashSet<N>();
	    processedNodes.add(startNode);
	    processedNodes.add(edge.getTargetNode());
	    List<IParameterizedEdge<N, E>> processedEdges = new ArrayList<IParameterizedEdge<N, E>>();
	    processedEdges.add(edge);
	    // Only the start node is passed as visited, so the first edge's target is not treated as
	    // visited in the recursion.
	    getShortestPaths(edge,
		    startNode,
		    endNode,
		    (Set<N>)new LinkedHashSet<N>(Collections.singleton(startNode)),
		    processedEdges,
		    currentShortestPaths,
		    edgeTypeFilter);
	}
	List<IParameterizedPath<N,E>> shortestPaths = new ArrayList<IParameterizedPath<N,E>>(currentShortestPaths.size());
	for(List<IParameterizedEdge<N,E>> path : currentShortestPaths) {
	    shortestPaths.add(convertToPath(path));
	}
	return Collections.unmodifiableList(shortestPaths);
    }
    @SuppressWarnings("unchecked")
    private void getShortestPaths(IParameterizedEdge<N, E> currentEdge,
    N startNode,
    N endNode,
    Set<N> processedNodes,
    List<IParameterizedEdge<N, E>> processedEdges,
    List<List<IParameterizedEdge<N, E>>> currentShortestPaths,
	E edgeTypeFilter) {
	// Check if we're done.
	if (currentEdge.getTargetNode().equals(endNode)) {
	    // Using asserts to ensure no incorrect logic in the test below.
	    assert (currentShortestPaths.isEmpty()
		    || processedNodes.size() <= currentShortestPaths.get(0).size());
	    // A path shorter than those discovered thus far replaces all of them.
	    if (!currentShortestPaths.isEmpty()
		    && processedNodes.size() < currentShortestPaths.get(0).size()) {
		// The comparison uses the visited node count against the stored path's edge count, so the
		// sizes differ by the bookkeeping above; keep both in step if either changes.
		currentShortestPaths.clear();
	    }
	    currentShortestPaths.add(Collections.unmodifiableList((List<IParameterizedEdge<N, E>>) new ArrayList<IParameterizedEdge<N, E>>(processedEdges)));
	    processedNodes.remove(currentEdge.getTargetNode());
	    processedEdges.remove(currentEdge);
	    return;
	}
	// Visit each edge from the current targetNode.
	for (IParameterizedEdge<N, E> edge : getEdges(currentEdge.getTargetNode())) {
	    if (edgeTypeFilter != null
		    && !edgeTypeFilter.equals(edge.getType())) {
		continue;
	    }
	    // Avoid cycles
	    if (processedNodes.contains(edge.getTargetNode())) {
		continue;
	    }
	    // If a shortest path has already been found and the current path has reached its
	    // length, this path need not be pursued any further.
	    if (!currentShortestPaths.isEmpty()
		    && processedNodes.size() == currentShortestPaths.get(0).size()) {
		// This path will exceed the current shortest path if we continue.
		break;
	    }
	    // Continue with the current node considered.
	    processedNodes.add(edge.getTargetNode());
	    processedEdges.add(edge);
	    getShortestPaths(edge, startNode, endNode, processedNodes, processedEdges, currentShortestPaths, edgeTypeFilter);
	}
	// We're done with investigating this subtree from this node.
	processedNodes.remove(currentEdge.getTargetNode());
	processedEdges.remove(currentEdge);
    }
    /**
     * Turns an edge list into nodes plus edge types; a path of 3 edges gives 4 nodes and 3 types,
     * with the first edge's source as the first node.
     */
    private IParameterizedPath<N,E> convertToPath(List<IParameterizedEdge<N,E>> path) {
	List<N> pathNodes = new ArrayList<N>(path.size() + 1);
	List<E> pathEdgeTypes = new ArrayList<E>(path.size());
	for(IParameterizedEdge<N,E> edge : path) {
	    // Only the first edge adds its source; later sources equal the previous edge's target.
	    if(pathNodes.isEmpty()) {
		pathNodes.add(edge.getSourceNode());
	    }
	    pathNodes.add(edge.getTargetNode());
	    pathEdgeTypes.add(edge.getType());
	}
	return new DefaultParameterizedPath<N,E>(pathNodes, pathEdgeTypes);
    }
    @Override
    public Iterator<N> getDepthFirstIterator(N startNode) {
	return getDepthFirstIterator(startNode, null);
    }
    @Override
    public Iterator<N> getDepthFirstIterator(N startNode, E edgeType) {
	return new DepthFirstIterator<N, E>(this, startNode, edgeType);
    }
    @Override
    public Iterator<N> iterator() {
	// Iterates in insertion order because the map is a LinkedHashMap.
	return m_nodesToEdgesByTargetByType.keySet().iterator();
    }

    /**
     * An iterator that traverses this multigraph, starting at a particular node,
     * in depth-first order.
     *
     * @param <N> The type of node in the multigraph being iterated.
     * @param <E> The type of edge in the multigraph being iterated.
     */
    private static class DepthFirstIterator<N, E> implements Iterator<N> {

	private final Iterator<N> m_iterator;

	/**
	 * Create the iterator.
	 *
	 * @param multigraph The {@link IParameterizedMultigraph} containing the edges.
	 * @param startNode The node to start the traversal from.
	 */
	DepthFirstIterator(IParameterizedMultigraph<N, E> multigraph, N startNode,
				E edgeTypeFilter) {
	    if (multigraph == null) {
		throw new IllegalArgumentException();
	    }
	    Set<N> processedNodes = new LinkedHashSet<N>();
	    populate(startNode, multigraph, processedNodes, edgeTypeFilter);
	    m_iterator = processedNodes.iterator();
	}
	@Override
	public boolean hasNext() {
	    return m_iterator.hasNext();
	}
	@Override
	public N next() {
	    return m_iterator.next();
	}
	@Override
	public void remove() {
	    throw new UnsupportedOperationException();
	}
	private void populate(N node, IParameterizedMultigraph<N, E> multigraph,
			Set<N> processedNodes,
			E edgeTypeFilter) {
	    // Set.add returns false for nodes already seen, which stops infinite recursion on cycles.
	    if (processedNodes.add(node)) {
		for (IParameterizedEdge<N, E> edge : multigraph.getEdges(node)) {
		    if (edgeTypeFilter != null
			    && !edgeTypeFilter.equals(edge.getType())) {
			continue;
		    }
		    populate(edge.getTargetNode(), multigraph,
				processedNodes,
				edgeTypeFilter);
		    // Also follows the edge's source, so traversal reaches the edge's source as well as
		    // its target.
		    populate(edge.getSourceNode(), multigraph,
				processedNodes,
				edgeTypeFilter);
		}
	    } else {
		return;
	    }
	}
    }
}
