package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Iterator;

/**
 * This interface represents a directed graphs
 * 
 * A graph stores a list of nodes with circular references and their relationships
 * 
 * @param <K>
 *            The key type to identify a node
 * @param <N>
 *            The Node type that represents a node
 */
public interface IDirectedGraph<K, N> extends IGraph<K,N> {

	/**
	 * Retains only the nodes in this graph that are contained in the specified collection.
	 * <p>
	 * All nodes that are not contained in the specified collection will be removed, 
	 * along with all edges directly connected to them.
	 * Nodes with no relationship to other nodes or root nodes will be removed as well.
	 * 
	 * @param nodesToRetain 
	 * 				Collection containing nodes to be retained 
	 * @return
	 * 			  true if this collection changed as a result of the call 
	 */
	public boolean retainBranches(Collection<K> nodesToRetain);

	/**
	 * Retains only the nodes in this graph that are contained in the specified collection.
	 * <p>
	 * All nodes that are not contained in the specified collection will be removed, 
	 * along with all edges directly connected to them.
	 * Nodes with no relationship to other nodes or root nodes will be removed as well.
	 * <p>
	 * @param nodesToRetain 
	 * 				Collection containing nodes to be retained 
	 * @param filter
	 * 				A filter on the relationships between nodes to exclude some of 
	 * 				them when traversing the graph
	 * @return
	 * 			  true if this collection changed as a result of the call 
	 */
	public boolean retainBranches(Collection<K> nodesToRetain, NodeKeyRelationshipFilter<K> filter);

	/**
	 * Removes nodes in this graph that are contained in the specified collection.
	 * <p>
	 * All nodes that are contained in the specified collection will be removed, 
	 * along with all edges directly connected to them.
	 * Nodes with no relationship to other nodes or root nodes will be removed as well.
	 * <p>
	 * 
	 * @param nodesToRemove
	 * 				Collection containing nodes to be removed
	 * @return
	 * 			  true if this collection changed as a result of the call
	 */
	public boolean pruneBranches(Collection<K> nodesToRemove);
	
	/**
	 * Remove nodes in this graph that are contained in the specified collection.
	 * <p>
	 * All nodes that are contained in the specified collection will be removed, 
	 * along with all edges directly connected to them.
	 * Nodes with no relationship to other nodes or root nodes will be removed as well.
	 * 
	 * @param nodesToRemove
	 * 				Collection containing nodes to be removed
	 * @param filter
	 * 				A filter on the relationships between nodes to exclude some of 
	 * 				them when traversing the graph
	 * @return
	 * 			  true if this collection changed as a result of the call
	 */
	public boolean pruneBranches(Collection<K> nodesToRemove, NodeKeyRelationshipFilter<K> filter);
	
	/**
	 * Gets the one and only parent node of a node
	 * 
	 * @param node
	 *            the node from which to get the parent
	 * @return the parent of the given node
	 */
	public N getParent(N node);

	/**
	 * Gets all parents of a node
	 * 
	 * @param node
	 *            the node for which to get the parents
	 * @return a collection containing the parents of the node
	 */
	public Collection<N> getParents(N node);
	
	/**
	 * Gets the keys of all parents of a node
	 * 
	 * @param nodeKey
	 *            the key of the node for which to get the parents
	 * @return a collection containing the keys of the parents
	 */
	public Collection<K> getParentKeys(K nodeKey);

	/**
	 * Gets the number of parents of a node
	 * 
	 * @param node
	 *            the node for which to get the number of parents
	 * @return the number of parents of the node
	 */
	public int getParentCount(N node);

	/**
	 * Gets the parents of the given node, filter by the specified filter.
	 * 
	 * @param node
	 * @param filter
	 * @return a collection containing the parents of the given node that match
	 *         the filter
	 */
	public Collection<N> getParents(N node, NodeFilter<N> filter);

