/*
 * Keeps strings in one in-memory StringDictionary and hands out reader and writer views over it.
 * Every reader and writer opened from the same instance shares that dictionary, so keys inserted
 * through a writer are visible to readers at once, and clear empties it for all of them. Closing a
 * view only sets its flag.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryWriter;
import com.ibm.neo.util.StringDictionary;

import java.io.IOException;

public class SimpleDictionary implements ICDFDictionary
{
	private final StringDictionary mDictionary;
	
	public SimpleDictionary()
	{
		mDictionary = new StringDictionary();
	}
	
	@Override
	public ICDFDictionaryReader openReader() throws IOException
	{
		return new Reader();
	}
	
	@Override
	public ICDFDictionaryWriter openWriter() throws IOException
	{
		return new Writer();
	}
	
	@Override
	public void clear() throws IOException
	{
		mDictionary.clear();
	}
	
	
	private final class Reader implements ICDFDictionaryReader
	{
		private boolean mClosed;
		
		private Reader()
		{
			mClosed = false;
		}
		
		@Override
		public ICDFDictionary getDictionary()
		{
			return SimpleDictionary.this;
		}
		
		@Override
		public String lookup(long key) throws IOException
		{
			// The key is narrowed to int, so only its low 32 bits are used; 2^32 + 5 looks up 5.
			return mDictionary.lookup((int)key);
		}
		
		@Override
		public boolean isClosed()
		{
			return mClosed;
		}
		
		@Override
		public void close() throws IOException
		{
			mClosed = true;
		}
		
		@Override
		protected void finalize() throws Throwable
		{
			close();
		}
	}
	
	private final class Writer implements ICDFDictionaryWriter
	{
		private boolean mClosed;
		
		private Writer()
		{
			mClosed = false;
		}
	
		@Override
		public ICDFDictionary getDictionary()
		{
			return SimpleDictionary.this;
		}
		
		@Override
		public long insert(String str) throws IOException
		{
			// Returns the key reverseLookupOrInsert gives for the string, widened to long.
			return mDictionary.reverseLookupOrInsert(str);
		}
		
		@Override
		public boolean isClosed()
		{
			return mClosed;
		}
		
		@Override
		public void close() throws IOException
		{
			mClosed = true;
		}
		
		@Override
		protected void finalize() throws Throwable
		{
			close();
		}
	}
}
