package com.ibm.norbevia.internal.hts.deployment.id;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.openjpa.jdbc.meta.ClassMapping;

/**
 * 
 * A basic implementation for IdStrategy... maps the ids with no magic.
 *
 */
public class DefaultIdStrategy implements IdStrategy 
{
	protected Map<Class<?>, Map<String,String>> persistedEquivalents = new HashMap<Class<?>, Map<String,String>>();
	protected Map<Class<?>, Set<String>> persistedEquivalentValues = new HashMap<Class<?>, Set<String>>();
	protected Map<Class<?>, Map<String,String>> importSkipMap = new HashMap<Class<?>, Map<String,String>>();
	protected Map<Class<?>, Map<String,String>> importReprievedMap = new HashMap<Class<?>, Map<String,String>>();
	
	public DefaultIdStrategy()
	{
		super ();
	}
	
	public void postPersist (Object object, ClassMapping mapping)  throws HumanTaskServiceException
	{
		//does nothing
	}

	public void prePersist (Object object, ClassMapping mapping ) throws HumanTaskServiceException 
	{
		//also does nothing by default
	}
	
	/**
	 * Falls back to the id unchanged when no persisted equivalent was recorded.
	 */
	public Object getNewId(Object oldId, ClassMapping mapping)
	{
		Object newId = null;
		newId = getPersistedEquivalentId ( oldId, mapping );
		 
		
		return newId == null ? oldId : newId;
	}

	public Object getPersistedEquivalentId(Object oldId, ClassMapping mapping)
	{
		// Ids are compared by their string form, so Long 5 and "5" find the same entry.
		return getIdMap ( persistedEquivalents, mapping ).get(String.valueOf(oldId));
	}

	public void addPersistedEquivalentId(Object persistedId, Object importId, ClassMapping mapping)
	{
		// Keys are import ids and values are persisted ids; the persisted id is also kept in a set
		// so reverse membership checks need no scan of the map.
		getIdMap ( persistedEquivalents, mapping ).put(String.valueOf(importId), String.valueOf(persistedId));
		getIdSet (  persistedEquivalentValues, mapping ).add(String.valueOf(persistedId));
	}
	
	public int countPersistedEquivalentIds(Object [] ids, ClassMapping mapping)
	{
		int count = 0;
		for ( int i=0; i<ids.length; i++)
		{
			if ( getIdMap ( persistedEquivalents, mapping ).containsKey(String.valueOf(ids[i])) )
				count++;
		}
		return count;
	}
	
	protected Set<String> getIdSet ( Map<Class<?>, Set<String>> classMap, ClassMapping mapping )
	{
		// Creates and stores an empty set on first use, so the result is never null and is shared
		// per described class.
		Set<String> idSet = classMap.get ( mapping.getDescribedType() );
		if ( idSet == null )
		{
			idSet = new HashSet<String>();
			classMap.put ( mapping.getDescribedType(), idSet );
		}
		
		return idSet;
	}
	
	protected Map<String,String> getIdMap ( Map<Class<?>, Map<String,String>> classMap, ClassMapping mapping )
	{
		Map<String,String> idMap = classMap.get ( mapping.getDescribedType() );
		if ( idMap == null )
		{
			idMap = new HashMap<String,String>();
			classMap.put ( mapping.getDescribedType(), idMap );
		}
		
		return idMap;
	}

	/**
	 * Only the key matters here; the map is used as a set of string ids.
	 */
	public void addReprievedId(Object persistedId, ClassMapping mapping) {
		getIdMap ( importReprievedMap, mapping ).put(String.valueOf(persistedId), null );
	}
	
	public boolean isReprievedId ( Object id, ClassMapping mapping )
	{
		return ( getIdMap( importReprievedMap, mapping ).containsKey(String.valueOf(id)) );
	}
	
	public boolean isPersistedEquivalentValue(Object id, ClassMapping mapping) {
		// Unlike the other lookups this does not convert the id to a string, so only a String
		// argument can match.
		return getIdSet ( persistedEquivalentValues,  mapping ).contains(id);
	}

	public void addSkippedId(Object persistedId, ClassMapping mapping) {
		getIdMap ( importSkipMap, mapping ).put(String.valueOf(persistedId), null );
	}
	
	public boolean isSkippedId(Object id, ClassMapping mapping ) {
		return ( getIdMap( importSkipMap, mapping ).containsKey(String.valueOf(id)));
	}

	/**
	 * Overridden to false where the database assigns ids, since imported ids cannot clash with
	 * existing rows.
	 */
	public boolean doExistingCheck() {
		return true;
	}
}
