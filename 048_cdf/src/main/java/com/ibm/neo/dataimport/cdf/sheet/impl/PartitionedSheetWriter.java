/*
 * Writes rows into the partitions of a PartitionedSheet, with the caller choosing the partition
 * and block of every row, and records where each block begins in the sheet's journal. Each append
 * goes to that partition's writer. When the partition's last journaled block is not the given
 * block, the row just written is recorded as that block's start. Rows of one block therefore have
 * to be appended to one partition back to back, as the reader expects. close closes all partition
 * writers, folds their counts, string lengths and types into the sheet metadata, and optimizes the
 * journal. It does not save the metadata.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheetWriter;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;

import java.io.IOException;

class PartitionedSheetWriter
    implements
        ICDFPartitionedSheetWriter
{
    private final PartitionedSheet mSheet;
    /**
     * One writer per partition, opened in the constructor and indexed by partition number.
     */
    private final ICDFSheetWriter[] mPartitionWriters;
    private boolean mClosed = false;

    /**
     * Constructor.
     */
    public PartitionedSheetWriter(PartitionedSheet table)
        throws IOException
    {
        mSheet = table;

        mPartitionWriters = new ICDFSheetWriter[mSheet.getPartitionCount()];
        for (int i = 0; i < mSheet.getPartitionCount(); i++) {
            mPartitionWriters[i] = mSheet.getPartition(i).openWriter();
        }
    }

    @Override
    public ICDFPartitionedSheet getSheet() {
        return mSheet;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheetWriter#getCellFactory
     * (int)
     */
    @Override
    public ICDFCellFactory getCellFactory(int partitionIndex) {
        // Cells come from the factory of the given partition's own writer.
        return mPartitionWriters[partitionIndex].getCellFactory();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheetWriter#appendEmptyRow
     * (int, int)
     */
    @Override
    public void appendEmptyRow(int partitionIndex, int blockIndex)
        throws IOException
    {
        ICDFSheetWriter writer = mPartitionWriters[partitionIndex];
        writer.appendEmptyRow();

        BlockPartitionJournal journal = mSheet.getPartitionJournal();
        // Only a change of block adds a journal entry. Example: appending to partition 1, whose
        // sheet had 10 rows, with blocks 4, 4 and 7 records block 4 at row 10 and block 7 at row
        // 12.
        BlockPartitionJournal.IntLongPair pair = journal.getLastBlockRow(partitionIndex);
        if ((null == pair) || (pair.getFirst() != blockIndex)) {
            // The row count minus one is the partition-local index of the row just appended.
            journal.addBlockRow(partitionIndex, blockIndex, writer.getSheet().getRowCount() - 1);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheetWriter#appendRow(
     * int, int, com.ibm.neo.dataimport.cdf.sheet.ICDFCell[])
     */
    @Override
    public void appendRow(int partitionIndex, int blockIndex, ICDFCell[] cells)
        throws IOException
    {
        ICDFSheetWriter writer = mPartitionWriters[partitionIndex];
        writer.appendRow(cells);

        BlockPartitionJournal journal = mSheet.getPartitionJournal();
        BlockPartitionJournal.IntLongPair pair = journal.getLastBlockRow(partitionIndex);
        // Same journal rule as appendEmptyRow, applied after the row with cells is written.
        if ((null == pair) || (pair.getFirst() != blockIndex)) {
            journal.addBlockRow(partitionIndex, blockIndex, writer.getSheet().getRowCount() - 1);
        }
    }

    @Override
    public void close()
        throws IOException
    {
        // A second close does nothing, so the metadata is not recomputed.
        if (mClosed) {
            return;
        }
        mClosed = true;

        int maxColumnCount = 0;
        long totalRowCount = 0;
        int[] maxStringLengths = new int[0];
        int[] dataTypes = new int[0];

        for (ICDFSheetWriter partitionWriter : mPartitionWriters) {
            partitionWriter.close();

            ICDFSheet partitionSheet = partitionWriter.getSheet();
            maxColumnCount = Math.max(maxColumnCount, partitionSheet.getColumnCount());
            totalRowCount += partitionSheet.getRowCount();

            // Both arrays grow to the widest column count seen so far and keep their earlier
            // values; for example, partitions with 3 and then 5 columns lead to 5-element arrays.
            if (maxStringLengths.length < maxColumnCount) {
                int[] old = maxStringLengths;
                maxStringLengths = new int[maxColumnCount];
                System.arraycopy(old, 0, maxStringLengths, 0, old.length);
            }
            if (dataTypes.length < maxColumnCount) {
                int[] oldCounts = dataTypes;
                dataTypes = new int[maxColumnCount];
                System.arraycopy(oldCounts, 0, dataTypes, 0, oldCounts.length);
            }

            for (int i = 0; i < partitionSheet.getColumnCount(); i++) {
                // Each column keeps the longest string length seen in any partition.
                maxStringLengths[i] = Math.max(maxStringLengths[i],
                    partitionSheet.getMaxStringLength(i));
                dataTypes[i] = partitionSheet.getDataType(i).ordinal();
            }
        }

        mSheet.getMetadata().setColumnCount(maxColumnCount);
        mSheet.getMetadata().setMaxStringLengths(maxStringLengths);
        // The total is the sum over all partitions, and it is the global row count that the reader
        // checks indices against.
        mSheet.getMetadata().setRowCount(totalRowCount);
        mSheet.getMetadata().setDataType(dataTypes);

        mSheet.getPartitionJournal().optimize();
    }
}
