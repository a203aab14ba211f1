/*
 * Builds the data set view for one incoming data set: each field becomes a category or continuous
 * data item according to its slot type. Items that name a ref slot register their measure counts
 * in a shared MeasureGroups. Iteration then walks the stored JSON rows; when measure groups exist,
 * each row is revisited for every measure step before the next row is read. Every step yields a
 * new data point, and create must be used so that process has filled the items and rows first.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.json.java.JSONArray;
import com.ibm.vipr.data.IDataItem;
import com.ibm.vipr.data.IDataPoint;
import com.ibm.vipr.data.IDataSet;
import com.ibm.vipr.vizdef.DataSetDef;
import com.ibm.vipr.vizdef.SlotRef;
import com.ibm.vipr.vizdef.SlotType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VIPRDataSet extends VIPRDecorated implements IDataSet,  Iterable<IDataPoint>
{
	private class DataPointIterator implements Iterator<IDataPoint>
	{
		private Iterator<JSONArray> rowIter = null;
		private int rowIndex = 0;
		private JSONArray row = null;
		private MeasureGroups.MeasureGroupsIterator measureIter = null;
		
		public DataPointIterator()
		{			
			rowIter = rowData.iterator();
			rowIndex = 0;
			if (measureGroups != null)
			{
				measureIter = measureGroups.iterator();
			}
		}
		@Override
		public boolean hasNext() 
		{
			boolean result = false;
			if (measureIter != null)
			{
				// With measure groups, more points remain while either the current row has measure
				// steps left or another row exists.
				result = (measureIter.hasNext() || rowIter.hasNext());
			}
			else
			{
				result = rowIter.hasNext();
			}
			return result;
		}

		@Override
		public IDataPoint next() 
		{
			if (measureIter != null)
			{
				// The first call has no row yet, so it reads one and resets the measures to the
				// first; later calls step the measure until it runs out, then move to the next
				// row.
				if (row != null && measureIter.hasNext())
				{
					measureIter.next();
				}
				else
				{
					row = rowIter.next();
					measureIter.first();
				}
			}
			else
			{
				row = rowIter.next();
			}
				
			// rowIndex counts points rather than rows, so with measure groups one row yields
			// several consecutive indexes.
			return VIPRDataPoint.create(dataItems, row, dataSetIndex, rowIndex++, measureIter);
		}
	}
	
	private List<VIPRDataItem> dataItems = new ArrayList<VIPRDataItem>();
	private int dataSetIndex = -1;
    private JSONArray rowData = null;
    private MeasureGroups measureGroups = null;
    
	/* (non-Javadoc)
	 * @see com.ibm.vipr.data.IDataSet#getDataItemCount()
	 */
	public int getDataItemCount() 
	{
		return dataItems.size();
	}

	/* (non-Javadoc)
	 * @see com.ibm.vipr.data.IDataSet#getDataItem(int)
	 */
	public IDataItem getDataItem(int _index) 
	{
		return dataItems.get(_index);
	}

	/* (non-Javadoc)
	 * @see com.ibm.vipr.data.IDataSet#getDataPoints()
	 */
	public Iterable<IDataPoint> getDataPoints() 
	{
		return this;
	}

	
	@Override
	public Iterator<IDataPoint> iterator() 
	{
		return new DataPointIterator();		
	}

	private void process(DataSetData data, DataSetDef def, DataSet dataSet, Formatter formatter, int dataSetIndex)
	{
	    List<DataSetField> dataSetFields = dataSet.getDataSetFields();
		// Counts only the items actually created, so it is the position the next item takes in
		// dataItems.
		int dataIndex = 0;
	    Iterator<DataSetField> iter = dataSetFields.iterator();
	    while (iter.hasNext())
	    {
	    	DataSetField field = iter.next();
	    	SlotRef ref = def.getSlot(field.getName());
	    	VIPRDataItem dataItem = null;   	
	    	if (ref.type == SlotType.Cat)
	    	{
	    		dataItem = VIPRCatDataItem.create(ref, field, data, dataIndex, dataSetFields);
	    	}
	    	else if (ref.type == SlotType.Cont)
	    	{
	    		dataItem = VIPRContDataItem.create(ref, field, data, formatter);
	    	}
	    	else if (ref.type == SlotType.Any)
	    	{
	    		// For Any slots the field type decides: indexed fields become category items,
	    		// value fields continuous ones, and any other type creates no item, so the field
	    		// is skipped.
	    		if (field.getType() == DataSetField.DataSetFieldType.eIndexed)
	    		{
		    		dataItem = VIPRCatDataItem.create(ref, field, data, dataIndex, dataSetFields);
	    		}
	    		else if (field.getType() == DataSetField.DataSetFieldType.eValue)
	    		{
	    			dataItem = VIPRContDataItem.create(ref, field, data, formatter);
	    		}
	    	}
	    	if (dataItem != null) 
	    	{
	    		dataItems.add(dataItem);		    	
	    		++dataIndex;
	    		if (dataItem.getRefSlot() != null)
	    		{
	    			// Created lazily, so a data set without ref-slot items keeps measureGroups
	    			// null and iterates plainly over rows.
	    			if (measureGroups == null)
	    			{
	    				measureGroups = new MeasureGroups();
	    			}
	    			measureGroups.put(dataItem.getRefSlot(),dataItem.getMeasureCount());
	    		}
	    	}
	    }
	    rowData = data.getRows();
	    
	    this.dataSetIndex = dataSetIndex;
	}
	
	public static VIPRDataSet create(DataSetDef def, DataSet dataSet, Formatter formatter, int dataSetIndex)
	{
	  DataSetData data = DataSetData.create(dataSet.getDatSetData());
	  VIPRDataSet result = new VIPRDataSet();
	  result.process(data, def, dataSet, formatter, dataSetIndex);
	  return result;
	}
}
