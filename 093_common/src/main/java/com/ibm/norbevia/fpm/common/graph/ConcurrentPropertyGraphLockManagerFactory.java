package com.ibm.norbevia.fpm.common.graph;

/*
 * To enable locks just change the const in the factory class
 */
class ConcurrentPropertyGraphLockManagerFactory {
    // Const flag to enable/disable locking
    private static final boolean disableLocking = true;

    // Singleton implementation
    private static ConcurrentPropertyGraphLockManagerFactory instance = null;
    /**
     * Synchronized so concurrent first callers share one factory instance.
     */
    static synchronized ConcurrentPropertyGraphLockManagerFactory getInstance() {
        if (instance == null) {
            instance = new ConcurrentPropertyGraphLockManagerFactory();
        }
        return instance;
    }

    <K> ILockManager create(final IPropertyGraph<K> masterGraph) {

        // While the flag is true every manager gets a DummyLockManager, and the
        // ReadWriteCommitLock path is not used.
        if (disableLocking)
        	return new DummyLockManager();
        else
        	return new ConcurrentPropertyGraphLockManager<K>(masterGraph);
    }
}
