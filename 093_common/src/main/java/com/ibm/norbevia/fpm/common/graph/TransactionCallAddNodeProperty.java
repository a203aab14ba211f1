package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#addNodeProperty(IAPIContext, Object, String, Object)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
final class TransactionCallAddNodeProperty<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K>
{
	private final K nodeId;
	private final String propertyName;
	private final Object propertyValue;
	
	
	public TransactionCallAddNodeProperty(IAPIContext<K> context, K nodeId, String propertyName, Object propertyValue)
	{
		super(context);
		this.nodeId = nodeId;
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
	}


	
	
	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph)
	{
		// The value is held by reference, so changes to a mutable value before commit reach the
		// master graph.
		masterGraph.addNodeProperty(context, nodeId, propertyName, propertyValue);
	}
}
