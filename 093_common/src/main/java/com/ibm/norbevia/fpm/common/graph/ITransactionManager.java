/*
 * Begins transactions from a definition, commits or rolls back, and hands out a transaction.
 */
package com.ibm.norbevia.fpm.common.graph;

public interface ITransactionManager<K> {

    ITransaction<K> beginTransaction(TransactionDefinition definition);
    
    void commit();
    
    void rollback();
    
    ITransaction<K> getTransaction();

}
