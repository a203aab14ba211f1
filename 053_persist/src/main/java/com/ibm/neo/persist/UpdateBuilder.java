package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import java.util.Collection;
import java.util.Map;

/**
 * A utility for producing update structures of IONObject.
 */
public class UpdateBuilder {
	/**
	 * Each update operator is one top-level key holding a nested object, so repeated calls with
	 * the same operator accumulate fields. For example, set("a", 1).set("b", 2) gives {$set: {a:
	 * 1, b: 2}}.
	 */
	private final IONObjectBuilder mUpdate = new IONObjectBuilder();
	
	/**
	 * Creates an IONObject containing the update.
	 * @return a update object
	 */
	public IONObject toDocument() {
		return mUpdate.toDocument();
	}
	
	/**
	 * Clear any partially created update
	 * @return this builder
	 */
	public UpdateBuilder reset() {
		mUpdate.reset();
		return this;
	}
	
	/**
	 * Associates the specified value with the specified key in this map.
	 * If the map previously contained a mapping for the key, the old value
	 * is replaced.
	 *
	 * @param key
	 *   the key with which the specified value is to be associated
	 * @param value
	 *   the value to be associated with the specified key
	 * @return
	 *   this instance
	 * @throws IllegalArgumentException
	 *   if the value cannot be mapped to an IONValue instance
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder put( final String key, final Object value ) {
		// Writing an operator key such as "$set" here replaces the fields gathered by set().
		// Storing a non-IONObject value under such a key makes later calls to that operator fail
		// their cast.
		mUpdate.put( key, value );
		return this;
	}
	
	/**
	 * Appends all entries in the provided map to the update.
	 *
	 * @param entries
	 *   the entries to add
	 * @return
	 *   this instance
	 * @throws IllegalArgumentException
	 *   if the values in the map are invalid
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder putAll( final Map<String,Object> entries ) {
		mUpdate.putAll( entries );
		return this;
	}
	
	/**
	 * Increments the value of a field by the given amount
	 * @param field the field to increment
	 * @param delta the amount to increment by
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder inc( final String field, final Number delta ) {
		// This fetches or creates the shared $inc object. The cast throws ClassCastException if
		// put() stored something other than an IONObject under this key.
		IONObject inc = (IONObject)mUpdate.get( "$inc" );
		if( null == inc ) {
			inc = new IONObject();
			mUpdate.put( "$inc", inc );
		}
		
		// Repeating a field replaces its delta rather than adding to it. For example, inc("n", 2)
		// then inc("n", 3) increments by 3.
		inc.put( field, delta );
		return this;
	}
	
	/**
	 * Increment fields by the given amount
	 * @param updates a map of fields to increment mapped to amounts
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder inc( final Map<String, Number> updates ) {
		IONObject inc = (IONObject)mUpdate.get( "$inc" );
		if( null == inc ) {
			inc = new IONObject();
			mUpdate.put( "$inc", inc );
		}
		
		inc.putAll( updates );
		return this;
	}
	
	/**
	 * Rename a field
	 * @param oldField the old name of the field
	 * @param newField the new name to set the field
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder rename( final String oldField, final String newField ) {
		IONObject rename = (IONObject)mUpdate.get( "$rename" );
		if( null == rename ) {
			rename = new IONObject();
			mUpdate.put( "$rename", rename );
		}
		
		// Old and new names map as {$rename: {oldField: newField}}.
		rename.put( oldField, newField );
		return this;
	}
	
	/**
	 * Rename fields
	 * @param updates a map of old to new name to rename the fields
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder rename( final Map<String, String> updates ) {
		IONObject rename = (IONObject)mUpdate.get( "$rename" );
		if( null == rename ) {
			rename = new IONObject();
			mUpdate.put( "$rename", rename );
		}
		
		rename.putAll( updates );
		return this;
	}
	
	/**
	 * Set a fields value
	 * @param field the field to set
	 * @param value the value to set the field to
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder set( final String field, final Object value ) {
		IONObject set = (IONObject)mUpdate.get( "$set" );
		if( null == set ) {
			set = new IONObject();
			mUpdate.put( "$set", set );
		}
		
		// A dotted field such as "a.b" sets a nested path on the server.
		set.put( field, value );
		return this;
	}
	
	/**
	 * Set fields to values
	 * @param updates a map of fields to set mapped to values
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder set( final Map<String, ?> updates ) {
		IONObject set = (IONObject)mUpdate.get( "$set" );
		if( null == set ) {
			set = new IONObject();
			mUpdate.put( "$set", set );
		}
		
		set.putAll( updates );
		return this;
	}
	
	/**
	 * Sets fields to values on insert
	 * @param field the field to set
	 * @param value the value to set it to
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder setOnInsert( final String field, final Object value ) {
		// $setOnInsert fields apply only when an upsert inserts a new document; they are ignored
		// when a document matches.
		IONObject setOnInsert = (IONObject)mUpdate.get( "$setOnInsert" );
		if( null == setOnInsert ) {
			setOnInsert = new IONObject();
			mUpdate.put( "$setOnInsert", setOnInsert );
		}
		
		setOnInsert.put( field, value );
		return this;
	}
	
	/**
	 * Set fields to values on insert
	 * @param updates the values to set
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder setOnInsert( final Map<String, ?> updates ) {
		IONObject setOnInsert = (IONObject)mUpdate.get( "$setOnInsert" );
		if( null == setOnInsert ) {
			setOnInsert = new IONObject();
			mUpdate.put( "$setOnInsert", setOnInsert );
		}
		
		setOnInsert.putAll( updates );
		return this;
	}
	
	/**
	 * Unset fields.
	 * @param fields the fields to unset
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder unset( final String... fields ) {
		IONObject unset = (IONObject)mUpdate.get( "$unset" );
		if( null == unset ) {
			unset = new IONObject();
			mUpdate.put( "$unset", unset );
		}
		
		// The server ignores the value given for $unset, so an empty string serves for every
		// field.
		for( final String f: fields ) unset.put( f, "" );
		return this;
	}
	
	/**
	 * Unset fields.
	 * @param fields the fields to unset
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder unset( final Collection<String> fields ) {
		IONObject unset = (IONObject)mUpdate.get( "$unset" );
		if( null == unset ) {
			unset = new IONObject();
			mUpdate.put( "$unset", unset );
		}
		
		for( final String f: fields ) unset.put( f, "" );
		return this;
	}
	
	/**
	 * Add an element to a set
	 * @param field the set field
	 * @param element the element to add
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder addToSet( final String field, final Object element ) {
		IONObject addToSet = (IONObject)mUpdate.get( "$addToSet" );
		if( null == addToSet ) {
			addToSet = new IONObject();
			mUpdate.put( "$addToSet", addToSet );
		}
		
		// A Collection or Object[] argument resolves to the $each overloads below. To add a whole
		// list as one element, cast it to Object.
		addToSet.put( field, element );
		return this;
	}
	
	/**
	 * Add elements to a set
	 * @param field the set field
	 * @param elements the elements to add
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder addToSet( final String field, final Object... elements ) {
		IONObject addToSet = (IONObject)mUpdate.get( "$addToSet" );
		if( null == addToSet ) {
			addToSet = new IONObject();
			mUpdate.put( "$addToSet", addToSet );
		}
		
		// $each adds every element separately; without it, the array would be added as a single
		// element.
		addToSet.put( field, new IONObjectBuilder().put( "$each", new IONArray( elements ) ).toDocument() );
		return this;
	}
	
	/**
	 * Add elements to a set
	 * @param field the set field
	 * @param elements the elements to add
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder addToSet( final String field, final Collection<?> elements ) {
		IONObject addToSet = (IONObject)mUpdate.get( "$addToSet" );
		if( null == addToSet ) {
			addToSet = new IONObject();
			mUpdate.put( "$addToSet", addToSet );
		}
		
		addToSet.put( field, new IONObjectBuilder().put( "$each", new IONArray( elements ) ).toDocument() );
		return this;
	}
	
	/**
	 * Removes the last element from an array
	 * @param field the field to pop
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder popLast( final String field ) {
		IONObject pop = (IONObject)mUpdate.get( "$pop" );
		if( null == pop ) {
			pop = new IONObject();
			mUpdate.put( "$pop", pop );
		}
		
		// $pop takes 1 to remove the last element and -1 to remove the first. Both pop methods
		// share one $pop object, and a second call on a field replaces the first.
		pop.put( field, 1 );
		return this;
	}
	
	/**
	 * Removes the first element from an array
	 * @param field the field to pop
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder popFirst( final String field ) {
		IONObject pop = (IONObject)mUpdate.get( "$pop" );
		if( null == pop ) {
			pop = new IONObject();
			mUpdate.put( "$pop", pop );
		}
		
		pop.put( field, -1 );
		return this;
	}
	
	/**
	 * Push an element onto the array
	 * @param field the field to push to
	 * @param element the element to push
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder push( final String field, final Object element ) {
		IONObject push = (IONObject)mUpdate.get( "$push" );
		if( null == push ) {
			push = new IONObject();
			mUpdate.put( "$push", push );
		}
		
		// The same overload rule as addToSet applies: a Collection or Object[] argument is pushed
		// element by element.
		push.put( field, element );
		return this;
	}
	
	/**
	 * Push elements onto the array
	 * @param field the field to push to
	 * @param elements the elements to push
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder push( final String field, final Object... elements ) {
		IONObject push = (IONObject)mUpdate.get( "$push" );
		if( null == push ) {
			push = new IONObject();
			mUpdate.put( "$push", push );
		}
		
		push.put( field, new IONObjectBuilder().put( "$each", new IONArray( elements ) ).toDocument() );
		return this;
	}
	
	/**
	 * Push elements onto the array
	 * @param field the field to push to
	 * @param elements the elements to push
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder push( final String field, final Collection<?> elements ) {
		// A null slice omits $slice, so the array is left unbounded.
		return push( field, null, elements );
	}
		
	/**
	 * Push elements onto the array
	 * @param field the field to push to
	 * @param slice the maximum size of the array
	 * @param elements the elements to push
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder push( final String field, final Integer slice, final Collection<?> elements ) {
		IONObject push = (IONObject)mUpdate.get( "$push" );
		if( null == push ) {
			push = new IONObject();
			mUpdate.put( "$push", push );
		}
		
		final IONObjectBuilder fieldBuilder = new IONObjectBuilder().put( "$each", new IONArray( elements ) );  
		// After pushing, a positive slice keeps the first slice elements and a negative one keeps
		// the last. For example, -5 keeps the five most recently pushed. A slice of 0 empties the
		// array.
		if( slice != null )
			fieldBuilder.put( "$slice", slice );
		push.put( field, fieldBuilder.toDocument() );
		return this;
	}
	
	/**
	 * Pull element(s) from the array that match the query object, or if query 
	 * object is a value e.g. number, all elements that equal the values will be removed
	 * @param field the field to pull from
	 * @param value the query object or value for matching elems
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder pull( final String field, final Object value ) {
		IONObject pull = (IONObject)mUpdate.get( "$pull" );
		if( null == pull ) {
			pull = new IONObject();
			mUpdate.put( "$pull", pull );
		}
		
		// value may be a plain value, which removes equal elements, or a condition such as {$gte:
		// 6}.
		pull.put( field, value );
		return this;
	}
	
	
	/**
	 * Pull elements from the array
	 * @param field the field to pull from
	 * @param elements the values to pull
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder pullAll( final String field, final Object... elements ) {
		IONObject pullAll = (IONObject)mUpdate.get( "$pullAll" );
		if( null == pullAll ) {
			pullAll = new IONObject();
			mUpdate.put( "$pullAll", pullAll );
		}
		
		// $pullAll removes elements equal to any listed value and takes no query conditions.
		pullAll.put( field, new IONArray( elements ) );
		return this;
	}
	
	/**
	 * Pull elements from the array
	 * @param field the field to pull from
	 * @param elements the values to pull
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder pullAll( final String field, final Collection<?> elements ) {
		IONObject pullAll = (IONObject)mUpdate.get( "$pullAll" );
		if( null == pullAll ) {
			pullAll = new IONObject();
			mUpdate.put( "$pullAll", pullAll );
		}
		
		pullAll.put( field, new IONArray( elements ) );
		return this;
	}
	
	/**
	 * Bitwise & on a field
	 * @param field the field to &
	 * @param mask the mask
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder bitAnd( final String field, final int mask ) {
		IONObject bit = (IONObject)mUpdate.get( "$bit" );
		if( null == bit ) {
			bit = new IONObject();
			mUpdate.put( "$bit", bit );
		}
		
		// Each bit method writes the whole entry for the field, so bitAnd then bitOr on one field
		// keeps only the or.
		bit.put( field, new IONObjectBuilder().put( "and", mask ).toDocument() );
		return this;
	}
	
	/**
	 * Bitwise | on a field
	 * @param field the field to |
	 * @param mask the mask
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder bitOr( final String field, final int mask ) {
		IONObject bit = (IONObject)mUpdate.get( "$bit" );
		if( null == bit ) {
			bit = new IONObject();
			mUpdate.put( "$bit", bit );
		}
		
		bit.put( field, new IONObjectBuilder().put( "or", mask ).toDocument() );
		return this;
	}
	
	/**
	 * Bitwise ^ on a field.
	 * @param field the field to ^
	 * @param mask the mask
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public UpdateBuilder bitXor( final String field, final int mask ) {
		IONObject bit = (IONObject)mUpdate.get( "$bit" );
		if( null == bit ) {
			bit = new IONObject();
			mUpdate.put( "$bit", bit );
		}
		
		bit.put( field, new IONObjectBuilder().put( "xor", mask ).toDocument() );
		return this;
	}
}
