/*
 * Collects one item class per column of a field, in column order, so item class i describes column
 * i of that field.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetColumn;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.vipr.data.IItemClass;
import com.ibm.vipr.data.IItemClassSet;
import com.ibm.vipr.vizdef.SlotRef;

import java.util.ArrayList;
import java.util.List;

public class VIPRItemClassSet implements IItemClassSet 
{

	List<IItemClass> itemClasses = new ArrayList<IItemClass>();
	
	@Override
	public int getItemClassCount() 
	{
		return itemClasses.size();
	}

	@Override
	public IItemClass getItemClass(int _index) 
	{
		return itemClasses.get(_index);
	}

	private void process(SlotRef ref, DataSetField field, DataSetData data)
	{
		List<DataSetColumn> columns = field.getColumns();
		for (DataSetColumn dataSetColumn : columns)
		{			
			// Each class takes its caption from the data's column list, matched by the column
			// name.
			VIPRItemClass itemClass = VIPRItemClass.create(dataSetColumn, data);						
			itemClasses.add(itemClass);
		}
	}
	
	public static VIPRItemClassSet create(SlotRef ref, DataSetField field, DataSetData data)
	{
		VIPRItemClassSet result = new VIPRItemClassSet();
		result.process(ref, field, data);
		return result;
	}

}
