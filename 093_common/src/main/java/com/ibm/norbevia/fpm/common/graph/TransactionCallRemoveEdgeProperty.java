package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#removeEdgeProperty(IAPIContext, Object, Object, String, String)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
final class TransactionCallRemoveEdgeProperty<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K>
{
	private final K sourceNodeId;
	private final K targetNodeId;
	private final String label;
	private final String propertyName;
	
	public TransactionCallRemoveEdgeProperty(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label, String propertyName)
	{
		super(context);
		this.sourceNodeId = sourceNodeId;
		this.targetNodeId = targetNodeId;
		this.label = label;
		this.propertyName = propertyName;
	}


	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph)
	{
		masterGraph.removeEdgeProperty(context, sourceNodeId, targetNodeId, label, propertyName);
	}
}
