/*
 * Presents an undirected graph by forwarding every call, including the Set-style collection
 * methods and equals, hashCode and toString, to one labeled graph held in a final field. The
 * wrapper keeps no state of its own: nodes, edges, the validator and the key generator all live in
 * the labeled graph, so a change made through any method is seen by every other one. The three
 * constructors differ only in how that labeled graph is built: empty, with a supplied key
 * generator, or from another graph. Return values and exceptions come back from the labeled graph
 * unchanged.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * An undirected graph implementation.
 * <p>
 * This implementation is a wrapper around a {@link UndirectedLabeledGraph} instance.
 * 
 */
public class UndirectedGraph<K, N> implements IUndirectedGraph<K, N> {

    // Private attributes

    private final IUndirectedLabeledGraph<K, N> labeledGraph;

    /**
     * Constructs an empty undirected graph.
     */
    public UndirectedGraph() {

        // Uses the labeled graph's no-argument constructor, so the starting key generator and
        // validator are whatever that constructor sets.
        labeledGraph = new UndirectedLabeledGraph<K, N>();
    }

    /**
     * Constructs an empty undirected graph.
     * 
     * @param nodeKeyGenerator
     *            a node key generator 
     */
    public UndirectedGraph(NodeKeyGenerator<K, N> nodeKeyGenerator) {

        // The generator is handed to the labeled graph; getNodeKeyGenerator afterwards reports
        // whatever generator the labeled graph holds.
        labeledGraph = new UndirectedLabeledGraph<K, N>(nodeKeyGenerator);
    }

