/*
 * Forwards begin, commit, rollback and the current transaction context lookup unchanged to the
 * wrapped Ehcache TransactionController, which EhSession obtains through the cache manager.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import net.sf.ehcache.TransactionController;
import net.sf.ehcache.transaction.local.LocalTransactionContext;

public class TransactionControllerDelegate {

	/**
	 * Supplied at construction and never replaced.
	 */
	private final TransactionController transactionController;

	public TransactionControllerDelegate( final TransactionController transactionController) {
		this.transactionController = transactionController;
	}

	public void begin() {
		transactionController.begin();
	}

	public void commit() {
		transactionController.commit();
	}

	public void rollback() {
		transactionController.rollback();
	}

	public LocalTransactionContext getCurrentTransactionContext() {
		return transactionController.getCurrentTransactionContext();
	}

}
