/*
 * Maps one data set field onto the positions of its columns in the JSON column list and gathers
 * the field's baselines, serving as the shared base for concrete data items that read values from
 * rows. processField must run before the index getters return anything useful. It resolves each
 * column name to a position and keeps a single item index only in the plain one-column case. It
 * exposes the collected baselines as the "baseLines" decoration, while subclasses supply the
 * measure count and how a value is read from a row.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetBaseline;
import com.ibm.ba.vis.adapter.DataSetColumn;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vipr.data.IDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class VIPRDataItem extends VIPRDecorated implements IDataItem
{
	private List<Integer> itemIndexList = new ArrayList<Integer>();
	private Integer itemIndex = null;
	private String name = null;
	private List<VIPRBaseline> baselines = new ArrayList<VIPRBaseline>();
	private static final String NAME = "name";
	
	/**
	 * Scans the column objects in order and returns the zero-based position of the first one whose
	 * "name" entry equals the given name, or null when none matches; e.g. names [a, b, c] searched
	 * for "b" give 1.
	 */
	private Integer getColumnIndex(JSONArray dataColumns, String name)
	{
		Integer result = null;

	    int index = 0;
	    Iterator iter = dataColumns.iterator();
	    while ((result == null) && iter.hasNext())
	    {
	    	JSONObject value = (JSONObject) iter.next();
	    	if (value.containsKey(NAME) && value.get(NAME).equals(name))
	    	{
	    		result = index;	    		
	    	}
	    	++index;
	    }
		return result;
	}
	
	protected void processField(DataSetField field, JSONArray dataColumns) 
	{
		name = field.getName();
		
		boolean hasRefSlot = false;

		List<DataSetColumn> columns = field.getColumns();
		// A null column list gives no indices, so a field without columns can still be built.
		Iterator<DataSetColumn> dsIter = (columns != null)? columns.iterator(): Collections.<DataSetColumn>emptyIterator();
		while (dsIter.hasNext())
		{
			DataSetColumn column = dsIter.next();
			Integer index = getColumnIndex(dataColumns, column.getName());
			if (index != null)
			{
				// Columns whose names are not found in the JSON columns are skipped, so the list
				// can be shorter than the field's column list.
				itemIndexList.add(index);
			}
			if (column.getRefSlot() != null)
			{
				hasRefSlot = true;
			}		
		}
		// A lone index is kept only when exactly one column matched and no column has a ref slot;
		// with two matches, or any ref slot, itemIndex stays null and callers must use the list.
		if (itemIndexList.size() == 1 && !hasRefSlot)
		{
			itemIndex = itemIndexList.get(0);
		}
		
		List<DataSetBaseline> dsBaselines = field.getBaselines();
		if (dsBaselines != null)
		{
			for (int i = 0; i < dsBaselines.size(); ++i)
			{
				// Each baseline receives its position in the field's list; entries for which
				// create returns null are dropped, so list positions may differ from those
				// indices.
				VIPRBaseline viprBaseline = VIPRBaseline.create(dsBaselines.get(i),i);
				if (viprBaseline != null)
				{
					baselines.add(viprBaseline);
				}
			}
		}
	}
	
	public List<Integer> getItemIndexList()
	{
		return itemIndexList;
	}
		
	public Integer getItemIndex()
	{
		return itemIndex;
	}
	
	public void setItemIndex(Integer itemIndex)
	{
		this.itemIndex = itemIndex;
	}
	
	/**
	 * Identity mapping: the tuple index is returned unchanged unless a subclass overrides it.
	 */
	public Integer mapTupleIndex(Integer tupleIndex) 
	{
		return tupleIndex;
	}

	public String getRefSlot()
	{
		return null;
	}
	
	public abstract int getMeasureCount();
	public abstract Object getDataValue(JSONArray row);
	public abstract Object getDataValue(JSONArray row, int measureIndex);

	public String getName()
	{
		return name;
	}
	
    @Override
	public boolean hasDecoration(String _name) 
    {
		// Reports the decoration only while at least one baseline was collected, though
		// getDecoration returns the list even when it is empty.
		if (_name.equals("baseLines") && !baselines.isEmpty())
		{
			return true;
		}
		return false;
	}

	@Override
	public Object getDecoration(String _name) 
	{
		if (_name.equals("baseLines"))
		{
			return baselines;
		}
		return null;
	}

}
