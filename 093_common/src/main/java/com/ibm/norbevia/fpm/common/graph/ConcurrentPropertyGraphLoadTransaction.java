package com.ibm.norbevia.fpm.common.graph;

/**
 * Transaction used for the initial load; it writes straight into the master graph and holds the
 * commit lock from construction on.
 */
public class ConcurrentPropertyGraphLoadTransaction<K> extends ConcurrentPropertyGraphBaseTransaction<K> {
    // Constructor
    public ConcurrentPropertyGraphLoadTransaction(final TransactionDefinition definition, final IPropertyGraph<K> masterGraph,
    		final IConcurrentPropertyGraphTransactionManager<K> transactionManager, final ILockManager lockManager)
    {
        super(definition, masterGraph, transactionManager, lockManager);
        // Taken at construction so no other commit can touch the master graph while the load
        // writes into it directly; it is freed by releaseAllLocks when the manager commits or
        // rolls back.
        this.lockManager.acquireCommitLock();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public IPropertyGraph<K> getTransactionGraph() {
        // For load (init) transactions we directly work on the master graph without
        // creating a transaction graph
        return masterGraph;
    }
}
