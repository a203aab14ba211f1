package com.ibm.norbevia.fpm.common.graph;

/**
 * Pair each transaction with one call to finish() once its outcome is known.
 */
public interface IConcurrentPropertyGraphTransaction<K> {
	
	/**
	 * Records a successful outcome. finish() remains the separate clean-up step.
	 */
	public void success();

	public void failure();

	/**
	 * This method is the clean up method to be call when the transaction is finished
	 */
	public void finish();
	
	/**
	 * Returns the graph of this transaction
	 * 
	 * @return the graph of this transaction
	 */
	public IPropertyGraph<K> getTransactionGraph();
	
	/**
	 * Returns the definition of this transaction
	 * 
	 * @return the definition of this transaction
	 */
	public TransactionDefinition getTransactionDefinition();
}
