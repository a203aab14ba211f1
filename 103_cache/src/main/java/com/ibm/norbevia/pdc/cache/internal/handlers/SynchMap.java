package com.ibm.norbevia.pdc.cache.internal.handlers;

import java.util.concurrent.ConcurrentHashMap;

public class SynchMap<K,V> extends ConcurrentHashMap<K,V>
{

	private static final long serialVersionUID = -4928636820737558089L;

	private class Lock {};

	/**
	 * Returns the object stored for key, storing a fresh lock object first if none exists; the
	 * insert is atomic and keeps an object another caller stored first, so both get the same one.
	 */
	public V put(K key)
	{
		V ret = get(key);
		if (ret == null)
		{
			// The unchecked cast only holds when V is a type a Lock can be, such as Object.
			ret = computeIfAbsent(key, k -> (V)new Lock());
		}

		return ret;
	}

}
