package com.ibm.norbevia.fpm.common.graph;

/**
 * A simple class that holds the definition of a transaction
 */
public class TransactionDefinition {

    /**
     * Fixed at construction; the transaction manager switches on it to pick the transaction class.
     */
    private final TransactionType transactionType;

    public TransactionDefinition(TransactionType type) {
        transactionType = type;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }
}
