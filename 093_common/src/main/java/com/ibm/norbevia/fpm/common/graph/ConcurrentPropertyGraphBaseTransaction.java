/*
 * Holds the state shared by graph transactions: the definition, master graph, owning transaction
 * manager and lock manager, plus a status that starts as UNKNOWN. Callers mark the outcome with
 * success() or failure(), then call finish(), which commits through the manager only when the
 * status is SUCCESS and rolls back otherwise. Subclasses supply getTransactionGraph() to choose
 * which graph the work targets.
 */
package com.ibm.norbevia.fpm.common.graph;

public abstract class ConcurrentPropertyGraphBaseTransaction<K> implements IConcurrentPropertyGraphTransaction<K> {
    // Members
    protected final TransactionDefinition transactionDefinition;

    protected final IPropertyGraph<K> masterGraph;

    protected final IConcurrentPropertyGraphTransactionManager<K> transactionManager;

    protected final ILockManager lockManager;

    protected TransactionStatus status;

    // Constructor
    public ConcurrentPropertyGraphBaseTransaction(final TransactionDefinition definition, final IPropertyGraph<K> masterGraph,
    		final IConcurrentPropertyGraphTransactionManager<K> transactionManager, final ILockManager lockManager)
    {
        assert(definition != null);
        assert(masterGraph != null);
        assert(transactionManager != null);
        assert(lockManager != null);

        transactionDefinition = definition;
        this.masterGraph = masterGraph;
        this.transactionManager = transactionManager;
        this.lockManager = lockManager;

        status = TransactionStatus.UNKNOWN;
    }

    public void success() {
        // FAILURE is final: success() after failure() throws, but failure() after success() is
        // allowed.
        if (status == TransactionStatus.FAILURE) {
            throw new UnsupportedOperationException("Cannot change transaction status from FAILURE to SUCCESS");
        }

        status = TransactionStatus.SUCCESS;
    }

    public void failure() {
        status = TransactionStatus.FAILURE;
    }

    public void finish() {
        assert(transactionManager.getTransaction() == this);

        // UNKNOWN, where neither success() nor failure() was called, also ends in rollback.
        if (status == TransactionStatus.SUCCESS) {
            transactionManager.commit();
        } else {
            transactionManager.rollback();
        }
    }

    public TransactionDefinition getTransactionDefinition() {
        return transactionDefinition;
    }

    public abstract IPropertyGraph<K> getTransactionGraph();
}
