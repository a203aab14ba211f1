/*
 * Reads one page of encoded scalar rows: an 8-byte first row index, then ScalarRow encodings that
 * may include jump tags, ended by an end-of-page tag or by the buffer's end. Each cursor reads its
 * own slice of the page buffer, so several cursors can move independently, and findRow opens a
 * fresh cursor for every lookup. Jump tags let position skip a run of bytes when the target lies
 * at or past the first row index plus the tag's row jump.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.decoration.DecorationPool;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ScalarRowPage
{
	private final ByteBuffer mPageBuf;
	private final long mFirstRowIndex;
	private final int mExpectedColumnCount;
	private final DecorationPool mDecorationPool;
	private final ICDFDictionaryReader mDictReader;
	
	public ScalarRowPage(ByteBuffer pageBuf, int expectedColumnCount, DecorationPool decorationPool, ICDFDictionaryReader dictReader)
	{
		mPageBuf = pageBuf;
		// getLong advances pageBuf, so cursor slices taken later start at the first row and not at
		// this index.
		mFirstRowIndex = pageBuf.getLong();
		mExpectedColumnCount = expectedColumnCount;
		mDecorationPool = decorationPool;
		mDictReader = dictReader;
	}
	
	public long getFirstRowIndex()
	{
		return mFirstRowIndex;
	}
	
	public void copyTo(ByteBuffer dest)
	{
		// A duplicate is copied, so pageBuf keeps its position for later copies and cursors.
		dest.put(mPageBuf.duplicate());
	}
	
	public ICDFRowCursor cursor()
	{
		return new Cursor();
	}
	
	/**
	 * Scans from the page start, using jump tags where they apply, and returns null when the page
	 * holds no row with this index.
	 */
	public ICDFRow findRow(long rowIndex) throws IOException
	{
		if (rowIndex < 0L)
			throw new IllegalArgumentException("rowIndex < 0");
		final ICDFRowCursor cur = cursor();
		if (cur.position(rowIndex))
			return cur.getRow();
		return null;
	}
	
	private final class Cursor implements ICDFRowCursor
	{
		private final ByteBuffer mRowBuf;
		/**
		 * Null means the cursor is before the first row.
		 */
		private ScalarRow mCurrentRow;
		
		private Cursor()
		{
			mRowBuf = mPageBuf.slice().order(mPageBuf.order()); // limit, position, mark and capacity is independent
			mCurrentRow = null;
		}
		
		@Override
		public long getRowIndex() throws IOException
		{
			// Before the first row the cursor reports -1.
			if (null == mCurrentRow)
				return -1L;
			return mCurrentRow.getRowIndex();
		}
		
		@Override
		public ScalarRow getRow() throws IOException
		{
			return mCurrentRow;
		}
		
		@Override
		public void beforeFirst() throws IOException
		{
			mCurrentRow = null;
			// Rewinds to the slice start, which is the first row after the page's 8-byte index.
			mRowBuf.rewind();
		}
		
		@Override
		public boolean first() throws IOException
		{
			beforeFirst();
			return next();
		}
		
		@Override
		public boolean next() throws IOException
		{
			while (mRowBuf.hasRemaining())
			{
				// The mark lets an end-of-page tag reset the buffer onto the tag, so later next
				// calls keep returning false.
				mRowBuf.mark();
				final ScalarRow r = new ScalarRow(mRowBuf, mExpectedColumnCount, mDecorationPool, mDictReader);
				if (r.isEndOfPageTag())
				{
					mRowBuf.reset();
					return false;
				}
				// Reading the row used a slice, so the cursor's buffer is moved past the row
				// explicitly.
				mRowBuf.position(mRowBuf.position() + r.getEncodedSize());
				// next never stops on a jump tag; it only steps over the tag itself, not the bytes
				// it covers.
				if (r.isJumpTag())
					continue;
				mCurrentRow = r;
				return true;
			}
			return false;
		}
		
		@Override
		public boolean position(long rowIndex) throws IOException
		{
			// The cursor only moves forward, so it restarts from the first row when nothing has
			// been read yet or the target lies behind the current row.
			if ((null == mCurrentRow || rowIndex < mCurrentRow.getRowIndex()) && !first())
				return false;
			if (rowIndex == mCurrentRow.getRowIndex())
				return true;
			while (mRowBuf.hasRemaining())
			{
				mRowBuf.mark();
				final ScalarRow r = new ScalarRow(mRowBuf, mExpectedColumnCount, mDecorationPool, mDictReader);
				if (r.isEndOfPageTag())
				{
					mRowBuf.reset();
					return false;
				}
				mRowBuf.position(mRowBuf.position() + r.getEncodedSize());
				if (r.isJumpTag())
				{
					// With a first row index of 100 and a row jump of 50, the byteJump bytes are
					// skipped only for a target of 150 or more; otherwise reading continues with
					// the rows after the tag.
					if (mFirstRowIndex + r.getRowJump() <= rowIndex)
						mRowBuf.position(mRowBuf.position() + r.getByteJump());
					continue;
				}
				if (r.getRowIndex() > rowIndex)
				{
					// The target row is missing; the buffer goes back to the overshooting row,
					// just after the last row passed, which is the current row.
					mRowBuf.reset();
					return false;
				}
				mCurrentRow = r;
				// Rows below the target become current and the scan goes on; only an equal index
				// returns true here.
				if (r.getRowIndex() >= rowIndex)
				{
					return true;
				}
			}
			return false;
		}
	}
}
