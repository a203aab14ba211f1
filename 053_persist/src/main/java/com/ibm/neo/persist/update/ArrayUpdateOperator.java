/*
 * Base for operators that change an array field: update finds the field's parent object, fetches
 * any array stored there and passes it, possibly null, to the subclass's updateArrayField, whose
 * result says whether the document changed.
 */
package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONArtifact;
import com.ibm.neo.persist.ion.IONObject;

public abstract class ArrayUpdateOperator extends FieldOperator {

	protected final IONArray mValues;
	
	
	public ArrayUpdateOperator( String field, IONArray values ) {
		super( field );
		mValues = values;
	}
	
	
	@Override
	public boolean update( IONObject object ) {
		// An absent or empty value list returns false before the document is looked at.
		if ( null == mValues || mValues.isEmpty() ) {
			return false;
		}
		
		IONArtifact container = getSelector().getFieldContainer( object, true );
		IONArray array;
		
		if ( container instanceof IONObject ) {
			IONObject parentObj = (IONObject) container;
			
			try {
				array = parentObj.getIONArray( getSelector().getTailingCrumb() );
			}
			catch ( ClassCastException e ) {
				// A value at the field that is not an array is rejected, and the operator's name
				// goes into the message.
				throw new InvalidUpdateException.UpdateNotApplicable( object, "Cannot " + getOperatorName() + " on " + getSelector().getTailingCrumb() + ", as it is not an array." );
			}
			
			return updateArrayField( array, parentObj );
		}
		else {
			return false;
		}
	}
	
	
	protected abstract String getOperatorName();
	
	
	protected abstract boolean updateArrayField( IONArray array, IONObject parentObj );
	
}
