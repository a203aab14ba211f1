/*
 * Presents an undirected labeled graph by keeping one directed labeled graph and forwarding nearly
 * every call to it. Only the two-argument addEdge and removeEdge add logic: they act on both
 * directions, so an unlabeled edge can be read from either end. Labeled edges and their properties
 * stay one-way, as given. Both copying constructors rebuild another graph through addNode, addEdge
 * and addEdgeProperty, so copied edges follow the same storage rules as edges added by hand.
 * Counts, paths and neighbour lists are the wrapped graph's answers over that directed storage,
 * with no undirected adjustment made here.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An undirected labeled graph whose operations are delegated to a <code>DirectedLabeledGraph</code>.
 * <p>
 * Edges added without a label are stored in both directions; labeled edges and their
 * properties are stored for the given direction only.
 * </p>
 * @see DirectedLabeledGraph
 */
public final class UndirectedLabeledGraph<K, N> implements IUndirectedLabeledGraph<K, N> {

    /**
     * Holds all nodes, edges, labels and properties. It is set once in a constructor, and every
     * method reads or changes the graph only through it, so this object has no other state that
     * could drift from it.
     */
    private final IDirectedLabeledGraph<K, N> directedLabeledGraph;

    /**
     * Creates an empty graph
     */
    public UndirectedLabeledGraph() {
        // Empty graph using whatever key generator and bucket size the directed graph picks by
        // default.
        directedLabeledGraph = new DirectedLabeledGraph<K, N>();
    }

    /**
     * Creates a graph using the given node key generator
     * @param nodeKeyGenerator the node key generator
     */
    public UndirectedLabeledGraph(NodeKeyGenerator<K, N> nodeKeyGenerator) {
        directedLabeledGraph = new DirectedLabeledGraph<K, N>(nodeKeyGenerator);
    }

    /**
     * Creates a graph with a configurable node adjacency list size
     * @param adjacencyListsMaxBucketSize the maximum size of a node adjacency list
     */
    public UndirectedLabeledGraph(int adjacencyListsMaxBucketSize) {
        directedLabeledGraph = new DirectedLabeledGraph<K, N>(adjacencyListsMaxBucketSize);
    }

    /**
     * Creates a graph with a configurable node adjacency list size
     * @param nodeKeyGenerator the generator used to convert a node into its key
     * @param adjacencyListsMaxBucketSize the maximum size of a node adjacency list
     */
    public UndirectedLabeledGraph(NodeKeyGenerator<K, N> nodeKeyGenerator,
                                  int adjacencyListsMaxBucketSize) {
        directedLabeledGraph = new DirectedLabeledGraph<K, N>(nodeKeyGenerator, adjacencyListsMaxBucketSize);
    }

