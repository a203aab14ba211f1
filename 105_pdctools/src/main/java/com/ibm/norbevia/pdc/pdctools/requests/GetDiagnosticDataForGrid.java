/*
 * Requests diagnostics for every map of one grid with all map counters and reads the reply back as
 * one rolled-up result for that grid. parse must run before the getters, since they read
 * rollupResults and only parse sets it.
 */
package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.ParsingException;
import com.ibm.norbevia.pdc.pdctools.model.AgeStatistics;
import com.ibm.norbevia.pdc.pdctools.model.Counter;
import com.ibm.norbevia.pdc.pdctools.model.SizeStatistics;

import java.util.Collection;
import java.util.Collections;

import org.dom4j.Document;
import org.dom4j.Element;

public class GetDiagnosticDataForGrid extends AbstractViewDiagnosticsRequest {

	private String gridId;	
	private GridResults rollupResults;
	
	public GetDiagnosticDataForGrid(String gridId)
	{
		this.gridId = gridId;
		addGrid(gridId, true, Collections.EMPTY_LIST);
		setAllMapCounters(true);
	}

	@Override
	public void parse(Document doc) throws CMToolsException
	{
		Element result = (Element) doc.selectSingleNode("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='customResponse']/responses/response[@id='1']/result");
		if (result == null) {
			throw new ParsingException("Missing expected SOAP Body element customResponse/responses/response/result");
		}
		
		// Matches the grid whose id attribute equals the one given to the constructor; other grids
		// in the reply are ignored.
		Element maps = (Element) result.selectSingleNode("grids/grid[@id='"+ gridId + "']");
		if (maps == null)
		{
			throw new ParsingException("Could not located grid '" + gridId + "' in the response");
		}
		
		rollupResults = this.parseGridResults(maps);		
	}

	@Override
	public SizeStatistics getSizeStats() {
		return rollupResults.sizeStats;
	}

	@Override
	public Collection<Counter> getCounters()
	{
		// Per-map counters are not kept for a grid; callers read the summed values through
		// getRollupCounters.
		return null;
	}
	
	@Override
	public AgeStatistics getAgeStats()
	{
		return rollupResults.ageStats;
	}

	@Override
	public Collection<Counter> getRollupCounters() {
		return rollupResults.counters.values();
	}

}
