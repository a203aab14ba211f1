package com.ibm.norbevia.aurora.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * @param <T> the value type to keep in the dictionary.  Must support hashCode() and equals().
 */
public class Dictionary<T>
{
    /**
     * Ids are indexes into mValueList, starting at 0. NULL_ID stands for null and for "newly
     * added" results from insert.
     */
    public static final int NULL_ID = -1;

    private final ArrayList<T> mValueList = new ArrayList<T>();

    // Maps each value to its index in mValueList.
    private final Map<T, Integer> mValueToId = new HashMap<T, Integer>();

    /**
     * Returns the number of values in this dictionary.
     */
    public int size()
    {
        return mValueList.size();
    }

    /**
     * Finds the id of the given value. If it is not there, then we will insert
     * the value.
     * 
     * @param value  The value to look for. It can be null.
     * 
     * @return the ID of the first time it was inserted. NULL_ID, if this is the first time.
     */
    public int insert(T value)
    {
        if (null == value)
        {
            return NULL_ID;
        }
        Integer id = mValueToId.get(value);
        if (null == id)
        {
            // New value
            mValueToId.put(value, mValueList.size());
            mValueList.add(value);
            return NULL_ID;
        }
        else
        {
            // Value existing in the dictionary
            return id;
        }
    }
    
    /**
     * Finds the id of the given value. If it is not there, then we will insert
     * the value.
     * 
     * @param value  The value to look for. It can be null.
     * 
     * @return the first instance of the value in the Dictionary - may be the value passed in, 
     * or one that is equal to it that was passed in earlier.
     */
    public T insertAndReturn(T value)
    {
        int id = insert(value);
        if (id==NULL_ID) return value;
        return lookup(id);
    }

    /**
     * If the given id is an id that was returned previously,
     * return an associated value.
     * 
     * @param id Id to look up
     * @return the value for the index, or null if the id is NULL_ID
     */
    public T lookup(int id)
    {
        if (NULL_ID == id)
        {
            return null;
        }
        
        // An id that was never issued throws IndexOutOfBoundsException.
        return mValueList.get(id);
    }
    
    
    /**
     * Finds the id of the given value.
     * 
     * @param s  The value to look for
     * 
     * @return the ID, NULL_ID if the value is null, or null if the value does not exist
     */
    public Integer reverseLookup(T s)
    {
        if (null == s)
        {
            return NULL_ID;
        }
        return mValueToId.get(s);
    }
    
    /**
     * Clear the dictionary and start over.
     */
    public void clear(){
        mValueList.clear();
        mValueToId.clear();
    }
    
    /**
     * Get all of the values for this dictionary. Please don't add anything to this list.
     * 
     * @return the list of all of the items in it.
     */
    public List<T> values()
    {
        // The backing list is returned directly. Changes to it break the index mapping in
        // mValueToId.
        return mValueList;
    }

    /**
     * Sort this Dictionary using the given comparator - the dictionary key ordering will also be modified 
     * to match.  i.e. Value which has lower comparator value will have lower a key.  
     */
    public void sort(Comparator<T> comparator)
    {
        mValueToId.clear();
        Collections.sort(this.mValueList, comparator);
        for (int i=0;i<this.mValueList.size();i++)
        {
            T val = this.mValueList.get(i);
            mValueToId.put(val, i);
        }
    }

    public String toString()
    {
        return mValueToId.toString();
    }
}
