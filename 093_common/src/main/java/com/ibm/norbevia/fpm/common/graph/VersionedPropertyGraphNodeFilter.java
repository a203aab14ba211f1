package com.ibm.norbevia.fpm.common.graph;

import java.util.List;

/**
 * Filter applied to nodes of a versioned property graph: property filters, class filters and an
 * optional custom evaluate test.
 */
public interface VersionedPropertyGraphNodeFilter<K> {
	/**
	 * @return filters on node properties
	 */
	public NodePropertyFilters getNodePropertyFilters();

	/**
	 * @return class filters
	 */
	public List<K> getNodeTypeFilters();

	/**
	 * @return a flag indicating whether the evaluator should be called when
	 *         only class and property filters have been passed
	 */
	public boolean callEvaluate();

	/**
	 * Performs additional tests on a node in order to determine whether the
	 * node passes the filter or not.
	 * 
	 * @param nodeKey
	 *            the key of the node to evaluate
	 * @return true if the node passes the filter, false otherwise
	 */
	public boolean evaluate(IAPIContext<K> context, K nodeKey);
}
