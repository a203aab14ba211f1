package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * A named property set stored as one document, with a "name" field and a "props" subdocument.
 * Every call reads or writes the database; nothing is cached.
 */
public final class ConfigSet
{
	public ConfigSet( String name, IDocumentCollection setsCollection )
	{
		super();
		
		mName = name;
		mSetsCollection = setsCollection;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public Map<String,Object> toMap() throws PersistenceException
	{
		// A missing set document gives an empty map, not null.
		IONObject props = mSetsCollection.findOneAndProject(
			( new QueryBuilder() ).equalTo( KEY_NAME, mName ).toDocument(), KEY_PROPS, IONObject.class );
		
		if( null == props ) {
			return new HashMap<String,Object>(1);
		}
		
		Map<String,Object> unescapedProps = new HashMap<String,Object>( props.size() );
		for( Map.Entry<String,Object> e : props.entrySet() ) {
			// Keys are unescaped, so the map uses the caller's original keys with dots.
			unescapedProps.put( unescapePropertyKey( e.getKey() ), e.getValue() );
		}
		
		return unescapedProps;
	}
	
	public <T> T getProperty( String key, Class<T> asType ) throws PersistenceException
	{
		// The key is escaped so a dotted key is read as one field, not as a nested path.
		return mSetsCollection.findOneAndProject( 
			( new QueryBuilder() ).equalTo( KEY_NAME, mName ).toDocument(),
			KEY_PROPS + "." + escapePropertyKey( key ), asType );
	}
	
	/**
	 * Sets the property to the given value, creating the set document
	 * if it doesn't exist yet.
	 *
	 * @param key
	 * @param value
	 */
	public void setProperty( String key, Object value ) throws PersistenceException
	{
		// Insert the set document if missing; if another writer inserts it first, fall through to the update:
		while( 0 == mSetsCollection.count( ( new QueryBuilder() ).equalTo( KEY_NAME, mName ).toDocument() ) ) {
			IONObject setObj = ( new IONObjectBuilder() ).put( KEY_NAME, mName ).put( KEY_PROPS,
				( new IONObjectBuilder() ).put( escapePropertyKey( key ), value ).toDocument() ).toDocument();
			
			try {
				mSetsCollection.insert( setObj );
				return;
			}
			catch( PersistenceException.DuplicateKey ex ) {
				// Ignore
			}
		}
		
		// Reached only when the document already exists or a DuplicateKey showed that another
		// writer inserted it first.
		mSetsCollection.update(
			( new QueryBuilder() ).equalTo( KEY_NAME, mName ).toDocument(),
			( new UpdateBuilder() ).set( KEY_PROPS + "." + escapePropertyKey(key), value ).toDocument() );
	}
	
	/**
	 * Bulk version of setProperty.
	 *
	 * @param props
	 */
	public void setProperties( Map<String,Object> props ) throws PersistenceException
	{
		// Escape the keys:
		Map<String,Object> escapedProps = new HashMap<String,Object>( props.size() );
		for( Map.Entry<String,Object> e : props.entrySet() ) {
			escapedProps.put( escapePropertyKey( e.getKey() ), e.getValue() );
		}
		
		// Insert the set document if missing; if another writer inserts it first, fall through to the update:
		while( 0 == mSetsCollection.count( ( new QueryBuilder() ).equalTo( KEY_NAME, mName ).toDocument() ) ) {
			IONObject setObj = ( new IONObjectBuilder() ).put( KEY_NAME, mName ).put( KEY_PROPS,
				( new IONObjectBuilder() ).putAll( escapedProps ).toDocument() ).toDocument();
			
			try {
				mSetsCollection.insert( setObj );
				return;
			}
			catch( PersistenceException.DuplicateKey ex ) {
				// Ignore
			}
		}
		
		// We've got ourselves a document so just add each property:
		UpdateBuilder updaterBuilder = new UpdateBuilder();
		// All properties go in one update document, so they are applied in a single call.
		for( Map.Entry<String,Object> e : escapedProps.entrySet() ) {
			updaterBuilder.set( KEY_PROPS + "." + e.getKey(), e.getValue() );
		}
		
		mSetsCollection.update( ( new QueryBuilder() ).equalTo( KEY_NAME, mName ).toDocument(), updaterBuilder.toDocument() );
	}
	
    // Removes the property from the set document in the database
	public void removeProperty( String key ) throws PersistenceException
	{
		mSetsCollection.update(
			( new QueryBuilder() ).equalTo( KEY_NAME, mName ).toDocument(),
			( new UpdateBuilder() ).unset( KEY_PROPS + "." + escapePropertyKey( key ) ).toDocument() );
	}

    // Removes the entire set
    public void clear() throws PersistenceException
    {
		// Deletes the whole set document; later reads see an empty set.
		mSetsCollection.remove( ( new QueryBuilder() ).equalTo( KEY_NAME, mName ).toDocument() );
    }
	
    // Dots are not allowed in stored keys, so they are replaced by a marker
    private static String escapePropertyKey( String key )
    {
    	// A key already containing "@dot@" comes back with a dot after unescaping, so such keys do
    	// not survive a round trip.
    	return key.replaceAll("\\.", "@dot@");
    }
    
    private static String unescapePropertyKey( String key )
    {
    	return key.replaceAll("@dot@", "\\.");
    }
	
	private final String mName;
	private final IDocumentCollection mSetsCollection;
	
    static final String SETS_COL = "sets";
    static final String KEY_NAME = "name";
    static final String KEY_PROPS = "props";
}
