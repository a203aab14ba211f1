package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.PersistenceException.SliceBoundary;
import com.ibm.neo.persist.ProjectionBuilder;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.query.InvalidQueryException;
import com.ibm.neo.security.SubjectHelper;

import java.util.Map;

import org.apache.commons.lang.NullArgumentException;
import org.apache.shiro.SecurityUtils;

/**
 * This class is used to apply slicer filters to queries and to retrieved documents.
 */
public class SlicerHelper {

// ---------------------------------------------------------------------------
// Fields
// ---------------------------------------------------------------------------

	/**
	 * ONE is used both to add the slicer key to a projection and to test whether _id is explicitly
	 * included.
	 */
	private static final Integer ONE = 1;
	/**
	 * Tenants whose session content version is at or below this value, or missing, are treated as
	 * using legacy indexes by useLegacyIndexes().
	 */
	private static final int LAST_CONTENT_VERSION_WITH_LEGACY_INDEXES = 9;


// ---------------------------------------------------------------------------
// Constructor
// ---------------------------------------------------------------------------

	// Prevent instances from being created
	private SlicerHelper() {
	}


// ---------------------------------------------------------------------------
// Operations
// ---------------------------------------------------------------------------

	/**
	 * Inserts a filter into an existing query builder.
	 * @param builder The query builder
	 * @param slicer The slice description to insert
	 * @return Returns the given query builder.
	 */
	public static QueryBuilder insertFilter( QueryBuilder builder, ISlicer slicer ) throws SliceBoundary {
		// Adds an equality condition on the slice key, so the query only matches documents of this
		// slice.
		return builder.equalTo( slicer.getKey(), slicer.getValue() );
	}

	/**
	 * Inserts a filter into a document.
	 * @param doc The document
	 * @param slicer The slice description to insert
	 * @throws NullArgumentException if doc is null
	 */
	public static void insertFilter( IONObject doc, ISlicer slicer ) throws SliceBoundary {
		if ( null == doc ) {
			throw new NullArgumentException( "doc" );
		}  // if

		// Any existing value under the slice key is overwritten with the slicer's value.
		doc.put( slicer.getKey(), slicer.getValue() );
	}


	/**
	 * Removes a filter from a document.
	 * @param doc The document; if null, nothing is done.
	 * @param slicer The slice description to remove
	 */
	public static void removeFilter( IONObject doc, ISlicer slicer ) {
		if ( null != doc ) {
			doc.remove( slicer.getKey() );
		}
	}


	/**
	 * Returns a shallow copy of a document which includes a slice filter.
	 * 
	 * @param doc The starting document; <code>doc</code> is not modified. If null, an empty
	 * document is used.
	 * @param slicer The slice description to insert
	 * @return Returns an IONObject that is a copy of <code>doc</code> and contains the slice filter
	 * @see #withoutFilter(IONObject, ISlicer)
	 */
	public static IONObject withFilter( IONObject doc, ISlicer slicer ) throws SliceBoundary {
		// The copy is made first so that the caller's document is never modified; a null doc
		// yields a document holding only the filter.
		IONObject copy = shallowCopy( doc );
		insertFilter( copy, slicer );
		return copy;
	}


	/**
	 * Returns a shallow copy of a document which does not include a slice filter.
	 * 
	 * @param doc The starting document; <code>doc</code> is not modified. If null, an empty
	 * document is used.
	 * @param slicer The slice description to remove
	 * @return Returns an IONObject that is a copy of <code>doc</code> and does not contain the slice filter
	 * @see #withFilter(IONObject, ISlicer)
	 */
	public static IONObject withoutFilter( IONObject doc, ISlicer slicer ) {
		IONObject copy = shallowCopy( doc );
		removeFilter( copy, slicer );
		return copy;
	}


	/**
	 * Returns a new query document which matches only documents of the given slice.
	 * @param slicer The slice description to filter on
	 * @return Returns an IONObject containing the slice filter
	 */
	public static IONObject makeFilter( ISlicer slicer ) throws SliceBoundary {
		// A fresh builder is used each time, so the returned filter document holds only the slice
		// condition.
		return new QueryBuilder().equalTo( slicer.getKey(), slicer.getValue() ).toDocument();
	}


