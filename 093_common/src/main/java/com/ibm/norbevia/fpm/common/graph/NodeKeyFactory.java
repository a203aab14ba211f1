package com.ibm.norbevia.fpm.common.graph;

/**
 * Creates a node key from a given node.
 * 
 * @param <N>
 */
public interface NodeKeyFactory<N> {
	/**
	 * Wraps a node in a key object.
	 */
	public NodeKey<N> create(N node);
}
