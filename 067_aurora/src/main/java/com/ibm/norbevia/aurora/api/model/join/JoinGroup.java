package com.ibm.norbevia.aurora.api.model.join;

import com.ibm.norbevia.aurora.api.model.IDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Join group : represents the information about the join between 2 sets of data items.
 */
public class JoinGroup
{
    private List<DataItemPair> dataItemPairs;
    
    /**
     * Create an empty join group
     */
    public JoinGroup()
    {
    	this.dataItemPairs = new ArrayList<DataItemPair>();
    }
    
    /**
     * Adds a data item pair to the join group. Each pair contains a data item from each side of the join group
     * @param leftDataItem data item from left side of join group ; must not be null
     * @param rightDataItem data item from right side of join group ; must not be null
     */
    public void addDataItemPair(IDataItem leftDataItem, IDataItem rightDataItem)
    {
        // Pairs keep the order of insertion, and the same pair may be added more than once.
        dataItemPairs.add(new DataItemPair(leftDataItem, rightDataItem));
    }
    
    /**
     * Each component of the join group is a pair of data items.
     * @return An unmodifiable list of data item pairs in the join group
     */
    public List<DataItemPair> getDataItemPairs()
    {
        // The view is read-only but live, so pairs added afterwards show up in a list returned
        // earlier.
        return Collections.unmodifiableList(dataItemPairs);
    }
}
