package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.smd.utilities.SampleDataHelper;
import com.ibm.norbevia.smd.utilities.SmdConfig;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class DataCollector {
    
    /**
     * Read once at class load from the itemGrouping configuration, default 200; also the row
     * interval after which one-one is accepted.
     */
    public static final int SAMPLE_MAX_ROW_OneOne_ASSOCIATION = SmdConfig.getInstance().getValue("itemGrouping", "maxRowsToRead", 200);
	
    static final int ITEM_GROUPING_MIN_VALUE = 2;
    /**
     * Overlap is rechecked every 400 collected rows so that a detected overlap ends the scan
     * early.
     */
    private static final int PERIODIC_CHECK_OVERLAP = 400;

    private SampleDataHelper mSampleDataMgr ;
    private  AnalysisReport mReport;
    
    public DataCollector(AnalysisReport report)
    {
        super();
        mReport = report;
        mSampleDataMgr = new SampleDataHelper(new SmdReqContext(SmdReqContext.EScope.eBuildModel));
    }
    
    public DataCollector(SampleDataHelper hlprSampleData, AnalysisReport report)
    {
        super();
        mSampleDataMgr = hlprSampleData;
        mReport = report;
    }
    
    
    /**
     * Returns true only when no two values of the first item share a non-null value of the second;
     * any shared value means it is not one-many.
     */
    public  boolean doValuesHaveOneManyAssociation(IDataItem diOne, IDataItem diTwo)  {
        // candidate is "master" and the target is "child" to be grouped under master
        boolean bOverlap = false;
        long b4 = System.nanoTime();
        Element elmCurr = mReport.addEntry(true, "doValuesHaveOneManyAssociation");
        
        Map<IValue, Set<IValue>> correspondingSets = new HashMap<IValue, Set<IValue>>();
        bOverlap = collectValues(diOne, diTwo, correspondingSets);
        // A full overlap check runs at the end because the periodic check misses rows collected
        // after the last multiple of 400.
        if (!bOverlap)    // ie. does not overlap yet
        	bOverlap =  doValueSetsOverlap(correspondingSets);

        mReport.addEntry(false, "performance", "time-ms", ToolBox.elapsedTimeAsString(b4));
        mReport.resetCurrent(elmCurr);
        mReport.addEntry(false, (bOverlap ? "negative" : "affirmative"), "reason", "expectingOneManyValueAssociation");
        return (!bOverlap);
    }

    public boolean doValuesHaveOneOneAssociation(IDataItem diOne, IDataItem diTwo)
        {
        long b4 = System.nanoTime();
        Element elmCurr = mReport.addEntry(true, "doValuesHaveOneOneAssociation");
        
        boolean result = doesOneOneAssociationExist(diOne, diTwo);
        mReport.addEntry(false, "performance", "time-ms", ToolBox.elapsedTimeAsString(b4));
        mReport.resetCurrent(elmCurr);
        mReport.addEntry(false, (result ? "affirmative" : "negative"), "reason", "expectingOneOneValueAssociation");
        return result;
        }

    /**
     * Determines if one to one association exist between Items One and Two. Detects the presence of multiple values for
     * at least one item. For example Product Code and Product Description.
     *    PC    Description
     *    1     WR1000CIT Prestige Wrist D
     *    2     Headset
     *    3     Jacket
     *    4     Jacket
     *    4     Professional Polo         <-- different value of Two for the same One
     * The algorithm stops upon finding that there is one to many or when 'true' detected.
     * 
     * After every SAMPLE_MAX_ROW_OneOne_ASSOCIATION rows without conflict and with more than 2 distinct
     * values of One, the association is assumed to be one-one.
     * 
     * The algorithm relies on sample data instead of mere statistics.
     * 
     * @param diOne
     * @param diTwo
     * @return true if a one to one association was detected
     */
    private boolean doesOneOneAssociationExist(IDataItem diOne, IDataItem diTwo) {
        
        // An item with no distinct values cannot show an association, so the result is negative
        // without reading data.
        if (diOne.getStats().distinctCount()==0 || diTwo.getStats().distinctCount()==0)
            return false;

        final int affirmative = 1;
        final int negative = 0;
        final int inconclusive = -1;
        int related = inconclusive; // as yet unexpected result
        long idx = 0;
        Map<IValue, IValue> valuesMap = new HashMap<IValue, IValue>();
        
        IValueIterator[] vItrs = null;
        try {
            vItrs = mSampleDataMgr.getSampleTuples(diOne, diTwo);
            
            // The two iterators are read in step as row tuples; the shorter one ends the scan.
            while(related == inconclusive && vItrs[0].hasNext() && vItrs[1].hasNext())
            {
                IValue v1 = vItrs[0].next();
                IValue v2 = vItrs[1].next();
                IValue corrValue = valuesMap.get(v1);
                // it has never been in the list
                if (corrValue == null) {
                    valuesMap.put(v1, v2);  // store
                }
                // found it in the list already and corresponding value is different
                else if  (!corrValue.equals(v2)) {
                    // we have 2 different for the same One (to be used only in the context of a Link from one to many)
                    Element elmCurr = mReport.addEntry(true, "moreThanOneValueAssociation", "firstItemValue", v1.toString());
                    mReport.addEntry(false, "secondItemValue", "v1", corrValue.toString());
                    mReport.addEntry(false, "secondItemValue", "v2", v2.toString());
                    mReport.resetCurrent(elmCurr);
                    related = negative;
                }
                idx++;
                
                // check critical level (value but not too small
                if (related == inconclusive && idx % SAMPLE_MAX_ROW_OneOne_ASSOCIATION == 0 && valuesMap.keySet().size() > 2)
                {
                    related = affirmative;
                    continue;
                }
            } // while
            
            // if still have one it is it
            if (related == inconclusive && valuesMap.keySet().size() >= 2)
                related = affirmative;
        } finally {
            // Nested finally makes sure the second iterator is closed even if closing the first
            // throws.
            try {
                if(vItrs != null && null !=vItrs[0]) vItrs[0].close();
            }finally {
                if(vItrs != null && null !=vItrs[1]) vItrs[1].close();
            }
        }
        return (related == affirmative);
    }

    
    /**
     * Collects value associations from both items thre first being "One" the second being "Many".
     * The and stops as soon as it finds out that one to many association does not exixt
     * @param diOne
     * @param diTwo
     * @param correspondingSets "warehouse" to contain the association for later analysis
     * @return true if overlapping value sets were found while collecting
     */
    private boolean collectValues(
        IDataItem diOne, IDataItem diTwo, Map<IValue, Set<IValue>> correspondingSets)
    {
    	IValueIterator[] vItrs = null;
        // This early return reports no overlap, so doValuesHaveOneManyAssociation can still
        // succeed for an item with no values.
        if (diOne.getStats().distinctCount()==0 || diTwo.getStats().distinctCount()==0)
            return false;
        try {
            vItrs = mSampleDataMgr.getSampleTuples(diOne, diTwo);
            int idxChunk = 0;
            while(vItrs[0].hasNext() && vItrs[1].hasNext())
            {
                IValue v1 = vItrs[0].next();
                IValue v2 = vItrs[1].next();
               
                Set<IValue> corrValues = correspondingSets.get(v1);
                // Initial set capacity is the average rows per distinct first-item value, capped
                // at 200; e.g. 1000 sample rows over 4 values gives 250, capped to 200.
                int reserverSize = (int)mSampleDataMgr.sampleSize(diOne, diTwo) / (int)diOne.getStats().distinctCount();
                final int MAX_SIZE = 200;
                if (reserverSize > MAX_SIZE)
                    reserverSize = MAX_SIZE;
                if (corrValues == null) {
                    corrValues = new HashSet<IValue>(reserverSize);
                    correspondingSets.put(v1, corrValues);
                }
                corrValues.add(v2); // one item locked against duplication fro the next item as appropriate under a Set
                
                // check for overlapping condition
                if (++idxChunk == PERIODIC_CHECK_OVERLAP) {
                    idxChunk = 0;
                    if (doValueSetsOverlap(correspondingSets)) {
                        return true;
                    }
                }
            }

            return false;
        } finally {
            try {
                if(vItrs != null && null !=vItrs[0]) vItrs[0].close();
            }finally {
                if(vItrs != null && null !=vItrs[1]) vItrs[1].close();
            }
        }
    }
    
    /**
     * Compares every pair of sets, so cost grows with the square of the number of distinct
     * first-item values.
     */
    private boolean doValueSetsOverlap(Map<IValue, Set<IValue>> correspondingSets) {
        
        Object[] valueSets = correspondingSets.values().toArray();
        Object[] keys = correspondingSets.keySet().toArray();

        // keys and values are taken from the same unmodified map, so index i in both arrays refers
        // to the same entry.
        ToolBox.Assert(valueSets.length == keys.length, "Expecting identical numbers!"); 

        for (int idx=0; idx < valueSets.length;  idx++) {
            for (int ii = idx+1; ii < valueSets.length ;  ii++) {
                // compare corresponding sets for overlap (whether they have common member)
                if (overlap((IValue) keys[idx], (Set)valueSets[idx], (IValue) keys[ii]  , (Set)valueSets[ii]))
                    return true;
            }
        }

        return false;
    }

    private boolean overlap(IValue k1, Set<IValue> s1, IValue k2, Set<IValue>s2)
    {
        for (IValue v : s1)
            if (!v.isNull() && s2.contains(v)) {
                reportOverlap(k1, s1, k2, s2, v);
                return true;
            }
        return false;
    }

    private void reportOverlap(IValue k1, Set<IValue> s1, IValue k2, Set<IValue>s2, IValue commonValue)
    {
        Element elmCurr = mReport.addEntry(true, "overlappingSets", "commonValue", commonValue.toString());
        reportSet(k1, s1);
        reportSet(k2, s2);
        mReport.resetCurrent(elmCurr);
    }

    private void reportSet(IValue key, Set<IValue> set)
    {
        Element elmCurr = mReport.addEntry(true, "set", "forValue", key.toString());
        
        for (IValue v : set)
        {
            mReport.addEntry(false, "e", "v", v.toString());
        }
        
        mReport.resetCurrent(elmCurr);
    }
}
