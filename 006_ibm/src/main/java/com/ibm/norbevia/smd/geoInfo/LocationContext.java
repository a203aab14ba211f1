package com.ibm.norbevia.smd.geoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationContext represent location context information that should be used to resolve ambiguous locations. Location context entries represent countries (eg. 'US', 'Canada', etc.)
 * LocationContext entries are applied to input locations via a list. The list entries must have a 1-1 correspondence with the input strings. So ctx[0] is the context for loc[0], 
 * ctx[1] is the context for loc[1], etc. 
 * However, some locations may not have a context. Empty entries in the context list indicate that there is not context for that entry position. 
 * Therefore, LocationContext can be shortened if latter locations do not have associated contexts. 
 */
public final class LocationContext {
	// List of context locations (UC normalized). List entries can be null.
	private List<String> mLocations = new ArrayList<String>();

	public static LocationContext create() {
		return new LocationContext();
	}

	/**
	 * Instantiates an empty context (no locations)
	 */
	LocationContext() {
	}

	/**
	 * Specifies the next top-level location for a sequence of locations
	 * 
	 * @param loc - Context location, normalized before it is stored
	 */
	public void addLocationContext(String loc) {
		// The same normalize() used for the entries, so a context can be looked up in the entry
		// index; a null loc fails here rather than being stored.
		String normalizedLc = MapRecommender.normalize(loc);
		mLocations.add(normalizedLc);
	}

	/**
	 * Returns the defined location context as a list. List entries can be
	 * null!
	 * 
	 * @return the list of context locations
	 */
	List<String> getLocationContext() {
		// Returns the live list, not a copy; position i is the context for input location i, and
		// indexes past the end mean no context.
		return mLocations;
	}

	/**
	 * Used for debugging
	 */
	@Override
	public String toString() {
		return mLocations.toString();
	}

}