	/**
	 * Inserts into a projection builder the setting to include the slice field of documents.
	 * 
	 * @param builder The projection builder that is modified and returned
	 * @param slicer The slice description to show
	 * @return Returns <code>builder</code>, modified to include slicer.getKey() if needed
	 */
	public static ProjectionBuilder insertProjection( ProjectionBuilder builder, ISlicer slicer ) {
		// The builder's document is inspected; an exclusion-only or empty projection is returned
		// unchanged, because adding an inclusion would change which fields come back.
		if ( shouldAddSlicerToProjection( builder.toDocument(), slicer ) ) {
			builder.include( slicer.getKey() );
		}  // if
		return builder;
	}


	/**
	 * Inserts into a projection clause the setting to include the slicer field of documents.
	 * 
	 * @param projection The projection that is modified and returned
	 * @param slicer The slice description to insert
	 * @return Returns <code>projection</code> modified to ensure that it includes slicer.getKey()
	 * if needed
	 * @see #withProjection(IONObject, ISlicer)
	 */
	public static IONObject insertProjection( IONObject projection, ISlicer slicer ) {
		if ( shouldAddSlicerToProjection( projection, slicer ) ) {
			// The projection is modified in place, unlike withProjection, which copies it first.
			projection.put( slicer.getKey(), ONE );
		}  // if
		return projection;
	}


	/**
	 * Returns a shallow copy of a projection clause that also shows the slice field of documents.
	 * 
	 * @param projection The projection clause. If the slicer field has to be added, a shallow
	 * copy is made and returned; otherwise <code>projection</code> itself (possibly null) is returned.
	 * @param slicer The slice description to insert
	 * @return Returns either <code>projection</code> or a shallow copy of it that includes
	 * slicer.getKey()
	 * @see #insertProjection(IONObject, ISlicer)
	 */
	public static IONObject withProjection( IONObject projection, ISlicer slicer ) {
		// The copy is made only when a field must be added, so callers must not assume the result
		// is a different object from the projection.
		if ( shouldAddSlicerToProjection( projection, slicer ) ) {
			IONObject copy = shallowCopy( projection );
			copy.put( slicer.getKey(), ONE );
			return copy;
		}  // if

		return projection;
	}


	/**
	 * Performs a sanity-check on a projection clause and returns whether the caller should add the
	 * slicer field to the projection clause.
	 * Fields named _id, fields ending with ".$" and fields whose value is an embedded document
	 * are not considered when determining inclusion or exclusion.
	 * @param projection A projection clause
	 * @param slicer The slice description
	 * @return Returns true if <code>projection</code> is non-null and either
	 * <ul>
	 * <li>it has at least one included field and no excluded fields, or</li>
	 * <li>it has neither included nor excluded fields and _id is set to 1.</li>
	 * </ul>
	 * Returns false otherwise, e.g. if <code>projection</code> is null or only has excluded fields.
	 * @throws InvalidQueryException.InvalidProjectionClause Thrown if a value is null or not a
	 * Number, if the slicer key is set to 0, or if included and excluded fields are combined.
	 */
	private static boolean shouldAddSlicerToProjection( IONObject projection, ISlicer slicer ) {
		if ( null == projection ) {
			return false;
		}  // if

		Boolean keepMode = null;
		for ( String field : projection.keySet() ) {
			// Both kinds are skipped so that, for example, {_id: 0, name: 1} still counts as
			// inclusion-only.
			if ( "_id".equals( field ) || field.endsWith( ".$" ) ) {
				// The _id field may be included or excluded independent of other fields.
				// "field.$" is a positional projection matching the first array element.
				continue;
			}

			Object value = projection.get( field );
			if ( value instanceof IONObject ) {
				// Embedded document; ignored here.
				continue;
			}

			Number projValue = null;
			try {
				// A non-numeric value surfaces as a ClassCastException from getNumber and is
				// rethrown as an invalid projection clause.
				projValue = projection.getNumber( field );
			}
			catch ( ClassCastException e ) {
				throw new InvalidQueryException.InvalidProjectionClause( projection, "Projection clause '" + field + "' is not a number." );
			}

			if ( null == projValue ) {
				throw new InvalidQueryException.InvalidProjectionClause( projection, "Projection clause '" + field + "' is null." );

			}
			else if ( 0 == projValue.doubleValue() ) {
				// Excluding the slice key is rejected, because the slice field must stay in
				// results for them to be validated.
				if ( field.equals( slicer.getKey() ) ) {
					throw new InvalidQueryException.InvalidProjectionClause( projection, "The slicer key '" + slicer.getKey() + "' cannot be set to excluded in a projection clause." );
				}
				else if ( Boolean.TRUE.equals( keepMode ) ) {
					throw new InvalidQueryException.InvalidProjectionClause( projection, "Inclusion and exclusion semantics may not be combined in one projection clause." );
				}

				keepMode = false;

			}
			else { // projValue is an include value
				if ( Boolean.FALSE.equals( keepMode ) ) {
					throw new InvalidQueryException.InvalidProjectionClause( projection, "Inclusion and exclusion semantics may not be combined in one projection clause." );
				}

				keepMode = true;
			}
		}  // for

		// keepMode stays null when every key was _id, positional, or an embedded document, for
		// example {_id: 1}.
		if ( null == keepMode ) {
			// No field was included or excluded.
			// Return true, then, if _id is included, so that the slicer is included as well.
			if ( ONE.equals( projection.get( "_id" ) ) ) {
				return true;
			}  // if
		}

		// Exclusion-only projections already return the slice field, so nothing is added for them.
		return Boolean.TRUE.equals( keepMode );
	}  // shouldAddSlicerToProjection()


