/*
 * Wraps one master property graph with a transaction manager and sends each graph call either to
 * the master or to the current transaction's graph. Each API method is a thin delegate: it calls
 * getGraph with a READ or WRITE mode and forwards its other arguments. With no current
 * transaction, writes throw and reads use the master. With a LOAD_GRAPH transaction, calls go
 * straight to the master; with any other transaction, they go to that transaction's own graph. The
 * optimize and checkIntegrity calls act only on the master, and only when no transaction is
 * current.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

public class ConcurrentPropertyGraph<K> implements IConcurrentPropertyGraph<K> {

	/**
	 * The committed graph. The manager is built over this same instance, so each constructor
	 * creates it before the manager.
	 */
	private final IPropertyGraph<K> wrappedMasterGraph;
	private final IConcurrentPropertyGraphTransactionManager<K> transactionManager;

	/**
	 * Compile-time switch. When true, reads with no current transaction throw just as writes do;
	 * while it is false, they read the master graph directly.
	 */
	static final boolean readAPIsMustUseTransactions = false;

	/**
	 * Passed by each delegate so getGraph knows whether it may fall back to the master graph when
	 * no transaction is current.
	 */
	private enum AccessMode { READ, WRITE }

	/**
	 * Builds an empty master graph without a size argument and a manager over it.
	 */
	public ConcurrentPropertyGraph() {
		this.wrappedMasterGraph = new PropertyGraphImpl<K>();
		this.transactionManager = new ConcurrentPropertyGraphTransactionManager<K>(wrappedMasterGraph);
	}

	/**
	 * Passes nodeCountExpectation on to the master graph's constructor; otherwise the same as the
	 * no-argument constructor.
	 */
	public ConcurrentPropertyGraph(final int nodeCountExpectation) {
		this.wrappedMasterGraph = new PropertyGraphImpl<K>(nodeCountExpectation);
		this.transactionManager = new ConcurrentPropertyGraphTransactionManager<K>(wrappedMasterGraph);
	}

	/**
	 * Destroys the current transaction's graph, if there is one, before the master graph.
	 */
	public void destroy() {
		final IConcurrentPropertyGraphTransaction<K> t = transactionManager.getTransaction();
		if (t != null) {
			t.getTransactionGraph().destroy();
		}
		wrappedMasterGraph.destroy();
	}

	/**
	 * The context argument is passed on neither here nor in the other delegates. Which graph
	 * answers depends only on the manager's current transaction.
	 */
	public int getEdgeCount(final IAPIContext<K> context) {
		return getGraph(AccessMode.READ).getEdgeCount();
	}

	public int getNodeCount(final IAPIContext<K> context) {
		return getGraph(AccessMode.READ).getNodeCount();
	}

	public Collection<K> getNodeIds(final IAPIContext<K> context) {
		return getGraph(AccessMode.READ).getNodeIds();
	}

	/**
	 * Returns false without touching the master while any transaction is current; otherwise
	 * returns the master's own result.
	 */
	public boolean optimize() {
		if (transactionManager.getTransaction() != null) {
			return false;
		}
		return wrappedMasterGraph.optimize();
	}

	/**
	 * Does nothing while a transaction is current, so a normal return says nothing about integrity
	 * in that case.
	 */
	public void checkIntegrity() {
		if (transactionManager.getTransaction() != null) {
			return;
		}
		wrappedMasterGraph.checkIntegrity();
	}

	/**
	 * Uses the same guard as optimize(): false while a transaction is current, otherwise the
	 * master's result for that one node.
	 */
	public boolean optimize(final K nodeKey) {
		if (transactionManager.getTransaction() != null) {
			return false;
		}
		return wrappedMasterGraph.optimize(nodeKey);
	}

	/**
	 * Writes throw IllegalStateException when no transaction is current. Under LOAD_GRAPH they
	 * change the master graph at once; under any other type they change only the transaction's
	 * graph.
	 */
	public boolean addNode(final IAPIContext<K> context, final K node) {
		return getGraph(AccessMode.WRITE).addNode(node);
	}

	/**
	 * Follows the same routing as addNode, as do the other edge and property mutators below that
	 * use WRITE mode.
	 */
	public K removeNode(final IAPIContext<K> context, final K node) {
		return getGraph(AccessMode.WRITE).removeNode(node);
	}

	/**
	 * With no transaction, reads see the master graph. Inside a non-LOAD_GRAPH transaction they
	 * see the transaction's graph, which holds that transaction's own writes.
	 */
	public boolean containsNode(final IAPIContext<K> context, final K nodeId) {
		return getGraph(AccessMode.READ).containsNode(nodeId);
	}

	public boolean containsNode(final IAPIContext<K> context, final K node, final PropertyGraphNodeFilter<K> nodeFilter) {
		return getGraph(AccessMode.READ).containsNode(node, nodeFilter);
	}

	public Collection<K> findNodes(final IAPIContext<K> context, final PropertyGraphNodeFilter<K> nodeFilter) {
		return getGraph(AccessMode.READ).findNodes(nodeFilter);
	}

	// incoming nodes

	public K getIncomingNode(final IAPIContext<K> context, final K node) {
		return getGraph(AccessMode.READ).getIncomingNode(node);
	}

	public Collection<K> getIncomingNodes(final IAPIContext<K> context, final K node, final int hopCount) {
		return getGraph(AccessMode.READ).getIncomingNodes(node, hopCount);
	}

	public Collection<K> getIncomingNodes(final IAPIContext<K> context, final K node, final int hopCount, final PropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).getIncomingNodes(node, hopCount, nodeFilter, edgeFilter);
	}

	public int getIncomingNodeCount(final IAPIContext<K> context, final K node, final int hopCount) {
		return getGraph(AccessMode.READ).getIncomingNodeCount(node, hopCount);
	}

	public int getIncomingNodeCount(final IAPIContext<K> context, final K node, final int hopCount, final PropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).getIncomingNodeCount(node, hopCount, nodeFilter, edgeFilter);
	}

	public boolean isIncomingNode(final IAPIContext<K> context, final K incomingNode, final K node) {
		return getGraph(AccessMode.READ).isIncomingNode(incomingNode, node);
	}

	// outgoing nodes

	public Collection<K> getOutgoingNodes(final IAPIContext<K> context, final K node, final int hopCount) {
		return getGraph(AccessMode.READ).getOutgoingNodes(node, hopCount);
	}

	public Collection<K> getOutgoingNodes(final IAPIContext<K> context, final K node, final int hopCount, final PropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).getOutgoingNodes(node, hopCount, nodeFilter, edgeFilter);
	}

	public boolean isOutgoingNode(final IAPIContext<K> context, final K outgoingNode, final K node) {
		return getGraph(AccessMode.READ).isOutgoingNode(outgoingNode, node);
	}

	public int getOutgoingNodeCount(final IAPIContext<K> context, final K node, final int hopCount) {
		return getGraph(AccessMode.READ).getOutgoingNodeCount(node, hopCount);
	}

	public int getOutgoingNodeCount(final IAPIContext<K> context, final K node, final int hopCount, final PropertyGraphNodeFilter<K> nodeFilter, final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).getOutgoingNodeCount(node, hopCount, nodeFilter, edgeFilter);
	}

	public boolean hasOutgoingNodes(
			final IAPIContext<K> context,
			final K node,
			final PropertyGraphNodeFilter<K> nodeFilter,
			final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).hasOutgoingNodes(node, nodeFilter, edgeFilter);
	}

	public boolean hasIncomingNodes(
			final IAPIContext<K> context,
			final K node,
			final PropertyGraphNodeFilter<K> nodeFilter,
			final EdgeFilter<K> edgeFilter) {
		return getGraph(AccessMode.READ).hasIncomingNodes(node, nodeFilter, edgeFilter);
	}

	// the cascade flag is not used; only the node itself is removed
	public K removeNode(final IAPIContext<K> context, final K node, final boolean cascadeToDependentNodes) {
		return getGraph(AccessMode.WRITE).removeNode(node);
	}

	// edges

	public boolean addEdge(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String label) {
		// The label is forwarded unchanged; the boolean result comes from whichever graph WRITE
		// mode selects.
		return getGraph(AccessMode.WRITE).addEdge(sourceNode, targetNode, label);
	}

	public boolean removeEdge(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String label) {
		return getGraph(AccessMode.WRITE).removeEdge(sourceNode, targetNode, label);
	}

	public boolean hasEdge(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String label) {
		return getGraph(AccessMode.READ).hasEdge(sourceNode, targetNode, label);
	}

	public Collection<String> getEdgeLabels(final IAPIContext<K> context, final K sourceNode, final K targetNode) {
		return getGraph(AccessMode.READ).getEdgeLabels(sourceNode, targetNode);
	}

	// edge properties

	public Object addEdgeProperty(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String edgeLabel, final String propertyName, final Object propertyValue) {
		// The returned Object is the chosen graph's result, passed back as is.
		return getGraph(AccessMode.WRITE).addEdgeProperty(sourceNode, targetNode, edgeLabel, propertyName, propertyValue);
	}

	public Object getEdgeProperty(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String edgeLabel, final String propertyName) {
		return getGraph(AccessMode.READ).getEdgeProperty(sourceNode, targetNode, edgeLabel, propertyName);
	}

	public Map<String, Object> getEdgeProperties(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String edgeLabel) {
		return getGraph(AccessMode.READ).getEdgeProperties(sourceNode, targetNode, edgeLabel);
	}

	public Collection<String> getEdgePropertyNames(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String edgeLabel) {
		return getGraph(AccessMode.READ).getEdgePropertyNames(sourceNode, targetNode, edgeLabel);
	}

	public Object removeEdgeProperty(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String edgeLabel, final String propertyName) {
		return getGraph(AccessMode.WRITE).removeEdgeProperty(sourceNode, targetNode, edgeLabel, propertyName);
	}

	public boolean removeEdgeProperties(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String edgeLabel) {
		return getGraph(AccessMode.WRITE).removeEdgeProperties(sourceNode, targetNode, edgeLabel);
	}

	public boolean hasEdgeProperty(final IAPIContext<K> context, final K sourceNode, final K targetNode, final String edgeLabel, final String propertyName) {
		return getGraph(AccessMode.READ).hasEdgeProperty(sourceNode, targetNode, edgeLabel, propertyName);
	}

	// node properties

	public Object removeNodeProperty(final IAPIContext<K> context, final K node, final String propertyName) {
		return getGraph(AccessMode.WRITE).removeNodeProperty(node, propertyName);
	}

	public boolean removeNodeProperties(final IAPIContext<K> context, final K node) {
		return getGraph(AccessMode.WRITE).removeNodeProperties(node);
	}

	public boolean hasNodeProperty(final IAPIContext<K> context, final K node, final String propertyName) {
		return getGraph(AccessMode.READ).hasNodeProperty(node, propertyName);
	}

	public boolean hasNodeProperties(final IAPIContext<K> context, final K node) {
		return getGraph(AccessMode.READ).hasNodeProperties(node);
	}

	public Object addNodeProperty(final IAPIContext<K> context, final K node, final String propertyName, final Object propertyValue) {
		return getGraph(AccessMode.WRITE).addNodeProperty(node, propertyName, propertyValue);
	}

	public Object getNodeProperty(final IAPIContext<K> context, final K node, final String propertyName) {
		return getGraph(AccessMode.READ).getNodeProperty(node, propertyName);
	}

	public Map<String, Object> getNodeProperties(final IAPIContext<K> context, final K node) {
		return getGraph(AccessMode.READ).getNodeProperties(node);
	}

	public Collection<String> getNodePropertyNames(final IAPIContext<K> context, final K node) {
		return getGraph(AccessMode.READ).getNodePropertyNames(node);
	}

	/**
	 * These take no context but still go through getGraph in READ mode. The overload below looks a
	 * node up by an int id instead of a key.
	 */
	public NodeInfo getNodeInfo(final K node, final boolean throwExceptionOnNotFound) {
		return getGraph(AccessMode.READ).getNodeInfo(node, throwExceptionOnNotFound);
	}

	public NodeInfo getNodeInfo(final int nodeId, final boolean throwExceptionOnNotFound) {
		return getGraph(AccessMode.READ).getNodeInfo(nodeId, throwExceptionOnNotFound);
	}

	/**
	 * Renders whichever graph READ mode selects, so inside a non-LOAD_GRAPH transaction it shows
	 * the transaction's view rather than the master.
	 */
	public String toString(final boolean debugInfo, final Comparator<K> comparator) {
		return getGraph(AccessMode.READ).toString(debugInfo, comparator);
	}

	// transaction management

	public IConcurrentPropertyGraphTransaction<K> beginTransaction() {
		// Defaults to a READ_WRITE definition; pass a definition to the overload to get LOAD_GRAPH
		// or another type.
		return transactionManager.beginTransaction(new TransactionDefinition(TransactionType.READ_WRITE));
	}

	public IConcurrentPropertyGraphTransaction<K> beginTransaction(final TransactionDefinition transactionDefinition) {
		return transactionManager.beginTransaction(transactionDefinition);
	}

	/**
	 * Single routing point for every graph call. The current transaction is read once, so a single
	 * call never mixes graphs. In the READ case, a false flag falls through into default and
	 * returns the master graph.
	 */
	private IPropertyGraph<K> getGraph(final AccessMode accessMode) {
		final IConcurrentPropertyGraphTransaction<K> t = transactionManager.getTransaction();
		if (t == null) {
			// writes require an active transaction; reads go to the master graph
			switch (accessMode) {
			case WRITE:
				throw new IllegalStateException("There is no active transaction");
			case READ:
				if (readAPIsMustUseTransactions) {
					throw new IllegalStateException("There is no active transaction");
				} // else fall through
			default:
				return wrappedMasterGraph;
			}
		} else {
			// graph loading works directly on the master graph
			if (t.getTransactionDefinition().getTransactionType() == TransactionType.LOAD_GRAPH) {
				return wrappedMasterGraph;
			} else {
				return t.getTransactionGraph();
			}
		}
	}

	/**
	 * Tuple store configurations always come from the master graph, even while a transaction is
	 * current.
	 */
	@Override
	public TupleStoreConfiguration getNodePropertyTupleStoreConfig() {
		return wrappedMasterGraph.getNodePropertyTupleStoreConfig();
	}

	@Override
	public TupleStoreConfiguration getAdjacentNodesTupleStoreConfig() {
		return wrappedMasterGraph.getAdjacentNodesTupleStoreConfig();
	}

	@Override
	public TupleStoreConfiguration getEdgePropertyTupleStoreConfig() {
		return wrappedMasterGraph.getEdgePropertyTupleStoreConfig();
	}
}
