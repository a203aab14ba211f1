package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#removeEdge(IAPIContext, Object, Object, String)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
final class TransactionCallRemoveEdge<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K>
{
	private final K sourceNodeId;
	private final K targetNodeId;
	private final String label;
	
	/**
	 * Constructor
	 * @param context The API context that the transaction call will be processed under
	 * @param sourceNodeId The source node id 
	 * @param targetNodeId The target node id
	 * @param label The label of the edge
	 */
	public TransactionCallRemoveEdge(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label)
	{
		super(context);
		this.sourceNodeId = sourceNodeId;
		this.targetNodeId = targetNodeId;
		this.label = label;
	}


	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph)
	{
		masterGraph.removeEdge(context, sourceNodeId, targetNodeId, label);
	}
}
