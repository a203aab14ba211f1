/*
 * Maps each field name to a one-element list holding that field's position in the given field
 * list, so a slot reference is resolved by its name to an index. A slot name that matches no field
 * yields null.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.vipr.data.IDataSetMapping;
import com.ibm.vipr.vizdef.DataSetDef;
import com.ibm.vipr.vizdef.SlotRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VIPRDataSetMapping implements IDataSetMapping {

	Map<String,List<Integer>> items = new HashMap<String,List<Integer>>();
	public List<Integer> getDataItemsFor(SlotRef _slotRef) {
		
		return items.get(_slotRef.name);
	}

	private void process(DataSetDef dsDef, List<DataSetField> fields)
	{
		int index = 0;
		Iterator<DataSetField> iter = fields.iterator();
	    while (iter.hasNext())
	    {
	    	DataSetField field = iter.next();
	    	List<Integer> itemIndicies = new ArrayList<Integer>();
	    	itemIndicies.add(index);
	    	// A repeated field name replaces the earlier entry, so the last field with that name
	    	// wins.
	    	items.put(field.getName(), itemIndicies);
	    	++index;
	    }
	}
	
	public static VIPRDataSetMapping create(DataSetDef dsDef, List<DataSetField> fields)
	{
		VIPRDataSetMapping result = new VIPRDataSetMapping();
		result.process(dsDef,fields);
		
		return result;
	}
	
}
