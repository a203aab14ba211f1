/*
 * Describes a property graph that is itself a Collection of node keys K. Each node key maps to an
 * int internal node id, and getInternalNodeId and getNodeId convert in the two directions. Nodes
 * and labeled edges carry named property values. Neighbor queries can be narrowed with a
 * PropertyGraphNodeFilter and an EdgeFilter. Edges are added, removed and tested by a String
 * relation, while neighbor queries and counts take an int relation. destroy ends all use of the
 * graph, and beginTransaction opens an ITransaction over it.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public interface IPropertyGraph<K> extends Collection<K> {

    /**
     * Destroy any resources allocated by this property graph
     * Calling any other method on this property graph is undefined
     */
    void destroy();

    int getEdgeCount();

    int getNodeCount();

    K getNode(Object nodeId);

    /**
     * The filtered forms of node count, containsNode, findNodes and getRootNodes all take the same
     * PropertyGraphNodeFilter over keys.
     */
    int getNodeCount(PropertyGraphNodeFilter<K> filter);

    /**
     * InternalNodeKeyProxyCollection reads this collection with CollectionUtils.get, using an
     * internal node id as the index. It therefore relies on the key at position n being the key
     * whose internal id is n.
     */
    Collection<K> getNodeIds();

    /**
     * Maps an internal node id back to its key, the reverse of getInternalNodeId.
     */
    K getNodeId(int internalNodeId);

    boolean optimize();

    void checkIntegrity();

    boolean optimize(K node);

    boolean addNode(K node);

    K removeNode(K node);

    boolean containsNode(K node);

    boolean containsNode(K node, PropertyGraphNodeFilter<K> filter);

    Collection<K> findNodes(PropertyGraphNodeFilter<K> filter);

    Collection<K> getRootNodes();

    Collection<K> getRootNodes(PropertyGraphNodeFilter<K> filter);

    /**
     * The singular form returns a single key rather than a collection, and it takes no relation
     * argument.
     */
    K getIncomingNode(K node);

    Collection<K> getIncomingNodes(K node, int relation);

    Collection<K> getIncomingNodes(K destinationNode, int relation, PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter);

    int getIncomingNodeCount(K node, int relation);

    int getIncomingNodeCount(K destinationNode, int relation, PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter);

    boolean isIncomingNode(K sourceNode, K destinationNode);

    Collection<K> getOutgoingNodes(K sourceNode, int relation);

    Collection<K> getOutgoingNodes(K sourceNode, int relation, PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter);

    boolean isOutgoingNode(K sourceNode, K destinationNode);

    int getOutgoingNodeCount(K sourceNode, int relation);

    int getOutgoingNodeCount(K sourceNode, int relation,
                             PropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter);

    boolean hasOutgoingNodes(K sourceNode, PropertyGraphNodeFilter<K> nodeFilter,
                             EdgeFilter<K> edgeFilter);

    boolean hasIncomingNodes(K sourceNode, PropertyGraphNodeFilter<K> nodeFilter,
                             EdgeFilter<K> edgeFilter);

    /**
     * Differs from removeNode(K) only by the force flag.
     */
    K removeNode(K nodeKey, boolean force);

    boolean addEdge(K sourceNode, K destinationNode, String relation);

    boolean removeEdge(K sourceNode, K destinationNode, String relation);

    boolean hasEdge(K sourceNode, K destinationNode, String relation);

    Collection<String> getEdgeLabels(K sourceNode, K destinationNode);

    Object addEdgeProperty(K sourceNode, K destinationNode, String relation, String propertyName, Object propertyValue);

    Object getEdgeProperty(K sourceNode, K destinationNode, String relation, String propertyName);

    Map<String, Object> getEdgeProperties(K sourceNode, K destinationNode, String relation);

    Collection<String> getEdgePropertyNames(K sourceNode, K destinationNode, String relation);

    Object removeEdgeProperty(K sourceNode, K destinationNode, String relation, String propertyName);

    boolean removeEdgeProperties(K sourceNode, K destinationNode, String relation);

    boolean hasEdgeProperty(K sourceNode, K destinationNode, String relation, String edgePropertyName);

    Object removeNodeProperty(K node, String nodePropertyName);

    boolean removeNodeProperties(K node);

    boolean hasNodeProperty(K node, String nodePropertyName);

    boolean hasNodeProperties(K node);

    Object addNodeProperty(K node, String nodePropertyName, Object nodePropertyValue);

    Object getNodeProperty(K node, String nodePropertyName);

    Map<String, Object> getNodeProperties(K node);

    Collection<String> getNodePropertyNames(K node);

    /**
     * InternalNodeKeyProxyCollection calls this with create set to false and treats a null result
     * as an unknown node.
     */
    NodeInfo getNodeInfo(K node, boolean create);

    NodeInfo getNodeInfo(int internalNodeId, boolean create);

    /**
     * For debugging purposes
     */
    String toString(boolean prettyPrint, Comparator<K> sorter);

    ITransaction<K> beginTransaction();

    /**
     * The three tuple store kinds each have their own configuration: node properties, adjacent
     * nodes and edge properties. INodeInfo accepts the adjacent-node configuration and the
     * edge-property configuration when it is asked to create those stores.
     */
    TupleStoreConfiguration getNodePropertyTupleStoreConfig();

    TupleStoreConfiguration getAdjacentNodesTupleStoreConfig();

    TupleStoreConfiguration getEdgePropertyTupleStoreConfig();

    //----------------------------------------------------------------------//
    //                              Iterators                               //
    //----------------------------------------------------------------------//

    Iterator<K> getDepthFirstPostOrderIterator(K startNode);

    /**
     * Both depth-first orders, pre-order and post-order, start from a given node and yield keys.
     */
    Iterator<K> getDepthFirstPreOrderIterator(K startNode);

    int getInternalNodeId(K node);

}
