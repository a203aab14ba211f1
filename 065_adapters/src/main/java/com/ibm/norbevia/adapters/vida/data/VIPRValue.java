/*
 * Wraps one measure value with its formatter. A null value reports Missing and the caption "null";
 * any other value counts as Numeric and is captioned by the formatter.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.vipr.data.FormatKind;
import com.ibm.vipr.data.IFormatter;
import com.ibm.vipr.data.IValue;
import com.ibm.vipr.data.ValueType;

public class VIPRValue extends VIPRDecorated implements IValue 
{
	private Object value = null;
	private IFormatter formatter = null;
	
	@Override
	public ValueType getValueType() 
	{
		return (value == null) ? ValueType.Missing : ValueType.Numeric;
	}

	@Override
	public String getCaption(FormatKind _kind) 
	{		
		return (value != null) ? formatter.format(value) : "null";	
	}

	@Override
	public Object getValue() 
	{		
		return value;
	}

	public static VIPRValue create(Object value, IFormatter formatter)
	{
		VIPRValue result = new VIPRValue();
		result.value = value;
		result.formatter = formatter;
		return result;
	}
	
}
