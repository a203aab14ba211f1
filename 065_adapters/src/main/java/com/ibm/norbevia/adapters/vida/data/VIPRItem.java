/*
 * One member of a tuple holding its unique key, raw value and display label, all set at
 * construction; the caption is the same label whatever format kind is asked for.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.vipr.data.FormatKind;
import com.ibm.vipr.data.IItem;

public class VIPRItem extends VIPRDecorated implements IItem 
{
	
	private String uniqueName = null;
	private String label = null;
	private String value = null;
	
	public VIPRItem(String uniqueName, String value, String label)
	{
		this.uniqueName = uniqueName;
		this.value = value;
		this.label = label;
	}
	
	@Override
	public String getValue() 
	{
		return value;
	}

	@Override
	public String getCaption(FormatKind _kind) {
		return label;
	}

	@Override
	public String getUniqueName() 
	{
		return uniqueName;
	}

}
