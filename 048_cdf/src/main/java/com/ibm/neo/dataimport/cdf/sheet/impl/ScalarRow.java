/*
 * Represents one row of a scalar sheet page, either decoded lazily from its encoded bytes or built
 * in memory from cells, plus marker rows that reuse the row index: -1 ends a page and smaller
 * negative values are jump tags. An encoded row is a signed varint row index, then, for a
 * non-negative index only, an unsigned varint body length, then the cells' encodings back to back.
 * Cells of a buffer-backed row are parsed on first access through materializeCells, and encode
 * writes the same layout the buffer constructor reads.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.decoration.DecorationPool;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.io.VarIntCoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.apache.commons.lang.builder.HashCodeBuilder;

public final class ScalarRow extends AbstractRow
{
	/**
	 * Shared zero-length array used by every row that has no cells.
	 */
	private static final ScalarCell[] EMPTY_ROW_CELLS = new ScalarCell[0];
	
	/**
	 * Marker row that ends a page; it has no body, so it encodes as the signed varint for -1
	 * alone.
	 */
	public static final ScalarRow END_OF_PAGE = new ScalarRow(-1L); // 0xFFFFFFFFFFFFFFFFL
	
	/**
	 * For rowJump 3 and byteJump 10, flags becomes ~0xA0003; getRowJump turns that back into 3 and
	 * getByteJump into 10. Both jumps being positive means some bit is cleared, so the index is at
	 * most -2 and isJumpTag holds.
	 */
	public static ScalarRow makeJumpTag(int rowJump, int byteJump)
	{
		// The row jump is stored complemented in the low 16 bits,
		// the byte jump complemented in the bits above them.
		if (rowJump <= 0)
			throw new IllegalArgumentException("rowJump <= 0");
		if (byteJump <= 0)
			throw new IllegalArgumentException("byteJump <= 0");
		long flags = 0xFFFFFFFFFFFFFFFFL;
		flags &= ~(((long)rowJump) & 0x000000000000FFFFL);
		flags &= ~((((long)byteJump) & 0xFFFFFFFFFFFFFFFFL) << 16);
		return new ScalarRow(flags);
	}
	
	/**
	 * Slice covering exactly this row, header included, or null for rows built in memory; its
	 * position sits just after the header until materializeCells consumes the cells.
	 */
	private final ByteBuffer mRowBuf;
	private final long mRowIndex;
	private final short mHeaderLength;
	private final int mDataLength;
	private final int mExpectedCellCount;
	private final ICDFDictionaryReader mDictReader;
	private final DecorationPool mDecorationPool;
	/**
	 * Starts empty and is filled on first access for buffer-backed rows; mMaterialized marks when
	 * it holds the final cells.
	 */
	private ICDFCell[] mCells;
	
	private boolean mMaterialized = false;
	
	/**
	 * Decodes only the header; the caller's buffer position does not move, because the slice keeps
	 * its own, so callers advance by getEncodedSize. The byte order is copied because slice()
	 * alone resets it to big-endian.
	 */
	public ScalarRow(ByteBuffer rowBuf, int expectedCellCount, DecorationPool decorationPool, ICDFDictionaryReader dictReader)
	{
		mRowBuf = rowBuf.slice().order(rowBuf.order());
		mCells = EMPTY_ROW_CELLS;
		mExpectedCellCount = expectedCellCount;
		mDecorationPool = decorationPool;
		mDictReader = dictReader;
		mRowIndex = VarIntCoder.getSignedVarLong(mRowBuf);
		// A negative index is a tag, which carries no length field and no body.
		if (mRowIndex < 0L)
			mDataLength = 0;
		else
			mDataLength = VarIntCoder.getUnsignedVarInt(mRowBuf);
		// The position after the varints is the header length, which encode and getEncodedSize
		// reuse.
		mHeaderLength = (short)mRowBuf.position();
		// Capping the limit at the row end makes hasRemaining false after this row's last cell, so
		// materializeCells cannot read into the next row.
		mRowBuf.limit(mHeaderLength + mDataLength);
	}
	
	/**
	 * Builds a row with no body, as used for the end-of-page and jump tags; the header length is
	 * computed from the varint sizes so that getEncodedSize matches what encode writes.
	 */
	public ScalarRow(long rowIndex)
	{
		mRowBuf = null;
		mRowIndex = rowIndex;
		mCells = EMPTY_ROW_CELLS;
		mExpectedCellCount = 0;
		mMaterialized = true;
		mDataLength = 0;
		mDictReader = null;
		mDecorationPool = null;
		int headerLength = 0;
		headerLength += VarIntCoder.sizeofSignedVarLong(mRowIndex);
		if (mRowIndex >= 0L)
			headerLength += VarIntCoder.sizeofUnsignedVarInt(mDataLength);
		mHeaderLength = (short)headerLength;
	}
	
	/**
	 * The elements are copied into a ScalarCell array, so any element of another cell class throws
	 * ArrayStoreException. The body length is the sum of the non-null cells' encoded sizes, and a
	 * negative index gets no body.
	 */
	public ScalarRow(long rowIndex, ICDFCell[] cells)
	{
		mRowBuf = null;
		mRowIndex = rowIndex;
		if (null == cells || cells.length == 0)
		{
			mCells = EMPTY_ROW_CELLS;
			mExpectedCellCount = 0;
		}
		else
		{
			mCells = new ScalarCell[cells.length];
			System.arraycopy(cells, 0, mCells, 0, cells.length);
			mExpectedCellCount = cells.length;
		}
		mDictReader = null;
		mDecorationPool = null;
		mMaterialized = true;
		if (mRowIndex >= 0L)
		{
			int dataLength = 0;
			for (ICDFCell c : mCells)
			{
				final ScalarCell scalarCell = (ScalarCell)c;
				if (scalarCell != null)
					dataLength += scalarCell.getEncodedSize();
			}
			mDataLength = dataLength;
		}
		else
		{
			mDataLength = 0;
		}
		int headerLength = 0;
		headerLength += VarIntCoder.sizeofSignedVarLong(mRowIndex);
		if (mRowIndex >= 0L)
			headerLength += VarIntCoder.sizeofUnsignedVarInt(mDataLength);
		mHeaderLength = (short)headerLength;
	}
	
	@Override
	public boolean isEmpty()
	{
		if (mMaterialized)
			return 0 == mCells.length;
		// An unread buffer-backed row answers from its body length without parsing any cells.
		if (null != mRowBuf)
			return 0 == mDataLength;
		throw new IllegalStateException("Non-materialized row is not backed by a ByteBuffer!");
	}
	
	public boolean isEndOfPageTag()
	{
		return -1L == mRowIndex;
	}
	
	public boolean isJumpTag()
	{
		return mRowIndex < -1L;
	}
	
	public short getRowJump()
	{
		if (mRowIndex >= -1L)
			throw new UnsupportedOperationException("not a jump tag");
		return (short)(~mRowIndex & 0x000000000000FFFFL);
	}
	
	public int getByteJump()
	{
		if (mRowIndex >= -1L)
			throw new UnsupportedOperationException("not a jump tag");
		return (int)((~mRowIndex & 0x0000FFFFFFFF0000L) >> 16);
	}
	
	@Override
	public long getRowIndex()
	{
		return mRowIndex;
	}
	
	/**
	 * Total bytes that encode writes, which is also how far a page cursor skips past this row.
	 */
	public int getEncodedSize()
	{
		return mHeaderLength + mDataLength;
	}
	
	public void encode(ByteBuffer buf)
	{
		// Header
		VarIntCoder.putSignedVarLong(mRowIndex, buf);
		// Tags write only the index, matching the constructors that read no length for a negative
		// index.
		if (mRowIndex >= 0L)
		{
			VarIntCoder.putUnsignedVarInt(mDataLength, buf);
			
			// Body
			if (null != mRowBuf)
			{
				// A duplicate starting after the old header copies only the body, and leaves this
				// row's own position untouched for lazy materialization.
				final ByteBuffer body = mRowBuf.duplicate();
				body.position(mHeaderLength);
				buf.put(body);
			}
			else if (null != mCells)
			{
				for (ICDFCell c : mCells)
				{
					final ScalarCell scalarCell = (ScalarCell)c;
					scalarCell.encode(buf);
				}
			}
		}
	}
	
	@Override
	public ICDFCell[] getCells(ICDFCell[] array)
	{
		// Each accessor parses on first use, so the first call on a buffer-backed row pays the
		// decoding cost.
		if (!mMaterialized)
			materializeCells();
		// The caller's array is reused when it is large enough; elements past getCellCount are
		// left as they were.
		if (null == array || array.length < mCells.length)
			array = new ICDFCell[mCells.length];
		System.arraycopy(mCells, 0, array, 0, mCells.length);
		return array;
	}
	
	@Override
	public ICDFCell getCell(int index)
	{
		if (!mMaterialized)
			materializeCells();
		return mCells[index];
	}
	
	@Override
	public int getCellCount()
	{
		if (!mMaterialized)
			materializeCells();
		return mCells.length;
	}
	
	/**
	 * Each ScalarCell constructor consumes its own bytes from mRowBuf, so the loop runs until the
	 * limit set in the constructor. The list starts at the expected cell count, at least 1.
	 */
	private void materializeCells()
	{
		if (mMaterialized)
			return;
		// In-memory rows and rows whose body length is zero end up with the empty array.
		if (null == mRowBuf || 0 == mDataLength)
		{
			mCells = EMPTY_ROW_CELLS;
			return;
		}
		final ArrayList<ScalarCell> cellList = new ArrayList<ScalarCell>(Math.max(1, mExpectedCellCount));
		while (mRowBuf.hasRemaining())
		{
			final ScalarCell c = new ScalarCell(mRowBuf, mDecorationPool, mDictReader);
			cellList.add(c);
		}
		mCells = cellList.toArray(new ScalarCell[cellList.size()]);
		mMaterialized = true;
	}
	
	@Override
	public String toString()
	{
		if (isEndOfPageTag())
			return "[<end-of-page>]";
		if (isJumpTag())
			return "[<jump:" + getRowJump() + " rows, " + getByteJump() + " bytes>]";
		return super.toString();
	}
	
	@Override
	public int hashCode()
	{
		final HashCodeBuilder hcb = new HashCodeBuilder();
		hcb.append(getRowIndex());
		// Materializes first, as equals() does, so unread cells are included.
		if (!mMaterialized)
			materializeCells();
		for (ICDFCell c : mCells)
			hcb.append(c);
		return hcb.toHashCode();
	}
	
	/**
	 * Accepts any ICDFRow and compares the index, then the count, then each cell in order;
	 * getCellCount and getCell parse both rows' cells if needed.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof ICDFRow))
			return false;
		final ICDFRow other = (ICDFRow)o;
		if (this.getRowIndex() != other.getRowIndex())
			return false;
		if (this.getCellCount() != other.getCellCount())
			return false;
		for (int i = 0; i < this.getCellCount(); i++)
		{
			if (!this.getCell(i).equals(other.getCell(i)))
				return false;
		}
		return true;
	}
}