	/**
	 * Verifies that an update operator does not contain the slicer field.  If it does, then an exception is thrown.
	 * 
	 * @throws SliceBoundary Thrown if the builder's document contains the slicer field as a key at any level.
	 */
	public static void checkForSlicer( UpdateBuilder builder, ISlicer slicer ) throws SliceBoundary {
		checkForSlicer( builder.toDocument(), slicer );
	}


	/**
	 * Verifies that a document, such as a query document, does not contain the slice key.
	 * If it does, a {@link SliceBoundary} is thrown.
	 * @param doc The document to check
	 * @throws SliceBoundary  Thrown if {@code doc} contains the slice key
	 */
	public static void checkForSlicer( IONObject doc, ISlicer slicer ) throws SliceBoundary {
		if ( null == doc ) {
			return;
		}  // if

		// An empty document passes without error.
		checkKeysForSlicer( doc, slicer );
	}  // checkForSlicer()


	private static void checkKeysForSlicer( IONObject doc, ISlicer slicer ) throws SliceBoundary {
		for ( Map.Entry<String, Object> entry : doc.entrySet() ) {
			// The slice key is matched at every nesting level, including inside operator documents
			// such as {$set: {key: ...}}.
			if ( entry.getKey().equals( slicer.getKey() ) ) {
				throw new SliceBoundary( "Query and update clauses must not reference the slice key '" + slicer.getKey() + "':" + doc.toString() );

			}
			else if ( entry.getValue() instanceof IONObject ) {  // check recursively
				// Only nested documents are searched; documents inside arrays are not checked.
				checkKeysForSlicer( (IONObject) entry.getValue(), slicer );
			}  // else if
		}  // for
	}  // checkKeysForSlicer()


	/**
	 * Verifies that one or more documents, such as a query document, does not contain the slice key.
	 * If it does, a {@link SliceBoundary} is thrown.
	 * @param slicer The slice definition
	 * @param docs The documents to check
	 * @throws SliceBoundary  Thrown if any of {@code docs} contains the slice key
	 * @see #checkForSlicer(IONObject, ISlicer)
	 */
	public static void checkForSlicer( ISlicer slicer, IONObject... docs ) throws SliceBoundary {
		// Null entries are allowed and skipped by checkForSlicer(IONObject, ISlicer); a null
		// varargs array itself would fail here.
		for ( IONObject doc : docs ) {
			checkForSlicer( doc, slicer );
		}  // for
	}  // checkForSlicer()