	/**
	 * Gets the parents of the given node, filter by the specified filters.
	 * 
	 * @param node
	 * @param nodeFilter
	 * @param relationshipFilter
	 * @return a collection containing the parents of the given node that match
	 *         the filter
	 */
	public Collection<N> getParents(N node, NodeFilter<N> nodeFilter, NodeKeyRelationshipFilter<K> relationshipFilter);
	
	/**
	 * Returns whether the specified parent is a parent of the given node
	 * 
	 * @param node
	 *            the node for which to get the parents
	 * @param parent
	 *            the node that needs to be checked whether it is a parent of the given node
	 * @return true if the given parent is a parent of the given node; false otherwise
	 */
	public boolean isParent(N node, N parent);

	/**
	 * Gets all children nodes of a node (one level only)
	 * 
	 * @param node
	 *            the node for which to get the node children
	 * @return a collection containing the node children
	 */
	public Collection<N> getChildren(N node);

	/**
	 * Returns whether the specified child is a child of the given node
	 * 
	 * @param node
	 *            the node for which to get the children
	 * @param child
	 *            the node that needs to be checked whether it is a child of the given node
	 * @return true if the given child is a child of the given node; false otherwise
	 */
	public boolean isChild(N node, N child);

	/**
	 * Gets all children nodes of the given node (one level only) that match the given filter.
	 * 
	 * @param node
	 *            the node for which to get the node children
	 * @param filter
	 *            the filter to apply to the node children
	 * @return a collection containing the node children
	 */
	public Collection<N> getChildren(N node, NodeFilter<N> filter);

	/**
	 * Gets all children nodes of the given node (one level only) that match the given filters.
	 * 
	 * @param node
	 * @param nodeFilter
	 * @param relationshipFilter
	 * @return a collection containing the node children
	 */
	public Collection<N> getChildren(N node, NodeFilter<N> nodeFilter, NodeKeyRelationshipFilter<K> relationshipFilter);
	
	/**
	 * Gets all children keys of the given node (one level only) that match the given filter.
	 * 
	 * @param node
	 *            the node for which to get the children keys
	 * @param filter
	 *            the filter to apply to the children keys
	 * @return a collection containing the node children keys
	 */
	public Collection<K> getChildrenKeys(N node, NodeFilter<N> filter);

	/**
	 * Gets the number of child nodes of the given node
	 * 
	 * @param node
	 * @return the number of child nodes
	 */
	public int getChildCount(N node);

	/**
	 * Gets the number of child nodes of the given node that match the specified filter
	 * 
	 * @param node
	 * @param filter
	 * @return the number of child nodes that match the given filter
	 */
	public int getChildCount(N node, NodeFilter<N> filter);

	/**
	 * Determines whether or not the given node has children, but filter by the specified filter.
	 * 
	 * @param node
	 * @param filter
	 * @return true if the given nodes has children, false otherwise
	 */
	public boolean hasChildren(N node, NodeFilter<N> filter);	
	
	/**
	 * Gets all descendant nodes (children and grandchildren)
	 * 
	 * @param node
	 *            the node for which to get the node descendants
	 * @return a collection containing the node descendants
	 */
	public Collection<N> getDescendants(N node);

	/**
	 * Gets all descendant nodes of the given node (children and grandchildren) that match the given filter.
	 * 
	 * @param node
	 *            the node for which to get the node descendants
	 * @param filter
	 *            the filter to apply to the descendants
	 * @return a collection containing the node descendants
	 */
	public Collection<N> getDescendants(N node, NodeFilter<N> filter);

	/**
	 * Gets all descendants keys of the given node (children and grandchildren).
	 * 
	 * @param nodeKey
	 *            the key of the node for which to get the descendants keys
	 * @return a collection containing the node descendants keys
	 */
	public Collection<K> getDescendantKeys(K nodeKey);

	/**
	 * Gets all descendants keys of the given node (children and grandchildren) that match the given filter.
	 * 
	 * @param nodeKey
	 *            the key of the node for which to get the descendants keys
	 * @param filter
	 *            the filter to apply to the children keys
	 * @return a collection containing the node descendants keys
	 */
	public Collection<K> getDescendantKeys(K nodeKey, NodeFilter<N> filter);
	
