package com.ibm.norbevia.aurora.core.util;

/**
 * Issues sequential integer ids.
 */
public class IDGenerator
{
    private int mId;
    
    /**
     * Creates the next id. Generated in a synchronized fashion such that unique ids are issued
     * if multiple threads are involved in generating new ids.
     */
    public synchronized Integer getNextID()
    {
        // Returns the current value then increments, so the first id is 0 and getLastID gives the
        // next id to be issued.
        return IntegerPool.getInteger(mId++);
    }
    
    public synchronized int getLastID()
    {
        return mId;
    }
}
