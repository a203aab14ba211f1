package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONArtifact;
import com.ibm.neo.persist.ion.IONObject;

public class IncOperator extends FieldOperator {

	private final Number mValue;
	
	
	public IncOperator( String field, Number value ) {
		super( field );
		mValue = value;
	}
	
	
	@Override
	public boolean update( IONObject object ) {
		IONArtifact container = getSelector().getFieldContainer( object, true );
		
		if ( container instanceof IONObject ) {
			IONObject obj = (IONObject) container;
			String fieldKey = getSelector().getTailingCrumb();
			
			if ( obj.containsKey( fieldKey ) ) {
				Object fieldValue = obj.get( fieldKey );
				if ( ! (fieldValue instanceof Number) ) {
					// Non-numeric field; leave it unchanged
					return false;
				}
				
				// The sum is computed as a double when either the stored value or the increment is
				// a Float or Double; otherwise it is applied as a long.
				if ( (mValue instanceof Float) || (mValue instanceof Double )
						|| (fieldValue instanceof Float) || (fieldValue instanceof Double) ) {
					double newValue = ((Number)fieldValue).doubleValue() + mValue.doubleValue();
					obj.put( fieldKey, newValue );
				}
				else {
					// Long addition can wrap on overflow, which is not detected here.
					long newValue = ((Number)fieldValue).longValue() + mValue.longValue();
					obj.put( fieldKey, newValue );
				}
			}
			else {
				// A missing field is created as the increment itself, as a double when mValue is a
				// Float or Double and as a long otherwise.
				if ( (mValue instanceof Float) || (mValue instanceof Double ) ) {
					obj.put( fieldKey, mValue.doubleValue() );
				}
				else {
					obj.put( fieldKey, mValue.longValue() );
				}
			}
			// Returns true even when the increment is zero.
			return true;
		}
		else {
			return false;
		}
	}
	
	
}
