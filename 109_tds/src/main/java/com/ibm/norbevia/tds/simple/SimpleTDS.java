/*
 * In-memory TDS kept in two ConcurrentHashMap stores: plain values by mapID then sessionID, and
 * mapped values by mapID, sessionID then key. Every get, put and remove first looks up or lazily
 * creates the inner map it needs, so even a read of an unknown ID leaves an empty map behind. The
 * two stores are separate, so a value stored with putValue is never returned by getMappedValue or
 * listed by getMappedValuesForSession.
 */
package com.ibm.norbevia.tds.simple;

import com.ibm.norbevia.tds.TDS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleTDS implements TDS
{
    /**
     * Plain values: mapID to a map from sessionID to value.
     */
    private Map<String, Map<String, String>> maps = new ConcurrentHashMap<String, Map<String, String>>();
    
    /**
     * Mapped values: mapID to sessionID to a map from key to value.
     */
    private Map<String, Map<String, Map<String, String>>> mappedMaps = new ConcurrentHashMap<String, Map<String, Map<String, String>>>();

    
	public String getValue(String mapID, String sessionID)
	{
		Map<String, String> map = getMap(mapID);
		return map.get(sessionID);
	}

	
	/**
	 * A null mapID fails here with NullPointerException; a null sessionID or value fails later
	 * inside ConcurrentHashMap, which rejects null keys and values.
	 */
	private Map<String, String> getMap(String mapID)
	{
		if (null == mapID)
		{
			throw new NullPointerException();
		}
		Map<String, String> map = maps.get(mapID);
		if (null == map)
		{
			map = createMap(mapID);
		}
		return map;
	}

	
	/**
	 * Creates the mapID and session levels as needed; for a new mapID, createMappedMap already
	 * adds the session map, so the containsKey check then finds it.
	 */
	private Map<String, String> getMappedMap(String mapID, String sessionID)
	{
		if ((null == mapID) || (sessionID == null)) {
			throw new NullPointerException();
		} else {
			Map<String, Map<String, String>> mappedMap = mappedMaps.get(mapID);
			if (null == mappedMap)
			{
				mappedMap = createMappedMap(mapID, sessionID);
			}
			if (!mappedMap.containsKey(sessionID)) {
				Map<String, String> map = new ConcurrentHashMap<String, String>();
				mappedMap.put(sessionID, map);
			}
			return mappedMap.get(sessionID);
		}
	}

	
	private Map<String, String> createMap(String mapID)
	{
		Map<String, String> map = new ConcurrentHashMap<String, String>();
		maps.put(mapID, map);

		return map;
	}

	
	private Map<String, Map<String, String>> createMappedMap(String mapID, String sessionID)
	{
		Map<String, Map<String, String>> map = new ConcurrentHashMap<String, Map<String, String>>();
		Map<String, String> sessionMap = new ConcurrentHashMap<String, String>();
		map.put(sessionID, sessionMap);
		mappedMaps.put(mapID, map);

		return map;
	}

	
	public String putValue(String mapID, String sessionID, String value)
	{
		Map<String, String> map = getMap(mapID);
		return map.put(sessionID, value);
	}

	
	public void removeValue(String mapID, String sessionID)
	{
		Map<String, String> map = getMap(mapID);
		map.remove(sessionID);
	}

	
	/**
	 * Empties each inner map and the plain store; the mapped store keeps its mapID entries, each
	 * now holding an empty map.
	 */
	public void clear()
	{
		for (Map<String, String> map : maps.values())
		{
			map.clear();
		}
		maps.clear();

		for (Map<String, Map<String, String>> mapp : mappedMaps.values())
		{
			for (Map<String, String> map : mapp.values())
			{
				map.clear();
			}
			mapp.clear();
		}
	}


	public String getMappedValue(String mapID, String sessionID, String key) {
		Map<String, String> sessionMap = getMappedMap(mapID, sessionID);
		return sessionMap.get(key);
	}


	public String putMappedValue(String mapID, String sessionID, String key,
			String value) {
		Map<String, String> sessionMap = getMappedMap(mapID, sessionID);
		return sessionMap.put(key, value);
	}


	public void removeMappedValue(String mapID, String sessionID, String key) {
		Map<String, String> sessionMap = getMappedMap(mapID, sessionID);
		sessionMap.remove(key);		
	}


	/*
	 * Get a collection of all of the keys stored provided values (or mapped values) for the given session identifier. 
	 * The caller of this method must take responsibility for calling the correct get method based upon whether the 
	 * keys are mapped or not.
	 */
	public List<String> getMappedValuesForSession(String mapID, String sessionID) {
		// Copies the keys into a new list, so later puts don't change it; an unknown session gives
		// an empty list.
		Map<String, String> sessionMap = getMappedMap(mapID, sessionID);
		return new ArrayList<String>(sessionMap.keySet());
	}
	
}
