package com.ibm.norbevia.fpm.common.graph;

/**
 * Transaction that acquires the commit lock on creation, used while loading a graph.
 * 
 * @param <K>
 */
final class LoadGraphTransaction<K> extends BaseTransaction<K> implements ITransaction<K>
{
	/**
	 * The commit lock is taken in the constructor, so it is held for the whole life of the
	 * transaction.
	 */
	public LoadGraphTransaction(TransactionDefinition definition, IVersionedPropertyGraph<K> masterGraph, TransactionManager<K> transactionManager, ILockManager lockManager) 
	{
		super(definition, masterGraph, transactionManager, lockManager);
		
		lockManager.acquireCommitLock();
	}

	/**
	 * Finishes the transaction.
	 */
	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	public ITransactionData<K> getTransactionData() {
		// This transaction has no transaction data, so callers must handle a null return.
		return null;
	}
}
