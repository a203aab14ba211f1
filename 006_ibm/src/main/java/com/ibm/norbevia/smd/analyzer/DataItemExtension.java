package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.model.NodeFilters;
import com.ibm.norbevia.smd.kb.ActivationSpread;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.utilities.SampleDataHelper;
import com.ibm.norbevia.smd.utilities.SmdConfig;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An extension of IDataItem to keep working data for the purpose of relationships analysis and for caching 
 * purposes related to computationally expensive operations (e.g. tokenization)
 */
public class DataItemExtension {
	/**
	 * Upper limit on sample size from the uniqueValuesSample configuration, default 200.
	 */
	private static final int Sample_Value_Max_Size
            = SmdConfig.getInstance().getValue("uniqueValuesSample", "upperLimit", 200);

	// attributes known at time of creations
	private IDataItem mDataItem;
	// serves as unique identifier for the Data Item in a list of DataItemExtensions
	private short mDataItemIndex;
	
	// for the name terms and synonims
	private List<String> mNameLemmas = null;

	// candidates for this data item, one friom each concept (no need to support multiple candidates witrh clue credentials because best one is always highest. Second set by definition does not have its associated clues
	private List<Candidate> mCandidates = new ArrayList<Candidate>(3);
	
	// Data sample
	private Set<IValue> mDataSample = null;
	private SampleDataHelper mSampleDataMgr;
	
	public DataItemExtension(SampleDataHelper sampleDataMgr, IDataItem di, short idxDI)
	{
		mSampleDataMgr = sampleDataMgr;
		mDataItem = di;
		mDataItemIndex = idxDI;
	}
    
    public SampleDataHelper getSampleDataManager() {
        return mSampleDataMgr;
    }

	public IDataItem getDataItem()
	{
		return mDataItem;
	}
	
	public short getDataItemIndex()
	{
		return mDataItemIndex;
	}
	
	
	/**
	 * At most one candidate per concept: only the first concept of the spread is used, and a later
	 * candidate for the same concept is dropped, keeping the first strength.
	 */
	public void addCandidate(ActivationSpread acs, Float sigMatchStrength)
	{
		// first make sure no candidate already for the concept
		Concept[] concepts = acs.getConcepts();
		Concept con = concepts[0];
		for(Candidate c : mCandidates)
			if(c.getConcept().equals(con))
				return;
		// ok to add
		mCandidates.add(new Candidate(con, sigMatchStrength));
	}
	
	// NOTE:these operations are "lazy"
	public Set<IValue> getSampleDataPoints()
	{
		// The sample is fetched on first use and cached; a null result from the helper causes a
		// fetch on every call.
		if(mDataSample == null)
		{
			fetchSampleDataPoints();
		}
		return mDataSample;
	}
	
	
	List<Candidate> getCandidates()
	{
		return mCandidates;
	}
	
	/**
	 * Gets the lemmas for display name. This version will work for non-leaf nodes and actually belongs to the non-leaf node
	 * @return
	 */
	public List<String>getNameLemmas(LexicalClueExtractor clueExtractor, AnalysisReport aReport)
	{
		// Lemmas are cached both here and as the "nameTokens" property on the first node holding
		// this item, so the extractor runs at most once per node.
		if(mNameLemmas == null)
		{
			INode aNode = null;
			Iterator<INode> itrNode = mDataItem.getContainer().getModel().findNodes(NodeFilters.hasDataItem(mDataItem)).iterator();
			if(itrNode != null && itrNode.hasNext())
			{
				aNode = itrNode.next();
				
				mNameLemmas = (List<String>)aNode.getProperty("nameTokens");
				if(mNameLemmas != null) return mNameLemmas;
			}
			// if here then did not find persisted value and therefore fetch
			mNameLemmas = clueExtractor.identifyClues(mDataItem.getName(), aReport);
		
			// persist above on the node holding the data item
			if(aNode != null)
			{
				aNode.setProperty("nameTokens", mNameLemmas);
			}
		}		
		return mNameLemmas;
	}	
	
	/**
	 * Only valid after the overload taking an extractor has filled the cache.
	 */
	public List<String>getNameLemmas()
	{
		ToolBox.Assert(mNameLemmas!=null, "Name lemmas must be already populated by now!");		
		return mNameLemmas;
	}
	

	
	private void fetchSampleDataPoints()
	{ 
		mDataSample = mSampleDataMgr.getSampleValues(mDataItem, true);
	}	
    
    /**
     * Example: 1500 distinct values give 200 with the default limit; 50 give 50.
     */
    public static int calculateSampleSize(IDataItem aDataItem) {
		int sampleSize = (int)aDataItem.getStats().distinctCount(); // distinctCount relies on precalculated value, it does not weaken the frugality claim
		if (sampleSize > Sample_Value_Max_Size)
			sampleSize = Sample_Value_Max_Size;
        return sampleSize;
	}
}
