/*
 * Concrete data item that hands construction to AbstractDataItem and uses the unknown data type
 * when none is given. Both deprecated fetch methods throw UnsupportedOperationException whatever
 * the limit, so they never return an iterator.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;

public class DefaultDataItem extends AbstractDataItem
{
	public DefaultDataItem()
	{
	}
 
	public DefaultDataItem(IDataContainer container, String name)
	{
		super(container, name, DataTypes.getUnknownType());
	}
 
	public DefaultDataItem(IDataContainer container, String name, IDataType dataType)
	{
		super(container, name, dataType);
	}

	@Override
	@Deprecated
	public IValueIterator fetchValues(long limit){
		throw new UnsupportedOperationException();
	}

	@Override
	@Deprecated
	public IValueIterator fetchUniqueValues(long limit){
		throw new UnsupportedOperationException();
	}
}