    /**
     * Creates a graph by cloning the graph passed in as parameter
     * @param graph the graph being cloned
     */
    public UndirectedLabeledGraph(IUndirectedLabeledGraph<K, N> graph) {
        // Reuses the source graph's key generator so each node keeps the same key in the copy. The
        // adjacency bucket size is not copied, so the copy gets the default of the single-argument
        // constructor.
        this(graph.getNodeKeyGenerator());

        // Adds all nodes and edges
        for (N node : graph) {
            // Adding each node first keeps isolated nodes, which have no connected nodes and would
            // never be reached by the inner loop.
            addNode(node);
            for (N connectedNode :  graph.getConnectedNodes(node)) {
                // Adds the neighbour before any edge touches it, since the outer loop may not have
                // reached that node yet.
                addNode(connectedNode);

                // Add all labels and properties
                Collection<String> labels = graph.getEdgeLabels(node, connectedNode);
                // An empty label collection marks the pair as joined by an unlabeled edge, which
                // this class's addEdge stores in both directions. If the source also lists the
                // reverse pair, the second visit repeats addEdge for directions already written.
                if (labels.isEmpty()) {
                    addEdge(node, connectedNode);
                } else {
                    // Each label becomes its own one-way edge from node to connectedNode, in the
                    // direction the source reported it, so a labeled edge is not mirrored in the
                    // copy.
                    for (String edgeLabel : labels) {
                        addEdge(node, connectedNode, edgeLabel);

                        // Add all properties
                        Map<String, Object> properties = graph.getEdgeProperties(node,
                                                                                 connectedNode,
                                                                                 edgeLabel);
                        // Properties are keyed by label as well as by the two nodes, so they are
                        // copied inside the label loop, right after that labeled edge has been
                        // added.
                        for (Map.Entry<String, Object> entry : properties.entrySet()) {
                            addEdgeProperty(node, connectedNode, edgeLabel, entry.getKey(), entry
                                .getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a labeled graph by cloning the <code>IUndirectedGraph</code>
     * passed in as parameter
     * @param graph the graph being cloned
     */
    public UndirectedLabeledGraph(IUndirectedGraph<K, N> graph) {
        // Copies a plain undirected graph, which offers no labels or properties, so every
        // connection becomes an unlabeled edge here.
        this(graph.getNodeKeyGenerator());

        // Adds all nodes and edges
        for (N node : graph) {
            addNode(node);
            for (N connectedNode : graph.getConnectedNodes(node)) {
                addNode(connectedNode);
                // Going through this class's addEdge stores each connection both ways, so the copy
                // is symmetric even if the source reported a pair from one end only.
                addEdge(node, connectedNode);
            }
        }
    }

    @Override
    public void destroy() {
        // Releases the wrapped graph; this object holds nothing else to clean up.
        directedLabeledGraph.destroy();
    }

    @Override
    public Object removeEdgeProperty(N sourceNode, N targetNode, String label,
                                     String propertyName) {
        // Like every property and labeled-edge call below, the node arguments are passed
        // unswapped, so the lookup uses only the sourceNode-to-targetNode direction as it was
        // stored.
        return directedLabeledGraph.removeEdgeProperty(sourceNode, targetNode, label, propertyName);
    }

    @Override
    public boolean removeEdgeProperties(N sourceNode, N targetNode, String label) {
        return directedLabeledGraph.removeEdgeProperties(sourceNode, targetNode, label);
    }

    @Override
    public boolean hasEdgeProperty(N sourceNode, N targetNode, String label,
                                   String propertyName) {
        return directedLabeledGraph.hasEdgeProperty(sourceNode, targetNode, label, propertyName);
    }

    @Override
    public boolean hasEdgeProperties(N sourceNode, N targetNode, String label) {
        return directedLabeledGraph.hasEdgeProperties(sourceNode, targetNode, label);
    }

    @Override
    public Object addEdgeProperty(N sourceNode, N targetNode, String label,
                                  String propertyName, Object propertyValue) {
        return directedLabeledGraph.addEdgeProperty(sourceNode, targetNode, label, propertyName,
                                                    propertyValue);
    }

    @Override
    public Object getEdgeProperty(N sourceNode, N targetNode, String label,
                                  String propertyName) {
        return directedLabeledGraph.getEdgeProperty(sourceNode, targetNode, label, propertyName);
    }

    @Override
    public Map<String, Object> getEdgeProperties(N sourceNode, N targetNode,
                                                 String label) {
        return directedLabeledGraph.getEdgeProperties(sourceNode, targetNode, label);
    }

    @Override
    public Collection<String> getEdgePropertyNames(N sourceNode, N targetNode,
                                                   String label) {
        return directedLabeledGraph.getEdgePropertyNames(sourceNode, targetNode, label);
    }

    @Override
    public int getEdgeCount() {
        // Returns the wrapped graph's count as is; no halving or other adjustment is made for
        // unlabeled edges being written as two directions.
        return directedLabeledGraph.getEdgeCount();
    }

    @Override
    public boolean addEdge(N sourceNode, N targetNode, String label) {
        // Unlike the two-argument form, a labeled edge is written one way only, so adding a to b
        // with a label does not make the same label visible from b to a.
        return directedLabeledGraph.addEdge(sourceNode, targetNode, label);
    }

    @Override
    public boolean removeEdge(N sourceNode, N targetNode, String label) {
        // Removes only the given direction, matching how the labeled addEdge stored it.
        return directedLabeledGraph.removeEdge(sourceNode, targetNode, label);
    }

    @Override
    public boolean hasEdge(N sourceNode, N targetNode, String label) {
        return directedLabeledGraph.hasEdge(sourceNode, targetNode, label);
    }

    @Override
    public Collection<String> getEdgeLabels(N sourceNode, N targetNode) {
        return directedLabeledGraph.getEdgeLabels(sourceNode, targetNode);
    }

    @Override
    public int getNodeCount() {
        return directedLabeledGraph.getNodeCount();
    }

    @Override
    public void checkIntegrity() {
        directedLabeledGraph.checkIntegrity();
    }

    @Override
    public boolean optimize() {
        return directedLabeledGraph.optimize();
    }

    @Override
    public boolean optimize(N node) {
        return directedLabeledGraph.optimize(node);
    }

    @Override
    public IGraphStatistics getStatistics() {
        return directedLabeledGraph.getStatistics();
    }

    @Override
    public N getNodeByKey(K nodeKey) {
        return directedLabeledGraph.getNodeByKey(nodeKey);
    }

    @Override
    public N getNode(N node) {
        return directedLabeledGraph.getNode(node);
    }

    @Override
    public K getNodeKey(N node) {
        return directedLabeledGraph.getNodeKey(node);
    }

    @Override
    public NodeKeyGenerator<K, N> getNodeKeyGenerator() {
        return directedLabeledGraph.getNodeKeyGenerator();
    }

    @Override
    public IGraphValidator<N> getValidator() {
        return directedLabeledGraph.getValidator();
    }

    @Override
    public void setValidator(IGraphValidator<N> validator) {
        directedLabeledGraph.setValidator(validator);
    }

    @Override
    public boolean addNode(N node) {
        return directedLabeledGraph.addNode(node);
    }

    @Override
    public N removeNode(N node) {
        return directedLabeledGraph.removeNode(node);
    }

    @Override
    public Collection<N> findNodes(NodeFilter<N> nodeFilter) {
        return directedLabeledGraph.findNodes(nodeFilter);
    }

    @Override
    public boolean addEdge(N sourceNode, N targetNode) {
        // Unlabeled edges are stored in both directions
        boolean added1 = directedLabeledGraph.addEdge(sourceNode, targetNode);
        // The reverse entry is what lets the edge be found from either end. Both calls always run,
        // so a missing reverse entry is still added even when the forward one already existed.
        boolean added2 = directedLabeledGraph.addEdge(targetNode, sourceNode);
        // True when either directed call reported a change. For example, if a to b was already
        // stored but b to a was not, the result is true; false only when both calls report no
        // addition.
        return added1 || added2;
    }

    @Override
    public boolean removeEdge(N sourceNode, N targetNode) {
        // Unlabeled edges are stored in both directions, so both are removed
        boolean removed1 = directedLabeledGraph.removeEdge(sourceNode, targetNode);
        // Kept as a separate statement so the second removal always runs; inside a single ||
        // expression it would be skipped whenever the first one succeeded. This also clears a
        // one-way entry left from the other end.
        boolean removed2 = directedLabeledGraph.removeEdge(targetNode, sourceNode);
        // True if at least one direction was removed; false when neither direction existed.
        return removed1 || removed2;
    }

    @Override
    public boolean hasEdge(N sourceNode, N targetNode) {
        // Checks only sourceNode to targetNode. For edges added with the two-argument addEdge the
        // answer is the same in either order, because both directions are stored.
        return directedLabeledGraph.hasEdge(sourceNode, targetNode);
    }

    @Override
    public boolean containsNode(N node) {
        return directedLabeledGraph.containsNode(node);
    }

    @Override
    public boolean containsNodeWithKey(K nodeKey) {
        return directedLabeledGraph.containsNodeWithKey(nodeKey);
    }

    @Override
    public Iterator<N> getDepthFirstIterator(N startNode) {
        return directedLabeledGraph.getDepthFirstIterator(startNode);
    }

    @Override
    public Path<N> getShortestPath(N startNode, N endNode) {
        return directedLabeledGraph.getShortestPath(startNode, endNode);
    }

    @Override
    public Path<N> getShortestPath(N startNode, N endNode, int maxDepth) {
        return directedLabeledGraph.getShortestPath(startNode, endNode, maxDepth);
    }

    @Override
    public List<Path<N>> getAllPaths(N startNode, N endNode) {
        return directedLabeledGraph.getAllPaths(startNode, endNode);
    }

    @Override
    public List<Path<N>> getAllPaths(N startNode, N endNode, int maxDepth) {
        return directedLabeledGraph.getAllPaths(startNode, endNode, maxDepth);
    }

    @Override
    public List<Path<N>> getAllPaths(N node) {
        return directedLabeledGraph.getAllPaths(node);
    }

    @Override
    public List<Path<K>> getAllPathsByKey(K nodeKey) {
        return directedLabeledGraph.getAllPathsByKey(nodeKey);
    }

    @Override
    public Iterator<N> iterator() {
        return directedLabeledGraph.iterator();
    }

    @Override
    public Collection<N> getConnectedNodes(N node) {
        return directedLabeledGraph.getConnectedNodes(node);
    }

    @Override
    public Collection<N> getNodes() {
        return directedLabeledGraph.getNodes();
    }

    @Override
    public Collection<K> getNodeKeys() {
        return directedLabeledGraph.getNodeKeys();
    }

    @Override
    public String toString(boolean detailed, Comparator<K> comparator) {
        return directedLabeledGraph.toString(detailed, comparator);
    }

    @Override
    public boolean add(N object) {
        // The collection-style add goes straight to the wrapped graph's add, not through this
        // class's addNode.
        return directedLabeledGraph.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends N> collection) {
        return directedLabeledGraph.addAll(collection);
    }

    @Override
    public void clear() {
        directedLabeledGraph.clear();
    }

    @Override
    public boolean contains(Object object) {
        return directedLabeledGraph.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return directedLabeledGraph.containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return directedLabeledGraph.isEmpty();
    }

    @Override
    public boolean remove(Object object) {
        return directedLabeledGraph.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return directedLabeledGraph.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return directedLabeledGraph.retainAll(collection);
    }

    @Override
    public int size() {
        return directedLabeledGraph.size();
    }

    @Override
    public Object[] toArray() {
        return directedLabeledGraph.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return directedLabeledGraph.toArray(array);
    }

    @Override
    public String toString() {
        return directedLabeledGraph.toString();
    }

    @Override
    public List<Path<N>> getAllPaths(N node, NodeFilter<N> nodeFilter,
                                     NodeKeyRelationshipFilter<K> relationshipFilter) {
        return directedLabeledGraph.getAllPaths(node, nodeFilter, relationshipFilter);
    }

    @Override
    public Collection<N> getConnectedNodes(N node, NodeFilter<N> filter) {
        return directedLabeledGraph.getConnectedNodes(node, filter);
    }
}
