package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.dom4j.Element;

/// helper class for building a hierarchical tree of partitions
class DataItemPartition
{
    //------------------------------------------------------------------------------------------------
    //                            infrastructure for sorting on cardinality
    //------------------------------------------------------------------------------------------------
    static class CardinalityComparator implements Comparator<DataItemPartition>
    {
        public int compare(DataItemPartition p1, DataItemPartition p2)
        {
            // Orders partitions by ascending maximum distinct count.
            if (p1.mMaxDistCount < p2.mMaxDistCount)
                return -1;
            else
            if (p1.mMaxDistCount > p2.mMaxDistCount)
                return 1;
            else
                return 0;
        }        
    }
    
    private String mToken;
    /**
     * Items whose last token ended at this node; intermediate nodes may hold none.
     */
    private List<DataItemExtension> mDItems = new ArrayList<DataItemExtension>(2); // data items in this partition
    private long mMaxDistCount = 0; // maximum distinct count for any of the items in this partition
    private DataItemExtension mIdentifierItem; // the item which is most likely just an identifier (after we compute that)
    private List<DataItemPartition> mChildren = null; // children (lazily instantiated)

    //-------------------------------------------------------------------------------------------
    //                                                    factories/services
    //--------------------------------------------------------------------------------------------
    static List<DataItemPartition> partition (AnalysisReport aReport, List<DataItemExtension> dixs)
    {
        // iterative process which splits items by token subsets
        DataItemPartition rootPart = new DataItemPartition(null);        
        // Builds a token tree: each lemma but the last picks a child, so items with the same
        // leading lemmas share a branch.
        for (DataItemExtension dix : dixs)
        {
            List<String> tokens = dix.getNameLemmas();
            ToolBox.Assert(tokens.size() > 0, "Expecting at least one lemma for dataItem:", dix.getDataItem().getName());            
            rootPart.partitionItem(dix, tokens, 0);
        }
         
        // partitions can be nested (i.e. sub-partitions), so lets just bring them all out into a list in order to normalize them for larger splits
        List<DataItemPartition> partitions = flattenNestedPartitions(rootPart);
        
        // account for all items...
        int pItemsSize = 0;
        for (DataItemPartition part : partitions)
            pItemsSize += part.mDItems.size();
        // Guards that flattening neither drops nor duplicates items.
        ToolBox.Assert(dixs.size() == pItemsSize, "The number of partitioned items must match initial number of items:", Integer.toString(dixs.size()));
        return partitions;
    }
    
    //------------------------------------------------------------------------------------------------
    //                                 constructor
    //------------------------------------------------------------------------------------------------
    DataItemPartition (String token)
    {
        mToken = token;
    }
    
    List<DataItemExtension> getDataItems () { return mDItems; }
    String getToken () { return mToken; }
    long getMaxDistCount () { return mMaxDistCount; }
    
    //------------------------------------------------------------------------------------------
    //               add a data item to a partition (a column partition)  
    //              -- each token except the last one selects a child partition
    //------------------------------------------------------------------------------------------
    void partitionItem (DataItemExtension dix, List<String> tokens, int idxCurr)
    {
        // recursion end criteria
        if (idxCurr + 1 >= tokens.size())
        {
            addDataItem(dix);
            return;
        }

        // lazy instantiation 
        if (mChildren == null)
            mChildren = new ArrayList<DataItemPartition>();

        String currToken = tokens.get(idxCurr);
        // Partitions are matched by token equality, so an empty or null token would break the
        // child lookup.
        ToolBox.Assert(currToken != null && currToken.length() > 0, "Expecting a valid, non-null token for index:", Integer.toString(idxCurr));
        int idxNext = idxCurr + 1;
        
        // find the child with the matching lemma
        for (DataItemPartition subPart : mChildren)
        {
            if (subPart.mToken.equals(currToken))
            {
                subPart.partitionItem(dix, tokens, idxNext); // recurse!
                return;
            }
        }
        
        // no match, start a new child partition node
        DataItemPartition subPart = new DataItemPartition(currToken);
        mChildren.add(subPart);
        subPart.partitionItem(dix, tokens, idxNext); // recurse!
    }
    
    //------------------------------------------------------------------------------------------
    //    bottom of recursion below here...    
    //------------------------------------------------------------------------------------------
    void addDataItem (DataItemExtension dix)
    {
        mDItems.add(dix);
        long dist = dix.getDataItem().getStats().distinctCount();
        if (dist > mMaxDistCount)
            mMaxDistCount = dist;
    }
    
    // move all items of the source partition into this one
    void moveItemsFrom (DataItemPartition source)
    {
        for (DataItemExtension dix : source.mDItems)
        {
            addDataItem(dix);
            // Items moved in may change which one is the identifier, so the cached choice is
            // recomputed on next access.
            mIdentifierItem = null; // cancel in case it was set
        }
        // The emptied source is left with a null token and no items; it is not removed from any
        // list holding it.
        source.reset(); // clear the source partition
    }
    
    private void reset ()
    {
        mToken = null;
        mDItems.clear();
        mMaxDistCount = 0;
        mIdentifierItem = null;        
    }
    
