/*
 * Reads a PartitionedSheet as one sequence of rows by mapping each global row index to a partition
 * and to a row inside that partition. The index is split into a block number and an offset using
 * the sheet's block size. The journal then gives the block's partition and its starting row there.
 * One reader per partition is opened at construction and all of them are closed together. Each
 * Cursor opens its own cursor per partition and tracks its current block, so consecutive next
 * calls within a block just advance one partition cursor. Returned rows are wrapped in SubRow with
 * the global index.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.nodel.misc.ColumnRange;

import java.io.IOException;

class PartitionedSheetReader
    implements
        ICDFSheetReader
{
    private final PartitionedSheet mSheet;
    /**
     * Indexed by partition number, which is the same numbering the journal uses.
     */
    private final ICDFSheetReader[] mParitionReaders;
    private boolean mClosed = false;

    /**
     * Constructor.
     * 
     * @param sheet
     */
    public PartitionedSheetReader(PartitionedSheet sheet)
        throws IOException
    {
        mSheet = sheet;

        // The partition count is read once here; a partition added to the sheet later gets no
        // reader.
        int numPartitions = mSheet.getPartitionCount();
        mParitionReaders = new ICDFSheetReader[numPartitions];

        for (int i = 0; i < numPartitions; i++) {
            mParitionReaders[i] = mSheet.getPartition(i).openReader();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader#getSheet()
     */
    @Override
    public ICDFSheet getSheet() {
        return mSheet;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader#cursor()
     */
    @Override
    public ICDFRowCursor cursor()
        throws IOException
    {
        return new Cursor();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader#rowAt(long)
     */
    @Override
    public ICDFRow rowAt(long rowIndex)
        throws IOException
    {
        if (rowIndex < 0) {
            throw new IllegalArgumentException("rowIndex < 0");
        }
        // A row past the end gives null rather than an exception.
        if (rowIndex >= mSheet.getRowCount()) {
            return null;
        }

        int blockSize = mSheet.getMetadata().getBlockSize();
        // Example: with blockSize 100, rowIndex 250 is in block 2 at offset 50. If the journal
        // says block 2 starts at row 400 of partition 1, row 450 of partition 1 is read.
        int startBlock = (int) (rowIndex / blockSize);

        BlockPartitionJournal.IntLongPair pair = mSheet.getPartitionJournal().getPartitionRow(startBlock);

        int blockPos = (int) (rowIndex % blockSize);
        ICDFRow r = mParitionReaders[pair.getFirst()].rowAt(pair.getSecond() + blockPos);

        if (null != r) {
            // The wrapper carries the global index, so callers never see the partition-local
            // index.
            return new SubRow(rowIndex, r, ColumnRange.ALL);
        } else {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader#close()
     */
    @Override
    public void close()
        throws IOException
    {
        // A second close does nothing, so each partition reader is closed only once.
        if (mClosed) {
            return;
        }
        mClosed = true;

        for (ICDFSheetReader r : mParitionReaders) {
            r.close();
        }
    }

    /**
     * Partitioned row cursor implementation
     */
    private final class Cursor
        implements
            ICDFRowCursor
    {
        /** The index of the partition this cursor is currently at */
        private int mPartitionIndex;

        /** The index of the block this cursor is currently at */
        private int mBlockIndex;

        /** Cursors for the various partitions */
        private ICDFRowCursor[] mPartitionCursors;

        /** The row at the current cursor position */
        private ICDFRow mCurrentRow;

        /** Flag indicating end of data has been reached */
        private boolean mEndOfData = false;

        /**
         * Constructor
         */
        public Cursor()
            throws IOException
        {
            // Opens a separate cursor on each partition reader for this cursor's use.
            mPartitionCursors = new ICDFRowCursor[mParitionReaders.length];
            for (int i = 0; i < mParitionReaders.length; i++) {
                mPartitionCursors[i] = mParitionReaders[i].cursor();
            }

            beforeFirst();
        }

        /*
         * (non-Javadoc)
         * @see com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor#getRowIndex()
         */
        @Override
        public long getRowIndex()
            throws IOException
        {
            // Before the first row, and after beforeFirst, there is no current row, so -1 is
            // reported.
            if (null == mCurrentRow) {
                return -1;
            } else {
                return mCurrentRow.getRowIndex();
            }
        }

        /*
         * (non-Javadoc)
         * @see com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor#getRow()
         */
        @Override
        public ICDFRow getRow()
            throws IOException
        {
            return mCurrentRow;
        }

        /*
         * (non-Javadoc)
         * @see com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor#beforeFirst()
         */
        @Override
        public void beforeFirst()
            throws IOException
        {
            mEndOfData = false;
            mCurrentRow = null;
            for (int i = 0; i < mPartitionCursors.length; i++) {
                mPartitionCursors[i].beforeFirst();
            }

            // With no partitions or no rows there is no block 0 to look up in the journal, so
            // partition 0 is used.
            if ((0 == mSheet.getPartitionCount()) || (0 == mSheet.getRowCount())) {
                mPartitionIndex = 0;
            } else {
                BlockPartitionJournal.IntLongPair journalPair = mSheet.getPartitionJournal().getPartitionRow(0);
                mPartitionIndex = journalPair.getFirst();
            }
            // No block is treated as current, so the first next call positions the block 0
            // partition cursor at the block's journal start row.
            mBlockIndex = -1;
        }

        /*
         * (non-Javadoc)
         * @see com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor#first()
         */
        @Override
        public boolean first()
            throws IOException
        {
            beforeFirst();
            return next();
        }

        /*
         * (non-Javadoc)
         * @see com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor#next()
         */
        @Override
        public boolean next()
            throws IOException
        {
            // Once set, the end flag makes every next call return false until beforeFirst or first
            // clears it.
            if (mEndOfData) {
                return false;
            }

            long nextRowIndex;
            if (null != mCurrentRow) {
                // The next index follows the current row's global index, so next also works after
                // position.
                nextRowIndex = mCurrentRow.getRowIndex() + 1;
            } else {
                nextRowIndex = 0;
            }

            if (nextRowIndex >= mSheet.getMetadata().getRowCount()) {
                mEndOfData = true;
                return false;
            }

            int blockSize = mSheet.getMetadata().getBlockSize();
            int nextBlockIndex = (int) (nextRowIndex / blockSize);

            // On entering a new block, nextRowIndex is a multiple of blockSize, so it is the
            // block's first row and the journal's start row is enough. Example: with blockSize
            // 100, moving from row 99 to 100 positions block 1's partition cursor at its start
            // row. Row 101 then stays in block 1 and only advances that cursor.
            if (nextBlockIndex != mBlockIndex) {
                BlockPartitionJournal.IntLongPair journalPair = mSheet.getPartitionJournal().getPartitionRow(nextBlockIndex);
                if (!mPartitionCursors[journalPair.getFirst()].position(journalPair.getSecond())) {
                    throw new IOException(String.format("Row (%d) belonging to block (%d) was not " //$NON-NLS-1$
                        + "found in partition (%d)", //$NON-NLS-1$
                        journalPair.getSecond(), nextBlockIndex, journalPair.getFirst()));
                }
                mPartitionIndex = journalPair.getFirst();
                mBlockIndex = nextBlockIndex;
            } else {
                // Rows of one block are consecutive in their partition, so a cursor that runs out
                // mid-block means the partition disagrees with the journal.
                if (!mPartitionCursors[mPartitionIndex].next()) {
                    throw new IOException(String.format("Unexpected end of of block (%d) was " //$NON-NLS-1$
                        + "encountered in partition (%d)", //$NON-NLS-1$
                        mBlockIndex, mPartitionIndex));
                }
            }

            ICDFRow r = mPartitionCursors[mPartitionIndex].getRow();
            mCurrentRow = new SubRow(nextRowIndex, r, ColumnRange.ALL);

            return true;
        }

        /*
         * (non-Javadoc)
         * @see com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor#position(long)
         */
        @Override
        public boolean position(long rowIndex)
            throws IOException
        {
            if (rowIndex < 0) {
                throw new IllegalArgumentException("rowIndex < 0");
            }

            // A row at or past the end returns false and leaves the cursor where it was.
            if (rowIndex >= mSheet.getMetadata().getRowCount()) {
                return false;
            }

            int blockSize = mSheet.getMetadata().getBlockSize();
            int nextBlockIndex = (int) (rowIndex / blockSize);
            int offsetInBlock = (int) (rowIndex % blockSize);

            BlockPartitionJournal.IntLongPair journalPair = mSheet.getPartitionJournal().getPartitionRow(nextBlockIndex);
            // Example: with blockSize 100, row 250 is in block 2 at offset 50, so it is block 2's
            // start row plus 50 in that block's partition.
            long rowInPartition = journalPair.getSecond() + offsetInBlock;

            // Both branches position absolutely. Only a block change updates the current partition
            // and block.
            if (nextBlockIndex != mBlockIndex) {
                if (!mPartitionCursors[journalPair.getFirst()].position(rowInPartition)) {
                    throw new IOException(String.format("Row (%d) belonging to block (%d) was not found in partition (%d)", //$NON-NLS-1$
                        rowInPartition, nextBlockIndex, journalPair.getFirst()));
                }
                mPartitionIndex = journalPair.getFirst();
                mBlockIndex = nextBlockIndex;
            } else {
                if (!mPartitionCursors[mPartitionIndex].position(rowInPartition)) {
                    throw new IOException(String.format("Row (%d) belonging to block (%d) was not found in partition (%d)", //$NON-NLS-1$
                        rowInPartition, mBlockIndex, mPartitionIndex));
                }
            }

            ICDFRow r = mPartitionCursors[mPartitionIndex].getRow();
            mCurrentRow = new SubRow(rowIndex, r, ColumnRange.ALL);

            return true;
        }
    }
}
