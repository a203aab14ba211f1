/*
 * Holds one output data point: for each data item, in item order, the value read from a single
 * JSON row, plus the row and data set positions. create fills the values once. getTupleIndex and
 * getValue then read the same slot and return -1 or null when the stored object is not the kind
 * they expect.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.json.java.JSONArray;
import com.ibm.vipr.data.IDataPoint;
import com.ibm.vipr.data.IValue;

import java.util.ArrayList;
import java.util.List;

public class VIPRDataPoint extends VIPRDecorated implements IDataPoint {

	private List<Object> values = new ArrayList<Object>();
	private int dataSetIndex = 0;
	private int rowIndex = 0;
	/* (non-Javadoc)
	 * @see com.ibm.vipr.data.IDataPoint#getTupleIndex(int)
	 */
	public int getTupleIndex(int _dataItemIndex) 
	{
		int result = -1;
		Object value = values.get(_dataItemIndex);
		if (value instanceof Integer)
		{
			result = (Integer) value;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vipr.data.IDataPoint#getValue(int)
	 */
	public IValue getValue(int _dataItemIndex) 
	{
		IValue result = null;
		Object value = values.get(_dataItemIndex);
		if (value instanceof IValue)
		{
			result = (IValue) value;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vipr.data.IDataPoint#getRowIndex()
	 */
	public int getRowIndex()
	{
		return rowIndex;
	}
	
	public int getDataSetIndex()
	{
		return dataSetIndex;
	}

	private void process(List<VIPRDataItem> dataItems, JSONArray row, MeasureGroups.MeasureGroupsIterator iter)
	{
		for (VIPRDataItem item : dataItems)
		{
			Object value = null;
			// When the measure iterator assigns a measure to this item, the value is read at that
			// measure's position; otherwise the item reads the row directly.
			if (iter != null && iter.hasMeasureIndex(item))
			{				
				int measureIndex = iter.getMeasureIndex(item);
				value = item.getDataValue(row,measureIndex);
			}
			else
			{
				value = item.getDataValue(row);
			}
			// Values are appended in item order, so slot i always belongs to data item i.
			values.add(value);
		}
	}
	
	public static VIPRDataPoint create(List<VIPRDataItem> dataItems, JSONArray row, int dataSetIndex, int rowIndex, MeasureGroups.MeasureGroupsIterator iter)
	{
		VIPRDataPoint result = new VIPRDataPoint();
		result.dataSetIndex = dataSetIndex;
		result.rowIndex = rowIndex;
		result.process(dataItems, row, iter);
		return result;
	}
}
