package com.ibm.norbevia.fpm.common.graph;

/**
 * For internal use.
 *
 */
interface INodeInfo {

    /**
     * @return The optimal (non-negative) node ID as assigned by the property graph.
     * A node key can have two of these, one positive and one negative.
     */
    int getInternalNodeId();

    /**
     * The returned store is null-free only when one was already created; use the two-argument
     * overload to force creation.
     */
    TupleStore getAdjacentNodesTupleStore();

    /**
     * When bCreate is true, the given configuration is used only if the store has to be created.
     */
    TupleStore getAdjacentNodesTupleStore(boolean bCreate, TupleStoreConfiguration relationConfig);

    TupleStore getEdgePropertyTupleStore();

    /**
     * When bCreate is true, the given configuration is used only if the store has to be created.
     */
    TupleStore getEdgePropertyTupleStore(boolean bCreate, TupleStoreConfiguration edgePropertyConfig);

    boolean optimize();

}
