/*
 * Common state and lifecycle for graph transactions. It keeps the definition, master graph,
 * manager and lock manager it was built with, and records an outcome through success() or
 * failure(). On finish() it asks the manager to commit or roll back.
 */
package com.ibm.norbevia.fpm.common.graph;

abstract class BaseTransaction<K> implements ITransaction<K> {

	protected final TransactionDefinition transactionDefinition;
	protected final IVersionedPropertyGraph<K> masterGraph;
	protected final ITransactionManager<K> transactionManager;
	protected final ILockManager lockManager;
	/**
	 * Starts as UNKNOWN, so a transaction that is never marked is rolled back by finish(), just as
	 * a FAILURE one is.
	 */
	protected TransactionStatus status;

	public BaseTransaction(
			final TransactionDefinition transactionDefinition,
			final IVersionedPropertyGraph<K> masterGraph,
			final ITransactionManager<K> transactionManager,
			final ILockManager lockManager) {
		assert(transactionDefinition != null);
		assert(masterGraph != null);
		assert(transactionManager != null);
		assert(lockManager != null);
		this.transactionDefinition = transactionDefinition;
		this.masterGraph = masterGraph;
		this.transactionManager = transactionManager;
		this.lockManager = lockManager;
		this.status = TransactionStatus.UNKNOWN;
	}

	/**
	 * FAILURE is final: success() afterwards throws, while failure() can still replace SUCCESS.
	 */
	public void success() {
		if (status == TransactionStatus.FAILURE) {
			throw new UnsupportedOperationException("Cannot change transaction status from FAILURE to SUCCESS");
		}
		status = TransactionStatus.SUCCESS;
	}

	public void failure() {
		status = TransactionStatus.FAILURE;
	}

	public void finish() {
		// Precondition, checked only when assertions are enabled: this must be the manager's
		// current transaction.
		assert(transactionManager.getTransaction() == this);
		if (status == TransactionStatus.SUCCESS) {
			transactionManager.commit();
		} else {
			transactionManager.rollback();
		}
	}

	public TransactionDefinition getTransactionDefinition() {
		return transactionDefinition;
	}
}
