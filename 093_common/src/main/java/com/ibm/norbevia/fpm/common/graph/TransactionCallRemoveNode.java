package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#removeNode(IAPIContext, Object)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
final class TransactionCallRemoveNode<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K>
{
	private final K nodeId;

	public TransactionCallRemoveNode(IAPIContext<K> context, K nodeId) 
	{
		super(context);
		this.nodeId = nodeId;
	}

	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph)
	{
		masterGraph.removeNode(context, nodeId);
	}
}
