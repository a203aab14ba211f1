/*
 * Enforces uniqueness of one or more document fields in memory. It maps each key tuple to the id
 * of the document that owns it, and each id back to its tuple. Both maps change together under the
 * instance lock, so put lets each tuple belong to at most one id. testPut predicts whether put
 * would succeed, put records a document's current tuple in place of its previous one, and remove
 * and clear drop entries.
 */
package com.ibm.neo.persist.local;

import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.query.FieldSelector;
import com.ibm.neo.util.ArrayKey;

import java.util.HashMap;
import java.util.Map;

public class UniqueIndex {

	private final String mName;
	private final String[] mKeys;
	private final ESortOrder[] mSortOrders;
	private final boolean mSparse;
	private final FieldSelector[] mKeySelectors;

	private final Map<ArrayKey, IONObjectId> mKeys2Id = new HashMap<ArrayKey, IONObjectId>();
	private final Map<IONObjectId, ArrayKey> mId2Keys = new HashMap<IONObjectId, ArrayKey>();

	public UniqueIndex(String[] keys, ESortOrder[] sortOrders, boolean isSparse) {
		mKeys = keys;
		mSortOrders = sortOrders;
		mSparse = isSparse;
		mKeySelectors = new FieldSelector[keys.length];
		for(int i=0;i<keys.length;i++) {
			mKeySelectors[i] = new FieldSelector(keys[i]);
		}

		// The name joins each field and its order with underscores. Fields a and b with orders
		// ASCENDING and DESCENDING give a_1, then _b_-1, so a_1_b_-1. Any order other than
		// ASCENDING, including null, yields -1.
		final StringBuilder nameBuilder = new StringBuilder();
		for(int i=0;i<mKeys.length;i++) {
			if(i>0) nameBuilder.append('_');
			nameBuilder.append(mKeys[i]).append('_');
			if(ESortOrder.ASCENDING == mSortOrders[i]) {
				nameBuilder.append("1");
			} else {
				nameBuilder.append("-1");
			}
		}

		mName = nameBuilder.toString();
	}

	public String getName() {
		return mName;
	}

	public String[] getKeys() {
		return mKeys;
	}

	public ESortOrder[] getSortOrders() {
		return mSortOrders;
	}

	public boolean isSparse() {
		return mSparse;
	}

	/**
	 * Runs the same checks as put but changes nothing, returning false where put would throw
	 * DuplicateKey; the answer reflects the maps only at the moment of the call.
	 */
	public synchronized boolean testPut(IONObject obj) throws PersistenceException {
		final IONObjectId id = obj.getPrimaryId();
		if(null==id) throw new PersistenceException("_id was not set");

		final Object[] values = new Object[mKeySelectors.length];
		boolean nonEmpty = false;
		for(int i=0;i<mKeySelectors.length;i++) {
			values[i] = mKeySelectors[i].getFieldValue(obj);
			if(values[i]!=null) nonEmpty=true;
		}

		// A sparse index skips documents whose indexed fields are all null. A non-sparse index
		// stores the all-null tuple like any other, so only one such document fits.
		if(mSparse && !nonEmpty) return true;

		final ArrayKey oldKeys = mId2Keys.get(id);
		final ArrayKey newKeys = new ArrayKey(values);

		// A document re-put with its own unchanged tuple is accepted here before the duplicate
		// check, which would otherwise find its own entry.
		if(null!=oldKeys && oldKeys.equals(newKeys)) {
			// unchanged case
			return true;
		}

		if(mKeys2Id.containsKey(newKeys)) return false;

		return true;
	}

	public synchronized void put(IONObject obj) throws PersistenceException {
		final IONObjectId id = obj.getPrimaryId();
		if(null==id) throw new PersistenceException("_id was not set");

		final Object[] values = new Object[mKeySelectors.length];
		boolean nonEmpty = false;
		for(int i=0;i<mKeySelectors.length;i++) {
			values[i] = mKeySelectors[i].getFieldValue(obj);
			if(values[i]!=null) nonEmpty=true;
		}

		// In a sparse index, a document whose indexed fields have all become null loses any entry
		// it had.
		if(mSparse && !nonEmpty) {
			remove(id);
			return;
		}

		final ArrayKey oldKeys = mId2Keys.get(id);
		final ArrayKey newKeys = new ArrayKey(values);

		if(null!=oldKeys && oldKeys.equals(newKeys)) {
			// unchanged case
			return;
		}

		if(mKeys2Id.containsKey(newKeys)) {
			throw new PersistenceException.DuplicateKey("Duplicate key", 0, null);
		}

		// The new entry is added before the old tuple is dropped; the two tuples differ at this
		// point, so removing the old one cannot remove the new entry, and the id map's put
		// replaces the old value.
		mKeys2Id.put(newKeys, id);
		mId2Keys.put(id, newKeys);

		if(null!=oldKeys) {
			mKeys2Id.remove(oldKeys);
		}
	}

	public synchronized void remove(IONObjectId id) {
		final ArrayKey keys = mId2Keys.remove(id);
		if(null!=keys) mKeys2Id.remove(keys);
	}

	public synchronized void clear() {
		mKeys2Id.clear();
		mId2Keys.clear();
	}


}
