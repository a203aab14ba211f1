package com.ibm.norbevia.smd.geoInfo;

/**
 * Stores Map layer information
 */
final class MapLayerInfo {
	// Unique name (distributed within the parent map)
	private String mName;
	// Reference to parent map
	private MapInfo mParent;
	// Optional region name for this layer
	private String mRegionName;

	/**
	 * The parent map is fixed at construction; getParentMap() is relied on by scope and context
	 * checks.
	 */
	MapLayerInfo(MapInfo map, String name, String regionName) {
		mParent = map;
		mName = name;
		mRegionName = regionName;
	}
	
	String getName() {
		return mName;
	}
	
	MapInfo getParentMap() {
		return mParent;
	}
	
	String getRegionName() {
		return mRegionName;
	}
}
