/*
 * Transaction handle with success, failure and finish calls, plus its data and definition.
 */
package com.ibm.norbevia.fpm.common.graph;

public interface ITransaction<K> {

    void success();

    void failure();

    void finish();

    ITransactionData<K> getTransactionData();
    
    TransactionDefinition getTransactionDefinition();

}
