/*
 * Key-value cache operations that each declare CacheException, plus a map name and an iterator
 * over keys. What get, put and remove return is left to implementations.
 */
package com.ibm.norbevia.pdc;

import java.util.Iterator;

public interface CacheMap
{
    public Object put(Object key, Object value) throws CacheException;

    public Object get(Object key) throws CacheException;

    public boolean containsKey(Object key) throws CacheException;

    public Object remove(Object key) throws CacheException;

    public void clear() throws CacheException;
    
    public String getName();
    
    public Iterator<Object> getKeys() throws CacheException;

}
