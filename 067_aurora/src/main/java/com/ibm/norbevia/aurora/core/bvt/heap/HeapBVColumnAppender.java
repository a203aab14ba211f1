/*
 * Appends to the list it shares with its HeapBVColumn, turning a null input into a string value
 * made from a null String so the list never holds a Java null; flush and close have nothing to do
 * because each append goes straight into the list.
 */
package com.ibm.norbevia.aurora.core.bvt.heap;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;

import java.io.IOException;
import java.util.List;

public class HeapBVColumnAppender implements IBVColumnAppender
{
	private final List<IValue> mElements;
	
	public HeapBVColumnAppender(List<IValue> elements)
	{ mElements = elements; }

	public void append(IValue value) throws IOException
	{
		if (null == value)
			mElements.add(ValueFactory.createString((String)null));
		else
			mElements.add(value);
	}
	
	public void flush() throws IOException {}
	
	public void close() throws IOException {}	
}
