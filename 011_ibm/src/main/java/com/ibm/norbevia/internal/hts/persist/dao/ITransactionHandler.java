/*
 * Controls a unit of work: opening and closing the session, starting, committing or rolling back a
 * transaction, the isolation level, and the EntityManager used.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import javax.persistence.EntityManager;

public interface ITransactionHandler {
	
	public void beginTransaction();
	public void commitTransaction();
	public void rollbackTransaction();
	public void closeSession();
	public void openSession();
	public boolean inTransaction();
	
	public void setTransactionIsolation(int transactionIsolation);
	public int getTransactionIsolation();
	
	public EntityManager getEntityManager();
	public void setEntityManager(EntityManager em);
	
	
	
	
}
