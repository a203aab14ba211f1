package com.ibm.norbevia.fpm.common.graph;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * The class that holds the information about a node: its internal id, its
 * connections to other nodes, and the properties of its edges.
 */
class NodeInfo implements INodeInfo
{
	/**
	 * An empty tuple store that is returned for read only access to tuple stores that are null.
	 * It never gets modified.
	 */
	final static TupleStore EMPTY_TUPLE_STORE = new EmptyTupleStore();
	
	/**
	 * Internal id of the node in the parent graph.
	 */
	private final int internalNodeId;
	
	/**
	 * Tuple store holding the nodes adjacent to this node.
     * 
     * Tuple: {relatedInternalNodeId, edgeType, edgeId}
     */
    private TupleStore getAdjacentNodesTupleStore = null;
    
    /**
     * Tuple store holding the properties of this node's edges.
     */
    private TupleStore edgePropertyTupleStore = null;
	
	/**
	 * The position in the relatedNode tuple where the related node id is stored.
	 */
	final static int RELATED_NODE_ID_POS = 0;
	
	/**
	 * The position in the edge tuple where the edge type is stored.
	 */
	final static int RELATED_NODE_EDGE_LABEL_POS = 1;
	
	/**
	 * The position in the edge tuple where the edge id is stored.
	 */
	final static int RELATED_NODE_EDGE_ID_POS = 2;
	
	/**
	 * Position of the property value id in an edge-property tuple.
	 */
	final static int NODE_PROPERTY_VALUE_ID_POS = 1;
	
	
	/**
	 * Creates a new NodeInfo object that stores the information for a given
	 * node.
	 * 
	 * @param internalNodeKey  The internal key of the node in the parent graph.
	 */
	public NodeInfo(int internalNodeKey)
	{
		this.internalNodeId = internalNodeKey;
	}
	
	/**
	 * Optimizes the underlying tuple stores and replaces them with read-only stores.
	 * 
	 * @return True if any tuple store was modified by optimizing it.
	 */
	@Override
	public boolean optimize()
	{
		// Each store is optimized before it is wrapped read-only. After this call, any write
		// request goes back through createWritableTupleStore.
		boolean modified = false;
		
		
		// Replace the writable tuple stores with read-only stores.
		if(this.getAdjacentNodesTupleStore != null)
		{
			if(this.getAdjacentNodesTupleStore.optimize())
			{
				modified = true;
			}
			
			// The reference is swapped for a read-only wrapper. Callers holding the earlier
			// writable store keep their own reference.
			this.getAdjacentNodesTupleStore = TupleStoreFactory.getInstance().createReadOnlyTupleStore(this.getAdjacentNodesTupleStore);
		}
		
		if(this.edgePropertyTupleStore != null)
		{
			if(this.edgePropertyTupleStore.optimize())
			{
				modified = true;
			}
		
			this.edgePropertyTupleStore = TupleStoreFactory.getInstance().createReadOnlyTupleStore(this.edgePropertyTupleStore);
		}
		
		return modified;
	}
	
	/**
	 * Gets the underlying tuple store used to store internally the entries describing
	 * this node's adjacent nodes.  This method will give a read-only version of the
	 * tuple store.
	 * 
	 * @return  A tuple store object that shouldn't be modified.
	 */
	@Override
	public TupleStore getAdjacentNodesTupleStore()
	{
		// Read-only access never creates a store, so the config can be null here.
		return getAdjacentNodesTupleStore(true, null);
	}
	
