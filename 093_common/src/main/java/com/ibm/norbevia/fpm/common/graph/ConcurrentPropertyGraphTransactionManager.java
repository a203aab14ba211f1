package com.ibm.norbevia.fpm.common.graph;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps at most one transaction per thread and owns the single lock manager shared by all of them.
 */
final class ConcurrentPropertyGraphTransactionManager<K> implements IConcurrentPropertyGraphTransactionManager<K> {
    // Members
    private final IPropertyGraph<K> masterGraph;

    private final ILockManager lockManager;

    // We need a concurrent map of transactions to allow different threads to concurrently
    // check (and register/deregister themselves in) if they are in a transaction
    private ConcurrentHashMap<Thread, IConcurrentPropertyGraphTransaction<K>> transactionMap = new ConcurrentHashMap<Thread, IConcurrentPropertyGraphTransaction<K>>();

    // Constructor
    public ConcurrentPropertyGraphTransactionManager(final IPropertyGraph<K> masterGraph) {
        assert(masterGraph != null);
        this.masterGraph = masterGraph;

        this.lockManager = ConcurrentPropertyGraphLockManagerFactory.getInstance().create(this.masterGraph);
    }

    // Begins a new transaction for the current thread
    public IConcurrentPropertyGraphTransaction<K> beginTransaction(final TransactionDefinition definition) {
        final Thread thread = Thread.currentThread();
        // Looked up by current thread, so a thread can only see and end its own transaction.
        IConcurrentPropertyGraphTransaction<K> transaction = transactionMap.get(thread);

        // Nested transactions not supported
        if (transaction != null) {
            throw new UnsupportedOperationException("Nested transactions are not supported");
        }

        // Create a new transaction of the appropriate type
        switch (definition.getTransactionType()) {
        case LOAD_GRAPH: transaction = new ConcurrentPropertyGraphLoadTransaction<K>(definition, masterGraph, this, lockManager); break;
        // Read-only transactions are rejected here even though the type exists.
        case READ_ONLY: throw new UnsupportedOperationException("Read-only transactions not implemented");
        case READ_WRITE: transaction = new ConcurrentPropertyGraphReadWriteTransaction<K>(definition, masterGraph, this, lockManager); break;
        default: throw new UnsupportedOperationException("Unknown transaction type" + definition.getTransactionType().toString());
        };

        // Add the newly created transaction to the transaction map
        transactionMap.put(thread, transaction);

        return transaction;
    }

    /**
     * Only transaction graphs that report changes are committed; load transactions return the
     * master graph and commit nothing here. The finally block ends the transaction and frees its
     * locks even if the commit throws, so the thread can begin a new one.
     */
    public void commit() {

        try {
            // Commit the changes to the master graph
            final IPropertyGraph<K> transactionGraph = getTransaction().getTransactionGraph();
            if (transactionGraph != null) {
            	if (transactionGraph instanceof IConcurrentPropertyGraphTransactionGraph) {
            		// Casts to the concrete class for hasChanges, so any other
            		// IConcurrentPropertyGraphTransactionGraph implementation would fail here with
            		// ClassCastException.
            		if (((ConcurrentPropertyGraphTransactionGraph<K>)transactionGraph).hasChanges()) {
            			((IConcurrentPropertyGraphTransactionGraph<K>)transactionGraph).commit();
            		}
            	}
            }
        } finally {
            // Remove the transaction from the transaction map
            transactionMap.remove(Thread.currentThread());

            // Release all locks that belonged to that transaction
            lockManager.releaseAllLocks();
        }
    }

    /**
     * Discards the transaction without touching the master graph; changes held only in its
     * transaction graph are dropped with it.
     */
    public void rollback() {

        // Remove the transaction from the transaction map
        transactionMap.remove(Thread.currentThread());

        // Release all locks that belonged to that transaction
        lockManager.releaseAllLocks();
    }

    public IConcurrentPropertyGraphTransaction<K> getTransaction() {
        return transactionMap.get(Thread.currentThread());
    }
}