	/**
	 * The given {@link IONObject} is assumed to be an update document.  If the update document
	 * does not use update operators, a shallow copy including the slice filter is returned.
	 * If it uses update operators, it is returned unmodified, unless {@code upsert} is set, in
	 * which case a new update document that also sets the slice field is returned.
	 * @param update The update document to possibly modify
	 * @param upsert Whether the update is an upsert
	 * @param slicer The slice description to insert.
	 * @return Returns either {@code update} or a new document based on {@code update} which
	 * includes the slice field
	 */
	public static IONObject insertUpdate( IONObject update, boolean upsert, ISlicer slicer ) throws SliceBoundary {
		// The update must not be null, because containsUpdateOperator reads its keys.
		if ( containsUpdateOperator( update ) ) {
			if ( upsert ) {
				// With an upsert, a newly inserted document gets the slice field only through this
				// $set, because the operators alone would not write it.
				return new UpdateBuilder().putAll( update ).set( slicer.getKey(), slicer.getValue() ).toDocument();
			}
			else {
				// A non-upsert operator update only changes existing documents, which already
				// carry the slice field.
				return update;
			}
		}
		else {
			// A replacement document replaces the whole stored document, so the slice field must
			// be part of it.
			return withFilter( update, slicer );
		}
	}


	private static boolean containsUpdateOperator( IONObject update ) {
		for ( String key : update.keySet() ) {
			// A single "$"-prefixed key is enough to treat the whole document as an operator
			// update.
			if ( key.startsWith( "$" ) ) {
				return true;
			}  // if
		}  // for
		return false;
	}


	/**
	 * This method looks for the slice key and matching slice value in the given document.
	 * If it finds them, they are removed from the document.
	 * Else, a {@link SliceBoundary} is thrown.
	 * If null is passed in, null is returned.
	 * @param ion The document to modify
	 * @param slicer The slice description to check and remove
	 * @return Returns the modified document
	 * @throws SliceBoundary if the slice key was not found in the document or its value does not match
	 */
	public static IONObject validateAndRemoveSlicer( IONObject ion, ISlicer slicer ) throws SliceBoundary {
		if ( null == ion ) {
			return null;
		}  // if

		if ( ! ion.containsKey( slicer.getKey() ) ) {
			throw new SliceBoundary( "SlicedCursor encountered a document with no slicer field.", slicer, ion );
		}  // if

		// The expected value is compared with equals, so a value stored with a different numeric
		// type, for example Long against Integer, is rejected.
		if ( ! slicer.getValue().equals( ion.get( slicer.getKey() ) ) ) {
			throw new SliceBoundary( "SlicedCursor encountered a document with an unexpected slice value.", slicer, ion );
		}  // if

		// The document passed in is modified in place and returned, not copied.
		removeFilter( ion, slicer );
		return ion;
	}


	/**
	 * Used to heuristically determine whether the tenant currently uses legacy field indexes
	 * or not.  The heuristic is to check the user's session variable "tenant.content.version";
	 * a missing value or a version up to {@link #LAST_CONTENT_VERSION_WITH_LEGACY_INDEXES}
	 * counts as legacy.
	 * @return True if it appears that the tenant uses legacy field indexes; false otherwise.
	 */
	public static boolean useLegacyIndexes() {
		// Reads the attribute from the current Shiro subject's session, so it must run on a thread
		// that has a bound subject.
		Integer contentVersion = SubjectHelper.getSessionAttribute( SecurityUtils.getSubject(), "tenant.content.version", Integer.class, false );
		// For example, version 9 or a missing attribute means legacy, and version 10 means not
		// legacy.
		return ( null == contentVersion || contentVersion <= LAST_CONTENT_VERSION_WITH_LEGACY_INDEXES );
	}  // useLegacyIndexes()


	/**
	 * Makes a shallow copy of an IONObject into a new IONObject.
	 * If {@code doc} is null, a new IONObject is returned.
	 * @param doc The document to copy
	 * @return Returns a shallow copy of {@code doc} or an empty IONObject
	 */
	private static IONObject shallowCopy( IONObject doc ) {
		if ( null == doc ) {
			return new IONObject();

		}
		else {
			// Only the top-level entries are copied; nested documents and arrays are shared with
			// doc.
			return new IONObject( doc );
		}
	}  // shallowCopy()

}
