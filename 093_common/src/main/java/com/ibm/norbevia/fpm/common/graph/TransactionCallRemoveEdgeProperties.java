package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#removeEdgeProperties(IAPIContext, Object, Object, String)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
final class TransactionCallRemoveEdgeProperties<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K>
{
	private final K sourceNodeId;
	private final K targetNodeId;
	private final String label;

	public TransactionCallRemoveEdgeProperties(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label)
	{
		super(context);
		this.sourceNodeId = sourceNodeId;
		this.targetNodeId = targetNodeId;
		this.label = label;
	}


	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph)
	{
		masterGraph.removeEdgeProperties(context, sourceNodeId, targetNodeId, label);
	}
}
