/*
 * Holds sheet-wide counts and per-column arrays and stores them as a sequence of unsigned varints.
 * writeTo emits the column count, one max string length per column, the row count, partition count
 * and block size, then one data type per column, and readFrom reads them back in the same order,
 * replacing every field. The per-column arrays must match the column count before writing, but
 * their setters accept any array, so a mismatch shows up only in writeTo.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.io.VarIntCoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

final class SheetMetadata
{
	private int mColumnCount;
	private int[] mMaxStringLengths;
	private long mRowCount;
	private int mPartitionCount;
	private int mBlockSize;
	private int[] mDataTypes;
	
	/**
	 * All zero with empty arrays, which already passes the length checks in writeTo.
	 */
	public SheetMetadata()
	{
		mColumnCount = 0;
		mMaxStringLengths = new int[0];
		mRowCount = 0L;
		mPartitionCount = 0;
		mBlockSize = 0;
		mDataTypes = new int[0];
	}
	
	public int getColumnCount()
	{
		return mColumnCount;
	}
	
	public void setColumnCount(int columnCount)
	{
		if (columnCount < 0)
			throw new IllegalArgumentException("columnCount < 0");
		mColumnCount = columnCount;
	}
	
	/**
	 * Returns the stored array itself, so a caller's changes reach later writes.
	 */
	public int[] getMaxStringLengths()
	{
		return mMaxStringLengths;
	}
	
	/**
	 * Keeps the reference passed in, unchecked against the column count.
	 */
	public void setMaxStringLengths(int[] maxStringLengths)
	{
		mMaxStringLengths = maxStringLengths;
	}
	
	public long getRowCount()
	{
		return mRowCount;
	}
	
	public void setRowCount(long rowCount)
	{
		if (rowCount < 0L)
			throw new IllegalArgumentException("rowCount < 0");
		mRowCount = rowCount;
	}
	
	public int getPartitionCount()
	{
		return mPartitionCount;
	}
	
	public void setPartitionCount(int partitionCount)
	{
		if (partitionCount < 0)
			throw new IllegalArgumentException("partitionCount < 0");
		mPartitionCount = partitionCount;
	}
	
	public int getBlockSize()
	{
		return mBlockSize;
	}
	
	public void setBlockSize(int blockSize)
	{
		if (blockSize < 0)
			throw new IllegalArgumentException("blockSize < 0");
		mBlockSize = blockSize;
	}
	
	public void setDataType(int[] dataTypes) 
	{
		mDataTypes = dataTypes;
	}
	
	public int[] getDataTypes() 
	{
		return mDataTypes;
	}
	
	@Override
	public String toString()
	{
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}
	
	public void writeTo(OutputStream out) throws IOException
	{
		// Both per-column arrays must hold one entry per column, or the reader would misplace
		// every later field.
		if (mMaxStringLengths.length != mColumnCount)
			throw new IllegalStateException("mMaxStringLengths.length != mColumnCount");
		if (mDataTypes.length != mColumnCount)
			throw new IllegalStateException("mDataTypes.length != mColumnCount");
		VarIntCoder.writeUnsignedVarInt(mColumnCount, out);
		for (int len : mMaxStringLengths)
			VarIntCoder.writeUnsignedVarInt(len, out);
		VarIntCoder.writeUnsignedVarLong(mRowCount, out);
		VarIntCoder.writeUnsignedVarInt(mPartitionCount, out);
		VarIntCoder.writeUnsignedVarInt(mBlockSize, out);
		for (int dType : mDataTypes)
			VarIntCoder.writeUnsignedVarInt(dType, out);
	}
	
	/**
	 * The stream is closed even when writing throws.
	 */
	public void writeTo(File file) throws IOException
	{
		final FileOutputStream out = new FileOutputStream(file);
		try
		{
			writeTo(out);
		}
		finally
		{
			out.close();
		}
	}
	
	/**
	 * Both arrays are sized by the column count read first; the stream is left just after the last
	 * data type.
	 */
	public void readFrom(InputStream in) throws IOException
	{
		mColumnCount = VarIntCoder.readUnsignedVarInt(in);
		mMaxStringLengths = new int[mColumnCount];
		mDataTypes = new int[mColumnCount];
		for (int i = 0; i < mColumnCount; i++)
			mMaxStringLengths[i] = VarIntCoder.readUnsignedVarInt(in);
		mRowCount = VarIntCoder.readUnsignedVarLong(in);
		mPartitionCount = VarIntCoder.readUnsignedVarInt(in);
		mBlockSize = VarIntCoder.readUnsignedVarInt(in);
		for (int i = 0; i < mColumnCount; i++)
			mDataTypes[i] = VarIntCoder.readUnsignedVarInt(in);
	}
	
	/**
	 * The stream is closed even when reading throws.
	 */
	public void readFrom(File file) throws IOException
	{
		final FileInputStream in = new FileInputStream(file);
		try
		{
			readFrom(in);
		}
		finally
		{
			in.close();
		}
	}
}
