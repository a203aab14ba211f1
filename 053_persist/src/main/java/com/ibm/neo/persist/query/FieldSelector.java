package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONArtifact;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.query.InvalidQueryException.InvalidFieldSelector;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Holds a dot path split into crumbs. It also keeps each crumb's integer value, or null when the
 * crumb is not a number, so that a crumb can be used as a map key or as an array index.
 */
public class FieldSelector {
	private final String[] mFieldCrumbs;

	private final Integer[] mArrayIndexes;

	/**
	 * Instantiates a new FieldSelector based on a dot-notated string. For example
	 * "abc.1.d" implies that to get the value, there must be a field called "abc"
	 * in the document, then at index 1 of the list "abc" refers to, there must be 
	 * a field called "d". 
	 * 
	 * Currently, FieldSelector can only be applied to IONObject.
	 * 
	 * @param selection
	 * @throws InvalidFieldSelector
	 */
	public FieldSelector(final String selection) throws InvalidFieldSelector {
		if ((selection == null) || selection.isEmpty())
			throw new InvalidFieldSelector(selection);

		// A one-character selection is taken as a single crumb without splitting. Its index slot
		// stays null, so "5" is never used as an array index.
		if (selection.length() < 2) {
			mFieldCrumbs = new String[1];
			mFieldCrumbs[0] = selection;
			mArrayIndexes = new Integer[1];
		} else {
			// split drops trailing empty strings, so "a." becomes ["a"]. "." gives an empty array,
			// which is rejected just below.
			mFieldCrumbs = selection.split("\\.");

			if (mFieldCrumbs.length == 0)
				throw new InvalidFieldSelector(selection);

			// Reject selections with empty crumbs, such as "a..b" or ".a".
			for (String crumb : mFieldCrumbs)
				if (crumb.isEmpty())
					throw new InvalidFieldSelector(selection);

			mArrayIndexes = new Integer[mFieldCrumbs.length];

			for (int i = 0; i < mArrayIndexes.length; i++) {
				try {
					mArrayIndexes[i] = Integer.parseInt(mFieldCrumbs[i]);
				} catch (NumberFormatException e) {
					// expected - there are many non-int crumbs
				}
			}
		}
	}

	public IONArtifact getFieldContainer(final IONObject object) {
		return getFieldContainer(object, false);
	}

	/**
	 * Walks every crumb except the last one. A map key is tried before an array index, so {"1":
	 * ...} takes priority over position 1. When createIfMissing is set, missing keys in objects
	 * are filled with new nested IONObjects, but arrays are never extended. The result is null if
	 * the walk fails or ends on a scalar.
	 */
	public IONArtifact getFieldContainer(final IONObject object, final boolean createIfMissing) {
		Object value = object;

		for (int i = 0; i < mFieldCrumbs.length - 1; i++) {
			final String field = mFieldCrumbs[i];

			if (value instanceof IONObject) {
				IONObject ionValue = (IONObject) value;

				if (ionValue.containsKey(field)) {
					value = ionValue.get(field);
					continue;
				} else if (createIfMissing) {
					IONObject newNestedValue = new IONObject();
					ionValue.put(field, newNestedValue);
					value = newNestedValue;
					continue;
				}
			}

			if ((mArrayIndexes[i] != null) && (value instanceof IONArray)) {
				try {
					value = ((IONArray) value).get(mArrayIndexes[i]);
				} catch (IndexOutOfBoundsException e) {
					// no value to return
					return null;
				}
			} else {
				// no value to return
				return null;
			}
		}

		if ((value instanceof IONObject) || (value instanceof IONArray))
			return (IONArtifact) value;
		else
			return null;
	}

	public Object getFieldValue(final IONObject object) {
		Object parent = getFieldContainer(object);

		if (parent == null)
			return null;

		final int lastCrumbInx = mFieldCrumbs.length - 1;
		final String field = mFieldCrumbs[lastCrumbInx];
		
		if (parent instanceof IONObject) {
			IONObject ionParent = (IONObject) parent;

			if (ionParent.containsKey(field))
				return ionParent.get(field);
		}

		// For "a.2" on {a:[x,y,z]}, the container is the array and index 2 gives z. An index out
		// of range gives null.
		if ((mArrayIndexes[lastCrumbInx] != null) && (parent instanceof IONArray)) {
			try {
				return ((IONArray) parent).get(mArrayIndexes[lastCrumbInx]);
			} catch (IndexOutOfBoundsException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Only a key in an object counts. An element at an array position, as in "a.0", is never
	 * reported as existing.
	 */
	public boolean fieldExists(IONObject object) {		
		Object parent = getFieldContainer(object);

		if (! (parent instanceof IONObject))
			return false;

		IONObject ionParent = (IONObject) parent;
		return ionParent.containsKey(mFieldCrumbs[mFieldCrumbs.length - 1]);
	}

	public String getTailingCrumb() {
		return mFieldCrumbs[mFieldCrumbs.length - 1];
	}

	@Override
	public boolean equals(final Object other) {
		if (other == null)
			return false;

		if (!(other instanceof FieldSelector))
			return false;

		FieldSelector o = (FieldSelector)other;
		return new EqualsBuilder()
			.append(mArrayIndexes, o.mArrayIndexes)
			.append(mFieldCrumbs, o.mFieldCrumbs)
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
			.append(mArrayIndexes)
			.append(mFieldCrumbs)
			.toHashCode();
	}

}
