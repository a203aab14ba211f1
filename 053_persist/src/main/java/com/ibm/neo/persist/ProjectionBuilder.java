package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import java.util.Collection;
import java.util.Map;

/**
 * A utility for producing projection structures of IONObject.
 */
public class ProjectionBuilder {
	/**
	 * Each call writes one top-level key, and a later call on the same field replaces the earlier
	 * value. For example, include("a") followed by exclude("a") leaves {a: 0}.
	 */
	private final IONObjectBuilder mProjection = new IONObjectBuilder();
	
	/**
	 * Creates an IONObject containing the projection.
	 * @return a projection object
	 */
	public IONObject toDocument() {
		return mProjection.toDocument();
	}
	
	/**
	 * Clear any partially created projection
	 * @return this builder
	 */
	public ProjectionBuilder reset() {
		mProjection.reset();
		return this;
	}
	
	/**
	 *  Appends all entries in the provided map to the projection.
	 *  @param entries the entries to add
	 *  @return this instance
	 *  @throws IllegalArgumentException if the values in the map are invalid
	 */
	@SuppressWarnings( "hiding" )
	public ProjectionBuilder putAll( final Map<String,Object> entries ) {
		mProjection.putAll( entries );
		return this;
	}
	
	/**
	 * Include the object id in the projection
	 * @return this builder
	 */
	public ProjectionBuilder includeId() {
		mProjection.put( "_id", 1 );
		return this;
	}
	
	/**
	 * Include the fields in the projection
	 * @param fields the fields to include
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public ProjectionBuilder include( final String... fields ) {
		// The server rejects a projection that mixes 1 and 0 values, except for _id. Calling
		// include and exclude on different fields makes a document that fails when used.
		for( final String f: fields ) mProjection.put( f, 1 );
		return this;
	}
	
	/**
	 * Include the fields in the projection
	 * @param fields the fields to include
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public ProjectionBuilder include( final Collection<String> fields ) {
		for( final String f: fields ) mProjection.put( f, 1 );
		return this;
	}
	
	/**
	 * Exclude the object id in the projection
	 * @return this builder
	 */
	public ProjectionBuilder excludeId() {
		// _id is returned unless excluded, so this is the only exclusion that may sit beside
		// included fields.
		mProjection.put( "_id", 0 );
		return this;
	}
	
	/**
	 * Exclude the fields from the projection
	 * @param fields the fields to exclude
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public ProjectionBuilder exclude( final String... fields ) {
		for( final String f: fields ) mProjection.put( f, 0 );
		return this;
	}
	
	/**
	 * Exclude the fields from the projection
	 * @param fields the fields to exclude
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public ProjectionBuilder exclude( final Collection<String> fields ) {
		for( final String f: fields ) mProjection.put( f, 0 );
		return this;
	}
	
	/**
	 * Set the elem match
	 * @param field the field to set the match on
	 * @param query the match query
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public ProjectionBuilder elemMatch( final String field, final IONObject query ) {
		// This returns only the first array element that matches query, not every matching
		// element.
		mProjection.put( field, new IONObjectBuilder().put( "$elemMatch", query ).toDocument() );
		return this;
	}
	
	/**
	 * Set the array limit using the existing operator, $slice
	 * @param field the field to set the slice on
	 * @param count the array limit
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public ProjectionBuilder slice( final String field, final int count ) {
		// A positive count keeps the first count elements and a negative one keeps the last. For
		// example, -3 keeps the final three.
		mProjection.put( field, new IONObjectBuilder().put( "$slice", count ).toDocument() );
		return this;
	}
	
	/**
	 * Set the array limit using the existing operator, $slice
	 * @param field the field to set the slice on
	 * @param skip the number of elements to skip
	 * @param limit the array limit
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public ProjectionBuilder slice( final String field, final int skip, final int limit ) {
		// This produces {field: {$slice: [skip, limit]}}. With skip 20 and limit 10, elements 21
		// to 30 are returned.
		mProjection.put( field, new IONObjectBuilder().put( "$slice", new IONArray( new Integer[]{ skip, limit } ) ).toDocument() );
		return this;
	}
}
