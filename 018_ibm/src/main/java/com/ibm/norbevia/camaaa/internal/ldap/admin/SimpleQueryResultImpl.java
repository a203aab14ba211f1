package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseQueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;

import java.util.LinkedHashMap;

/**
 * An implementation of QueryResult which is not aware of the objects being added. More exactly
 * it aware of Dn's but not of their class.
 *
 */
public class SimpleQueryResultImpl extends BaseQueryResult
{
    /** The factory of all QueryResult objects */
    private final QueryResult factory;
    /** Map from a dn to it's object. */
    private final LinkedHashMap objects;

    /**
     * Constructor.
     *
     * @param theFactory the factory that created this object.
     */
    public SimpleQueryResultImpl( QueryResult theFactory )
    {
        factory = theFactory;
        // LinkedHashMap keeps insertion order, so getAll returns objects in the order they were
        // added.
        objects = new LinkedHashMap();
    }

    /**
     * Add an object to the query result set.
     *
     * @param theObject the object to add
     * @return true if added and false if the Dn is already in the set.
     */
    public boolean add( BaseClass theObject )
    {
        // A search path already present is rejected rather than replaced, so the first object
        // added under a given value is kept.
        if ( get( theObject.getSearchPath() ) != null )
            return false;
        // Keyed by the search path string, not by the SearchPath object, so two distinct
        // SearchPath instances with the same value count as the same entry.
        objects.put( theObject.getSearchPath().getValue(), theObject );
        return true;
    }

    /**
     * Create an object using the factory.
     *
     * @param theSearchPath the search path
     * @param theObjectClass the XML class name that we want to be created
     * @return the object created by the factory.
     */
    public BaseClass create( SearchPath theSearchPath, String theObjectClass )
    {
        return factory.create( theSearchPath, theObjectClass );
    }

    /**
     * Get an object from the query result set.
     *
     * @param theSearchPath the searchPath of the object to retreive
     * @return the object if found the result set or null if not found.
     */
    public BaseClass get( SearchPath theSearchPath )
    {
        return (BaseClass)objects.get( theSearchPath.getValue() );
    }

    /**
     * @return all the object in the query result.
     */
    public BaseClass[] getAll()
    {
        // The array is sized from the map before copying, so toArray fills it in place and returns
        // the same array.
        BaseClass retValue[] = new BaseClass[objects.size()];
        objects.values().toArray( retValue );
        return retValue;
    }

    public boolean remove( BaseClass theObject )
    {
        // Removal is by search path value only; any object with the same path value removes the
        // stored entry, even if it is a different instance.
        Object value = objects.remove( theObject.getSearchPath().getValue() );
        if ( value == null )
            return false;
        return true;
    }
}
