package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONArtifact;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents a projection operation performed on IONObjects.
 */
public class ProjectionEvaluator {

	/** the key used to retrieve ids from IONObjects */
	private static String ID_KEY = "_id";
	/** indicates whether the id should be included in the results */
	private final boolean mIncludeId;
	/** retain specified fields rather than removing them */
	private final boolean mRetainFields;
	/** the set of fields used in the projection */
	private final Set<String> mFields;
	/** the set of operators which are not supported by the projection evaluator */
	private static enum UnsupportedProjectionOperators { $, $elemMatch, $meta, $slice };
	/** used to allow us to iterate over the unsupported operators */
	private static final EnumSet<UnsupportedProjectionOperators> sUnsupportedOperators = EnumSet.allOf(UnsupportedProjectionOperators.class);

	/**
	 * Creates a new projection evaluator using the specified projection.
	 * 
	 * @param projection the projection which identifies the projection's
	 * operations; null is treated as an empty projection.
	 * @throws InvalidQueryException if the projection is invalid.
	 */
	public ProjectionEvaluator(IONObject projection) {
		if (projection == null) {
			projection = new IONObject();
		}
		
		// The _id is kept unless the projection sets it to 0, as in {_id: 0}.
		mIncludeId = !projection.containsKey(ID_KEY) || (projection.getInt(ID_KEY) != 0);
		
		/**
		 * Verify that the projection is a valid projection query
		 * clause.  The field that represents the id (if present) is skipped.
		 */
		Boolean keepMode = null;
		// keepMode is null until the first non-_id field. After that every value must agree: 0
		// excludes and any other number includes, so {a:1, b:0} is rejected.
		for (Map.Entry<String, Object> entry : projection.entrySet()) {
			if (entry.getKey().equals(ID_KEY)) {
				continue;
			}
			
			// validate that the operator's name is supported
			try {
				UnsupportedProjectionOperators unsupported = 
						UnsupportedProjectionOperators.valueOf(entry.getKey());
				if (sUnsupportedOperators.contains(unsupported)) {
					throw new InvalidQueryException.InvalidProjectionClause(
							projection, "The operator " + entry.getKey() + " is not supported.");
				}
			} catch (IllegalArgumentException e) {
				// this exception is thrown if valueOf is not an operator type
				// that is known; this is not an error condition.
			}

			
			// verify that the field will be retained consistently
		 	Number projValue = projection.getNumber(entry.getKey());
		 	if (projValue == null) {
		 		throw new InvalidQueryException.InvalidProjectionClause(
		 				projection, "At least one value is not a number.");
		 	}
		 	else if (projValue.doubleValue() == 0) {
				if (Boolean.TRUE.equals(keepMode)) {
					// it is not valid to mix inclusion and exclusion semantics 
					// in one projection clause
					throw new InvalidQueryException.InvalidProjectionClause(
							projection, "Inclusion and exclusion semantics may not be "
							+ "combined in one projection clause.");
				}
	 			keepMode = Boolean.FALSE;
	 		} else {
				if (Boolean.FALSE.equals(keepMode)) {
					// it is not valid to mix inclusion and exclusion semantics 
					// in one projection clause
					throw new InvalidQueryException.InvalidProjectionClause(
							projection, "Inclusion and exclusion semantics may "
							+ "not be combined in one projection clause.");
				}
	 			keepMode = Boolean.TRUE;
	 		}
		}

		// With only _id given, or an empty projection, keepMode is null and exclusion mode removes
		// nothing, so all fields are kept.
		mRetainFields = Boolean.TRUE.equals(keepMode);
		mFields = Collections.unmodifiableSet(projection.keySet());
	}

	/**
	 * Performs a projection on an object.  The source object is not modified.
	 * @param object a non-null object on which the projection will be applied
	 * @return a projected object which represents the results of the 
	 * projection operation.
	 */
	public IONObject project(IONObject object) {
		// The id is copied only when it reads as an IONObjectId; the loop below always skips _id.
		IONObjectId id = object.getIONObjectId(ID_KEY);
		boolean keepId = (id != null) && mIncludeId;

		Set<String> retainedKeys = null;
		if (mRetainFields) {
			retainedKeys = mFields;
		} else {
			retainedKeys = new HashSet<String>(object.keySet());
			retainedKeys.removeAll(mFields);
		}
		IONObject newObj = new IONObject();

		if (keepId) {
			newObj.put(ID_KEY, id);
		}

		for (String retainedKey : retainedKeys) {
			if (retainedKey.equals(ID_KEY)) {
				continue;
			}
			FieldSelector selector = new FieldSelector(retainedKey);
			// Builds the dotted path in newObj on demand, so a projection of "a.b" yields
			// {a:{b:...}}.
			IONArtifact container = selector.getFieldContainer(newObj, true);
			if (container instanceof IONObject) {
				IONObject obj = (IONObject)container;
				String fieldKey = selector.getTailingCrumb();
				obj.put(fieldKey, selector.getFieldValue(object));
			} else {
				// container is an array; do not try to set a value as 
				// "field selection" is not yet supported for arrays
				continue;
			}
		}
		return newObj;
	}
}
