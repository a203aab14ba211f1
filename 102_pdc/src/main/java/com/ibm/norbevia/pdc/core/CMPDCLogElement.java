/*
 * Read-only record of one map operation for the evictor: the operation type, the key, the access
 * time in milliseconds and an entry size. The three-argument constructor sets the size to 0.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.core.eviction.LogElement;

public class CMPDCLogElement implements LogElement
{
    private Object key_;
    private long lastAccessTimeMillis_;
    private Type type_;
    private long size;
    
    public CMPDCLogElement(Type type, Object key, long lastAccessTimeMillis)
    {
        this(type, key, lastAccessTimeMillis, 0);
    }

    /**
     * The TTL evictor copies this size into its per-key data. Its size-based policy later
     * subtracts that size from the amount still to be removed.
     */
    public CMPDCLogElement(Type type, Object key, long lastAccessTimeMillis, long size)
    {
        this.type_ = type;
        this.key_ = key;
        this.lastAccessTimeMillis_ = lastAccessTimeMillis;
        this.size = size;
    }

    @Override
    public Object getKey()
    {
        return key_;
    }

    @Override
    public long getLastAccessTime()
    {
        return lastAccessTimeMillis_;
    }

    @Override
    public Type getType()
    {
        return type_;
    }

    @Override
    public long getSize()
    {
        return size;
    }

}
