/*
 * Records one deferred removeNodeProperties request for a node. The node id and the context handed
 * to the base class are kept until commit passes both to whichever master graph it is given.
 */
package com.ibm.norbevia.fpm.common.graph;

/**
 * Implements a single transaction call for "removeNodeProperties"
 */
final class TransactionCallRemoveNodeProperties<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K> {

    private final K nodeId;

    public TransactionCallRemoveNodeProperties(IAPIContext<K> context, K nodeId) {

        super(context);

        this.nodeId = nodeId;
    }

    /*(non-Javadoc)
     * @see com.ibm.norbevia.fpm.common.graph.ITransactionWriteAPICall#commit(
     *                  com.ibm.norbevia.fpm.common.graph.IVersionedPropertyGraph)
     */
    @Override
    public void commit(IVersionedPropertyGraph<K> masterGraph) {

        masterGraph.removeNodeProperties(context, nodeId);
    }

}
