package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;

/**
 * Appends values to the end of an array.
 * If the target field does not exist, an empty array will be created and then the new values added.
 * <p>
 * If a slice is given, the resulting array is then cut down to its first {@code slice}
 * elements (positive slice) or its last {@code -slice} elements (negative slice).
 */
public class PushOperator extends ArrayUpdateOperator {

	/**
	 * When null, the array is not trimmed.
	 */
	private final Integer mSlice;
	
	
	public PushOperator( String field, Object value ) {
		this( field, new IONArray( new Object[]{ value } ), null );
	}
	
	
	public PushOperator( String field, IONArray values, Integer slice ) {
		super( field, values );
		mSlice = slice;
	}
	
	
	@Override
	protected boolean updateArrayField( IONArray array, IONObject parentObj ) {
		if ( null == array ) {
			array = new IONArray();
			// A missing field gets a new empty array, which is stored before values are appended.
			parentObj.put( getSelector().getTailingCrumb(), array );
		}
		
		IONArray copyOfOriginal = array.duplicate();
		array.addAll( mValues );
		
		if ( mSlice != null ) {
			int arraySize = array.size();
			if ( mSlice < 0 ) {
				// Grab the last -mSlice items in the array.
				if ( arraySize + mSlice > 0 ) {
					// For example, 5 elements with slice -3 keep elements 2..4; the sublist is
					// copied before clear(), because a subList view would be emptied with its
					// backing list.
					IONArray updatedArray = new IONArray( array.subList( arraySize + mSlice, arraySize ) );
					array.clear();
					array.addAll( updatedArray );
				}
				// Otherwise the slice reaches beyond the beginning of the array, so all elements are kept.
			}
			else if ( mSlice < arraySize ) {
				// Grab the first mSlice elements in the array.
				IONArray updatedArray = new IONArray( array.subList( 0, mSlice ) );
				array.clear();
				array.addAll( updatedArray );
			}// if
			// Else the slice is larger than or equal to the size of the array, so return all elements.
		}
		
		// Equality with the original decides the result, so a push that is fully trimmed away
		// again returns false.
		return ! copyOfOriginal.equals( array );
	}

	@Override
	protected String getOperatorName() {
		return UpdateParser.Operator.$push.name();
	}
	
}
