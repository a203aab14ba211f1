package com.ibm.norbevia.aurora.api.model.join;

import com.ibm.norbevia.aurora.api.model.IDataItem;

/**
 * Component of a join group. 
 * This holds 2 data items whose values are to be joined.
 */
public class DataItemPair
{
    private IDataItem leftDataItem;
    private IDataItem rightDataItem;
    
    /**
     * Create a data item pair
     * @param leftDataItem dataItem on left side, must not be null
     * @param rightDataItem dataItem on right side, must not be null
     */
    public DataItemPair(IDataItem leftDataItem, IDataItem rightDataItem)
    {
        // Arguments are stored as given and are not checked for null.
        this.leftDataItem = leftDataItem;
        this.rightDataItem = rightDataItem;
    }
    
    /**
     * Return the data item on the left side.
     * @return Returns the leftDataItem.
     */
    public IDataItem getLeftDataItem()
    {
        return leftDataItem;
    }
    
    /**
     * Return the data item on the right side
     * @return Returns the rightDataItem.
     */
    public IDataItem getRightDataItem()
    {
        return rightDataItem;
    }
}
