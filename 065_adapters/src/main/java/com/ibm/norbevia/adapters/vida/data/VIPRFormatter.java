/*
 * Adapts the adapter's Formatter to the IFormatter interface for one field and measure position.
 * Numbers are formatted through the wrapped formatter with the field name and measure index.
 * Strings pass through unchanged, and null or any other type yields null.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.vipr.data.IFormatter;

public class VIPRFormatter implements IFormatter 
{
	private Formatter formatter = null;
	private String fieldId = null;
	private int measureIndex = 0;
	
	@Override
	public String format(Object _value) 
	{
		String result = null;
		if (_value != null)
		{
			if (_value instanceof Number)
			{
				result = formatter.formatNumber((Number)_value, 0, fieldId, measureIndex);
			}
			else if (_value instanceof String)
			{
				result = (String) _value;
			}			
		}
		return result;
	}
	
	public static IFormatter create(DataSetField field, Formatter formatter, int measureIndex)
	{
		VIPRFormatter result = new VIPRFormatter();
		result.fieldId = field.getName();
		result.formatter = formatter;
		result.measureIndex = measureIndex;
		
		return result;
	}
}
