/*
 * Compares a source graph with a target graph and lists what the target lacks or has in excess:
 * nodes to create, delete or modify, and parent links to add or remove. process walks the source
 * depth-first and looks each node up in the target by the key the source graph's generator gives
 * it. Missing nodes become creates, unequal ones become modifications, and differing parent sets
 * are recorded in two maps; a second walk over the target collects nodes the source does not
 * contain. The results are wrapped read-only in GraphDeltaResultImpl, which reads both graphs
 * through the enclosing instance. An empty target or an empty source short-cuts to creating or
 * deleting every node.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class DirectedGraphDeltaProcessor<K, N> implements IGraphDeltaProcessor<K, N> {

	protected final IDirectedGraph<K, N> sourceGraph;
	protected final IDirectedGraph<K, N> targetGraph;
	/**
	 * Handed to every result as is; process never reads it, and unlike the graphs it is not
	 * asserted non-null.
	 */
	private final Collection<N> nodesInGraph1AddedForReferences;
	
	
    public DirectedGraphDeltaProcessor(IDirectedGraph<K, N> graph1, Collection<N> nodesInGraph1AddedForReferences, IDirectedGraph<K, N> graph2)
    {
        // These asserts run only when assertions are enabled; otherwise a null graph fails later,
        // at the first isEmpty call in process.
        assert (graph1 != null);
        assert (graph2 != null);
        
        this.sourceGraph = graph1;
        this.targetGraph = graph2;
        this.nodesInGraph1AddedForReferences = nodesInGraph1AddedForReferences;
    }

	
    public IGraphDeltaResult<K,N> process()
    {
    	// With an empty target, the whole source graph becomes the create list as a read-only view
    	// of the live graph, not a copy, and nothing is deleted, modified or moved.
    	if (targetGraph.isEmpty()) {
    		return new GraphDeltaResultImpl(sourceGraph, Collections.<N>emptyList(), Collections.<N>emptyList(), Collections.<N, Collection<N>>emptyMap(), Collections.<N, Collection<N>>emptyMap(), nodesInGraph1AddedForReferences);
    	}
    	if (sourceGraph.isEmpty()) {
    		return new GraphDeltaResultImpl(Collections.<N>emptyList(), targetGraph, Collections.<N>emptyList(), Collections.<N, Collection<N>>emptyMap(), Collections.<N, Collection<N>>emptyMap(), nodesInGraph1AddedForReferences);
    	}
    	
    	// Linked sets and maps keep the order in which the depth-first walks meet the nodes, and
    	// the sets drop a node that is seen twice.
    	final Set<N> objectsToAdd = new LinkedHashSet<N>();
    	final Set<N> objectsToDelete = new LinkedHashSet<N>();
    	final Set<N> objectsToModify = new LinkedHashSet<N>();
    	final Map<N, Collection<N>> parentToAddToObject = new LinkedHashMap<N, Collection<N>>();
    	final Map<N, Collection<N>> parentToRemoveFromObject = new LinkedHashMap<N, Collection<N>>();
    	
    	Iterator<N> it = sourceGraph.getDepthFirstIterator();
    	while (it.hasNext()) {
    			
				N sourceNode = it.next();
    			// Source nodes are keyed with the source graph's generator and looked up in the
    			// target, so both graphs must give the same key to what counts as the same node.
    			K sourceNodeKey = sourceGraph.getNodeKeyGenerator().generate(sourceNode);
				N targetNode = targetGraph.getNodeByKey(sourceNodeKey);

    			// Parent links are compared only for nodes found in both graphs; a node that is
    			// new gets no parent entries here.
    			if (targetNode == null) {
    				// found object to be created
            		objectsToAdd.add(sourceNode);
            	} else {
            		// the equality check should take into account relevant properties
            		if (!sourceNode.equals(targetNode)) {
            			objectsToModify.add(sourceNode);
            		}
            		
            		// which parents must be connected to the child?
            		searchForParentsToAdd(sourceNode, parentToAddToObject);
            		// which parents must be disconnected from the child?
            		searchForParentsToDelete(targetNode, parentToRemoveFromObject);
            		
            	}
    	}
    		
    	// which nodes must be deleted?
    	searchForNodesToDelete(objectsToDelete);
    	
        return new GraphDeltaResultImpl(objectsToAdd, objectsToDelete, objectsToModify, parentToAddToObject, parentToRemoveFromObject, nodesInGraph1AddedForReferences);
    }
    
    
    // compute the set of nodes of targetGraph which do not exist in the sourceGraph
    private void searchForNodesToDelete(Set<N> objectsToDelete) {
    	// Unlike process, presence here is tested with containsNode on the node itself, not by
    	// key.
    	Iterator<N> it = targetGraph.getDepthFirstIterator();
    	while (it.hasNext()) {
    		N targetNode = it.next();
    		
    		if (!sourceGraph.containsNode(targetNode)) {
            	objectsToDelete.add(targetNode);
            }
    	}
    }
    
    
    // compute the set of parents to disconnect from targetNode, i.e. those which are in targetGraph but not in sourceGraph
    private void searchForParentsToDelete(N targetNode, Map<N, Collection<N>> parentToRemoveFromObject) {
        
    	// Removals are keyed by the target's instance of the node, while additions are keyed by
    	// the source instance.
    	for (N targetNodeParent: targetGraph.getParents(targetNode)) {
	    	if (!sourceGraph.isParent(targetNodeParent, targetNode)) {
	    		// a parent missing from sourceGraph is deleted anyway => ignore it
	    		if (sourceGraph.containsNode(targetNodeParent)) {
	    			// The first parent is held in an immutable singleton that must be swapped for
	    			// a LinkedHashSet before a second add: parents P1, P2 and P3 give [P1], then a
	    			// new set [P1, P2], then P3 added to that set directly.
	    			Collection<N> existingParents = parentToRemoveFromObject.get(targetNode);
	    			if (existingParents == null) {
	    				existingParents = Collections.singleton(targetNodeParent);
	    				parentToRemoveFromObject.put(targetNode, existingParents);
	    				continue;
	    			}
	    			// promote to a LinkedHashSet
	    			if (existingParents.size() == 1) {
	    				existingParents = new LinkedHashSet<N>(existingParents);
	    				parentToRemoveFromObject.put(targetNode, existingParents);
	    			}
    				existingParents.add(targetNodeParent);
	    		}
	    	}
    	}
    }
    
    
    // compute the set of parents to connect to a node, i.e. those which are in sourceGraph but not in targetGraph
    private void searchForParentsToAdd(N sourceNode, Map<N, Collection<N>> parentToAddToObject) {

    	// Parents that are linked in the source but not in the target are recorded even if the
    	// parent node is absent from the target, unlike on the removal side.
    	for (N sourceNodeParent: sourceGraph.getParents(sourceNode)) {
	    	if (!targetGraph.isParent(sourceNodeParent, sourceNode)) {
	    		Collection<N> existingParents = parentToAddToObject.get(sourceNode);
    			if (existingParents == null) {
    				existingParents = Collections.singleton(sourceNodeParent);
    				parentToAddToObject.put(sourceNode, existingParents);
    				continue;
    			}
    			// promote to a LinkedHashSet
    			if (existingParents.size() == 1) {
    				existingParents = new LinkedHashSet<N>(existingParents);
    				parentToAddToObject.put(sourceNode, existingParents);
    			}
				existingParents.add(sourceNodeParent);
	    	}
    	}
    }
    
    
    private final class GraphDeltaResultImpl implements IGraphDeltaResult<K,N> {

    	private final Collection<N> objectsToAdd;
    	private final Collection<N> objectsToDelete;
    	private final Collection<N> objectsToModify;
    	
    	private final Collection<N> nodesIncludedForReferencesOnly;
    	
    	final Map<N, Collection<N>> parentToAddToObject;
    	final Map<N, Collection<N>> parentToRemoveFromObject;
    	
    	
    	GraphDeltaResultImpl(Collection<N> objectsToAdd,
					 		 Collection<N> objectsToDelete,
					 		 Collection<N> objectsToModify,
                			 Map<N, Collection<N>> parentToAddToObject,
                			 Map<N, Collection<N>> parentToRemoveFromObject,
                			 Collection<N> nodesIncludedForReferencesOnly) {
    		
    		this.nodesIncludedForReferencesOnly = nodesIncludedForReferencesOnly;
    		
    		// The delta's own collections are wrapped as read-only views, while
    		// nodesIncludedForReferencesOnly is returned just as it was received.
    		this.objectsToAdd = Collections.unmodifiableCollection(objectsToAdd);
    		this.objectsToDelete = Collections.unmodifiableCollection(objectsToDelete);
    		this.objectsToModify = Collections.unmodifiableCollection(objectsToModify);
    		
    		this.parentToAddToObject = Collections.unmodifiableMap(parentToAddToObject);
    		this.parentToRemoveFromObject = Collections.unmodifiableMap(parentToRemoveFromObject);
    	}
    	
    	
		public boolean isTargetDifferent() {
			// The references-only collection plays no part in this test; any created, deleted,
			// modified or re-parented node makes the target different.
			if (objectsToAdd.isEmpty() && objectsToDelete.isEmpty() && objectsToModify.isEmpty() && parentToAddToObject.isEmpty() && parentToRemoveFromObject.isEmpty()) {
				return false;
			} else {
				return true;
			}
		}

		
		public IGraph<K,N> getSourceGraph() {
			return sourceGraph;
		}

		
		public IGraph<K, N> getTargetGraph() {
			return targetGraph;
		}

	
		public Collection<N> getNodesToCreate() {
			return objectsToAdd;
		}


		public Collection<N> getNodesToDelete() {
			return objectsToDelete;
		}


		public Collection<N> getNodesToModify() {
			return objectsToModify;
		}
		
		
		/**
		 * A fresh set is built on each call, with nodes that gain parents first and then nodes
		 * that lose parents, and equal nodes kept once.
		 */
		public Collection<N> getNodesToMove() {
			Set<N> allObjects = new LinkedHashSet<N>();
			allObjects.addAll(parentToAddToObject.keySet());
			allObjects.addAll(parentToRemoveFromObject.keySet());
			return Collections.unmodifiableSet(allObjects);
		}


		/**
		 * Both moved-node lookups return an empty list instead of null for a node with no recorded
		 * parents.
		 */
		public Collection<N> getNodesToConnectToForMovedNode(N node) {
			Collection<N> result = parentToAddToObject.get(node);
			return result == null ? Collections.<N>emptyList() : Collections.unmodifiableCollection(result);
		}


		public Collection<N> getNodesToDisconnectFromForMovedNode(N node) {
			Collection<N> result = parentToRemoveFromObject.get(node);
			return result == null ? Collections.<N>emptyList() : Collections.unmodifiableCollection(result);
		}


		public Collection<N> getNodesIncludedForReferencesOnly() {
			return nodesIncludedForReferencesOnly;
		}
		
    }
}
