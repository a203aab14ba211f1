package com.ibm.norbevia.fpm.common.graph;

// Note: default implementation of node key generator 
final class DefaultNodeKeyGenerator<K,N> implements NodeKeyGenerator<K, N>{
    @Override
    public K generate(N node) {
        // Unchecked cast: it only works when N is assignable to K; otherwise the
        // ClassCastException appears where the key is used, not here.
        return (K)node; // the node itself is used as its key
    }
}
