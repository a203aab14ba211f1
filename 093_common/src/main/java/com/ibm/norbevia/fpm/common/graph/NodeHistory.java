package com.ibm.norbevia.fpm.common.graph;

/**
 * Data class holding time information about version nodes.
 *
 * @param <K>
 */
public class NodeHistory<K>
{
	private final K nodeId;
	/**
	 * The time is boxed, so it may be null.
	 */
	private final Long nodeTime;
	private final K userId;
	private final int state;
	
	public K getNodeId()
	{
		return nodeId;
	}
	
	/**
	 * The modification time of the node.
	 * 
	 * @return The node's time.
	 */
	public Long getTime()
	{
		return nodeTime;
	}
	
	/**
	 * The id for the user who modified the node.
	 * 
	 * @return User id.
	 */
	public K getUserId()
	{
		return userId;
	}
	
	/**
	 * The state of the node.
	 * @return The node's state.
	 */
	public int getState()
	{
		return state;
	}
	
	/**
	 * Create a NodeHistory holding information about a node.
	 * @param nodeId  Node's id in the graph.
	 * @param modifiedDate  The modification time of the node.
	 * @param userId  The id of the user who modified the node.
	 * @param state  The state of the node.
	 */
	public NodeHistory(K nodeId, Long modifiedDate, K userId, int state)
	{
		// Fields are final, and the instance never changes after construction.
		this.nodeId = nodeId;
		this.nodeTime = modifiedDate;
		this.userId = userId;
		this.state = state;
	}
}
