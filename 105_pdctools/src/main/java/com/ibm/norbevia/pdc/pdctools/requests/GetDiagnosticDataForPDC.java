/*
 * Requests all global counters and, for each named grid, all maps and all map counters, then rolls
 * every grid in the reply into one combined result. parse keeps the global counters as a separate
 * list and folds each grid's GridResults into rollupResults, which stays null when the reply has
 * no grids; the getters then return null.
 */
package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.ParsingException;
import com.ibm.norbevia.pdc.pdctools.model.AgeStatistics;
import com.ibm.norbevia.pdc.pdctools.model.Counter;
import com.ibm.norbevia.pdc.pdctools.model.SizeStatistics;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class GetDiagnosticDataForPDC extends AbstractViewDiagnosticsRequest {

	private GridResults rollupResults;
	private List<Counter> globalCountersList;

	public GetDiagnosticDataForPDC(List<String> grids)
	{
		setAllMapCounters(true);
		setAllGlobalCounters(true);
		
		for (String grid : grids)
		{
			addGrid(grid, true, Collections.EMPTY_LIST);
		}
	}
	
	@Override
	public AgeStatistics getAgeStats() {
		if (rollupResults == null)  return null;
		return rollupResults.ageStats;
	}

	@Override
	public Collection<Counter> getCounters()
	{
		return this.globalCountersList;
	}

	@Override
	public SizeStatistics getSizeStats() {
		if (rollupResults == null) return null;
		return rollupResults.sizeStats;
	}

	@Override
	public void parse(Document doc) throws CMToolsException
	{
		Element result = (Element) doc.selectSingleNode("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='customResponse']/responses/response[@id='1']/result");
		if (result == null) {
			throw new ParsingException("Missing expected SOAP Body element customResponse/responses/response/result");
		}
		
		Element globalCountersElement = (Element) result.selectSingleNode("global/counters");
		if (globalCountersElement != null)
		{
			this.globalCountersList = parseCounters(globalCountersElement);
		}		
		
		List<Node> grids = result.selectNodes("grids/grid");
		if (!grids.isEmpty())
		{
			for (Node grid : grids)
			{
				// Grids are taken from the reply in document order, not from the constructor's
				// list.
				GridResults gridResults = parseGridResults((Element)grid);
				mergeResults(gridResults);
			}
		}
	}

	/**
	 * The first grid's results become the accumulator and are changed by later merges; each merge
	 * receives the running entry count before it is raised by the other grid's count.
	 */
	private void mergeResults(GridResults other) throws CMToolsException {
		if (this.rollupResults == null)
		{
			this.rollupResults = other;
		} else {
			// Resolves to the private Map overload below, not the inherited List version, because
			// other.counters is a Map.
			this.mergeCounters(this.rollupResults, other.counters);
			this.mergeAgeStats(this.rollupResults, other.ageStats, other.entryCount);
			this.mergeSizeStats(this.rollupResults, other.sizeStats, other.entryCount);
			this.rollupResults.entryCount += other.entryCount;
		}
	}
	
	/**
	 * Walks the accumulated counters and adds the matching value from the other grid, so a counter
	 * the other grid lacks throws, while one only the other grid has is ignored. For size 40 and
	 * 15 the rollup holds 55.
	 */
	private void mergeCounters(GridResults mergeTo, Map<String, Counter> counters) throws CMToolsException {
		for (Counter counter : mergeTo.counters.values())
		{
			Counter other = counters.get(counter.getName());
			if (other == null)
			{
				throw new ParsingException("Could not merge counters, result is missing counter '" + counter.getName() + "'");
			} else {
				counter.setValue(counter.getValue() + other.getValue());
			}
		}
	}

	@Override
	public Collection<Counter> getRollupCounters() {
		if (rollupResults == null || rollupResults.counters == null)
		{
			return null;
		}
		return this.rollupResults.counters.values();
	}

}
