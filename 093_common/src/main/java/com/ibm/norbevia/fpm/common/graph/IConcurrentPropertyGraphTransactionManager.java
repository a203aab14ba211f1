package com.ibm.norbevia.fpm.common.graph;

/**
 * This interface represents a way to uniquely identify the transaction good for
 * the time line or branch
 * 
 *
 */
public interface IConcurrentPropertyGraphTransactionManager<K> {

	public IConcurrentPropertyGraphTransaction<K> beginTransaction(TransactionDefinition def);

	/**
	 * Takes no transaction argument, so it acts on state held by the manager itself.
	 */
	public void commit();

	public void rollback();

	public IConcurrentPropertyGraphTransaction<K> getTransaction();
}
