package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;

/**
 * Removes from an array field all elements that are equal to any of the given values.
 */
public class PullOperator extends ArrayUpdateOperator {

	public PullOperator( String field, IONArray values ) {
		super( field, values );
	}
	
	
	@Override
	protected boolean updateArrayField( IONArray array, IONObject parentObj ) {
		// Pulling from a missing field does nothing and does not create it.
		if ( null == array ) {
			return false;
		}
		
		// Removes every occurrence of each matching value. Returns true only if the array changed.
		return array.removeAll( mValues );
	}

	@Override
	protected String getOperatorName() {
		return UpdateParser.Operator.$pull.name();
	}
	
}