    /**
     * Constructs a graph initialized with the nodes from a given graph.
     * 
     * @param graph
     *            graph whose nodes are to be placed in this graph
     */
    public UndirectedGraph(IUndirectedGraph<K, N> graph) {

        // Takes the source as its interface type, so any IUndirectedGraph can seed the new one.
        // Which nodes and edges carry over, and whether they are shared, is decided by the labeled
        // graph's constructor.
        labeledGraph = new UndirectedLabeledGraph<K, N>(graph);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#destroy()
     */
    @Override
    public void destroy() {

        // The field is final, so after destroy the wrapper still points at the same destroyed
        // labeled graph; nothing replaces it.
        labeledGraph.destroy();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getNodeByKey(java.lang.Object)
     */
    @Override
    public N getNodeByKey(K nodeKey) {

        // Looks up by key, while getNode below looks up by a node value; both answers come from
        // the same labeled graph.
        return labeledGraph.getNodeByKey(nodeKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getNode(java.lang.Object)
     */
    @Override
    public N getNode(N node) {

        return labeledGraph.getNode(node);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getNodeKey(java.lang.Object)
     */
    @Override
    public K getNodeKey(N node) {

        // Maps a node back to its key, the reverse direction of getNodeByKey.
        return labeledGraph.getNodeKey(node);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getNodeKeyGenerator()
     */
    @Override
    public NodeKeyGenerator<K, N> getNodeKeyGenerator() {

        return labeledGraph.getNodeKeyGenerator();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getValidator()
     */
    @Override
    public IGraphValidator<N> getValidator() {

        return labeledGraph.getValidator();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#setValidator(com.ibm.norbevia.fpm.common.graph.
     * IGraphValidator)
     */
    @Override
    public void setValidator(IGraphValidator<N> validator) {

        // The validator is stored in the labeled graph, not here, so getValidator returns what was
        // set through this call.
        labeledGraph.setValidator(validator);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableGraph#addNode(java.lang.Object)
     */
    @Override
    public boolean addNode(N node) {

        // Returns the labeled graph's boolean unchanged. add(N) further down reaches the labeled
        // graph's own add, so the two entry points agree only as far as the labeled graph makes
        // them.
        return labeledGraph.addNode(node);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableGraph#removeNode(java.lang.Object)
     */
    @Override
    public N removeNode(N node) {

        // Returns a node rather than a boolean, passing back whatever the labeled graph reports
        // for the removal.
        return labeledGraph.removeNode(node);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#findNodes(com.ibm.norbevia.fpm.common.graph.
     * NodeFilter)
     */
    @Override
    public Collection<N> findNodes(NodeFilter<N> nodeFilter) {

        // The filter is passed through untouched; the matching and the kind of collection returned
        // are decided by the labeled graph.
        return labeledGraph.findNodes(nodeFilter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#addEdge(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public boolean addEdge(N sourceNode, N targetNode) {

        // The pair is forwarded in the order given. The names source and target come from the
        // shared interface although the graph is undirected, and removeEdge and hasEdge take the
        // same pair.
        return labeledGraph.addEdge(sourceNode, targetNode);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#removeEdge(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public boolean removeEdge(N sourceNode, N targetNode) {

        return labeledGraph.removeEdge(sourceNode, targetNode);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#hasEdge(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public boolean hasEdge(N sourceNode, N targetNode) {

        return labeledGraph.hasEdge(sourceNode, targetNode);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#containsNode(java.lang.
     * Object)
     */
    @Override
    public boolean containsNode(N node) {

        // containsNode checks by node value and containsNodeWithKey checks by key;
        // contains(Object) further down is the Set-style form of the question.
        return labeledGraph.containsNode(node);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#containsNodeWithKey(java.lang
     * .Object)
     */
    @Override
    public boolean containsNodeWithKey(K nodeKey) {

        return labeledGraph.containsNodeWithKey(nodeKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#getDepthFirstIterator(java
     * .lang.Object)
     */
    @Override
    public Iterator<N> getDepthFirstIterator(N startNode) {

        // Traversal order, and whether the iterator reflects later changes, belong to the labeled
        // graph's iterator.
        return labeledGraph.getDepthFirstIterator(startNode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#getShortestPath(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public Path<N> getShortestPath(N startNode, N endNode) {

        // The overload without a depth limit. The next method also passes maxDepth through, and
        // how a zero or negative limit is handled rests with the labeled graph.
        return labeledGraph.getShortestPath(startNode, endNode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#getShortestPath(java.lang.Object,
     * java.lang.Object, int)
     */
    @Override
    public Path<N> getShortestPath(N startNode, N endNode, int maxDepth) {

        return labeledGraph.getShortestPath(startNode, endNode, maxDepth);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#getAllPaths(java.lang.Object)
     */
    @Override
    public List<Path<N>> getAllPaths(N node) {

        // Returns node paths from one node; getAllPathsByKey asks the same kind of question in key
        // form and returns paths of keys.
        return labeledGraph.getAllPaths(node);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#getAllPathsByKey(java.lang
     * .Object)
     */
    @Override
    public List<Path<K>> getAllPathsByKey(K nodeKey) {

        return labeledGraph.getAllPathsByKey(nodeKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#getAllPaths(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public List<Path<N>> getAllPaths(N startNode, N endNode) {

        return labeledGraph.getAllPaths(startNode, endNode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.norbevia.fpm.common.graph.IVersionableUndirectedGraph#getAllPaths(java.lang.Object,
     * java.lang.Object, int)
     */
    @Override
    public List<Path<N>> getAllPaths(N startNode, N endNode, int maxDepth) {

        // Adds a depth limit to the start-and-end query above and forwards it unchanged.
        return labeledGraph.getAllPaths(startNode, endNode, maxDepth);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Iterable#iterator()
     */
    @Override
    public Iterator<N> iterator() {

        // Iteration comes straight from the labeled graph, so a for-each loop over this wrapper
        // walks the labeled graph's elements.
        return labeledGraph.iterator();
    }


    /*
     * (non-Javadoc)
     * @see
     * com.ibm.norbevia.fpm.common.graph.IUndirectedGraph#getConnectedNodes(java.lang.Object)
     */
    @Override
    public Collection<N> getConnectedNodes(N node) {
        
        // Returns the neighbours of one node; the two-argument overload at the end of the class
        // narrows them with a node filter.
        return labeledGraph.getConnectedNodes(node);
    }    


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getEdgeCount()
     */
    @Override
    public int getEdgeCount() {

        // Each count is read from the labeled graph on every call, since nothing is cached in the
        // wrapper.
        return labeledGraph.getEdgeCount();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getNodeCount()
     */
    @Override
    public int getNodeCount() {

        return labeledGraph.getNodeCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#checkIntegrity()
     */
    @Override
    public void checkIntegrity() {

        // Checks integrity on the labeled graph, the only place the data lives.
        labeledGraph.checkIntegrity();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#optimize()
     */
    @Override
    public boolean optimize() {

        // The whole-graph optimize and the per-node optimize below both return the labeled graph's
        // boolean as is.
        return labeledGraph.optimize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#optimize(java.lang.Object)
     */
    @Override
    public boolean optimize(N node) {

        return labeledGraph.optimize(node);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getNodes()
     */
    @Override
    public Collection<N> getNodes() {

        return labeledGraph.getNodes();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getNodeKeys()
     */
    @Override
    public Collection<K> getNodeKeys() {

        return labeledGraph.getNodeKeys();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#toString(boolean, java.util.Comparator)
     */
    @Override
    public String toString(boolean detailed, Comparator<K> comparator) {

        // Both arguments are passed through; the comparator works on keys of type K.
        return labeledGraph.toString(detailed, comparator);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.norbevia.fpm.common.graph.IGraph#getStatistics()
     */
    @Override
    public IGraphStatistics getStatistics() {

        return labeledGraph.getStatistics();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#size()
     */
    @Override
    public int size() {

        // size and isEmpty are separate calls from getNodeCount on the labeled graph, so any
        // difference between them comes from there.
        return labeledGraph.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#isEmpty()
     */
    @Override
    public boolean isEmpty() {

        return labeledGraph.isEmpty();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#contains(java.lang.Object)
     */
    @Override
    public boolean contains(Object o) {

        // Takes Object, as the Set contract requires, so a value of any type may be passed and the
        // labeled graph decides the answer.
        return labeledGraph.contains(o);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#toArray()
     */
    @Override
    public Object[] toArray() {

        return labeledGraph.toArray();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#toArray(T[])
     */
    @Override
    public <T> T[] toArray(T[] a) {

        return labeledGraph.toArray(a);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#add(java.lang.Object)
     */
    @Override
    public boolean add(N o) {

        // Set-style add. It is not routed through addNode, so any difference in behaviour between
        // the two comes from the labeled graph.
        return labeledGraph.add(o);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#remove(java.lang.Object)
     */
    @Override
    public boolean remove(Object o) {

        return labeledGraph.remove(o);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#containsAll(java.util.Collection)
     */
    @Override
    public boolean containsAll(Collection<?> c) {

        return labeledGraph.containsAll(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#addAll(java.util.Collection)
     */
    @Override
    public boolean addAll(Collection<? extends N> c) {

        // Bulk operations are forwarded whole rather than split into single calls, so their return
        // value and partial effects are the labeled graph's.
        return labeledGraph.addAll(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#retainAll(java.util.Collection)
     */
    @Override
    public boolean retainAll(Collection<?> c) {

        return labeledGraph.retainAll(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#removeAll(java.util.Collection)
     */
    @Override
    public boolean removeAll(Collection<?> c) {

        return labeledGraph.removeAll(c);
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.util.Set#clear()
     */
    @Override
    public void clear() {

        // Empties the labeled graph, which empties this wrapper too because it holds nothing else.
        labeledGraph.clear();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        // hashCode and equals both come from the labeled graph, so they stay consistent with each
        // other as far as the labeled graph's pair does.
        return labeledGraph.hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {

        // obj is passed as received, so comparing against another UndirectedGraph hands that
        // wrapper, not its inner graph, to the labeled graph's equals.
        return labeledGraph.equals(obj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Plain toString; the two-argument form above also takes a detail flag and a key
        // comparator.
        return labeledGraph.toString();
    }

    /**
     * Path query narrowed by a node filter and a key relationship filter; both filters reach the
     * labeled graph untouched.
     */
    @Override
    public List<Path<N>> getAllPaths(N node, NodeFilter<N> nodeFilter,
            NodeKeyRelationshipFilter<K> relationshipFilter) {

        return labeledGraph.getAllPaths(node, nodeFilter, relationshipFilter);
    }

    @Override
    public Collection<N> getConnectedNodes(N node, NodeFilter<N> filter) {

        // Filtered form of getConnectedNodes; which neighbours pass is decided by the labeled
        // graph applying the filter.
        return labeledGraph.getConnectedNodes(node, filter);
    }

}
