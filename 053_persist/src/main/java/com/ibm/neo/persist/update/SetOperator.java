/*
 * Writes a fixed value to one field, replacing whatever was there, and reports a change whenever
 * the field's container resolves to an object, even if the stored value was already equal.
 */
package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONArtifact;
import com.ibm.neo.persist.ion.IONObject;

public class SetOperator extends FieldOperator {

	private final Object mValue;
	
	
	public SetOperator( String field, Object value ) {
		super( field );
		mValue = value;
	}

	@Override
	public boolean update( IONObject object ) {
		IONArtifact container = getSelector().getFieldContainer( object, true );
		
		if ( container instanceof IONObject ) {
			((IONObject)container).put( getSelector().getTailingCrumb(), mValue );
			return true;
		} // if

		return false;
	}
	
}
