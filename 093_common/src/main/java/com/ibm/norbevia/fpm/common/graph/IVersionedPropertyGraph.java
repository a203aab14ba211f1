/*
 * Describes a versioned property graph. Most reads and writes take an IAPIContext<K> as their
 * first argument. Nodes and edges can be deleted and restored as well as removed, and a node's
 * history, class and event time can be read. ITransactionData extends this interface with a
 * commit, and each ITransactionWriteAPICall commits against an IVersionedPropertyGraph. Node
 * filters here are VersionedPropertyGraphNodeFilter rather than PropertyGraphNodeFilter.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public interface IVersionedPropertyGraph<K> {

    /**
     * Destroy any resources allocated by this property graph
     * Calling any other method on this property graph is undefined
     */
    void destroy();

    /**
     * Counts take a context, unlike IPropertyGraph's counts, so the answer can depend on the
     * context passed.
     */
    public int getEdgeCount(IAPIContext<K> context);

    public int getNodeCount(IAPIContext<K> context);

    public Collection<K> getNodeIds(IAPIContext<K> context);

    public boolean optimize();

    public void checkIntegrity();

    public boolean optimize(K node);

    /**
     * The node class passed here has the same Long type that getNodeClass(K) returns.
     */
    public boolean addNode(IAPIContext<K> context, K node, Long nodeClass);

    public K removeNode(IAPIContext<K> context, K node);

    /**
     * deleteNode and restoreNode form a pair beside removeNode, and deleteEdge and restoreEdge do
     * the same for edges.
     */
    public boolean deleteNode(IAPIContext<K> context, K node);

    public boolean restoreNode(IAPIContext<K> context, K node);

    public boolean containsNode(IAPIContext<K> context, K node);

    /**
     * Filtering uses VersionedPropertyGraphNodeFilter, the same filter type taken by the neighbor
     * queries below.
     */
    public Collection<K> findNodes(IAPIContext<K> context, VersionedPropertyGraphNodeFilter<K> filter);

    public K getIncomingNode(IAPIContext<K> context, K node);

    /**
     * The relation is an int id here, while addEdge and the other edge calls take a String
     * relation.
     */
    public Collection<K> getIncomingNodes(IAPIContext<K> context, K node, int relationId);

    public Collection<K> getIncomingNodes(IAPIContext<K> context, K destinationNode,
                                          int relationId, VersionedPropertyGraphNodeFilter<K> nodeFilter,
                                          EdgeFilter<K> edgeFilter);

    public int getIncomingNodeCount(IAPIContext<K> context, K node, int relationId);

    public int getIncomingNodeCount(IAPIContext<K> context, K destinationNode,
                             int relationId, VersionedPropertyGraphNodeFilter<K> nodeFilter,
                             EdgeFilter<K> edgeFilter);

    public boolean isIncomingNode(IAPIContext<K> context, K sourceNode, K destinationNode);

    public Collection<K> getOutgoingNodes(IAPIContext<K> context, K sourceNode, int relationId);

    public Collection<K> getOutgoingNodes(IAPIContext<K> context, K sourceNode,
                                          int relationId, VersionedPropertyGraphNodeFilter<K> nodeFilter,
                                          EdgeFilter<K> edgeFilter);

    public boolean isOutgoingNode(IAPIContext<K> context, K sourceNode, K destinationNode);

    public int getOutgoingNodeCount(IAPIContext<K> context, K sourceNode, int relationId);

    public int getOutgoingNodeCount(IAPIContext<K> context, K sourceNode, int relationId,
                             VersionedPropertyGraphNodeFilter<K> nodeFilter,
                             EdgeFilter<K> edgeFilter);

    public boolean hasOutgoingNodes(IAPIContext<K> context, K sourceNode, VersionedPropertyGraphNodeFilter<K> nodeFilter,
                             EdgeFilter<K> edgeFilter);

    public boolean hasIncomingNodes(IAPIContext<K> context, K sourceNode, VersionedPropertyGraphNodeFilter<K> nodeFilter,
                             EdgeFilter<K> edgeFilter);

    /**
     * The two removeNode forms differ only by the force flag, and both return a key.
     */
    public K removeNode(IAPIContext<K> context, K nodeKey, boolean force);

    public boolean addEdge(IAPIContext<K> context, K sourceNode, K destinationNode, String relation);

    public boolean removeEdge(IAPIContext<K> context, K sourceNode, K destinationNode, String relation);

    public boolean deleteEdge(IAPIContext<K> context, K sourceNode, K destinationNode, String relation);

    public boolean hasEdge(IAPIContext<K> context, K sourceNode, K destinationNode, String relation);

    public boolean restoreEdge(IAPIContext<K> context, K sourceNode, K destinationNode, String relation);

    public Collection<String> getEdgeLabels(IAPIContext<K> context, K sourceNode, K destinationNode);

    /**
     * Edge property calls identify an edge by its source, its destination and its String relation,
     * all within a context.
     */
    public Object addEdgeProperty(IAPIContext<K> context, K sourceNode, K destinationNode,
                                  String relation, String propertyName,
                                  Object propertyValue);

    public Object getEdgeProperty(IAPIContext<K> context, K sourceNode, K destinationNode,
                                  String relation, String propertyName);

    public Map<String, Object> getEdgeProperties(IAPIContext<K> context, K sourceNode, K destinationNode,
                                                 String relation);

    public Collection<String> getEdgePropertyNames(IAPIContext<K> context, K sourceNode, K destinationNode, String relation);

    public Object removeEdgeProperty(IAPIContext<K> context, K sourceNode, K destinationNode,
                                     String relation, String propertyName);

    public boolean removeEdgeProperties(IAPIContext<K> context, K sourceNode, K destinationNode, String relation);

    public boolean hasEdgeProperty(IAPIContext<K> context, K sourceNode, K destinationNode,
                                   String relation, String edgePropertyName);

    public Object removeNodeProperty(IAPIContext<K> context, K node, String nodePropertyName);

    public boolean removeNodeProperties(IAPIContext<K> context, K node);

    public boolean hasNodeProperty(IAPIContext<K> context, K node, String nodePropertyName);

    public boolean hasNodeProperties(IAPIContext<K> context, K node);

    /**
     * Node property calls mirror the edge property calls, keyed by the node and a property name.
     */
    public Object addNodeProperty(IAPIContext<K> context, K node, String nodePropertyName, Object nodePropertyValue);

    public Object getNodeProperty(IAPIContext<K> context, K node, String nodePropertyName);

    public Map<String, Object> getNodeProperties(IAPIContext<K> context, K node);

    public Collection<String> getNodePropertyNames(IAPIContext<K> context, K node);

    /**
     * A lookup by key returns a VersionedNodeInfo, while a lookup by internal id returns a plain
     * NodeInfo.
     */
    public VersionedNodeInfo getNodeInfo(K node, boolean create);

    public NodeInfo getNodeInfo(int internalNodeId, boolean create);

    /**
     * Returns a list of NodeHistory entries for one node and takes no context.
     */
    public List<NodeHistory<K>> getNodeHistory(K node);

    public Long getNodeClass(K node);

    /**
     * Event time is looked up by internal node id, not by key, and comes back as a boxed Long.
     */
    public Long getEventTime(int internalNodeId);

    /**
     * For debugging purposes
     */
    public String toString(boolean prettyPrint, Comparator<K> sorter);

    /**
     * The no-argument form takes no TransactionDefinition, whereas the overload below and
     * ITransactionManager.beginTransaction both do.
     */
    public ITransaction<K> beginTransaction();

    public ITransaction<K> beginTransaction(TransactionDefinition def);

    /**
     * These three configurations match those of IPropertyGraph: node properties, adjacent nodes
     * and edge properties.
     */
    TupleStoreConfiguration getNodePropertyTupleStoreConfig();

    TupleStoreConfiguration getAdjacentNodesTupleStoreConfig();

    TupleStoreConfiguration getEdgePropertyTupleStoreConfig();

    /**
     * Builds an ITupleElementFilter from a context and a timestamp position. The filter tests int
     * tuple elements and reports the position it applies to.
     */
    public ITupleElementFilter<K> getTimeTupleFilter(IAPIContext<K> context, int timeStampPosition);

}
