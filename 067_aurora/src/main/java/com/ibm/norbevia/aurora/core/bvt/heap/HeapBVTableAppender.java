/*
 * Appends one row by passing row[i] to the appender of column i, so the array must follow the
 * table's column order.
 */
package com.ibm.norbevia.aurora.core.bvt.heap;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.bvt.IBVTableAppender;

import java.io.IOException;

public class HeapBVTableAppender implements IBVTableAppender
{
	private final HeapBVColumnAppender[] mAppenders;
	
	public HeapBVTableAppender(HeapBVColumnAppender[] appenders)
	{ mAppenders = appenders; }

	public void appendRow(IValue[] row) throws IOException
	{
		// The loop follows row.length: a shorter row appends to fewer columns, and a longer one
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < row.length; i++)
			mAppenders[i].append(row[i]);
	}

	public void close() throws IOException
	{
		for (HeapBVColumnAppender appender : mAppenders)
			appender.close();
	}	
}
