package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#addNode(IAPIContext, Object)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
final class TransactionCallAddNode<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K>
{
	private final K nodeId;
	/**
	 * May be null; it is passed to the master graph unchanged.
	 */
	private Long classId;
	
	/**
	 * Constructor
	 * @param context The API context under which the transaction call will be processed
	 * @param nodeId The node id to add
	 * @param classId The class id of the node to add
	 */
	public TransactionCallAddNode(IAPIContext<K> context, K nodeId, Long classId)
	{
		super(context);
		this.nodeId = nodeId;
		this.classId = classId;
	}


	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph)
	{
		masterGraph.addNode(context, nodeId, classId);
	}
}
