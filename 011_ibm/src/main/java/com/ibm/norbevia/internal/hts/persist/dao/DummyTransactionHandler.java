package com.ibm.norbevia.internal.hts.persist.dao;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Wraps a transaction handler and turns its transaction calls into no-ops,
 * while session calls and the entity manager are taken from the wrapped handler.
 */
public class DummyTransactionHandler implements ITransactionHandler {

	/**
	 * Supplies the session calls and the entity manager; transaction calls never reach it.
	 */
	ITransactionHandler handler;
	
    public EntityManagerFactory getEntityManagerFactory()
    {
        // Always returns null and ignores the setter, so an entity manager factory cannot be
        // obtained here.
        return null;
    }
    
    public void setEntityManagerFactory( EntityManagerFactory emf )
    {
    }	
	
	public void setEntityManager(EntityManager em) {
		// nothing
		
	}

	public DummyTransactionHandler(ITransactionHandler handler)
	{
		this.handler = handler;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler#getTransactionIsolation()
	 */
	public int getTransactionIsolation() {
		
		// Returns -1 as a marker that no isolation level is managed here.
		return -1;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler#setTransactionIsolation(int)
	 */
	public void setTransactionIsolation(int isolation) {
		//Do nothing
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler#beginTransaction()
	 */
	public void beginTransaction() {
		

	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler#closeSession()
	 */
	public void closeSession() {
		
		// Session calls are passed on, so opening and closing the session still take effect.
		handler.closeSession();

	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler#commitTransaction()
	 */
	public void commitTransaction() {
		

	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler#inTransaction()
	 */
	public boolean inTransaction() {
		
		// Always true, so callers act as if a transaction were already open and do not start one.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler#openSession()
	 */
	public void openSession() {
		
		handler.openSession();

	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler#rollbackTransaction()
	 */
	public void rollbackTransaction() {
		

	}
	
	public EntityManager getEntityManager() {
		// Delegates, so all work uses the wrapped handler's entity manager.
		return handler.getEntityManager();
	}
}
