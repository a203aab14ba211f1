package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import java.util.Map;

/**
 * A utility for creating sorting structures of IONObject
 */
public class SortBuilder {
	/**
	 * Key order in the resulting document sets sort priority, with the first key deciding before
	 * later ones. Calling ascending and descending on one field keeps only the last call.
	 */
	private final IONObjectBuilder mOrder = new IONObjectBuilder();
	
	/**
	 * Creates an IONObject containing the sort order.
	 * @return a sort object
	 */
	public IONObject toDocument() {
		return mOrder.toDocument();
	}
	
	/**
	 * Clear any partially created sort order
	 * @return this builder
	 */
	public SortBuilder reset() {
		mOrder.reset();
		return this;
	}
	
	/**
	 *  Appends all entries in the provided map to the sort.
	 *  @param entries the entries to add
	 *  @return this instance
	 *  @throws IllegalArgumentException if the values in the map are invalid
	 */
	@SuppressWarnings( "hiding" )
	public SortBuilder putAll( final Map<String,Object> entries ) {
		mOrder.putAll( entries );
		return this;
	}
	
	/**
	 * Setup the bson order to sort ascending based on the given field
	 * @param field the field to sort on
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public SortBuilder ascending( final String field ) {
	  	mOrder.put( field, 1 );
	  	return this;
	}
	
	/**
	 * Setup the bson order to sort descending based on the given field
	 * @param field the field to sort on
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public SortBuilder descending( final String field ) {
		// A value of -1 sorts descending, while 1 in ascending sorts ascending.
		mOrder.put( field, -1 );
	  	return this;
	}
	
	/**
	 * Set the sort ordering to ascending insertion order, i.e. oldest first.
	 * @return this builder
	 */
	public SortBuilder natural() {
		// $natural sorts by storage order rather than by any field value.
		mOrder.put( "$natural", 1 );
		return this;
	}
	
	/**
	 * Set the sort ordering to descending insertion order, i.e. newest first.
	 * @return this builder
	 */
	public SortBuilder reverseNatural() {
		mOrder.put( "$natural", -1 );
		return this;
	}
}
