package com.ibm.norbevia.fpm.common.graph;

/**
 * Statistics interface kept by some graphs.  Not all methods in all graphs keep statistics, and thus many methods may return
 *   simply the value of 0, or -1.
 *   
 *   <p>Note that the statistics - memory/cpu utilization/timing are rough gauges of a given methods various costs, but are not precise gauges of cost.</p> 
 */
public interface IGraphStatistics {
	/**
	 * Returns the current number of nodes in the graph which this statistics instance represents
	 * @return the current number of nodes in the graph which this statistics instance represents
	 */
	public int getNodeCount();
	
	/**
	 * Returns the current number of edges in the graph which this statistics instance represents
	 * @return the current number of edges in the graph which this statistics instance represents
	 */
	public int getEdgeCount();
	
	/**
	 * Returns the number of calls to the optimize method of the graph.
	 * @return the number of calls to the optimize method of the graph.
	 */
	public long getOptimizeCount();
	
	/**
	 * Returns the total time spent in the optimize method over all calls (nanoseconds).
	 * @return total time spent in the optimize method over all calls (nanoseconds).
	 */
	public long getOptimizeTime();

	/**
	 * Returns the total time spent in the optimize node method over all calls.
	 * @return the total time spent in the optimize node method over all calls.
	 */
	public long getOptimizeNodeTime();
	
	/**
	 * Returns the number of calls to the optimize node method.
	 * @return the number of calls to the optimize node method.
	 */
	public long getOptimizeNodeCount();
	
	/**
	 * Returns the total time spent in the check integrity method over all calls (nanoseconds).
	 * @return total time spent in the check integrity method over all calls (nanoseconds).
	 */
	public long getCheckIntegrityTime();

	/**
	 * Returns the number of calls to the check integrity method of the graph.
	 * @return the number of calls to the check integrity method of the graph.
	 */
	public long getCheckIntegrityCount();

	/**
	 * Returns the number of calls to the add node method of the graph.
	 * @return the number of calls to the add node method of the graph.
	 */
	public long getAddNodeCount();
	
	/**
	 * Returns the total time spend in the add node method of the graph (nanoseconds).
	 * @return the total time spend in the add node method of the graph (nanoseconds).
	 */
	public long getAddNodeTime();
}
