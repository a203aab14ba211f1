package com.ibm.norbevia.fpm.common.graph;

/**
 * Read-write transaction whose changes go to a transaction graph wrapping the master graph; the
 * master graph changes only when the manager commits that graph.
 */
public class ConcurrentPropertyGraphReadWriteTransaction<K> extends ConcurrentPropertyGraphBaseTransaction<K> {
    // Members
    private IConcurrentPropertyGraphTransactionGraph<K> graph = null;

    // Constructor
    public ConcurrentPropertyGraphReadWriteTransaction(final TransactionDefinition definition, final IPropertyGraph<K> masterGraph,
    		final IConcurrentPropertyGraphTransactionManager<K> transactionManager, final ILockManager lockManager)
    {
        // The transaction graph takes the same lock manager so its reads and writes follow the
        // manager's locking.
        super(definition, masterGraph, transactionManager, lockManager);

        // Create a transaction graph that is wrapping the master graph and that transparently supports the transaction
        graph = new ConcurrentPropertyGraphTransactionGraph<K>(masterGraph, lockManager);
    }

    @Override
    public IPropertyGraph<K> getTransactionGraph() {
        return graph;
    }
}
