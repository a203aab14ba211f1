/*
 * Ordered list of items forming one tuple, tagged with the index of its item class set and its own
 * position. Items are appended through addItem. The copy constructor makes a new item list, so
 * items added to the copy do not change the source.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.vipr.data.IItem;
import com.ibm.vipr.data.ITuple;

import java.util.ArrayList;
import java.util.List;

public class VIPRTuple extends VIPRDecorated implements ITuple {
	
	private List<IItem> items = new ArrayList<IItem>();
	private int itemClassSetIndex = -1;
	private int index = 0;
	
	VIPRTuple()
	{		
	}
	
	VIPRTuple(VIPRTuple rhs)
	{
		items=new ArrayList<IItem>(rhs.items);
		itemClassSetIndex=rhs.itemClassSetIndex;
		index=rhs.index;		
	}
	
	@Override
	public int getItemClassSetIndex()  
	{
		return itemClassSetIndex;
	}

	@Override
	public IItem getItem(int _index) 
	{
		return items.get(_index);
	}
	
	public static VIPRTuple create(int itemClassSetIndex)
	{
		VIPRTuple tuple = new VIPRTuple();
		tuple.itemClassSetIndex = itemClassSetIndex;
		return tuple;
	}

	public static VIPRTuple create(VIPRTuple rhs)
	{		
		return new VIPRTuple(rhs);
	}

	
	public void addItem(String value, String keyValue, String formattedValue, int uniqueIndex, int itemIndex)
	{
		// The key uses keyValue when present, else value, prefixed by both indices so equal values
		// at different positions stay distinct; e.g. uniqueIndex 2, itemIndex 0 and value "East"
		// give "(2)(0)East", and null key text gives "(2)(0)".
		String keyStr = (keyValue != null) ? keyValue : value;
		String key = String.format("(%d)(%d)%s", uniqueIndex, itemIndex, keyStr != null ? keyStr : "");
		// The label falls back to the raw value when no formatted text is given.
		String formattedStr = (formattedValue != null) ? formattedValue : value;
		items.add(new VIPRItem(key,value,formattedStr));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getIndex() {
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
}
