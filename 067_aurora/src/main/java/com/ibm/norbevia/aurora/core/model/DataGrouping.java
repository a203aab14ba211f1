/*
 * Keeps two ordered lists of data items, one of keys and one of attributes, each appended to by
 * its add method and returned by its getter.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataGrouping;
import com.ibm.norbevia.aurora.api.model.IDataItem;

import java.util.ArrayList;
import java.util.List;

public class DataGrouping implements IDataGrouping {

	private final List<IDataItem> mKeys = new ArrayList<IDataItem>();
	private final List<IDataItem> mAttributes = new ArrayList<IDataItem>();

	@Override
	public List<IDataItem> getKeyDataItems() {
		// Returns the stored list itself rather than a copy, so changes a caller makes show up in
		// this grouping.
		return mKeys;
	}

	@Override
	public void addKeyDataItem(IDataItem dataItem) {
		mKeys.add(dataItem);
	}

	@Override
	public List<IDataItem> getAttributeDataItems() {
		return mAttributes;
	}

	@Override
	public void addAttributeDataItem(IDataItem dataItem) {
		mAttributes.add(dataItem);
	}

}
