package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The $addToSet update operator adds a value to an array unless the array already contains the
 * value. It has two modes:
 * <ul>
 * <li>The value to add is an IONArray constructed from the operator's clause.</li>
 * <li>The value to add is an element of the IONArray constructed from the operator's clause.</li>
 * </ul>
 */
public class AddToSetOperator extends ArrayUpdateOperator {
	
	/**
	 * When true, the whole mValues array is added as one element; when false, each of its elements
	 * is added on its own.
	 */
	private boolean addValueAsSingle;
	
	public AddToSetOperator( String field, Object value ) {
		// A single value is wrapped in a one-element array and added element-wise.
		this( field, new IONArray( new Object[]{value} ), false );
	}
	
	public AddToSetOperator( String field, IONArray values, boolean addAsSingleElement ) {
		super( field, values );
		addValueAsSingle = addAsSingleElement;
	}
	
	
	@Override
	protected String getOperatorName() {
		return UpdateParser.Operator.$addToSet.name();
	}
	
	
	@Override
	protected boolean updateArrayField( IONArray array, IONObject parentObj ) {
		if ( null == array ) {
			array = new IONArray();
			// A missing field gets a new empty array before anything is added.
			parentObj.put( getSelector().getTailingCrumb(), array );
		}
		
		// The copy is used to report whether anything changed, which includes the case where an
		// empty array was only created.
		IONArray originalCopy = array.duplicate();
		
		// Set of existing entries for fast membership checks
		Set<Object> set = new HashSet<Object>( array );
		
		IONArray entriesToAdd;
		if ( addValueAsSingle ) {
			entriesToAdd = new IONArray();
			entriesToAdd.add( mValues );
		} else {
			entriesToAdd = mValues;
		}
		
		for ( Object entryToAdd : entriesToAdd ) {
			// Membership is checked through the hash set, so it relies on equals/hashCode.
			// Duplicates within entriesToAdd are added only once.
			if ( set.add( entryToAdd ) ) {
				array.add( entryToAdd );
			}
		}
		
		// Returns true when a missing field was created as an empty array, even if nothing was
		// added to it.
		return ! originalCopy.equals( array );
	}
	
}