	/**
	 * Gets all descendants keys of the given node (children and grandchildren) that match the given filters.
	 * 
	 * @param nodeKey
	 *            the key of the node for which to get the descendants keys
	 * @param nodeFilter
	 *            the filter to apply to the children keys
	 * @param relationshipFilter
	 * 			  the relationship filter to apply
	 * @return a collection containing the node descendants keys
	 */
	public Collection<K> getDescendantKeys(K nodeKey, NodeFilter<N> nodeFilter, NodeKeyRelationshipFilter<K> relationshipFilter);
		
	/**
	 * Gets the root nodes in the graph.
	 * <p>
	 * Nodes without relationships to other nodes are also included.
	 * 
	 * @return a collection containing all the root nodes.
	 */
	public Collection<N> getRootNodes();

	/**
	 * Gets the root nodes in the graph matching the relationship specified by the filter.
	 * <p>
	 * Nodes without relationships to other nodes are also included.
	 * 
	 * @param filter
	 *            a filter on the relationships to include in the search
	 * @return a collection containing all the root nodes.
	 */
	public Collection<N> getRootNodes(NodeKeyRelationshipFilter<K> filter);

	/**
	 * Gets the leaf (tail) node in the graph.
	 * 
	 * @return a collection containing the leaf nodes
	 */
	public Collection<N> getLeafNodes();

	/**
	 * Gets the keys representing the leaf (tail) node in the graph.
	 * 
	 * @return a collection containing the keys of the leaf nodes
	 */
	public Collection<K> getLeafNodeKeys();

	/**
	 * Gets the ancestors of a node that match the given filter
	 * 
	 * @param node
	 * @param filter
	 * @return a collection of ancestors of the node
	 */
	public Collection<N> getAncestors(N node, NodeFilter<N> filter);

	/**
	 * Gets the ancestors of a node matching the relationship filter
	 * specified
	 * 
	 * @param node
	 * @param nodeFilter
	 * @param relationshipFilter
	 * @return collection of ancestors leading to node matching the given relationship filter
	 */
	public Collection<N> getAncestors(N node, NodeFilter<N> nodeFilter, NodeKeyRelationshipFilter<K> relationshipFilter);		

	/**
	 * Gets all ancestors of a node
	 * 
	 * @param node
	 * @return a collection of amscestors of the node
	 */
	public Collection<N> getAncestors(N node);

	/**
	 * Gets the number of ancestors of a node
	 * 
	 * @param node
	 * @return the number of ancestors of the node
	 */
	public int getAncestorCount(N node);

	/**
	 * Gets all ancestor keys of a node
	 * 
	 * @param nodeKey
	 * @return a collection containing the ancestor keys
	 */
	public Collection<K> getAncestorKeys(K nodeKey);

	/**
	 * Gets all the siblings of a node.
	 * 
	 * @param node
	 *            the node for which to get the siblings nodes
	 * @return a collection containing the node siblings
	 */
	public Collection<N> getSiblings(N node);

	/**
	 * Gets all the siblings keys of a node.
	 * 
	 * @param nodeKey
	 *            the key of the node for which to get the siblings nodes
	 * @return a collection containing the keys of the node siblings
	 */
	public Collection<K> getSiblingKeys(K nodeKey);

	/**
	 * Gets an iterator that performs a depth-first traversal over the entire
	 * graph.
	 * 
	 * @return an iterator that performs a depth-first traversal over the entire
	 *         graph.
	 */
	public Iterator<N> getDepthFirstIterator();

	/**
	 * Remove a node from the graph.
	 * 
	 * @param node
	 *            to be removed
	 * @param removeChildren
	 *            if true, all child nodes will be removed as well
	 * @return the removed node
	 */
	N removeNode(N node, boolean removeChildren);

}
