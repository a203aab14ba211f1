package com.ibm.norbevia.fpm.common.graph;

/**
 * A processor that should be able to calculate the delta of two graphs and, if a third graph is provided, 
 * apply the calculated delta on it.
 * 
 */
public interface IGraphDeltaProcessor<K,N> {
	/**
	 * Performs the calculation of the delta of two graphs.
	 * 
	 * If a 3rd graph is provided, also applies the calculated delta on it.
	 * 
	 * @return a IGraphDeltaResult object containing information about the differences between the two graphs.
	 */
	public IGraphDeltaResult<K,N> process();
}
