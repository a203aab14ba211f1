package com.ibm.norbevia.fpm.common.graph;

/**
 * Key identifying a node.
 *
 * @param <N>
 */
public interface NodeKey<N>
{
}