    ////////////////////////////////////////////////////////////////////////////
    DataItemExtension getIdentifierItem ()
    {
        // Result is cached; a partition with no items keeps returning null and recomputes each
        // time.
        if (mIdentifierItem == null)
        {
            // pick the best among the items that have an identifier candidate
            for (DataItemExtension dix : mDItems)
            {
                for (Candidate c : dix.getCandidates()) 
                {
                    // Items with an identifier candidate take priority over all others, however
                    // their statistics compare.
                    if ("cIdentifier".equals(c.getConcept().getName()))
                    {
                        if (mIdentifierItem == null)
                            mIdentifierItem = dix;
                        else
                            mIdentifierItem = betterIdentifier(mIdentifierItem, dix);
                    }
                }
            }
            if (mIdentifierItem != null)
                return mIdentifierItem;
            
            // if we can't find that, then we use the number of distinct values and the density to find the item that is the best fit
            for (DataItemExtension dix : mDItems)
            {
                if (mIdentifierItem == null)
                    mIdentifierItem = dix;
                else
                    mIdentifierItem = betterIdentifier (mIdentifierItem, dix);
            }
        }
       
        return mIdentifierItem;          
    }
    
    // see which of the two is more likely to be an identifier
    // -- first number of distinct values is the most important factor
    // -- if these are the same then we use density
    // -- if these are the same, then we pick numeric over other types
    // -- if these are the same, then we pick the first one
    static DataItemExtension betterIdentifier (DataItemExtension dixOne, DataItemExtension dixTwo)
    {
        IDataItem diOne = dixOne.getDataItem();
        IDataItem diTwo = dixTwo.getDataItem();
        // Example: 500 distinct values beats 400 regardless of density; at equal counts a density
        // of 0.9 beats 0.7.
        if (diOne.getStats().distinctCount() > diTwo.getStats().distinctCount())
            return dixOne;
        else
        if (diOne.getStats().distinctCount() < diTwo.getStats().distinctCount())
            return dixTwo;

        if (diOne.getStats().density() > diTwo.getStats().density())
            return dixOne;
        else
        if (diOne.getStats().density() < diTwo.getStats().density())
            return dixTwo;
        
        if (diOne.getDataType().isExactNumeric() && !diTwo.getDataType().isExactNumeric())
            return dixOne;
        else
        if (!diOne.getDataType().isExactNumeric() && diTwo.getDataType().isExactNumeric())
            return dixTwo;
        
        // On a full tie the first argument wins, so earlier items in the list are preferred.
        return dixOne;
    }

    //---------------------------------------------------------------------------------------------------------
    //                       normalization to get to the item subsets in each partition cluster
    //---------------------------------------------------------------------------------------------------------
    private static List<DataItemPartition> flattenNestedPartitions (DataItemPartition rootPart)
    {
        // step through the partitions and flatten until we find a partition level where we can identify a split in the list of tokens...
        while (rootPart.mDItems.isEmpty() && rootPart.mChildren != null && rootPart.mChildren.size() == 1)
            rootPart = rootPart.mChildren.get(0);

        List<DataItemPartition> flatList = new ArrayList<DataItemPartition>();
        
        // add a {leaf} partition for each dataItem at this level
        for (DataItemExtension dix : rootPart.mDItems)
        {
            // Each item at the split level gets its own partition, named after the data item
            // rather than a token.
            DataItemPartition newPart = new DataItemPartition(dix.getDataItem().getName());
            flatList.add(newPart);
            newPart.addDataItem(dix); // contributes to cardinality
        }
        
        // add a partition for each sub-level
        if (rootPart.mChildren == null) return flatList;
        for (DataItemPartition subPart : rootPart.mChildren)
        {
            // collect all the data items for this sub-partition
            List<DataItemExtension> dItems = new ArrayList<DataItemExtension>();
            collectPartitionItems(dItems, subPart);
            // Subtrees without any items are skipped and produce no partition.
            if (dItems.isEmpty())
                continue;
            
            // Everything under one child, at any depth, collapses into a single flat partition
            // named by that child's token.
            DataItemPartition newPart = new DataItemPartition(subPart.mToken);
            flatList.add(newPart);
            for (DataItemExtension dix : dItems)
                newPart.addDataItem(dix); // contributes to cardinality
        }
        return flatList;
    }

    private static void collectPartitionItems (List<DataItemExtension> dItems, DataItemPartition part)
    {
        dItems.addAll(part.mDItems);
        
        if (part.mChildren == null) return;
        for (DataItemPartition subPart : part.mChildren)
            collectPartitionItems(dItems, subPart);
    }
    
    //--------------------------------------------------------------------------------------------------
    //                                       REPORTING
    //--------------------------------------------------------------------------------------------------
    static void reportPartition (AnalysisReport aReport, DataItemPartition aPartition)
    {
        // Tree-shaped partitions report their children nested; flattened ones have none.
        Element elmCurr = aReport.addEntry(true, "partition", "name", aPartition.mToken, "maxDistCount", Long.toString(aPartition.mMaxDistCount));
        
        for (DataItemExtension dix : aPartition.mDItems)
        {
            IDataItem di = dix.getDataItem();
            IDataItemStats stats = di.getStats();
            aReport.addEntry(false, "item", "name", di.getName(), "dataType", di.getDataType().toString(), "density", Float.toString(stats.density()), "numValues", Long.toString(stats.count()), "numDistinctValues", Long.toString(stats.distinctCount()));        
        }
        
        // delegate downwards over the tree
        if (aPartition.mChildren != null)
        {
            for (DataItemPartition sp : aPartition.mChildren)
                reportPartition(aReport, sp);
        }
        
        aReport.resetCurrent(elmCurr);
    }
    
    static void reportPartitions (AnalysisReport aReport, List<DataItemPartition> partitions)
    {
        Element elmCurr = aReport.addEntry(true, "partitions");
        
        for (DataItemPartition p : partitions)
        {
            reportPartition (aReport, p);
        }
        aReport.resetCurrent(elmCurr);
    }
   
      
}
