package com.ibm.norbevia.aurora.api.storage;

/**
 * Contract that abstracts commit and rollback of transactions
 */
public interface ITransaction
{
	/**
	 * Open until commit or rollback finishes it.
	 */
	boolean isOpen();
	
	boolean isCommitted();
	
	boolean isRolledBack();
	
	void commit()
		throws Exception;
	
	void rollback()
		throws Exception;
}
