package com.ibm.norbevia.fpm.common.graph;

/**
 * API Context provides the necessary interface for the property graph to get information from the caller  
 *
 * @param <K>
 *            The type used to identify an node.
 */
public interface IAPIContext<K> {

	/**
	 * Retrieve the user id assoicate with the API request
	 * 
	 * @return The user identifier
	 */
	public K getUserId();

	/**
	 * Retrieve the time of when the API is initiated. All the operations open
	 * the call to the API at an instance in time should see the same state of
	 * the graph
	 * 
	 * @return The time of when the API is initiated
	 */
	public Long getTime();
}
