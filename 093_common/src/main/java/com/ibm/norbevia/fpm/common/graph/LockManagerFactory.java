package com.ibm.norbevia.fpm.common.graph;

/**
 * Creates lock manager instances that are used to coordinate read, commit, and write locks
 * for a graph.
 */
class LockManagerFactory
{
	/**
	 * Flag telling that locking is disabled.
	 */
	private static final boolean disableLocking = true;
	
	/**
	 * Singleton lock manager factory instance.
	 */
	private static LockManagerFactory instance = null;
	
	/**
	 * Synchronized singleton instance creator.
	 * 
	 * @return Lock manager factory instance
	 */
	static synchronized LockManagerFactory getInstance()
	{
		// Creation is synchronized through the method, so concurrent first calls share one
		// instance.
		if(instance == null)
		{
			instance = new LockManagerFactory();
		}
		return instance;
	}
	
	/**
	 * Creates a lock manager for the graph.  Since locking is disabled, a dummy
	 * lock manager is returned.
	 * 
	 * @param masterPropertyGraph  The graph to create a lock manager for.
	 */
	<K> ILockManager create(IVersionedPropertyGraph<K> masterPropertyGraph)
	{
		// The argument is ignored, and every graph gets a fresh DummyLockManager. LockManager is
		// never built here.
		return new DummyLockManager();
	}
}
