/*
 * Captures an edge-property addition so it can be replayed later: the constructor stores the
 * context, edge key and property, and commit hands them unchanged to the master graph's
 * addEdgeProperty.
 */
package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#addEdgeProperty(IAPIContext, Object, Object, String, String, Object)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
final class TransactionCallAddEdgeProperty<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K>
{
	/**
	 * The edge is identified by source node, target node and label together.
	 */
	private final K sourceNodeId;
	private final K targetNodeId;
	private final String label;
	private final String propertyName;
	private final Object propertyValue;
	
	public TransactionCallAddEdgeProperty(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label, String propertyName, Object propertyValue)
	{
		super(context);
		this.sourceNodeId = sourceNodeId;
		this.targetNodeId = targetNodeId;
		this.label = label;
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
	}


	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph)
	{
		// Uses the context given to the superclass constructor.
		masterGraph.addEdgeProperty(context, sourceNodeId, targetNodeId, label, propertyName, propertyValue);
	}
}
