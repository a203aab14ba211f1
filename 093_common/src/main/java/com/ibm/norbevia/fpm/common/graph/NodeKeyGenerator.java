package com.ibm.norbevia.fpm.common.graph;

/**
 * Generates keys from a node on-demand.
 */
public interface NodeKeyGenerator<K, N> {
	/**
	 * Generate the key for a given node.
	 * 
	 * @param node
	 * @return the node's key
	 */
	K generate(N node);
}
