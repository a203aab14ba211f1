package com.ibm.neo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HashList<K, V> {

	/**
	 * The map may be supplied by the caller and is used directly, so both sides see the same
	 * changes.
	 */
	private final Map<K, List<V>> m_map;

	public HashList() {
		m_map = new HashMap<K, List<V>>();
	}

	public HashList(final int _size) {
		m_map = new HashMap<K, List<V>>(_size);
	}

	/**
	 * Constructs a hashed list with an existing Map embedded
	 * 
	 * @param _map The map to use; if <code>null</code>, a new map is created.
	 */
	public HashList(final Map<K, List<V>> _map) {
		if (_map != null) {
			m_map = _map;
		} else {
			m_map = new HashMap<K, List<V>>();
		}
	}

	/**
	 * Remove an specific object from the hash and its list
	 * 
	 * @param _key Hash key for the list
	 * @param _object The object to be taken out of the list
	 * @return the removed object if successfully removed, null otherwise
	 */
	public V remove(final K _key, V _object) {
		V obj = null;
		// get creates an empty list for an unknown key, and the empty-list check below then drops
		// it again.
		final List<V> list = get(_key);
		if (list.remove(_object)) {
			obj = _object;
		}
		// Keys are dropped once their list becomes empty. Only clear(K) can leave an empty list
		// under a key.
		if (list.isEmpty()) {
			m_map.remove(_key);
		}
		return obj;
	}

	/**
	 * The total number of elements in the main hash. Note, this is not the total
	 * number of elements in all lists combined (@see totalSize()).
	 * 
	 * @return number of elements in the hash.
	 */
	public int size() {
		// Counts keys, and this includes keys whose lists are empty.
		return m_map.size();
	}

	/**
	 * The total number of elements in all of the lists combined
	 * 
	 * @return number of elements in the hashed lists combined
	 */
	public int totalSize() {
		final Set<K> keys = m_map.keySet();
		int total = 0;
		for (final K key : keys) {
			total += this.get(key).size();
		}
		return total;
	}

	public boolean isEmpty() {
		return m_map.size() == 0;
	}

	public boolean containsKey(final K _key) {
		return m_map.containsKey(_key);
	}

	public boolean containsValue(final V _val) {
		for (final List<V> entryList : m_map.values()) {
			final boolean containsVal = entryList.contains(_val);
			if (containsVal) {
				return true;
			}
		}
		return false;
	}

	public void put(final K _key, final V _value) {
		// Duplicates are kept. Values are appended in insertion order.
		final List<V> list = get(_key);
		list.add(_value);
	}

	public void clear(final K _key) {
		if (m_map.containsKey(_key)) {
			// Empties the list but keeps the key, so size() still counts it.
			m_map.get(_key).clear();
		}
	}

	public Object remove(final K _key) {
		return m_map.remove(_key);
	}

	public void clear() {
		m_map.clear();
	}

	public Set<K> keySet() {
		return m_map.keySet();
	}

	public Collection<V> values() {
		// Flattens all lists into a fresh copy, so changing the result does not affect the map.
		final ArrayList<V> contentsList = new ArrayList<V>();
		for (final List<V> entryList : m_map.values()) {
			final Iterator<V> hashedListIter = entryList.iterator();
			while (hashedListIter.hasNext()) {
				contentsList.add(hashedListIter.next());
			}
		}
		return contentsList;
	}

	public Set<Map.Entry<K, List<V>>> entrySet() {
		return m_map.entrySet();
	}

	/**
	 * Reading a missing key inserts an empty list into the map, so get changes size() and
	 * keySet().
	 */
	public List<V> get(final K _key) {
		List<V> list = m_map.get(_key);
		if (list == null) {
			list = new ArrayList<V>();
			m_map.put(_key, list);
		}
		return list;
	}

	@Override
	public String toString() {
		final StringBuffer buffer = new StringBuffer();

		for (final Map.Entry<K, List<V>> item : m_map.entrySet()) {
			final List<V> values = item.getValue();
			final Object key = item.getKey();

			// To make the output easier to read, make sure we skip the newline on the first
			// run through. Otherwise, all output will look as if it starts at 1 line too early
			if (buffer.length() != 0) {
				buffer.append("\n");
			}

			// A null key or value throws a NullPointerException here.
			buffer.append(key.toString());
			buffer.append(": ");

			for (int i = 0; i < values.size(); i++) {
				buffer.append(values.get(i).toString());

				// To make the output cleaner, only add a comma if there is another element following
				// this one
				if (i < values.size() - 1) {
					buffer.append(", ");
				}
			}
		}
		return buffer.toString();
	}

}
