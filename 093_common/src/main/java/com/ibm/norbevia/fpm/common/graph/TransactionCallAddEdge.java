package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#addEdge(IAPIContext, Object, Object, String)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
final class TransactionCallAddEdge<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K>
{
	private final K sourceNodeId;
	private final K targetNodeId;
	private final String label;
	
	/**
	 * Constructor
	 * @param context The API context that the transaction is operating in
	 * @param sourceNodeId The source node id 
	 * @param targetNodeId The target node id
	 * @param label The label of the edge
	 */
	public TransactionCallAddEdge(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label)
	{
		super(context);
		this.sourceNodeId = sourceNodeId;
		this.targetNodeId = targetNodeId;
		this.label = label;
	}


	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph)
	{
		// Uses the API context captured when the call was recorded, not the context active at
		// commit time.
		masterGraph.addEdge(context, sourceNodeId, targetNodeId, label);
	}
}
