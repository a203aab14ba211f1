/*
 * Holds the shared request and parsing logic for PDC diagnostics calls. Callers choose the global
 * counters, grids, maps, map counters, age statistics and size statistics to ask for, and
 * buildSoapBody writes them as one viewDiagnostics function step with id 1. Subclasses read the
 * reply in parse, using parseGridResults to fold all maps of a grid into one GridResults. The
 * merge methods weight each map by its size counter and rely on the running entry count growing
 * only after each map is merged.
 */
package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.ParsingException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.ibm.norbevia.pdc.pdctools.model.AgeStatistics;
import com.ibm.norbevia.pdc.pdctools.model.Counter;
import com.ibm.norbevia.pdc.pdctools.model.SizeStatistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public abstract class AbstractViewDiagnosticsRequest extends CMRequest {
	
	/**
	 * When true, fillGlobal asks for every global counter and globalCounters is ignored; otherwise
	 * only the listed ids are sent, and no global element is written if the list is empty.
	 */
	protected boolean allGlobalCounters;
	protected List<String> globalCounters = new ArrayList<String>();
	
	/**
	 * None omits the ageStatistics element, skipAverages sends it without includeAverages, and All
	 * adds includeAverages=true.
	 */
	public enum AgeStatsOption 
	{ 
		None, 
		skipAverages, 
		All 
	};
	
	/**
	 * One grid to query; maps is read only when allMaps is false, so callers asking for all maps
	 * may pass an empty list.
	 */
	class GridInfo
	{
		String gridName;
		boolean allMaps;
		List<String> maps;
		
		GridInfo(String gridName, boolean allMaps, List<String> maps)
		{
			this.gridName = gridName;
			this.allMaps = allMaps;
			this.maps = maps;
		}	
	}
	
	/**
	 * Accumulator for one grid or several: entryCount is the sum of merged map sizes, counters is
	 * keyed by counter id, and either statistics field stays null if no merged map carried it.
	 */
	class GridResults
	{
		GridResults()
		{
		}
		
		int entryCount;
		Map<String, Counter> counters;
		AgeStatistics ageStats;
		SizeStatistics sizeStats; 
	}
		
	protected List<GridInfo> grids;
	protected boolean allMapCounters;
	protected List<String> mapCounters = new ArrayList<String>();
	
	private boolean includeSizeStats;
	/**
	 * Left null unless setAgeStatsOption is called; fillOptions compares it with None, so a null
	 * value still writes an ageStatistics element without averages.
	 */
	private AgeStatsOption ageStatOption;
	
	
	public AbstractViewDiagnosticsRequest() {
		grids = new ArrayList<GridInfo>(); 
	}

	public void setIncludeSizeStats(boolean include)
	{
		includeSizeStats = include;
	}
	
	public void setAgeStatsOption(AgeStatsOption option)
	{
		ageStatOption = option;
	}
	
	public void setAllMapCounters(boolean allMapCounters)
	{
		this.allMapCounters = allMapCounters;
	}
	
	public void addGrid(String gridName, boolean allMaps, List<String> maps)
	{
		grids.add(new GridInfo(gridName, allMaps, maps));
	}
	
	public void setAllGlobalCounters(boolean allGlobalCounters) {
		this.allGlobalCounters = allGlobalCounters;
	}
	
	public abstract Collection<Counter> getRollupCounters();
	public abstract Collection<Counter> getCounters();	
	public abstract SizeStatistics getSizeStats();
	public abstract AgeStatistics getAgeStats();
	
	public void buildSoapBody(Element soapBody, Namespace biBusNS) {
		Element custom = soapBody.addElement(new QName("custom", biBusNS));
		
		//
		// Custom function: PDC Diagnostic
		//
		Element customFunction = custom.addElement("customFunction");
		customFunction.setText("PDCCustomFunction$PDCDiagnostics");
		
		//
		// Function Steps
		//
		Element functionSteps = custom.addElement("functionSteps");
		
		//
		// viewDiagnostics function step
		//
		Element functionStep = functionSteps.addElement("functionStep");
		// The subclasses' parse methods find the reply to this step through response[@id='1'].
		functionStep.addAttribute("name", "viewDiagnostics");
		functionStep.addAttribute("id", "1");
		
		Element diagnostics = functionStep.addElement("diagnostics");
		
		if (allGlobalCounters || !globalCounters.isEmpty()) {
			Element global = diagnostics.addElement("global");
			fillGlobal(global);
		}
		
		if (!grids.isEmpty())
		{
			Element grids = diagnostics.addElement("grids");
			fillGrids(grids);
		}
		
		// Options is always written, even when fillOptions adds nothing to it.
		Element options = diagnostics.addElement("options");
		fillOptions(options);
		
	}

	protected void fillGlobal(Element global) {
		Element counters = global.addElement("counters");
		// An all=true attribute replaces the individual counter elements; the two are never
		// written together.
		if (!allGlobalCounters) {
			for (String counter : globalCounters)
			{
				Element counterEle = counters.addElement("counter");
				counterEle.addAttribute("id", counter);
			}
		} else {
			counters.addAttribute("all", "true");
		}
	}
	
	protected void fillGrids(Element gridsElement)
	{
		for (GridInfo grid : grids)
		{
			Element gridElement = gridsElement.addElement("grid");
			gridElement.addAttribute("id", grid.gridName);
			Element mapsElement = gridElement.addElement("maps");
			if (grid.allMaps)
			{
				mapsElement.addAttribute("all", "true");
			} else {
				for (String map : grid.maps)
				{
					Element mapElement = mapsElement.addElement("map");
					mapElement.addAttribute("id", map);
				}
			}			
		}
	}
	
	protected void fillOptions(Element options) {
		
		// Same pattern as fillGlobal: nothing when no map counters are wanted, all=true for every
		// counter, or one counter element per listed id.
		if (allMapCounters || !mapCounters.isEmpty()) {
			Element counters = options.addElement("counters");
			if (!allMapCounters) {
				for (String counterName : mapCounters)
				{
					Element counter = counters.addElement("counter");
					counter.addAttribute("id", counterName);
				}
			} else {
				counters.addAttribute("all", "true");
			}
		}
		
		if (ageStatOption != AgeStatsOption.None)
		{
			Element ageStatsElement = options.addElement("ageStatistics");			
			if (ageStatOption == AgeStatsOption.All)
			{
				ageStatsElement.addAttribute("includeAverages", "true");
			}
		}
		
		if (includeSizeStats)
		{
			options.addElement("sizeStatistics");
		}
	}
	

	
	protected AgeStatistics parseAgeStats(Element ageStatsElement) throws CMToolsException
	{
		AgeStatistics ageStats = new AgeStatistics();
		// Each of creationTime, modificationTime and lastAccessTime must have oldest and youngest
		// children; parseLong throws if one is absent and yields null when its text is empty.
		Element creationTime = ageStatsElement.element("creationTime");
		ageStats.oldestCreationTime = this.parseLong(creationTime, "oldest");
		ageStats.youngestCreationTime = this.parseLong(creationTime, "youngest");
		Element modificationTime = ageStatsElement.element("modificationTime");
		ageStats.oldestModificationTime = this.parseLong(modificationTime, "oldest");
		ageStats.youngestModificationTime = this.parseLong(modificationTime, "youngest");
		Element lastAccessTime = ageStatsElement.element("lastAccessTime");
		ageStats.oldestLastAccessTime = this.parseLong(lastAccessTime, "oldest");
		ageStats.youngestLastAccessTime = this.parseLong(lastAccessTime, "youngest");		
		
		// Averages are read only when all three time elements carry an average child; if any is
		// missing, no average is set and averagesIncluded keeps its default.
		Element averageCreationTime = creationTime.element("average");
		Element averageModificationTime = modificationTime.element("average");
		Element averageLastAccessTime = lastAccessTime.element("average");
				
		if (averageCreationTime != null 
				&& averageModificationTime != null 
				&& averageLastAccessTime != null) {
			ageStats.averagesIncluded = true;
			ageStats.averageCreationTime = this.parseDouble(creationTime, "average");
			ageStats.averageModificationTime = this.parseDouble(modificationTime, "average");
			ageStats.averageLastAccessTime = this.parseDouble(lastAccessTime, "average");			
		}
		
		return ageStats;
	}
	
	protected SizeStatistics parseSizeStats(Element sizeStatsElement) throws CMToolsException
	{
		SizeStatistics sizeStats = new SizeStatistics();
		// All seven children are required; an empty one gives a null value rather than an error.
		sizeStats.totalMapSize = this.parseLong(sizeStatsElement, "totalMapSize");
		sizeStats.totalKeySize = this.parseLong(sizeStatsElement, "totalKeySize");
		sizeStats.totalValueSize = this.parseLong(sizeStatsElement, "totalValueSize");
		sizeStats.largestValueSize = this.parseLong(sizeStatsElement, "largestValueSize");
		sizeStats.smallestValueSize = this.parseLong(sizeStatsElement, "smallestValueSize");
		sizeStats.averageValueSize = this.parseDouble(sizeStatsElement, "averageValueSize");
		sizeStats.averageKeySize = this.parseDouble(sizeStatsElement, "averageKeySize");
		
		return sizeStats;
	}
	
	protected List<Counter> parseCounters(Element countersElement) throws CMToolsException
	{
		List<Counter> counters = new ArrayList<Counter>();
		List<Element> counterElements = countersElement.elements("counter");
		for (Element counterElement : counterElements)
		{
			String name = counterElement.attributeValue("id");
			if (name == null)
			{
				throw new ParsingException("counter missing required attribute 'id'");
			}
			// Unlike parseLong, a non-numeric or empty value here escapes as an unchecked
			// NumberFormatException rather than a ParsingException.
			String valueString = counterElement.elementText("value");
			if (valueString == null)
			{
				throw new ParsingException("counter missing required child 'value'");				
			}
			long value = Long.parseLong(valueString);
			counters.add(new Counter(name, value));
		}
		return counters;
	}
	
	/**
	 * Parse a grid element for map results. Return one GridResults instance with statistics/counters for the entire grid,
	 * merging in the results for all maps in the grid.
	 * @param gridElement
	 * @return the merged results for the grid
	 * @throws CMToolsException 
	 */
	public GridResults parseGridResults(Element gridElement) throws CMToolsException
	{
		GridResults result = new GridResults();

		// Only map children under maps are read; a grid with no maps returns entryCount 0 with
		// null counters and statistics.
		List<Node> maps = gridElement.selectNodes("maps/map");
		for (Node mapNode : maps)
		{
			Element mapElement = (Element) mapNode;
			String mapId = mapElement.attributeValue("id");
			
			// Counters are mandatory per map here because the size counter is needed to weight the
			// merges below.
			Element countersElement = mapElement.element("counters");
			if (countersElement == null)
			{
				throw new ParsingException("Missing counters element for map with id '" + mapId + "'");
			}
			List<Counter> mapCounters = parseCounters(countersElement);
			
			int mapSize = this.getSizeCounterValue(mapId, mapCounters);			
			
			mergeCounters(result, mapCounters);		
			
			Element ageStatsElement = mapElement.element("ageStatistics");
			if (ageStatsElement != null)
			{			
				AgeStatistics ageStats = parseAgeStats(ageStatsElement);
				mergeAgeStats(result, ageStats, mapSize);
			}	
			
			Element sizeStatsElement = mapElement.element("sizeStatistics");
			if (sizeStatsElement != null)
			{
				SizeStatistics sizeStats = parseSizeStats(sizeStatsElement);
				mergeSizeStats(result, sizeStats, mapSize);
			}
			
			// entryCount is raised only after the merges, so they receive the size of the maps
			// merged so far plus this map's size. For maps of 10 and 30 entries, the second merge
			// gets 10 and 30 and the total becomes 40.
			result.entryCount += mapSize;

		}
			
			
		


		return result;
	}


	
	/**
	 * Scans every counter and keeps the last one named size, so a later duplicate wins; its long
	 * value is cast to int.
	 */
	protected int getSizeCounterValue(String mapId, List<Counter> mapCounters) throws CMToolsException
	{
		Counter sizeCounter = null;
		for (Counter counter : mapCounters)
		{
			if (counter.getName().equals("size"))
			{
				sizeCounter = counter;
			}
		}
		
		if (sizeCounter == null)
		{
			throw new ParsingException("Unable to locate mandatory counter 'size' for map '" + mapId + "'");
		}
		return (int) sizeCounter.getValue();
	}
	
	/**
	 * The first statistics seen become the accumulator object itself, so later merges change that
	 * parsed instance in place; merge receives the entry count before this map and this map's
	 * size.
	 */
	protected void mergeSizeStats(GridResults mergeInto, SizeStatistics parseSizeStats, int mapSize)
	{
		if (mergeInto.sizeStats == null)
		{
			mergeInto.sizeStats = parseSizeStats;
		} else {
			mergeInto.sizeStats.merge(parseSizeStats, mergeInto.entryCount, mapSize);
		}
		
	}
	
	protected void mergeAgeStats(GridResults mergeInto, AgeStatistics parseAgeStatistics, int mapSize)
	{
		if (mergeInto.ageStats == null)
		{
			mergeInto.ageStats = parseAgeStatistics;
		} else {
			mergeInto.ageStats.merge(parseAgeStatistics, mergeInto.entryCount, mapSize);
		}		
	}
	
	/**
	 * The first list fixes the counter names, each stored under its id with a later duplicate
	 * replacing an earlier one. Later lists may use only those names and their values are added,
	 * so size 10 then size 5 leaves 15; an unknown name throws. A name absent from a later list
	 * keeps its old total.
	 */
	protected void mergeCounters(GridResults mergeInto, List<Counter> toMerge) throws CMToolsException
	{		
		if (mergeInto.counters == null)
		{
			mergeInto.counters = new HashMap<String, Counter>();
			for (Counter counter : toMerge)
			{
				mergeInto.counters.put(counter.getName(), counter);
			}
		} else {
			for (Counter counter : toMerge)
			{
				Counter saved = mergeInto.counters.get(counter.getName());
				if (saved != null)
				{
					saved.setValue(saved.getValue() + counter.getValue());
				} else {
					throw new ParsingException("Could not merge counters, result is missing counter '" + counter.getName() + "'");
				}
			}
		}
	}
	
	/**
	 * A missing child throws, an empty child returns null, and text that is not a whole number
	 * throws a ParsingException in place of the NumberFormatException.
	 */
	protected Long parseLong(Element parent, String childName) throws CMToolsException
	{
		String valueString = parent.elementText(childName);
		if (valueString == null)
		{
			throw new ParsingException("Missing expected child '" + childName + "' for element '" + parent.getName() + "'");
		}
		if (valueString.equals(""))
		{
			return null;
		} else {
			try
			{
				return Long.parseLong(valueString);
			} catch (NumberFormatException e) {
				throw new ParsingException("Unable to parse long from text  '" + valueString + "'");
			}
		}
	}
	
	protected Double parseDouble(Element parent, String childName) throws CMToolsException
	{
		String valueString = parent.elementText(childName);
		if (valueString == null)
		{
			throw new ParsingException("Missing expected child '" + childName + "' for element '" + parent.getName() + "'");
		}
		if (valueString.equals(""))
		{
			return null;
		} else {
			try
			{
				return Double.parseDouble(valueString);
			} catch (NumberFormatException e) {
				throw new ParsingException("Unable to parse double from text  '" + valueString + "'");
			}
		}
	}

}
