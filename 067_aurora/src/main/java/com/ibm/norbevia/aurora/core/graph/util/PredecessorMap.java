/*
 * Records, for each vertex, the vertex a traversal reached it from, so a route can be rebuilt
 * later with pathToSource. Putting a vertex again replaces its earlier predecessor.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import com.ibm.norbevia.aurora.core.graph.api.IVertex;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A class that tracks a preceeding node for nodes in a graph.
 * 
 * This tracking is useful during various graph traversals.
 */
public final class PredecessorMap
{
    private final Map<IVertex, IVertex> mPreceeding = new HashMap<IVertex, IVertex >();
    
    public int size()
    {
        return mPreceeding.size();
    }
    
    public boolean isEmpty()
    {
        return mPreceeding.isEmpty();
    }
    
    public void put( IVertex ancestor, IVertex predeccessor )
    {
        mPreceeding.put( ancestor, predeccessor );
    }
    
    public IVertex get( IVertex ancestor )
    {
        return mPreceeding.get( ancestor );
    }
    
    /**
     * Follows predecessor links from the given vertex until one has no entry or maps to null, so
     * the list starts at that vertex and ends at the source: with c->b and b->a, pathToSource(c)
     * gives [c, b, a]. The links must not form a cycle, or the loop never ends.
     */
    public LinkedList<IVertex> pathToSource( IVertex ancestor )
    {
        LinkedList<IVertex> path = new LinkedList<IVertex>();
     
        while( true )
        {
            path.add( ancestor );
            IVertex predeccesor = mPreceeding.get( ancestor );
            if ( null == predeccesor )
                return path;
            
            ancestor = predeccesor;
        }
    }
    
    public void clear()
    {
        mPreceeding.clear();
    }
    
    @Override
    public String toString()
    {
        return mPreceeding.toString();
    }
    
    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
            return true;
        
        if ( ! ( o instanceof PredecessorMap ) )
            return false;
        
        PredecessorMap other = (PredecessorMap)o;
        
        return mPreceeding.equals( other.mPreceeding );
    }
    
    @Override
    public int hashCode()
    {
        return mPreceeding.hashCode();
    }
}
