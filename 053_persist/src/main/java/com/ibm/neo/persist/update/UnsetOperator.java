/*
 * Removes one field from a document; false is returned and nothing changes when the field is
 * missing or its container is not an object.
 */
package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONArtifact;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.query.FieldSelector;

public class UnsetOperator extends FieldOperator {

	public UnsetOperator( String field ) {
		super( field );
	}

	@Override
	public boolean update( IONObject object ) {
		
		FieldSelector selector = getSelector();

		if ( selector.fieldExists( object ) ) {
			IONArtifact container = selector.getFieldContainer( object );
			
			if ( container instanceof IONObject ) {
				((IONObject)container).remove( selector.getTailingCrumb() );
				// True is reported only after a field that existed has been removed.
				return true;
			} // if
		} // if
		
		return false;
	}
	
}
