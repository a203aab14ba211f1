package com.ibm.norbevia.fpm.common.graph;

/**
 * An interface used for filtering nodes in the graph.  If the callback returns true then the two nodes 
 * can be traversed to and from, if the callback returns false then they are treated as not having
 * an edge or relationship.
 * 
 * @param <K>  Type of key used in graph.
 */
public interface NodeKeyRelationshipFilter<K>
{
	/**
	 * Evaluate two nodes that should be considered part of a relationship or edge.
	 * 
	 * @param startNode  The node that the traversal is currently at.
	 * @param nextNode	 The node that the filter looks at considering it to be connected to the 
	 *                   current node.
	 * 
	 * @return True if nextNode should be considered to be connected to startNode.
	 *         False if nextNode should not be accessible from startNode
	 */
	public boolean evaluate(K startNode, K nextNode);
}
