/*
 * Describes one category column as an item class whose unique name is the column name and whose
 * caption is the column's label, falling back to the name when there is no label. One factory
 * looks the label up in the data's JSON column list, the other takes name and label directly. The
 * sub caption is always empty.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetColumn;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vipr.data.FormatKind;
import com.ibm.vipr.data.IItemClass;

import java.util.Iterator;

public class VIPRItemClass extends VIPRDecorated implements IItemClass 
{

	private static final String NAME = "name";
	private static final String LABEL = "label";	
	private String name = null;
	private String label = null;
	
	@Override
	public String getCaption(FormatKind _kind) 
	{
		return (label != null) ? label : name;
	}

	@Override
	public String getSubCaption(FormatKind _kind) 
	{
		return "";
	}

	@Override
	public String getUniqueName() 
	{
		return name;
	}

	/**
	 * Returns the "label" entry of the first column whose "name" equals the given name, or null
	 * when the column list is missing, no column matches, or the match has no label.
	 */
	private static String getLabel(String name, DataSetData data)
	{
		String result = null;
		
		JSONArray dataColumns = data.getColumns();
		if (dataColumns != null)
		{
			boolean found = false;
		    Iterator iter = dataColumns.iterator();
		    while (!found && iter.hasNext())
		    {
		    	JSONObject value = (JSONObject) iter.next();
		    	if (value.containsKey(NAME) && value.get(NAME).equals(name))
		    	{
		    		result = (String) value.get(LABEL);
		    		found = true;
		    	}
		    }
		}
		
		return result;
	}
	
	public static VIPRItemClass create(DataSetColumn dataSetColumn, DataSetData data) 
	{
		VIPRItemClass itemClass = new VIPRItemClass();
		itemClass.name = dataSetColumn.getName();		
		itemClass.label = getLabel(dataSetColumn.getName(),data);
		return itemClass;
	}
	
	public static VIPRItemClass create(String name, String label) 
	{
		VIPRItemClass itemClass = new VIPRItemClass();
		itemClass.name = name;
		itemClass.label = label;
		return itemClass;
	}


}
