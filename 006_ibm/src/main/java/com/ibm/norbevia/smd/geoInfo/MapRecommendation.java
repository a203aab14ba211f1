package com.ibm.norbevia.smd.geoInfo;

import com.ibm.norbevia.smd.analyzer.AnalysisReport;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the result of a map recommendation by the MapRecommender.
 * MapRecommendation objects are returned to clients of the MapRecommender.
 * 
 * This class is intended to encapsulate all recommendation output.
 * A recommendation is a single-shot operation. When the MapRecommender
 * returns a MapRecommendation, it means that the MapRecommendation must be used to
 * determine all recommendation data (map, coverage, and region).
 */
public final class MapRecommendation {
	// Analysis report that contains all details about this recommendation
	private AnalysisReport mReport;
	// The layer where the recommended location was found
	private MapLayerInfo mLayerInfo;
	// TRUE if the recommended layer can cover all input locations
	private boolean mIsFullCoverage = false;
	// When full coverage is not achieved, this lists contains the locations that are NOT covered 
	private List<String> mMissingLocations = new ArrayList<String>();

	/**
	 * Instantiates a recommendation. During the instantiation, this class
	 * initially specifies an invalid recommendation. Internal clients invoke the
	 * setLayer() method is a valid recommendation occurs.
	 * 
	 * @param aReport
	 */
	MapRecommendation(AnalysisReport aReport) {
		mReport = aReport;
		mLayerInfo = null;
	}

	/**
	 * Make this recommendation for a specific layer.
	 * 
	 * @param layerInfo - Recommended layer where we recommend the input locations will be found.
	 * @param inputLocations - The list of input location that trigered this recommendation
	 * @param coveredLocations - The list of UNIQUE locations that were covered by the recommended layer
	 */
	void setLayer(MapLayerInfo layerInfo, List<String> inputLocations, List<String> coveredLocations) {
		mLayerInfo = layerInfo;
		// Compares counts only, so duplicate input locations can never reach full coverage: {A, A}
		// gives 2 inputs but only 1 unique covered location.
		mIsFullCoverage =  inputLocations.size() == coveredLocations.size();
		if (!mIsFullCoverage) {
			// Only runs once per recommendation; calling setLayer twice would append missing
			// locations again.
			determineUncoveredLocation(inputLocations,coveredLocations);
		}
	}
	
	/**
	 * Determine all locations that not covered by this map recommendation 
	 * 
	 * @param inputLocations - The list of input location that trigered this recommendation
	 * @param coveredLocations - The list of UNIQUE locations that were covered by the recommended layer
	 */
	private void determineUncoveredLocation(List<String> inputLocations, List<String> coveredLocations) {
		for (String aLoc : inputLocations) {
			// Case-sensitive match against the raw input strings recorded as hits, so a duplicated
			// uncovered input is listed twice.
			if (!coveredLocations.contains(aLoc)) {
				mMissingLocations.add(aLoc);
			}
		}
	}
	
	/**
	 * Returns TRUE if a recommended map exist. FALSE otherwise.
	 * 
	 * @return - TRUE if a valid layer, FALSE otherwise
	 */
	public boolean mapExists() {
		return mLayerInfo != null;
	}

	/**
	 * If a map recommendation exists (mapExists() returned true), returns true if the recommended map can cover
	 * all input locations with no missing locations. The implication of this is that all locations can be handled
	 * by the same region. When this method returns false, a layer was found but it does not cover all input
	 * locations. For example, input locations {Boise, Salt Lake City} will not be fully covered with a 
	 * US states map - it is intrinsically ok for the end-user to add a second region "MISSINGREGION" that will
	 * handle coordinates for Salt Lake City. Specification of region names is left to the upper layers of Smart Data Discovery.
	 * 
	 * @return - TRUE if all input locations can be covered, FALSE otherwise
	 */
	public boolean isCompleteCoverage() {
		// Both coverage queries are only meaningful after setLayer, since the flag defaults to
		// false.
		ToolBox.Assert(mLayerInfo != null, "Map coverage can be queried only if a valid map recommendation exists!");
		return mIsFullCoverage;
	}

	/**
	 * Returns a list of missing locations, which is the list of input locations that did NOT get covered with this
	 * map recommendation. This list will be non-empty when @see isCompleteCoverage() returns false.
	 * Map recommendation should be otherwise considered only if mMissingLocations is valid.
	 * 
	 * @return - List of locations that were not covered with this map recommendation, but was in the input parameter set
	 */
	public List<String> getMissingLocations() {
		ToolBox.Assert(mLayerInfo != null, "Missing locations can be queried only if a valid map recommendation exists!");
		return mMissingLocations;
	}

	/**
	 * Returns the recommended map name or null.
	 */
	public String getMapName() {
		if (mLayerInfo == null) {
			return null;
		}
		return mLayerInfo.getParentMap().getName();
	}

	/**
	 * Returns the recommended layer name or null.
	 */
	public String getLayerName() {
		if (mLayerInfo == null) {
			return null;
		}
		return mLayerInfo.getName();
	}

	/**
	 * Returns the recommended region name or null.
	 */
	public String getRegionName() {
		if (mLayerInfo == null) {
			return null;
		}
		return mLayerInfo.getRegionName();
	}

	/**
	 * Map query to determine is valid map has an associated region name.
	 * 
	 * @return true if the mapped has an associated region name, false otherwise. This interface will return false even
	 *         if a valid recommendation exists.
	 */
	public boolean hasRegionName() {
		if (mLayerInfo == null) {
			return false;
		}

		// An empty region attribute counts as no region, matching the catalog rule that a blank
		// region means the same region handles the cross-filter.
		return mLayerInfo.getRegionName() != null && mLayerInfo.getRegionName().length() > 0;
	}

	/**
	 * Generates a recommendation report file in the specified path
	 * 
	 * @param outFilePath - Output file path
	 */
	public void generateRecommendationReport(String outFilePath) {
		// Writes the report built during recommendMap, including candidate and lookup entries.
		AnalysisReport.generateReportFile(mReport.getReportDocument(), outFilePath);
	}
}
