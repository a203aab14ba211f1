/*
 * Queues write calls in the order they are added and, on commit, replays each one in that order
 * against the master graph fixed at construction. The list is kept after commit, so a further
 * commit replays every queued call again.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.ArrayList;
import java.util.List;

final class TransactionLog<K> implements ITransactionLog<K> {

    private final IVersionedPropertyGraph<K> masterGraph;
    private final List<ITransactionWriteAPICall<K>> wrappedCallList;

    public TransactionLog(IVersionedPropertyGraph<K> masterGraph) {

        this.masterGraph = masterGraph;
        wrappedCallList = new ArrayList<ITransactionWriteAPICall<K>>();
    }

    /*(non-Javadoc)
     * @see com.ibm.norbevia.fpm.common.graph.ITransactionLog#addCall(
     *                  com.ibm.norbevia.fpm.common.graph.ITransactionWriteAPICall)
     */
    @Override
    public void addCall(ITransactionWriteAPICall<K> writeCall) {

    	wrappedCallList.add(writeCall);
    }

    @Override
    public void commit() {

    	for (ITransactionWriteAPICall<K> writeCall : wrappedCallList) {
            writeCall.commit(masterGraph);
        }
    }
}
