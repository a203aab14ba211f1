/*
 * Records transaction write calls and exposes a commit for them.
 */
package com.ibm.norbevia.fpm.common.graph;

public interface ITransactionLog<K> {

    void addCall(ITransactionWriteAPICall<K> call);
    
    void commit();
}
