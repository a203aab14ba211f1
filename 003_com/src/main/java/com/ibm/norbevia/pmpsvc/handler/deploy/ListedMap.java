package com.ibm.norbevia.pmpsvc.handler.deploy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map that keeps its keys in list order.
 * 1. key set, values and entries are returned as unmodifiable views
 * 2. list size and map size are checked in size()
 */
public class ListedMap<K, V> implements Map<K, V>
{
	private Map<K, V> iMap;

	private List<K> iList;

	/**
	 * Construct an empty ListedMap
	 */
	public ListedMap()
	{
		iMap = new HashMap<K, V>();
		iList = new ArrayList<K>();
	}

	/**
	 * Construct ListedMap from a map
	 * 
	 * @param map
	 */
	public ListedMap(Map<? extends K, ? extends V> map)
	{
		this();
		putAll(map);
	}

	/**
	 * Set list order from external list
	 * 
	 * @param list
	 */	
	public void setList(List<K> list)
	{
		if (list.size()!=iMap.size())
		{
			throw new IllegalArgumentException("List size is not equal to the number of nodes");
		}
		
		Set<K> set = new HashSet<K>(list);		
		if (set.size()!=list.size())
		{
			throw new IllegalArgumentException("List has duplicated elements");
		}
		
		for (K k : list)
		{
			if (!iMap.containsKey(k))
			{
				throw new IllegalArgumentException("List has nodes that are not in the map");
			}
		}
		iList = new ArrayList<K>(list);
	}

	// MAP EXTENSIONS
	/**
	 * Add object to the end of the list. Throw exception if key or value
	 * is null or if the key already exists
	 * 
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public V add(K k, V v)
	{
		if (k == null)
		{
			throw new IllegalArgumentException("Key is null");
		}
		if (v == null)
		{
			throw new IllegalArgumentException("Value is null");
		}
		if (iMap.containsKey(k))
		{
			throw new IllegalArgumentException("Key already exists: " + k);
		}
		return put(k, v);
	}

	/**
	 * Replace the value of an existing key. Throw exception if key or value
	 * is null or if the key does not exist
	 * 
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public V replace(K k, V v)
	{
		if (k == null)
		{
			throw new IllegalArgumentException("Key is null");
		}
		if (v == null)
		{
			throw new IllegalArgumentException("Value is null");
		}
		if (!iMap.containsKey(k))
		{
			throw new IllegalArgumentException("Key does not exist: " + k);
		}
		return put(k, v);
	}

	/**
	 * Put object in list. If item was already in the list, bump the item to the
	 * end of the list. (non-Javadoc)
	 * 
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public V put(K k, V v)
	{
		if (k == null)
		{
			throw new IllegalArgumentException("Key is null");
		}
		if (v == null)
		{
			throw new IllegalArgumentException("Value is null");
		}
		// HashMap.put returns null only for a new key, because null values are never stored; an
		// existing key is moved to the end.
		V aV = iMap.put(k, v);
		if (aV == null)
		{
			iList.add(k);
		} else
		{
			iList.remove(k);
			iList.add(k);
		}
		return aV;
	}

	/**
	 * Insert node at the position idx. An existing node is moved to that
	 * position. Throw exception if key or value is null
	 * 
	 * @param idx
	 * @param k
	 * @param v
	 */
	public void insert(int idx, K k, V v)
	{
		if (k == null)
		{
			throw new IllegalArgumentException("Key is null");
		}
		if (v == null)
		{
			throw new IllegalArgumentException("Value is null");
		}
		// Because the map was just updated, containsKey is always true here and remove() is a
		// no-op for a new key. idx refers to the list after removal; an out-of-range idx throws
		// after the map changed, leaving the sizes unequal.
		iMap.put(k, v);
		if (containsKey(k))
		{
			iList.remove(k);
		}
		iList.add(idx, k);
	}

