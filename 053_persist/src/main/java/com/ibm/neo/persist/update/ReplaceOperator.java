package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

/**
 * For internal use only.
 * Protects updates which use replacement semantics by enforcing the constraint
 * that the _id field must not change.
 */
public class ReplaceOperator extends UpdateOperator {
	
	private final IONObject mReplaceWith;
	
	public ReplaceOperator( IONObject replaceWith ) {
		// The document is duplicated, so later changes by the caller do not affect what is
		// written.
		mReplaceWith = replaceWith.duplicate(); 
	}
	
	
	@Override
	public boolean update( IONObject object ) {
		// Get a possible _id value from object
		IONObjectId oldId = object.getIONObjectId( "_id" );
		
		// All fields are cleared, then _id is restored before the replacement fields are copied
		// in.
		object.clear();
		if ( oldId != null ) {
			object.put( "_id", oldId );
		} // if
		object.putAll( mReplaceWith );
		// An _id inside the replacement document does not overwrite the old one.
		if ( oldId != null ) {
			object.put( "_id", oldId );
		} // if
		// Always reports a change, even when the replacement equals the current content.
		return true;
	}
	
}
