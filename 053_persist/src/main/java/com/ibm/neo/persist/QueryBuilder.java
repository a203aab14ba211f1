package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;
import com.ibm.neo.persist.ion.IONObjectId;

import java.util.Collection;
import java.util.Map;

/**
 * A utility for creating query structures of IONObject
 */
public class QueryBuilder {
	/**
	 * Every method writes one top-level key, so two conditions on one field keep only the last.
	 * For example, greaterThan("a", 1) then lessThan("a", 5) leaves only {a: {$lt: 5}}. A repeated
	 * logical operator likewise keeps only its last array.
	 */
	private final IONObjectBuilder mQuery = new IONObjectBuilder();
	
	/**
	 * Creates an IONObject containing the query.
	 * @return a query object
	 */
	public IONObject toDocument() {
		return mQuery.toDocument();
	}
	
	/**
	 * Clear any partially created query
	 * @return this builder
	 */
	public QueryBuilder reset() {
		mQuery.reset();
		return this;
	}
	
	/**
	 *  Appends all entries in the provided map to the query.
	 *  @param entries the entries to add
	 *  @return this instance
	 *  @throws IllegalArgumentException if the values in the map are invalid
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder putAll( final Map<String,Object> entries ) {
		mQuery.putAll( entries );
		return this;
	}
	
	
	/**
	 * Construct a query using the existing operator, $not
	 * @param query the query object
	 * @return this builder
	 */
	public QueryBuilder not( final IONObject query ) {
		// The server accepts $not only as a field's value, so this document works only when nested
		// under a field. An example is {age: {$not: {$gt: 5}}}.
		mQuery.put( "$not", query );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $or
	 * @param queries the queries to or together
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder or( final IONObject... queries ) {
		// The server rejects an empty $or array, so at least one query must be passed.
		mQuery.put( "$or", new IONArray( queries ) );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $or
	 * @param queries the queries to or together
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder or( final Collection<IONObject> queries ) {
		mQuery.put( "$or", new IONArray( queries ) );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $and
	 * @param queries the queries to and together
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder and( final IONObject... queries ) {
		// An empty $and array is rejected by the server in the same way.
		mQuery.put( "$and", new IONArray( queries ) );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $and
	 * @param queries the queries to and together
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder and( final Collection<IONObject> queries ) {
		mQuery.put( "$and", new IONArray( queries ) );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $nor
	 * @param queries the queries to nor together
	 * @return this builder
	 */
	public QueryBuilder nor( final IONObject... queries ) {
		// An empty $nor array is rejected by the server in the same way.
		mQuery.put( "$nor", new IONArray( queries ) );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $nor
	 * @param queries the queries to nor together
	 * @return this builder
	 */
	public QueryBuilder nor( final Collection<IONObject> queries ) {
		mQuery.put( "$nor", new IONArray( queries ) );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $eq
	 * @param field to field to apply the operator or null
	 * @param value the value to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder equalTo( final String field, final Object value ) {
		// A named field takes the value directly as an implicit equality. A null field yields a
		// bare {$eq: value}, which only has meaning as the value of a field in an enclosing query.
		// The same null-field rule applies to every operator below.
		if( null == field )
			mQuery.put( "$eq", value );
		else
			mQuery.put( field, value );
		return this;
	}
	
	/**
	 * Construct a query on _id
	 * @param id the id to use in the query
	 * @return this builder
	 */
	public QueryBuilder idEqualTo( final IONObjectId id ) {
		mQuery.put( "_id", id );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $ne
	 * @param field to field to apply the operator or null
	 * @param value the value to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder notEqualTo( final String field, final Object value ) {
		// Unlike equalTo, a named field needs an explicit operator document, for example {status:
		// {$ne: "x"}}.
		if( null == field )
			mQuery.put( "$ne", value );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$ne", value ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $size
	 * @param field to field to apply the operator or null
	 * @param size the size to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder size( final String field, final Object size ) {
		// $size matches an exact array length only, and the server does not accept a range here.
		if( null == field )
			mQuery.put( "$size", size );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$size", size ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $gt
	 * @param field to field to apply the operator or null
	 * @param value the value to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder greaterThan( final String field, final Object value ) {
		if( null == field )
			mQuery.put( "$gt", value );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$gt", value ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $gte
	 * @param field to field to apply the operator or null
	 * @param value the value to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder greaterThanOrEqualTo( final String field, final Object value ) {
		if( null == field )
			mQuery.put( "$gte", value );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$gte", value ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $lt
	 * @param field to field to apply the operator or null
	 * @param value the value to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder lessThan( final String field, final Object value ) {
		if( null == field )
			mQuery.put( "$lt", value );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$lt", value ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $lte
	 * @param field to field to apply the operator or null
	 * @param value the value to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder lessThanOrEqualTo( final String field, final Object value ) {
		if( null == field )
			mQuery.put( "$lte", value );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$lte", value ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $in
	 * @param field to field to apply the operator or null
	 * @param values the values to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder in( final String field, final Object... values ) {
		// An empty values array matches no documents.
		if( null == field )
			mQuery.put( "$in", new IONArray( values ) );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$in", new IONArray( values ) ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $in
	 * @param field to field to apply the operator or null
	 * @param values the values to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder in( final String field, final Collection<?> values ) {
		if( null == field )
			mQuery.put( "$in", new IONArray( values ) );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$in", new IONArray( values ) ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $nin
	 * @param field to field to apply the operator or null
	 * @param values the values to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder notIn( final String field, final Object... values ) {
		// An empty values array excludes nothing, so every document matches.
		if( null == field )
			mQuery.put( "$nin", new IONArray( values ) );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$nin", new IONArray( values ) ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $nin
	 * @param field to field to apply the operator or null
	 * @param values the values to compare against
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder notIn( final String field, final Collection<?> values ) {
		if( null == field )
			mQuery.put( "$nin", new IONArray( values ) );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$nin", new IONArray( values ) ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $exists
	 * @param field to field to apply the operator or null
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder exists( final String field ) {
		// $exists true also matches fields whose value is null.
		if( null == field )
			mQuery.put( "$exists", true );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$exists", true ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $exists
	 * @param field to field to apply the operator or null
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder notExists( final String field ) {
		if( null == field )
			mQuery.put( "$exists", false );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$exists", false ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $mod
	 * @param field to field to apply the operator or null
	 * @param divisor the divisor to apply to the field value
	 * @param remainder the remainder to apply to the field value
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder mod( final String field, final long divisor, final long remainder ) {
		// The divisor and remainder are sent as the array [divisor, remainder]. For example,
		// mod("n", 3, 1) matches n values 1, 4 and 7. The server rejects a zero divisor.
		if( null == field )
			mQuery.put( "$mod", new IONArray( new Long[]{ divisor, remainder } ) );
		else
			mQuery.put( field, new IONObjectBuilder().put( "$mod", new IONArray( new Long[]{ divisor, remainder } ) ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $regex
	 * @param field to field to apply the operator or null
	 * @param expr the expression to match
	 * @param insensitive set to true for case insensitivity
	 * @param multiline set to true for multiline matching
	 * @param extended set to true to ignore whitespace and # comments
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder regex( final String field, final String expr, final boolean insensitive, final boolean multiline,  final boolean extended ) {
		// Option letters are appended in the fixed order i, m, x, so insensitive plus extended
		// gives "ix". A capacity of 4 covers all three letters.
		final StringBuilder optionsBuilder = new StringBuilder( 4 );
		if( insensitive ) optionsBuilder.append( 'i' );
		if( multiline ) optionsBuilder.append( 'm' );
		if( extended ) optionsBuilder.append( 'x' );
		
		// $options is written only when at least one flag is set; otherwise the plain form
		// {$regex: expr} is kept.
		if( optionsBuilder.length() > 0 ) {
			if( null == field ) {
				// With a null field, $regex and $options are both top-level keys of this document.
				// They must stay together when it is nested.
				mQuery.put( "$regex", expr );
				mQuery.put( "$options", optionsBuilder.toString() );
			} else
				mQuery.put( field, new IONObjectBuilder().put( "$regex", expr ).put( "$options", optionsBuilder.toString() ).toDocument() );
		} else
			if( null == field )
				mQuery.put( "$regex", expr );
			else
				mQuery.put( field, new IONObjectBuilder().put( "$regex", expr ).toDocument() );
		return this;
	}
	
	/**
	 * Write a jscript expression query using the existing operator, $where
	 * @param jscriptExpr the query expression
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder where( final String jscriptExpr ) {
		// The JavaScript string is passed through unchanged and is evaluated per document by the
		// server.
		mQuery.put( "$where", jscriptExpr );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $elemMatch
	 * @param field to field to apply the operator
	 * @param queries the queries to merge into one match
	 * @return this builder
	 */
	public QueryBuilder elemMatch( final String field, final Collection<IONObject> queries ) {
		// All queries are merged into one object so that they must hold for the same array
		// element. A key present in several queries collides in the merged object. An empty
		// collection gives {$elemMatch: {}}.
		final IONObject mergedQueries = new IONObject();
		for( final IONObject q: queries ) mergedQueries.putAll( q );
		mQuery.put( field, new IONObjectBuilder().put( "$elemMatch", mergedQueries ).toDocument() );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $elemMatch
	 * @param queries the queries to merge into one match
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder elemMatch( final IONObject... queries ) {
		// The field-less form places $elemMatch at the top level, so the result only works nested
		// under a field.
		final IONObject mergedQueries = new IONObject();
		for( final IONObject q: queries ) mergedQueries.putAll( q );
		mQuery.put( "$elemMatch", mergedQueries );
		return this;
	}
	
	/**
	 * Construct a query using the existing operator, $elemMatch
	 * @param field to field to apply the operator
	 * @param queries the queries to merge into one match
	 * @return this builder
	 */
	@SuppressWarnings( "hiding" )
	public QueryBuilder elemMatch( final String field, final IONObject... queries ) {
		final IONObject mergedQueries = new IONObject();
		for( final IONObject q: queries ) mergedQueries.putAll( q );
		mQuery.put( field, new IONObjectBuilder().put( "$elemMatch", mergedQueries ).toDocument() );
		return this;
	}
}
