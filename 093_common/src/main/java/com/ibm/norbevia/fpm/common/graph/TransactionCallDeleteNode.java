package com.ibm.norbevia.fpm.common.graph;

/**
 * Used for making a {@link TransactionData#deleteNode(IAPIContext, Object)} call within a {@link ReadWriteTransactionData} or {@link WriteOnlyTransactionData}
 *
 */
public class TransactionCallDeleteNode<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K> {

	private final K nodeId;

	public TransactionCallDeleteNode(IAPIContext<K> context, K nodeId) {
		super(context);
		this.nodeId = nodeId;
	}

	@Override
	public void commit(IVersionedPropertyGraph<K> masterGraph) {
		masterGraph.deleteNode(context, nodeId);		
	}

}
