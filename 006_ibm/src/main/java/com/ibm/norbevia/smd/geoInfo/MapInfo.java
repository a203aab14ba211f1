package com.ibm.norbevia.smd.geoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores map meta data + layer information
 */
final class MapInfo {
	// Unique name
	private String mName;
	// Geographical scope level
	private int mScopeLevel;
	// Optional entity to which this layer applies - null means, it has no special rep.
	private MapRecommender.LocEntry mRepresenting = null;
	// Layers under this map
	private List<MapLayerInfo> mLayers = new ArrayList<MapLayerInfo>();
	// Optional limitation to location context (eg. state can be interpreted only if under specific country). Key=loc, Value=context
	private Map<MapRecommender.LocEntry, MapRecommender.LocEntry> mLocContext = null;
	
	MapInfo(String name, int scopeLevel) {
		mName = name;
		mScopeLevel = scopeLevel;
	}
	
	String getName() {
		return mName;
	}

	int getScopeLevel() {
		return mScopeLevel;
	}

	List<MapLayerInfo> getLayers() {
		return mLayers;
	}

	/**
	 * The layer keeps a reference back to this map, which is how recommendations reach the map
	 * name and scope level.
	 */
	MapLayerInfo addLayer(String name, String regionName) {
		MapLayerInfo newLayer = new MapLayerInfo(this, name, regionName);
		mLayers.add(newLayer);
		return newLayer;
	}

	/**
	 * Associates a context to a location
	 * 
	 * @param loc
	 *            - Location to map
	 * @param locContext
	 *            - Mapped location context
	 */
	void addLocationContext(MapRecommender.LocEntry loc, MapRecommender.LocEntry locContext) {
		// Created on first use, so maps without a locationContext block keep null and accept every
		// location.
		if (mLocContext == null) {
			mLocContext = new HashMap<MapRecommender.LocEntry, MapRecommender.LocEntry>();
		}
		// A location has one context per map; a later entry for the same loc replaces the earlier
		// one.
		mLocContext.put(loc, locContext);
	}

	/**
	 * Determines is a location is in a mapped context
	 * 
	 * @param loc
	 *            - Location to test
	 * @param locContext
	 *            - Proposed context for loc
	 * @return true if valid, false otherwise
	 */
	boolean isLocationInContext(MapRecommender.LocEntry loc, MapRecommender.LocEntry locContext) {
		// If no mappings defined defined, then all locations are valid
		if (mLocContext == null) {
			return true;
		}
		// If mapping exists for loc, loc is in context only if the proposed
		// context matches the defined context
		MapRecommender.LocEntry aContext = mLocContext.get(loc);
		// Compared by reference, as LocEntry does not override equals; this works because every
		// reference resolves to the single instance created per entry name.
		return aContext == null || aContext.equals(locContext);
	}
	
	/**
	 * Specifies that this map represents a certain location
	 */
	void setRepresenting(MapRecommender.LocEntry rep) {
		mRepresenting = rep;
	}
	
	MapRecommender.LocEntry getRepresenting() {
		return mRepresenting;
	}
	
}
