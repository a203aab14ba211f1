package com.ibm.norbevia.fpm.common.graph;

/**
 * An enum which defines the transaction types. A transaction type specifies whether the
 * transaction loads the graph, is a read-only, or a read-write transaction.
 */
public enum TransactionType {

    /**
     * A transaction in which we are only loading the graph
     */
    LOAD_GRAPH,

    /**
     * A transaction which does not update the underlying data structure.
     */
    READ_ONLY,

    /**
     * A transaction which allows to read and/or update the underlying data structure.
     */
    READ_WRITE,
}
