package com.ibm.norbevia.smd.geoInfo;

import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.core.logging.event.PerfLogEvent;
import com.ibm.norbevia.smd.analyzer.AnalysisReport;
import com.ibm.norbevia.smd.utilities.SmdConfig;
import com.ibm.norbevia.smd.utilities.StaxParsingHelper;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.dom4j.Element;

/**
 * 
 * Requirements:
 * - Model all possible locations that can be recommended to a user
 * - Properly analyze and map user data to appropriate locations, making sure that non-geographical values are not included into a geo-analysis
 * - Mapping should be deterministic (ie., same result for same set of input locations)
 * - Should leverage SVG autoData
 * - Must be fast enough to be taken to east/west coast for demo
 * - Should by version-controlled so that "easy mapping rules" can be tracked over time
 * - Must be performance sensitive because it will be used in adaptive engine (but not query performance critical)
 * - Must be able to recommend when a structured data set does not fully have coordinates to define complete coverage in a recommended map
 * - Must be compact. Only data is storage is started locations and the next-up recommendation data
 * 
 * Description:
 * 
 * [Creating a database and adding new geo locations/mappings]:
 * 1.Locate the geoMapCatalog.xml file
 * 2.Since knowledge base is data-driven, new geo information can be added to the database by first specifying an entry and its aliases.
 *   For a new entry, ensure its name does not conflict with existing entries and any other element the same entry has (entries must be unique).
 *   Specify an entry in the <entries> tag as follows:
 *	 <e name="Name1">
 *		 <a>Alias1</a>
 *		 <a>Alias2</a>
 *		 <a>Alias3</a>
 *   </e>
 * 	 Note that authors of the geo info must adhere to the 1 name + N aliases format. The engine will ensure that the index for all strings that were
 * 	 indexed for a single entry point to the same canonical name (eg. Name1).
 * 3.Create a new map + layer, and a region name that shall be recommended during cross-filtering(optional)
 * 	 <map name="Continents" scopeLevel="6">
 * 		<layer name="ContinentsLayer" region="MISSINGREGION">
 * 			<r>Name1</r> 
 * 		</layer>
 * 		<layer name="ContinentsLayer2" region="MISSINGREGION2">
 * 			<r>Name2</r>
 * 		</layer>
 * 	</map>  
 * 	The engine will choose the map with the lowest scope from a set of maps with the same coverage. Leave the region name blank if the recommended cross-filter
 *  should be handled by the same underlying region. Otherwise, specify another region name that is different from the recommended region name. <r> 
 *  elements should refer to existing entries  
 *  
 * 4.The following blocks optionally define location-context mappings. This mapping is useful when locations are ambiguous and their meaning is valid based on a given state, 
 * country, etc. Example: A state that is within the US. This is optional so that the map layer can identify critical layers only.
 * 	 <locationContext>
 *		<lc loc="Boise" context="US"/>
 *	 </locationContext>
 * 		 
 *  
 * [Usage]
 * 1.Method recommendMap() can be invoked on the MapRecommender singleton, e.g. MapRecommender.getInstance().recommendMap
 */
public final class MapRecommender {
    // Minimum percentage coverage before we can recommend a layer for a set of geo locations
    final static float MIN_REC_COVERAGE = SmdConfig.getInstance().getValue("geoInfo", "recommendationCoverageThreshold", 0.8f);
    /**
     * Created before gInstance so the constructor, which runs during class initialization, can use
     * it.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger("ATHENA.core.smd");
	 
	// Map-layer catalog file
	private static final String GEO_INFO_SRC =  "GeoMapCatalog.xml";
	
	// Singleton instance
	private final static MapRecommender gInstance = new MapRecommender();
	
	// STAX parser for source input file 
	private XMLStreamReader mParser;
	
	/**
	 * A location referred to simply by an ID. This provides for an object identity reference for location so that the name, etc. can be
	 * changed and all references still hold.
	 */
	static class LocEntry {

		// Canonical location description (can contain any characters except '|')
		private String mID;
		
		String getID() {
			return mID;
		}
		
		LocEntry(String id) {
			mID = id;
		}
	}

	private static class LayerWeight {
		// The underlying layer for this weighted selection
		private MapLayerInfo mLayer;
		// The list of UNIQUE locations covered by this layer
		private List<String> mCoverage = new ArrayList<String>();
		
