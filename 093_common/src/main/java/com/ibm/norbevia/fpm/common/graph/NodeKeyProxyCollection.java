package com.ibm.norbevia.fpm.common.graph;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Proxy collection used to access an underlying collection of node keys in a graph and be 
 * manipulated like a collection of nodes.
 * 
 * @param <K>  The type of key used in the graph.
 */
final class NodeKeyProxyCollection<K, N> implements Collection<N> 
{
	private final IGraph<K, N> m_graph;
	private final Collection<K> m_nodeKeys;
	/**
	 * If not null, the iterator returns the keys in the order of this list.
	 */
	private final List<K> m_orderNodeKeys;
	
	/**
	 * Creates a new node key proxy collection backed by a graph containing the 
	 * nodes themselves.
	 * 
	 * @param graph    The graph that holds all the node objects.
	 * @param nodeKeys The keys of the nodes in the graph.
	 */
	NodeKeyProxyCollection(IGraph<K, N> graph, Collection<K> nodeKeys)
	{
		this(graph, nodeKeys, null);
	}
	
	/**
	 * Creates a new node key proxy collection backed by a graph containing the 
	 * nodes themselves.
	 * 
	 * @param graph             The graph that holds all the node objects.
	 * @param nodeKeys          The keys of the nodes in the graph.
	 * @param orderedNodeKeys   Ordered list of keys used for iteration (optional).
	 */
	NodeKeyProxyCollection(IGraph<K, N> graph, Collection<K> nodeKeys, List<K> orderedNodeKeys)
	{
		assert graph != null;
		assert nodeKeys != null;
		
		m_graph = graph;
		m_nodeKeys = nodeKeys;
		m_orderNodeKeys = orderedNodeKeys;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Collection#add(java.lang.Object)
	 */
	@Override
	public boolean add(N o) {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#addAll(java.util.Collection)
	 */
	@Override
	public boolean addAll(Collection<? extends N> c) {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#clear()
	 */
	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#contains(java.lang.Object)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean contains(Object o) {
		// Null can never be a member, which avoids passing null to the key generator.
		if(o == null)
		{
			return false;
		}
		
		// Membership is decided by the key the graph generates for the object, not by node
		// equality.
		return m_nodeKeys.contains(m_graph.getNodeKeyGenerator().generate((N)o));
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#containsAll(java.util.Collection)
	 */
	@Override
	public boolean containsAll(Collection<?> c) {
		for(Object o : c)
		{
			if(!contains(o))
			{
				return false;
			}
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return m_nodeKeys.isEmpty();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#iterator()
	 */
	@Override
	public Iterator<N> iterator() {
		return new Iterator<N>()
		{
			private final Iterator<K> m_wrappedIterator;
			
			/**
			 * The next non-null key, looked up ahead so that null keys are skipped.
			 */
			private K nextNodeKey;
			
			{
				// When an ordered list is given it drives iteration, but size(), toArray() and
				// equals() still use m_nodeKeys.
				m_wrappedIterator = m_orderNodeKeys != null ? m_orderNodeKeys.iterator() : m_nodeKeys.iterator();
				
				nextNodeKey = null;
				while(m_wrappedIterator.hasNext() && (nextNodeKey = m_wrappedIterator.next()) == null);
			}

			@Override
			public boolean hasNext() {
				if(this.nextNodeKey != null)
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			@Override
			public N next() {
				// Calling next() after hasNext() returned false looks up a null key and ends in
				// the exception below.
				N node = m_graph.getNodeByKey(nextNodeKey);
				
				if(node == null)
				{
					throw new IllegalArgumentException("The node with key '" + nextNodeKey + "' doesn't exist in the graph.");
				}
				
				// Looks ahead to the next non-null key before returning, so hasNext() stays a
				// simple null check.
				nextNodeKey = null;
				while(m_wrappedIterator.hasNext() && (nextNodeKey = m_wrappedIterator.next()) == null);
				
				return node;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
			
		};
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#remove(java.lang.Object)
	 */
	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#removeAll(java.util.Collection)
	 */
	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#retainAll(java.util.Collection)
	 */
	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#size()
	 */
	@Override
	public int size() {
		// Counts every stored key, including nulls that the iterator skips, so it can exceed the
		// number of nodes iterated.
		return m_nodeKeys.size();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#toArray()
	 */
	@Override
	public Object[] toArray() {
		Object asArray[] = new Object[m_nodeKeys.size()];
		int i = 0;
		for(K nodeKey : m_nodeKeys)
		{
			// Unknown keys become null entries here, whereas the iterator throws for them.
			asArray[i++] = m_graph.getNodeByKey(nodeKey);
		}
		
		return asArray;
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#toArray(T[])
	 */
	@Override
	public <T> T[] toArray(T[] a) {
		// The caller's array is reused when large enough; otherwise a new array of the same
		// component type is created.
		Object asArray[] = a.length >= m_nodeKeys.size() ? 
				a : 
				(Object[])Array.newInstance(a.getClass().getComponentType(), m_nodeKeys.size());
		
		int i = 0;
		for(K nodeKey : m_nodeKeys)
		{
			asArray[i++] = m_graph.getNodeByKey(nodeKey);
		}
		
		// Follows the Collection contract: the slot after the last element is nulled when the
		// array is longer.
		if(a.length > m_nodeKeys.size())
		{
			a[m_nodeKeys.size()] = null;
		}
		
		return (T[])asArray;
	}
	
	/**
	 * Checks if the nodes in this collection are equal to the given collection's
	 * nodes in iteration order.
	 * 
	 * @param obj  The collection to compare against.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof Collection<?>))
		{
			return false;
		}
		
		// A size mismatch ends the check before any node lookup.
		if(((Collection<N>)obj).size() != this.m_nodeKeys.size())
		{
			return false;
		}
		
		Iterator<N> it = ((Collection<N>)obj).iterator();
		for(K nodeKey : this.m_nodeKeys)
		{
			N node = this.m_graph.getNodeByKey(nodeKey);
			if(node == null)
			{
				throw new IllegalStateException("No node exists with the key '" + nodeKey + "'.");
			}
			// Order-sensitive and one-sided: a node equal to the other's element is enough, and
			// null nodes throw instead of comparing.
			if(!node.equals(it.next()))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Generates the hashcode for this collection based on the nodeKeys collection.
	 * @see Collection.hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Hashes keys while equals compares nodes, so equal collections may hash differently.
		return this.m_nodeKeys.hashCode();
	}
	
	/**
	 * Get the string representation of this object.
	 * 
	 * This should be used with caution on large collections since every node
	 * is looked up in the graph.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("[");
		
		Iterator<N> it = this.iterator();
		
		while(it.hasNext())
		{
			sb.append(it.next().toString());
			if(it.hasNext())
			{
				sb.append(", ");
			}
		}
		
		sb.append("]");
		
		return sb.toString();
	}
}
