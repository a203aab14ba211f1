// Stand-in for the geographic lookup library (com.ibm.athena.smartermaps): resolves place names to map regions as GeoJSON.
package com.ibm.athena.smartermaps;

import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface ISmarterMaps {

	/** CSV lines "group,territory": the territory belongs to the named group. */
	void addGroups(InputStream csv) throws IOException;

	/** CSV lines "alias,territory": the alias names the territory. */
	void addAliases(InputStream csv) throws IOException;

	/** The lowest match score (0-100) that a name must reach to count as matched. */
	void setConfidenceLevel(int confidence);

	/**
	 * The matched territories with the bounding box around them. The answer holds "status"
	 * (Success, Warning or Fail), "geojson", and "unmatched", "ambiguous", "ambiguityMessage" or
	 * "failureMessage" as they apply.
	 */
	JSONObject generateBoundingRegion(List<ISMLocation> locations, String label);

	/** Like generateBoundingRegion, but the map shows the smallest group holding every matched territory. */
	JSONObject generateSmallestRegion(List<ISMLocation> locations, String label);
}
