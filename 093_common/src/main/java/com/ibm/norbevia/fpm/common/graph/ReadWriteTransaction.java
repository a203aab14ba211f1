package com.ibm.norbevia.fpm.common.graph;

/**
 * This transaction allows multiple transactions on multiple threads to be processed at the same time.
 * It uses a read/write locking type approach.
 *
 * @see WriteOnlyTransaction
 * @see TransactionManager
 * @see ITransaction
 *
 */
public final class ReadWriteTransaction<K> extends BaseTransaction<K> implements ITransaction<K>
{
	private final ReadWriteTransactionData<K> transactionData;
	
	/**
	 * Constructor for {@link ReadWriteTransaction} which supports concurrent read and write transaction processing 
	 * @param transactionDefinition The definition of the transaction
	 * @param masterGraph The master graph that all data is committed to
	 * @param transactionManager The associated transaction manager
	 * @param lockManager The lock manager to use to lock the master graph
	 */
	public ReadWriteTransaction(TransactionDefinition transactionDefinition, IVersionedPropertyGraph<K> masterGraph, ITransactionManager<K> transactionManager, ILockManager lockManager)
	{
		super(transactionDefinition, masterGraph, transactionManager, lockManager);
		// This relies on the superclass constructor having already set masterGraph and
		// lockManager.
		this.transactionData = new ReadWriteTransactionData<K>(this.masterGraph, this.lockManager);
	}

	@Override
	public ITransactionData<K> getTransactionData()
	{
		return this.transactionData;
	}
}
