/*
 * Mutable per-key record the TTL evictor keeps in its queue: the key, the last access time in
 * milliseconds and a size, updated in place on each get or update. It keeps Object's identity
 * equality, which the evictor's queue removal relies on.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.core.eviction.EvictorData;

public class CMPDCTTLEvictorData implements EvictorData
{
    private Object key;
    private long lastAccessTimeMillis;
    private long size;
    
    public CMPDCTTLEvictorData(Object key,long lastAccessTimeMillis,long size)
    {
        this.key = key;
        setLastAccessTime(lastAccessTimeMillis);
        setSize(size);
    }

    
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastAccessTime()
    {
        return lastAccessTimeMillis;
    }
    
    public void setLastAccessTime(long time)
    {
        lastAccessTimeMillis = time;
    }

    public Object getKey()
    {
        return key;
    }
}
