/*
 * Starts or stops performance-data collection, chosen by the constructor flag. Start puts a new
 * HtsPerfData on the context and answers with an empty start response. Stop reads the perf data
 * back and flattens each operation's timing tree into one entry per timing name. It then sorts
 * those entries with TimingDurationComparator and returns them as TPerfData items. The inner
 * GenericContext wraps the request envelope and has no task id.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.perf.HtsPerfData;
import com.ibm.norbevia.internal.hts.util.perf.OperationTimings;
import com.ibm.norbevia.internal.hts.util.perf.Timing;
import com.ibm.norbevia.internal.hts.util.perf.TimingDurationComparator;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetPerfDataResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StartPerfDataCollectionResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Special handler to Start or Stop Perf Data Collection
 */
public class PerfDataHandler extends APIHandler
{

	/**
	 * Fixed at construction; true selects the start branch, false the stop-and-report branch.
	 */
	private boolean start;
	
	public static final boolean COLLECT_PERF_DATA = false;
	
	/*
	 * Create an instance, specify which action
	 */
	public PerfDataHandler(boolean start)
	{
		this.start=start;
	}
	
	
	@Override
	public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException
	{
		if (start) 
		{
			context.setPerfData(new HtsPerfData());
			StartPerfDataCollectionResponseDocument response = StartPerfDataCollectionResponseDocument.Factory.newInstance();
			response.addNewStartPerfDataCollectionResponse();
			context.setAPIResponseObject(response);			
		}
		else
		{// Stop => retrieve and return perf data
			
			GetPerfDataResponseDocument response = GetPerfDataResponseDocument.Factory.newInstance();
			response.addNewGetPerfDataResponse();
			
			// With no perf data on the context the response is still set, but it holds no
			// TPerfData entries.
			if (context.getPerfData() != null)
			{
				Collection<OperationTimings> opTimings = context.getPerfData().getOperationMaps();
				
				TimingSummaryVisitor visitor = new TimingSummaryVisitor();
				
				for (OperationTimings optiming : opTimings)
				{
					visitor.collectTimings(optiming.getOperationTiming());
					
				}
				List<Timing> flatTimings = visitor.getTimings();
				// HashMap values come in no set order, so sorting here fixes the order of the
				// report.
				Collections.sort(flatTimings, new TimingDurationComparator());
				for (Timing timing : flatTimings)
				{
					TPerfData perfData = response.getGetPerfDataResponse().addNewPerfData();
					timing.populateFlatSummary(perfData, 0.0F);
				}
			}
			context.setAPIResponseObject(response);
		}	
	}
	
	
	/**
	 * Walks timing trees depth first, parent before children. It keeps the first Timing seen for
	 * each name and merges later ones of that name into it with parentOnlyMerge. Example: a tree A
	 * with children B and C, where C has its own child B, gives three entries A, B, C, with the
	 * second B merged into the first.
	 */
	private class TimingSummaryVisitor
	{
		Map <String, Timing> timingMap = new HashMap<String, Timing>();
		
		public void collectTimings(Timing timing)
		{
			addTiming(timing); 
			for (Timing childTiming : timing.getChildren())
			{
				collectTimings(childTiming);
			}
		}
		
		public List<Timing> getTimings()
		{
			// Copied into a list because Collections.sort needs a List, and the map's values view
			// is not one.
			return new ArrayList<Timing> (timingMap.values());
		}
		
		private void addTiming(Timing timing)
		{
			//Tweak for total cumulative time - only use parent times
			if (timingMap.containsKey(timing.getName()))
			{
				timingMap.get(timing.getName()).parentOnlyMerge(timing);					
			}
			else
				timingMap.put(timing.getName(), timing);
		
		}
	}

	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException
	{
		// GenericContext is an inner class, so it is created through this handler instance.
		return this.new GenericContext(requestEnvelope);
	}
	
  private class GenericContext extends AbstractContext
  {
    public GenericContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
      super(requestEnvelope);
    }
    /** 
     * @return always null
     */
    @Override
    public String getTaskId()
    {
      return null;
    }
  }
}
