package com.ibm.norbevia.fpm.common.graph;

/**
 * For internal use.
 * ITransactionData is about writing changes in a VersionedPropertyGraph.
 * This is the write interface for versioned property graph.
 */
interface ITransactionData<K> extends IVersionedPropertyGraph<K> {

    /**
     * Applies the recorded changes to the versioned graph.
     */
    void commit();
}
