/*
 * Requests diagnostics for a single map of one grid with all its counters and keeps that map's
 * counters, age statistics and size statistics unmerged. parse finds the map by grid and map id;
 * each part is optional, and a part missing from the reply leaves its field null.
 */
package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.ParsingException;
import com.ibm.norbevia.pdc.pdctools.model.AgeStatistics;
import com.ibm.norbevia.pdc.pdctools.model.Counter;
import com.ibm.norbevia.pdc.pdctools.model.SizeStatistics;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class GetDiagnosticDataForMap extends AbstractViewDiagnosticsRequest {

	private String gridId;
	private String mapId;
	
	private SizeStatistics sizeStats;
	private AgeStatistics ageStats;
	private List<Counter> counters;
	
	public GetDiagnosticDataForMap(String gridId, String mapId)
	{
		this.gridId = gridId;
		this.mapId = mapId;
		// The map is sent as an explicit one-element list, so fillGrids writes one map element
		// instead of all=true.
		addGrid(gridId, false, Arrays.asList(new String[] {mapId}));
		setAllMapCounters(true); 
	}

	@Override
	public void parse(Document doc) throws CMToolsException
	{
		
		Element result = (Element) doc.selectSingleNode("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='customResponse']/responses/response[@id='1']/result");
		if (result == null) {
			throw new ParsingException("Missing expected SOAP Body element customResponse/responses/response/result");
		}
		
		Element mapElement = (Element) result.selectSingleNode("grids/grid[@id='"+ gridId + "']/maps/map[@id='" + mapId + "']");
		if (mapElement == null)
		{
			throw new ParsingException("Unable to locate grid/map in response");
		}
		
		
		// Counters are optional here, unlike in parseGridResults, because a single map needs no
		// size weighting.
		Element countersElement = mapElement.element("counters");
		if (countersElement != null)
		{
			this.counters = parseCounters(countersElement);
		}
		
		if (this.counters != null)
		{
			// Sorts by String.compareTo on the counter ids, which is case-sensitive, so for
			// example Z sorts before a.
			Collections.sort(this.counters, new Comparator<Counter>(){

				@Override
				public int compare(Counter o1, Counter o2) {
					return o1.getName().compareTo(o2.getName());
				}
				
			});
		}
			
		Element ageStatsElement = mapElement.element("ageStatistics");
		if (ageStatsElement != null)
		{
			this.ageStats = parseAgeStats(ageStatsElement);
		}
		
		Element sizeStatsElement = mapElement.element("sizeStatistics");
		if (sizeStatsElement != null)
		{
			this.sizeStats = parseSizeStats(sizeStatsElement);
		}
		
	}

	@Override
	public List<Counter> getCounters() {
		return this.counters;
	}


	@Override
	public SizeStatistics getSizeStats() {
		return this.sizeStats;
	}

	@Override
	public AgeStatistics getAgeStats() {
		return this.ageStats;
	}

	@Override
	public Collection<Counter> getRollupCounters() {
		// A single map has no rollup; its counters come from getCounters.
		return null;
	}

}