	/**
	 * Add all objects to the end of the list in array bracket order. If items
	 * already existed in the list, bump the items to the end of the list.
	 * Null keys and values are skipped.
	 */
	public void putAll(Map<? extends K, ? extends V> map)
	{
        // A ListedMap source is copied in its list order; any other map is copied in its own
        // iteration order.
        if(map instanceof ListedMap) {
          ListedMap<K,V> listedMap = (ListedMap<K,V>)map;
          for(int i=0; i<map.size();i++)
          {
        	K k = listedMap.getKey(i);
            V v = map.get(k);
            if ((k!=null) && (v!=null))
            {
              put(k,v);
            }
        }
     } else {
      for(K k : map.keySet())
      {
        V v = map.get(k);
        if ((k!=null) && (v!=null))
        {
          put(k,v);
        }
      }
     }
	}

	// MAP QUERY

	/**
	 * return list position of key
	 * 
	 * @param k
	 */
	public int indexOf(K k)
	{
		return iList.indexOf(k);
	}

	/**
	 * return key at array position in list
	 * 
	 * @param idx
	 */
	public K getKey(int idx)
	{
		return iList.get(idx);
	}

	/**
	 * get value corresponding to key
	 * 
	 * @see java.util.Map#get(java.lang.Object)
	 */
	public V get(Object key)
	{
		return iMap.get(key);
	}

	// MAP MODIFIERS
	/**
	 * remove object from list
	 * 
	 * @param idx
	 * @return key
	 */
	public K remove(int idx)
	{
		// Throws IndexOutOfBoundsException for a bad idx before the map is touched.
		K k = iList.remove(idx);
		iMap.remove(k);
		return k;
	}

	/**
	 * remove object from list
	 * 
	 * @param key
	 * @return value
	 */
	public V remove(Object key)
	{
		V aV = iMap.remove(key);
		iList.remove(key);
		return aV;
	}

	/**
	 * get the key set
	 * 
	 * @return unmodifiable key set
	 */
	public Set<K> keySet()
	{
		return Collections.unmodifiableSet(iMap.keySet());
	}
	
	/**
	 * get a value collection
	 * 
	 * @return unmodifiable collection
	 */	
	public Collection<V> values()
	{
		return Collections.unmodifiableCollection(iMap.values());
	}

	/**
	 * size of set
	 * 
	 * @see java.util.Map#size()
	 */
	public int size()
	{
		// Detects a map and list that have fallen out of step, for example after a failed
		// insert().
		if(iMap.size()!=iList.size())
		{
			throw new RuntimeException("Map and list sizes are not the same");
		}
		return iMap.size();
	}

	/**
	 * test if map is empty
	 * 
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty()
	{
		return iMap.isEmpty();
	}

	/**
	 * clear list
	 * 
	 * @see java.util.Map#clear()
	 */
	public void clear()
	{
		iMap.clear();
		iList.clear();
	}

	/**
	 * set contains key?
	 * 
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object key)
	{
		return iMap.containsKey(key);
	}

	/**
	 * set contains value?
	 * 
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	public boolean containsValue(Object value)
	{
		return iMap.containsValue(value);
	}

	/**
	 * set of unmodifyable entries
	 * 
	 * @see java.util.Map#entrySet()
	 */
	public Set<java.util.Map.Entry<K, V>> entrySet()
	{
		return Collections.unmodifiableSet(iMap.entrySet());
	}
	
	/**
	 * equals
	 * 
	 * @param obj
	 * @return true if equals
	 */
	public boolean equals(Object obj)	
	{
		// Compares entries only, so order does not matter, and hashCode likewise ignores the
		// list. Non-map arguments throw instead of returning false.
		Map<?, ?> map = null;
		if (obj instanceof Map)
		{
			map = (Map<?, ?>)obj;
		}
		else
		{
			throw new IllegalArgumentException("Object is not Map");
		}
		return this.entrySet().equals(map.entrySet());
	}
	
	/**
	 * hash code
	 * 
	 * @return hash code value
	 */
	public int hashCode()
	{
		return iMap.hashCode();
	}	
}
