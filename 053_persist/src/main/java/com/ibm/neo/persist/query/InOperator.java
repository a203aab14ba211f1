package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of a query operator which evaluates if a field's value is in a 
 * set of values.
 */
public class InOperator extends ConditionalOperator {

	private final List<Comparable<?>> mList;
	
	/**
	 * Creates an operator which tests whether a field's value is contained
	 * within a set of values.
	 * 
	 * @param field the field to check for membership
	 * @param list a non-null list of values to check for membership against.
	 * Values of this list must be comparable.
	 */
	public InOperator(String field, List<Comparable<?>> list) {
		super(field);
		// Copies the list, so later changes to the caller's list do not affect matching; a null
		// list throws here.
		mList = new LinkedList<Comparable<?>>(list);
	}
	
    @SuppressWarnings("unchecked")
	@Override
	boolean matches(IONObject object) {
    	if (object == null) {
    		return false;
    	}
    	
		Object fieldValue = getSelector().getFieldValue(object);
		
		// if the field is not set then this operator returns false.
		if (fieldValue == null) {
			return false;
		}
		
		try {
			for (Comparable<?> element : mList) {
				// Elements of the list that cannot be compared to the field's value 
				// (or are null) are ignored.
				try {
					Comparable<Object> comparableElem = (Comparable<Object>)element;
					if (comparableElem != null) {
						// A collection field matches when any of its items equals a list element,
						// so [1,2] matches $in [2].
						if (fieldValue instanceof Collection) {
							for (Object item : (Collection<Object>)fieldValue) {
								// Equality means compareTo returns 0, not equals; an element of a
								// different type throws ClassCastException and is skipped.
								try {
									if (comparableElem.compareTo(item) == 0) {
										return true;
									}
								} catch (ClassCastException e) {
									// ignore and continue with the next item
								}
							}	
						} else if (comparableElem.compareTo(fieldValue) == 0) {
							return true;
						}
					}
				} catch (ClassCastException e) {
					// ignore and continue
				}
			}
		} catch (ClassCastException e) {
			// if the parameter mList contains a complex type then
			// it will not be castable.
			return false;
		}
		
		return false;
	}

}