		LayerWeight(MapLayerInfo aLayer) {
			mLayer = aLayer;
		}
		
		void recordHit(String loc) {
			mCoverage.add(loc);
		}
		
		int getHitCount() {
			return mCoverage.size();
		}
		
		List<String> getCovered() {
			return mCoverage;
		}

		MapLayerInfo getMapLayer() {
			return mLayer;
		}
	}
	
	// The list of maps to consider for matching locations sets. Assume 50 max number of maps.
	private List<MapInfo> mMaps = new ArrayList<MapInfo>(50);
	
	// Mapping of an entity ID to an entry - Used to normalize all aliases to a canonical ID. Assumes 5000 max IDs.
	private Map<String, LocEntry> mEntryLookup = new HashMap<String, LocEntry>(5000);

	// Mapping of location entries to their layers. Assumes 3500 max entries, 3 references per entry on avg.1-time memory allocation. Single lookup time cost.
	private Map<LocEntry, List<MapLayerInfo>> mLayerLookup = new HashMap<LocEntry, List<MapLayerInfo>>(3500);

	/**
	 * Singleton accessor
	 * 
	 * @return - MapRecommender instance
	 */
	public static MapRecommender getInstance() {
		return gInstance;
	}
	
	/**
	 * Instation which performs loading of all maps
	 */
	private MapRecommender() {
        // Open the geo info file
         InputStream stream = openGeoInfoStream();
         setup(stream);
	}
	
	
	/**
	 * @return - InputStream to geoInfo source file
	 */
	private InputStream openGeoInfoStream() {
	    // Load the enumerated values
        InputStream stream = getClass().getResourceAsStream(GEO_INFO_SRC);
        if (stream == null) {
        	// Resource is resolved relative to this class's package.
        	throw new RuntimeException("A knowledge base inventory file was not specified.");
        }
        return stream;
	}

	
	/**
	 * Main instantiation method used by the singleton
	 * 
	 * @param inputStream - Input stream to geo info file
	 */
	private void setup(InputStream inputStream) {
        long startTime = ToolBox.logPerfIndicators("/geoInfo/setup/time", 0L);
		try {
	        // Create a StAX parser
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// External entities are disabled so the catalog parser does not resolve outside
			// references.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			mParser = factory.createXMLStreamReader(inputStream);
			// Parse the file and populate the location to map tracker
			Map<String, LocEntry> mapEntries = parseEntities();
			// Entities must be parsed first, because maps, layers and location contexts refer to
			// entries by name.
			parseMaps(mapEntries);
		} catch (Exception e) {
			// Any parse failure aborts singleton creation, so the class fails to initialize.
			throw new RuntimeException(e.getMessage(), e);
		}
		
        ToolBox.logPerfIndicators("/geoInfo/setup//time", startTime);
        System.out.println("Total EntryLookup entries:"+mEntryLookup.size());
        System.out.println("Total LayerLookup entries:"+mLayerLookup.size());
	}
	
	/**
	 * Parses the entity maps and returns a map of entities to IDs
	 * 
	 * @return the mapping of entity IDs to entities
	 */
	private Map<String, LocEntry> parseEntities() throws XMLStreamException {
		Map<String, LocEntry> mapEntries = new HashMap<String, LocEntry>(3500);
		while (StaxParsingHelper.moveToTag(mParser, "e", "entries")) {
			// Check if the entity name is valid
			String sName = mParser.getAttributeValue(null, "name");
			ToolBox.Assert(sName != null && sName.length() > 0, "Expecting a valid enity name");
			
			// Make sure this ID does not already exist
			ToolBox.Assert(mapEntries.get(sName) == null, "Duplicate entry! Another entry with this name exists:", sName);
			LocEntry newEntry = new LocEntry(sName);
			mapEntries.put(sName, newEntry);

			// Setup the Aliases/Forms
			while (StaxParsingHelper.moveToTag(mParser, "a", "e")) {
				String alias = mParser.getElementText();
				// Aliases are stored in normalized form so they match upper-cased lookups. A
				// repeated alias silently overwrites the earlier entry.
				mEntryLookup.put(normalize(alias), newEntry);
			}
		}
		
		return mapEntries;
	}

