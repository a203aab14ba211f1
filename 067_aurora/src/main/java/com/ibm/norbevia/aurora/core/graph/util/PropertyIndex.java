/*
 * Assigns each property key name a short id in the order names are first requested, starting at 0,
 * and keeps the names in a sorted map so getKeys lists them alphabetically.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PropertyIndex
{
    private final Map<String, Short> mKeyNameToIndex = new TreeMap<String, Short>();
    
    public int numKeys()
    {
        return mKeyNameToIndex.size();
    }

    public Set<String> getKeys()
    {
        return Collections.unmodifiableSet( mKeyNameToIndex.keySet() );
    }
    
    public boolean containsKey( String key )
    {
        return mKeyNameToIndex.containsKey( key );
    }
    
    public Short getKeyId( String name )
    {
        return mKeyNameToIndex.get( name );
    }
    
    public Short getOrCreateKeyId( String name )
    {
        Short id = mKeyNameToIndex.get( name );
        // The next id is the current count, so ids stay dense: requesting "b" then "a" gives b=0
        // and a=1.
        if ( null == id )
        {
            // no id yet - create a new one
            id = (short)mKeyNameToIndex.size();
            mKeyNameToIndex.put( name, id );
        }
        
        return id;
    }
    
}
