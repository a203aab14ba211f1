/*
 * Chooses, per selection, between replaying cached rows and issuing a fresh JDBC query, and keeps
 * one CachedRowset per object type. Every choice increments an event counter named after the
 * object type, with " (cached)" appended on the cached path. Whether a type may be cached depends
 * on the caching level, which defaults to BEST and is also applied to each rowset as it is handed
 * out.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.JMDSelector;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;
import com.ibm.norbevia.jmd.util.Counters;
import com.ibm.norbevia.jmd.util.ICountable;

import java.sql.DatabaseMetaData;
import java.util.HashMap;

public class ResultSetCache implements ICountable
{
    static private final String CACHED = " (cached)";
	private Counters eventCounters = new Counters();
	private JMDSelector selections = new JMDSelector();
	private HashMap<ObjectType, CachedRowset> cache = new HashMap<ObjectType, CachedRowset>();

	/**
	 * BEST caches only tables, catalogs and synonyms.
	 */
	IJMDImporter.CachingLevel cachingLevel = IJMDImporter.CachingLevel.BEST;
	
	public CachedRowset getCachedRowset(ObjectType objectType)
	{
		if (!cache.containsKey(objectType))
		{
			cache.put(objectType, new CachedRowset());
		}
		CachedRowset rs = cache.get(objectType);
		// The enabled flag is recomputed on every call, so a later setCachingLevel also affects
		// rowsets created earlier.
		rs.setEnabled(isResultSetCacheable(objectType));
		return rs; 
	}
	
	public AbstractResultSetIterator getIterator(SelectionCriteria selectionCriteria, DatabaseMetaData dmd) throws JMDImportException
	{
        AbstractResultSetIterator iterator;

        String name;
        // When the selector reports the selection as already covered, rows come from
        // CachedResultSetIterator with no JDBC call.
        if (selections.isRedundantSelection(selectionCriteria, false))
        {
            name = selectionCriteria.getObjectType().toString() + CACHED;
            eventCounters.incrementCounter(name);
            iterator = new CachedResultSetIterator(selectionCriteria, this);
        }
		else
		{
			name = selectionCriteria.getObjectType().toString();
			eventCounters.incrementCounter(name);
        	iterator = new JDBCResultSetIterator(selectionCriteria, dmd, this);
            // Only cacheable selections are registered, so only they can be matched as redundant
            // later.
            if (isResultSetCacheable(selectionCriteria.getObjectType()))
			{
				selections.addSelection(selectionCriteria);
			}
        }
        return iterator;
	}

    /**
     * @see com.ibm.norbevia.jmd.util.ICountable#getCounters()
     */
    @Override
    public Counters getCounters()
    {
        return eventCounters;
    }
    
    public void setCachingLevel(IJMDImporter.CachingLevel level)
    {
    	cachingLevel = level;
    }
    
    private boolean isResultSetCacheable(com.ibm.norbevia.jmd.model.ObjectType objectType)
    {
    	boolean rc;
    	switch (cachingLevel)
    	{
    		case MINIMUM:
	    		rc = false;
	    		break;
    		case MAXIMUM:
	    		rc = true;
	    		break;
    		default:
	    		// At BEST, for example, TABLE gives true and SCHEMA gives false; MINIMUM disables
	    		// caching for every type and MAXIMUM enables it for all.
	    		rc = objectType == com.ibm.norbevia.jmd.model.ObjectType.TABLE || objectType == com.ibm.norbevia.jmd.model.ObjectType.CATALOG || objectType == com.ibm.norbevia.jmd.model.ObjectType.SYNONYM; 
	    		break;
    	}
    	return rc;
    }
}