	/**
	 * Parses the maps using a set of already created entities
	 * @param mapEntries - Map of entry IDs to entities
	 */
	private void parseMaps(Map<String,LocEntry> mapEntries) throws XMLStreamException {
		while (StaxParsingHelper.moveToTag(mParser, "map", "mapCatalog")) {
			String sMapName = mParser.getAttributeValue(null, "name");
			String sScopeLevel = mParser.getAttributeValue(null, "scopeLevel");
			// A missing or non-numeric scopeLevel throws here and aborts setup.
			MapInfo newMap = new MapInfo(sMapName, Integer.parseInt(sScopeLevel));
			mMaps.add(newMap);

			// Attempt Representing resolution
			String sRepresenting = mParser.getAttributeValue(null, "representing");
			LocEntry entryRep = null;
			if (sRepresenting != null) {
				entryRep = mapEntries.get(sRepresenting);
				ToolBox.Assert(entryRep != null, "Unable to resolve 'representing' ref:", sRepresenting);
				newMap.setRepresenting(entryRep);
			}
			
			// Parse LC
			boolean bAlreadyAtFirstLayer = parseLocationContexts(newMap, mapEntries);

			// Parse + store all map layers
			while (bAlreadyAtFirstLayer || StaxParsingHelper.moveToTag(mParser, "layer", "map")) {
				// Cleared so the first layer found by parseLocationContexts is processed once and
				// later layers are found by moveToTag.
				bAlreadyAtFirstLayer = false;
				String sLayerName = mParser.getAttributeValue(null, "name");
				String sRegionName = mParser.getAttributeValue(null, "region");
				MapLayerInfo newLayer = newMap.addLayer(sLayerName, sRegionName);
				
				// Resolve factors and cross-reference
				while (StaxParsingHelper.moveToTag(mParser, "r", "refs")) {
					String entryRef = mParser.getElementText();
					LocEntry entry = mapEntries.get(entryRef);
					ToolBox.Assert(entry != null, "Unable to resolve entry ref:", entryRef);
					// The same entry in several layers gets one index entry per layer, which is
					// how one location yields multiple candidates.
					indexEntry(entry, newLayer);
				}
			}
		}
	}
	
	boolean parseLocationContexts(MapInfo aMap, Map<String,LocEntry> mapEntries) throws XMLStreamException {

		// Check if this block exists
		boolean bFound = StaxParsingHelper.moveToOptionalTag(mParser, "locationContext");
		if (!bFound) {
			// True here means no layer tag has been consumed yet; the caller must still search for
			// the first layer.
			return true;
		}
		
		// Parse location contexts
		while(StaxParsingHelper.moveToTag(mParser, "lc", "locationContext")) {
			// Both loc and context must name declared entries, not aliases.
			String sLoc = mParser.getAttributeValue(null, "loc");
			LocEntry eLoc = mapEntries.get(sLoc);
			ToolBox.Assert(eLoc != null, "Unable to resolve location context 'loc':", sLoc);
			
			String sContext = mParser.getAttributeValue(null, "context");
			LocEntry eContext = mapEntries.get(sContext);
			ToolBox.Assert(eContext != null, "Unable to resolve location context:", sContext);
			
			// Record the mapping for a map
			aMap.addLocationContext(eLoc, eContext);
		}
		
		// False means don't move to first layer. It has already been moved to by the previous loop.
		return false;
	}
	
	private void indexEntry(LocEntry entry, MapLayerInfo layer) {
		List<MapLayerInfo> listLayers = mLayerLookup.get(entry);
		if (listLayers == null) {
			listLayers = new ArrayList<MapLayerInfo>(3);
			mLayerLookup.put(entry, listLayers);
		}
		listLayers.add(layer);
	}
	
	/**
	 * Returns a normalized key for a given location/alias to map
	 * 
	 * @param entry - Location string to map
	 * @return the normalized key for a location
	 */
	static String normalize(String entry) {
		// Uses the default locale, so the same input can normalize differently under other
		// locales.
		return entry.toUpperCase();
	}
	
	public MapRecommendation recommendMap(List<String> geoLocations) {
		return recommendMap((LocationContext)null, geoLocations);
	}
	
