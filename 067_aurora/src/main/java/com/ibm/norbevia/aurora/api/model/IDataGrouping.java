package com.ibm.norbevia.aurora.api.model;

import java.util.List;

/**
 * Container for key and attribute {@link IDataItem}s
 */
public interface IDataGrouping
{	
	/**
	 * @return The list of key {@link IDataItem}s.
	 */
	List<IDataItem> getKeyDataItems();	

	/**
	 * Add a key{@link IDataItem}.
	 * @param dataItem
	 */
	void addKeyDataItem(IDataItem dataItem);
	
	/**
	 * @return attribute {@link IDataItem}s.
	 */
	List<IDataItem> getAttributeDataItems();	

	/**
	 * Add an attribute {@link IDataItem}.
	 * @param dataItem
	 */
	void addAttributeDataItem(IDataItem dataItem);
}
