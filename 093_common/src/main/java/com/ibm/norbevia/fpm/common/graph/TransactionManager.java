/*
 * Keeps at most one open transaction per thread for a single master graph, in a concurrent map
 * keyed by the calling thread. beginTransaction builds a transaction of the requested type and
 * records it; commit or rollback later remove that record and release the thread's locks through
 * one shared lock manager. All lookups use Thread.currentThread(), so commit, rollback and
 * getTransaction must run on the thread that began the transaction.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A final implementation of the ITransactionManager interface responsible for transaction
 * management
 * 
 */
final class TransactionManager<K> implements ITransactionManager<K> {

    // Private Attributes

    private final IVersionedPropertyGraph<K> masterGraph;
    private final ILockManager lockManager;

    private ConcurrentHashMap<Thread, ITransaction<K>> transactionMap = new ConcurrentHashMap<Thread, ITransaction<K>>();

    // Construction
    public TransactionManager(IVersionedPropertyGraph<K> masterGraph) {
        assert (masterGraph != null);

        this.masterGraph = masterGraph;
        this.lockManager = LockManagerFactory.getInstance().create(masterGraph);
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.norbevia.fpm.common.graph.ITransactionManager#beginTransaction(com.ibm.norbevia.fpm.common
     * .graph.TransactionDefinition)
     */
    @Override
    public ITransaction<K> beginTransaction(TransactionDefinition definition) {

        Thread thread = Thread.currentThread();

        ITransaction<K> trans = transactionMap.get(thread);
        // A second begin on the same thread fails and leaves the open transaction untouched.
        if (trans != null) {
            throw new UnsupportedOperationException("Nested transactions are not supported");
        }

        switch (definition.getTransactionType()) {
            case LOAD_GRAPH:
                trans = new LoadGraphTransaction<K>(definition, masterGraph, this, lockManager);
                break;
            case READ_ONLY:
                throw new UnsupportedOperationException("Read-only transactions not implemented");
            case READ_WRITE:
                trans = new ReadWriteTransaction<K>(definition, masterGraph, this, lockManager);
                break;
            default:
                throw new UnsupportedOperationException(new StringBuilder("Unknown transaction type")
                        .append(definition.getTransactionType().toString()).toString());
        }

        // Reached only after a transaction was built, so every exception above leaves the map
        // unchanged.
        transactionMap.put(thread, trans);

        return trans;
    }

    /**
     * commit current transaction
     */
    @Override
    public void commit() {

        try {
            ITransactionData<K> transactionData = getTransaction().getTransactionData();
            
            // With no transaction data, the commit lock is never taken and only the cleanup below
            // runs.
            if (transactionData != null) {

                lockManager.acquireCommitLock();
                transactionData.commit();
            }
        } finally {
            // Remove the transaction from the transaction map whether we are successful or not.
            transactionMap.remove(Thread.currentThread());
            // Runs even when commit throws, so a failed commit still ends the transaction and
            // frees its locks.
            lockManager.releaseAllLocks();
        }
    }

    /**
     * rollback current transaction
     */
    @Override
    public void rollback() {

        // Remove the transaction from the transaction map and release its locks
        Thread thread = Thread.currentThread();

        transactionMap.remove(thread);

        lockManager.releaseAllLocks();
    }

    @Override
    public ITransaction<K> getTransaction() {

        // Returns null when this thread has no open transaction.
        return transactionMap.get(Thread.currentThread());
    }
    
}