	/**
	 * Main entry for recommending a map for an array of location inputs. 
	 * 
	 * @param context - Optional context location for the entire list of supplied locations. Implications: 1) another location can be useed to determine context or 
	 * 2) the list of locations may be split into groups separated by context. Some entries may be null, which means those locations do not have an associated context.
	 * 			  See @see isInContext() for more details about what makes this method consider a context as 'valid' (used to validate context passed programatically or as data entries). 
	 * 
	 * @param geoLocations -List of locations to analyze
	 * 
	 * @return - MapRecommendation object that encapsulate the result of the map recommendation
	 */
	public MapRecommendation recommendMap(LocationContext context, List<String> geoLocations) {
        PerfLogEvent perfEvent = null;
        if (LOGGER.isPerfDebugEnabled())
        {
            perfEvent = LOGGER.startPerfDebug(getClass().getName(), "recommendMap", "Starting geo map recommendation");
        }
        if (LOGGER.isInfoEnabled())
        {
        	LOGGER.info(String.format("Recommending geo map with context=%s and locations=%s", context, geoLocations), getClass().getName() + "::recommendMap()");       	
        }		
		// Initial objects
        AnalysisReport aReport = new AnalysisReport();
        reportLocationContext(aReport, context);
        Element elmCurr = aReport.addEntry(true,"inputLocations");
		// Candidates keep first-seen order, which decides ties in selectLowestScope and keeps
		// results deterministic for the same input order.
		List<LayerWeight> candidates = new ArrayList<LayerWeight>();

		// Phase: Lookup candidates for each location/alias. No memory accesses, only computations.
        for(int idx=0;idx<geoLocations.size();idx++) {
        	String loc = geoLocations.get(idx);
			// Get Layer info from the location alias (this location must have been in the provided list of mapped aliases)
			// locations represented as LayerInfo objects. For this location, we will need to look-up all layers it maps to. Car probably maps to a US "Natural Resources" layer and also a "Car Brands" layer. 
			List<MapLayerInfo> listLayers = lookupLocationInContext(aReport, loc, idx, context);
			if (listLayers != null) {
				incorporateCandidates(loc, candidates, listLayers);
			}
		}
		
		aReport.resetCurrent(elmCurr);
		
		// Phase: Generate the recommended map and the generated output.  No memory accesses, only computations
		reportCandidates(aReport, candidates);
		
		MapRecommendation out = new MapRecommendation(aReport);
		// If no layer reaches the threshold, out stays without a layer and mapExists() returns
		// false.
		findBestCandidate(out, geoLocations, candidates);
		
		// Provide additional details about the result within the report
		if (out != null) {
			aReport.addEntry(false,"recommending","map",out.getMapName(),"layer",out.getLayerName(),"region",out.getRegionName());
		}
		
        if (perfEvent != null)
        {
            LOGGER.stopPerfDebug(perfEvent, "Finished geo map recommendation");
        }
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Result of analysis:\n" + aReport.getReportDocument().asXML(), getClass().getName() + "::analyze()");
        }		
		// TODO: We need to report is geo was derived from context for multi-geo stores.
		return out;
	}

	/**
	 * Looks in the location dictionary and layer dictionary to retrieve accepted layers for a given location
	 * @param aReport - Analysis report to append location information (NEVER PASS NULL)
	 * @param loc - The location to lookup
	 * @param idxLoc - The index of the location, mapped to its proposed context if any
	 * @param context - A location context for supplied locations. Implications: 1) another location can be useed to determine context or 
	 * 2) the list of locations may be split into groups separated by context. Specific context is what will make it 'valid'. 
	 * @see isInContext() for more details about what makes this method consider a context as 'valid' (used to validate context passed programatically or as data entries). 
	 * 
	 * @return an array of proposed map layers for this location (all layers from all maps where this location is accepted)
	 */
	private List<MapLayerInfo> lookupLocationInContext(AnalysisReport aReport, String loc, int idxLoc, LocationContext context) {
		String normalizedLoc = normalize(loc);
		LocEntry entLoc = mEntryLookup.get(normalizedLoc);
		
		// Resolve proposed context LOC entry, if applied
		LocEntry entContext  = null;
		// Contexts shorter than the location list leave trailing locations without context.
		if (context != null && idxLoc < context.getLocationContext().size()) {
			String locContext = context.getLocationContext().get(idxLoc);
			// The stored context was already upper-cased by LocationContext; a null entry or
			// unknown name gives no context.
			entContext = mEntryLookup.get(locContext);
		}
		
		// Get the array of layers specifcally for a given location. It is possible thast no such list exists.
		List<MapLayerInfo> listLayers = null;
		// Initiate the report part
		Element elmCurr = aReport.addEntry(true,"lookupLocation", "name", loc, "context", entContext != null ? entContext.getID() : "null"); 
		if (entLoc != null) {
			// Unknown locations yield null, so they add no hits and count against coverage.
			listLayers = mLayerLookup.get(entLoc);
		}

		List<MapLayerInfo> out = null;
		if (listLayers != null) {
			
			out = new ArrayList<MapLayerInfo>(listLayers.size());

			// Remove layers that do not accept context 
			for (MapLayerInfo li : listLayers) {
				if (isInContext(entLoc, entContext, li)) {
					out.add(li);
					aReport.addEntry(false,"candidate","map",li.getParentMap().getName(),"layer",li.getName());
				}
			}
		}
		
		aReport.resetCurrent(elmCurr);
			
		return out;
	}

	private boolean isInContext(LocEntry entLoc, LocEntry entContext, MapLayerInfo aLayer) {

		// Early-out: If no context is proposed, then all locations are acquired (context was not needed). 
		if (entContext == null) {
			return true;
		}
		
		// We have a proposed "country" context. Usually this means it is acquired UNLESS the current layer proposes a location context instance. 
		List<MapLayerInfo> contextLayers = mLayerLookup.get(entContext);

		LocEntry mapRep = aLayer.getParentMap().getRepresenting();
		// We enter only if the current layer is a rep. layer. In this case, the contextual location (eg. US for Texas) must either be the representing country OR
		// one of the representing layers that represent that country (eg. United States map that represents the United States country) 
		if (mapRep != null) {
			// The context equals the entry this map represents, such as the country of a
			// country-specific map.
			if (mapRep.equals(entContext)) {
				return true;
			}
			
			// If the context layers either do not exist, or none of them cover "US", then we hope to find it under the current title.
			if (contextLayers != null) {
				for (MapLayerInfo conLayer : contextLayers) {
					// Also accepted when the context appears in some layer whose map represents
					// the same entry.
					if (mapRep.equals(conLayer.getParentMap().getRepresenting())) {
						return true;
					}
				}
			}
			
			return false;
		}
		
		// This map does not represent a location. The location is accepted unless the map defines a different context for it
		if (aLayer.getParentMap().isLocationInContext(entLoc, entContext)) {
			return true;
		}

		// TODO: We are on a data map. Check mapping file if the mapped country matches the proposed country
			
		return false;
	}

	/**
	 * Incorporates a set of candidates (associated with the same location) into existing candidates
	 * 
	 * @param loc - Location that hit the layers
	 * @param candidates - Candidates list to modify
	 * @param listLayers - Layers to incorporate
	 */
	private void incorporateCandidates(String loc, List<LayerWeight> candidates, List<MapLayerInfo> listLayers) {
		// Absorb all potential layers as candidates
		for (MapLayerInfo aLayer : listLayers) {
			LayerWeight aCandidate = null;
			
			// Do we have this position already?
			for (LayerWeight lw : candidates) {
				if (lw.getMapLayer().equals(aLayer)) {
					aCandidate = lw;
					break;
				}
			}
			
			// Create a new candidate record if needed
			if (aCandidate == null) {
				aCandidate = new LayerWeight(aLayer);
				candidates.add(aCandidate);
			}
			// A location hits a layer once per input occurrence, so duplicate inputs count more
			// than once.
			aCandidate.recordHit(loc);
		}
	}
	
	/**
	 * Find the best candidate based on location coverage. 
	 * 
	 * @param out - The output parameter that must be updated with the recommended layer, if found
	 * @param geoLocations - Input parameter list of geo locations
	 * @param candidates - Geo layers touched by the proposed locations
	 */
	private void findBestCandidate(MapRecommendation out, List<String> geoLocations, List<LayerWeight> candidates) {
		// Select candidates by coverage (meet desired threshold)
		int coverageThreshold = Math.round(MapRecommender.MIN_REC_COVERAGE * geoLocations.size());
		
		// Reduce the layers to those that meet the MIN recommended coverage. If this set is empty, there is no match. Abort
		List<LayerWeight> selections = selectCandidatesForCoverage(candidates, coverageThreshold);
		if (selections != null) {
			
			// TODO: We need to split candidates by their location contexts! Quality assurance - USA vs Malaysia geo snapshot should not recommend USA state map. Data should exists for the Malaysia states.
			// TODO: Do no recommend maps where scope level of the layer is geater than the greatest scope level of an existing geo attribute
			// Extract the layer with the lowest scope for further recommendation
			LayerWeight lw = selectLowestScope(selections);

			// Instantiate recommendation object
			out.setLayer(lw.getMapLayer(), geoLocations, lw.getCovered());
		}
	}
	

	/**
	 * Selects all candidate layers that have a coverage that matches the correct count. Note that this set can contain more candidates
	 * based on their location context.
	 * 
	 * @param allCandidates - All candidates maps from which to select
	 * @param coverageThreshold - Minimum coverage that must be met for a candidate to be selected for further processing
	 * @return - A list of layers with the same coverage, from which we will consider that one that has the smallest scope
	 */
	private List<LayerWeight> selectCandidatesForCoverage(List<LayerWeight> allCandidates, int coverageThreshold) {
		// Find the highest location count
		int maxCoverage = 0;
		for (LayerWeight lw : allCandidates) {
			// Only layers at or above the threshold count toward the maximum.
			if (lw.getHitCount() >= coverageThreshold && lw.getHitCount() > maxCoverage) {
				maxCoverage = lw.getHitCount();
			}
		}
		
		// Zero means no qualifying layer; a 0 threshold with no hits also ends here.
		if (maxCoverage == 0) {
			return null;
		}
		
		// Get all maps with only max coverage
		List<LayerWeight> out = new ArrayList<LayerWeight>();
		for (LayerWeight lw : allCandidates) {
			// All layers tied at the highest hit count are kept for the scope comparison.
			if (lw.getHitCount() == maxCoverage) {
				out.add(lw);
			}
		}
	
		return out;
	}
	
	
	/**
	 * Selects the layer that has the lowest scope level within a set of layers
	 * 
	 * @param candidates - Candidates from which to extract the best value
	 * @return the candidate with the lowest scope level
	 */
	private LayerWeight selectLowestScope(List<LayerWeight> candidates) {
		int lowestScope = Integer.MAX_VALUE;
		LayerWeight lowestLayer = null;
		for (LayerWeight lw : candidates) {
			// Strictly less, so on equal scope the earliest candidate wins.
			if (lw.getMapLayer().getParentMap().getScopeLevel() < lowestScope) {
				lowestScope = lw.getMapLayer().getParentMap().getScopeLevel();
				lowestLayer = lw;
			}
		}
		
		return lowestLayer;
	}
	
	
	/**
	 * Report information about the context state
	 * @param aReport -  Destination analysis report
	 * @param aContext - Context state to report (can be null)
	 */
	private void reportLocationContext(AnalysisReport aReport, LocationContext aContext) {
		if (aContext == null) {
			return;
		}
		Element elmCurr = aReport.addEntry(true,"locationContext");
		// Null context entries are reported as they are.
		for (String loc: aContext.getLocationContext()) {
			aReport.addEntry(false,"context","name", loc);
		}
		aReport.resetCurrent(elmCurr);
	}
	
	/**
	 * Reports the set of candidates in the analysis report
	 * 
	 * @param aReport - Original report from recommendation
	 * @param candidates - array of candidates to report
	 */
	private void reportCandidates(AnalysisReport aReport, List<LayerWeight> candidates) {
		
		Element elmCurr = aReport.addEntry(true,"candidates");
		for (LayerWeight lw : candidates) {
			MapLayerInfo aLayer = lw.getMapLayer();
			aReport.addEntry(false,"candidate","map",aLayer.getParentMap().getName(),"layer",aLayer.getName(),"scopeLevel",Integer.toString(aLayer.getParentMap().getScopeLevel()),"hitCount",Integer.toString(lw.getHitCount()));
		}
		aReport.resetCurrent(elmCurr);
	}

}
