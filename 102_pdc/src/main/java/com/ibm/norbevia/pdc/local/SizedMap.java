/*
 * A HashMap whose entries each carry a size, with a running total that getMemorySize() returns
 * while size() still gives the entry count. A put replaces an existing key's size in the total,
 * e.g. put(a,v,10) then put(a,w,4) leaves 4, and remove(a) brings it back to 0.
 */
package com.ibm.norbevia.pdc.local;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SizedMap implements Map<Object,Object> {
	private long size;
	private HashMap<Object,Object> map = new HashMap<Object,Object>();
	private HashMap<Object,Long> sizes = new HashMap<Object,Long>();
	
	public synchronized Object put(Object key, Object value) {
		// Entries added without a size count zero in the total.
		return put(key, value, 0);
	}
	
	public synchronized Object put(Object key, Object value, long totalSize) {
		// The old size is subtracted only when an old value existed, so a first put simply adds
		// totalSize.
		Object oldValue = map.put(key, value);
		Long oldSize = sizes.put(key, new Long(totalSize));
		if (oldValue != null) {
			size -= oldSize;
		}
		size += totalSize;
		return oldValue;
	}
	
	public synchronized Object remove(Object key) {
		Object removed = map.remove(key);
		Long removedSize = sizes.remove(key);
		// A key that was absent leaves the total unchanged.
		if (removed != null) {
			size -= removedSize;
		}
		return removed;
	}
	
	public synchronized Object get(Object key) {
		return map.get(key);
	}
	
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}
	
	public synchronized long getMemorySize() {
		return size;
	}
	
	public synchronized void clear() {
		map.clear();
		sizes.clear();
		size = 0;
	}
	
	public synchronized boolean isEmpty() {
		return map.isEmpty();
	}
	
	public synchronized int size() {
		return map.size();
	}
	
	public synchronized Set<Object> keySet() {
		return map.keySet();
	}
	
	public synchronized Collection<Object> values() {
		return map.values();
	}
	
	public synchronized void putAll(Map<? extends Object, ? extends Object> otherMap) {
		// Adds entries with a size of zero, so they count zero bytes in the total.
		for (Map.Entry<? extends Object, ? extends Object> entry : otherMap.entrySet()) {
			put(entry.getKey(), entry.getValue(), 0);
		}
	}
	
	public synchronized boolean containsValue(Object value) {
		return map.containsValue(value);
	}

	public synchronized Set<java.util.Map.Entry<Object, Object>> entrySet() {
		return map.entrySet();
	}
}
