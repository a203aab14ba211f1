/*
 * Holds one deferred removeNodeProperty request, made up of a node id and a property name, and
 * replays it on the master graph given to commit, together with the context kept by the base
 * class.
 */
package com.ibm.norbevia.fpm.common.graph;

/**
 * Implements a single transaction call for "removeNodeProperty"
 */
final class TransactionCallRemoveNodeProperty<K> extends BaseTransactionCall<K> implements ITransactionWriteAPICall<K> {

    private final K nodeId;
    private final String propertyName;

    public TransactionCallRemoveNodeProperty(IAPIContext<K> context, K nodeId, String propertyName) {

        super(context);

        this.nodeId = nodeId;
        this.propertyName = propertyName;
    }

    /*(non-Javadoc)
     * @see com.ibm.norbevia.fpm.common.graph.ITransactionWriteAPICall#commit(
     *                  com.ibm.norbevia.fpm.common.graph.IVersionedPropertyGraph)
     */
    @Override
    public void commit(IVersionedPropertyGraph<K> masterGraph) {

        // Runs again on each call, so committing the same call twice applies it twice.
        masterGraph.removeNodeProperty(context, nodeId, propertyName);
    }
    
}
