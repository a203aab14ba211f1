package com.ibm.norbevia.fpm.common.graph;

/**
 * For internal use.
 */
interface ITransactionWriteAPICall<K> {

    /**
     * Replays one recorded write against the given versioned graph.
     */
    void commit(IVersionedPropertyGraph<K> tx);
}