	/**
	 * Gets the underlying tuple store used to store internally the entries describing
	 * this node's adjacent nodes.  This method will give a read-only or writable
	 * version of the tuple store depending on the value of the readOnly argument.
	 * 
	 * If no tuple store exists yet and read-only access is requested, the empty
	 * tuple store singleton is returned.
	 * 
	 * @param readOnly True if only read access is needed.
	 *                 False if this needs to be writable.
	 * @param adjacentNodesTupleStoreConfig  Configuration used when a new tuple store is created.
	 * 
	 * @return  A tuple store object holding this node's adjacent nodes.
	 */
	@Override
	public TupleStore getAdjacentNodesTupleStore(boolean readOnly, TupleStoreConfiguration adjacentNodesTupleStoreConfig)
	{
		// Stores are created lazily. A node with no adjacency data holds null and costs no memory
		// until something is written.
		if(this.getAdjacentNodesTupleStore == null)
		{
			if(readOnly)
			{
				// This shouldn't be modifiable so we can safely use the empty tuple 
				// store singleton which never gets written to.
				return EMPTY_TUPLE_STORE;
			}
			else
			{
				// Create a tuple store for the provided configuration.
				this.getAdjacentNodesTupleStore = TupleStoreFactory.getInstance().create(adjacentNodesTupleStoreConfig);
			}
		}
		
		// Write access is requested, so make sure the stored tuple store is writable.
		if(!readOnly)
		{
			// This is done even for a freshly created store, so writable callers always receive
			// the factory's writable form.
			this.getAdjacentNodesTupleStore = TupleStoreFactory.getInstance().createWritableTupleStore(this.getAdjacentNodesTupleStore);
		}

		return this.getAdjacentNodesTupleStore;
	}
	
	/**
	 * Gets the underlying tuple store used to store internally the properties of
	 * this node's edges.  This method will give a read-only version of the tuple store.
	 * 
	 * @return  A tuple store object that shouldn't be modified.
	 */
	@Override
	public TupleStore getEdgePropertyTupleStore()
	{
		// Read-only access with no config; same lazy rules as the adjacency store.
		return getEdgePropertyTupleStore(true, null);
	}
	
	/**
	 * Gets the underlying tuple store used to store internally the properties of
	 * this node's edges.  This method will give a readOnly or writable
	 * version of the tuple store depending on the value of the readOnly argument.
	 * 
	 * If no tuple store exists yet and read-only access is requested, the empty
	 * tuple store singleton is returned.
	 * 
	 * @param readOnly True if only read access is needed.
	 *                 False if this needs to be writable.
	 * @param edgePropertyTupleStoreConfig  Configuration used when a new tuple store is created.
	 * 
	 * @return  A tuple store object holding the properties of this node's edges.
	 */
	@Override
	public TupleStore getEdgePropertyTupleStore(boolean readOnly, TupleStoreConfiguration edgePropertyTupleStoreConfig)
	{
		// Same lazy-creation and read-only fallback rules as getAdjacentNodesTupleStore.
		if(this.edgePropertyTupleStore == null)
		{
			if(readOnly)
			{
				// This shouldn't be modifiable so we can safely use the empty tuple 
				// store singleton which never gets written to.
				return EMPTY_TUPLE_STORE;
			}
			else
			{
				// Create a tuple store for the provided configuration.
				this.edgePropertyTupleStore = TupleStoreFactory.getInstance().create(edgePropertyTupleStoreConfig);
			}
		}
		
		// Write access is requested, so make sure the stored tuple store is writable.
		if(!readOnly)
		{
			this.edgePropertyTupleStore = TupleStoreFactory.getInstance().createWritableTupleStore(this.edgePropertyTupleStore);
		}
		
		return this.edgePropertyTupleStore;
	}
	
	/**
	 * Gets the internal id of the node in the parent graph.
	 * 
	 * @return  The internal id of the node.
	 */
	@Override
	public int getInternalNodeId()
	{
		return this.internalNodeId;
	}
	
	/**
	 * Get the string representation of this object.
	 */
	public  <K> String toString(IPropertyGraph<K> parentGraph)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		
		// Looks up the node key by treating the internal id as a position in getNodeIds(). The
		// order of that collection must therefore match the internal ids.
		pw.println(CollectionUtils.get(parentGraph.getNodeIds(), this.internalNodeId).toString());
		pw.print("Internal Key: ");
		pw.println(this.internalNodeId);
		
		
		pw.println("Properties: ");
		Map<String, Object> props = parentGraph.getNodeProperties((K)CollectionUtils.get(parentGraph.getNodeIds(), this.internalNodeId));
		for(Map.Entry<String, Object> e : props.entrySet())
		{
			pw.print(e.getKey());
			pw.print(": ");
			pw.println(e.getValue());
		}
		
		pw.print("Adjacent Nodes: ");
		// Read straight from the field, so a node with no store prints "[]" instead of allocating
		// a store.
		pw.println(this.getAdjacentNodesTupleStore != null ? new InternalNodeKeyProxyCollection(parentGraph, this.getAdjacentNodesTupleStore, InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE).toString() : "[]");
		
		pw.close();
		
		return sw.toString();
	}
}
