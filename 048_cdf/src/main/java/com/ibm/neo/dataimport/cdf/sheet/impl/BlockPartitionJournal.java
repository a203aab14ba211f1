package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.io.VarIntCoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps track of partitioning, a list of parallel partitions that contain
 * blocks of sorted values. Each block in stored as its first entry.
 * 
 * <ol>
 * <li>New partitions are id'd by an integer index (0, 1, 2, 3,...)</li>
 * <li>Blocks are id'd by the integer block index within the partition (0, 1, 2,
 * 3, ...)</li>
 * <li>Rows are id'd by a long row index on the entire sheet (0, 1, 2, 3, ...)
 * </li>
 * </ol>
 * 
 * E.g. Partitioning:
 * 
 * <code>
 * Partition 0: 0 3 6 8
 * Partition 1: 1 2 7
 * Partition 2: 4 5 9 
 * </code>
 * 
 * 
 * <p>
 * The optimized journal is a reversal of this table. For each block, record the
 * partition index and row index of the block. Entries are sorted by block
 * index.
 * </p>
 */
final class BlockPartitionJournal {

    /**
     * An integer / long pair of values.
     */
    public static final class IntLongPair {

        private final int mFirst;
        private final long mSecond;

        public IntLongPair(int first, long second) {
            mFirst = first;
            mSecond = second;
        }

        public int getFirst() {
            return mFirst;
        }

        public long getSecond() {
            return mSecond;
        }

        @Override
        public String toString() {
            return String.format("[first=%d, second=%d]", mFirst, mSecond);
        }

    }

    /**
     * Out-of-bounds maximum pair
     */
    private static final IntLongPair MAX_PAIR = new IntLongPair(Integer.MAX_VALUE, Long.MAX_VALUE);

    /**
     * Partition count
     */
    private int mPartitionCount;

    /**
     * Block-to-partition table (unoptimized only). This records the rowIndex of
     * the first row in each block.
     */
    private ArrayList<ArrayList<IntLongPair>> mPartitionBlocks;

    /**
     * Partition-to-rowIndex table (optimized only). For each block, records:
     * <ul>
     * <li>The first element is the partition index.</li>
     * <li>The second element is the global row index of the first element in
     * the block within the sheet.</li>
     * </ul>
     */
    private ArrayList<IntLongPair> mBlockPartitions;

    /**
     * If true, the journal has been optimized.
     */
    private boolean mOptimized = false;

    /**
     * Blank (to be read / uncompressed)
     */
    public BlockPartitionJournal() {
        mPartitionCount = 0;
        mPartitionBlocks = new ArrayList<ArrayList<IntLongPair>>();
        mBlockPartitions = null;
    }

    /**
     * Blank (but can be written to)
     * 
     * @param numPartitions
     *            Number of partitions
     */
    public BlockPartitionJournal(int numPartitions) {
        mPartitionCount = numPartitions;
        mPartitionBlocks = new ArrayList<ArrayList<IntLongPair>>(mPartitionCount);

        for (int i = 0; i < mPartitionCount; i++)
            mPartitionBlocks.add(new ArrayList<IntLongPair>());

        mBlockPartitions = null;
    }

    /**
     * Get the block index and row index of the last block written to a
     * partition (non-optimized).
     * 
     * @param partitionIndex
     *            partition index
     * @return Block index and row index of the last block, or null if there is
     *         no block
     * @throws IllegalStateException
     *             If optimized
     * @throws IllegalArgumentException
     *             If the partition index is negative
     */
    public IntLongPair getLastBlockRow(int partitionIndex) throws IllegalStateException {
        if (partitionIndex < 0)
            throw new IllegalArgumentException("partitionIndex < 0");

        if (mOptimized)
            throw new IllegalStateException("Operation is invalid after journal is optimized");

        // A partition index beyond the known lists is treated as empty rather than as an error.
        if (partitionIndex >= mPartitionBlocks.size())
            return null;
        else {
            // Get last block details
            ArrayList<IntLongPair> blocks = mPartitionBlocks.get(partitionIndex);
            if (blocks.isEmpty())
                return null; // No blocks
            else
                return blocks.get(blocks.size() - 1);
        }

    }

    /**
     * Add a block to a partition (non-optimized).
     * 
     * @param partitionIndex
     *            Partition index
     * @param blockIndex
     *            Block index within the partition
     * @param rowIndex
     *            Row index within the overall sheet of the first row in the
     *            block, inclusive
     * @throws IllegalStateException
     *             If optimized
     */
    public void addBlockRow(int partitionIndex, int blockIndex, long rowIndex) throws IllegalStateException {
        if (mOptimized)
            throw new IllegalStateException("Operation is invalid after journal is optimized");

        // Blocks must be added in increasing block index per partition; optimize() relies on each
        // list already being sorted.
        mPartitionBlocks.get(partitionIndex).add(new IntLongPair(blockIndex, rowIndex));
    }

    /**
     * Get the partition index and row index of a block (optimized). The journal
     * is optimized first if necessary.
     * 
     * @param blockIndex
     *            block index
     * @return a tuple describing the partition and row offset (relative to the
     *         beginning of the sheet) of the first row in the block.
     * @throws IllegalStateException
     *             If the journal cannot be optimized
     */
    public IntLongPair getPartitionRow(int blockIndex) throws IllegalStateException {
        if (!mOptimized)
            optimize();

        // Throws IndexOutOfBoundsException for a block index not present in the merged table.
        return mBlockPartitions.get(blockIndex);
    }

    /**
     * Optimize
     */
    public void optimize() {
        if (mOptimized)
            return;

        // Uses the actual list count rather than mPartitionCount, so a journal filled by the
        // no-argument constructor merges whatever lists it holds.
        int numPartitions = mPartitionBlocks.size();

        // Partition tables are already ordered
        @SuppressWarnings("unchecked")
        Iterator<IntLongPair>[] iters = (Iterator<IntLongPair>[]) new Iterator[numPartitions];
        IntLongPair[] candidates = new IntLongPair[numPartitions];

        // Prepare iterators
        int totalBlocks = 0;
        for (int i = 0; i < numPartitions; i++) {
            iters[i] = mPartitionBlocks.get(i).iterator();
            totalBlocks += mPartitionBlocks.get(i).size();
        }

        // Initialize TOC
        mBlockPartitions = new ArrayList<IntLongPair>(Math.max(1, totalBlocks));

        // Merge partitions
        for (int i = 0; i < totalBlocks; i++) {

            // MAX_PAIR acts as a sentinel larger than any real block index, so the first non-null
            // candidate always replaces it.
            IntLongPair minBlock = MAX_PAIR;
            int minPartition = -1;

            // Fill partition candidates
            for (int j = 0; j < numPartitions; j++) {
                // Each partition keeps at most one pending head; a head is only fetched again
                // after the previous one was consumed, so no block is skipped.
                if (null == candidates[j]) {
                    // Prefetch new block
                    if (iters[j].hasNext())
                        candidates[j] = iters[j].next();
                }

                // Find minimum partition head
                if (null != candidates[j] && candidates[j].getFirst() < minBlock.getFirst()) {
                    minBlock = candidates[j];
                    minPartition = j;
                }
            }

            // Check for errors
            if (-1 == minPartition)
                throw new IllegalStateException("Internal error: No candidate partition for block " + i);

            // Append to block map
            mBlockPartitions.add(new IntLongPair(minPartition, minBlock.getSecond()));

            // Consume candidate
            candidates[minPartition] = null;
        }

        // Drop and reset
        mPartitionBlocks = null;
        // After this, getLastBlockRow and addBlockRow throw until clear() rebuilds the
        // per-partition lists.
        mOptimized = true;
    }

    /**
     * Clear.
     */
    public void clear() {
        // Restores the writable, unoptimized state with the partition count from construction or
        // the last read.
        mPartitionBlocks = new ArrayList<ArrayList<IntLongPair>>(Math.max(1, mPartitionCount));

        for (int i = 0; i < mPartitionCount; i++)
            mPartitionBlocks.add(new ArrayList<IntLongPair>());

        mBlockPartitions = null;
        mOptimized = false;
    }

    /**
     * Write the journal to an output stream. The journal is written in
     * optimized format.
     * 
     * @param out
     *            Output stream
     * @throws IOException
     *             If an I/O error occurs
     */
    public void writeTo(OutputStream out) throws IOException {
        // Forces the merge, so writing also switches the journal to the read-only optimized state.
        optimize(); // force

        // Layout: partition count, block count, then for each block its partition index and first
        // row index, all as unsigned var-ints.
        VarIntCoder.writeUnsignedVarInt(mPartitionCount, out);
        VarIntCoder.writeUnsignedVarInt(mBlockPartitions.size(), out);

        for (IntLongPair p : mBlockPartitions) {
            VarIntCoder.writeUnsignedVarInt(p.getFirst(), out);
            VarIntCoder.writeUnsignedVarLong(p.getSecond(), out);
        }
    }

    /**
     * Write the journal to a file. The journal is written in optimized format.
     * 
     * @param file
     *            File
     * @throws IOException
     *             If an I/O error occurs
     */
    public void writeTo(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            writeTo(out);
        } finally {
            out.close();
        }
    }

    /**
     * Read the journal from an input stream. The journal is read in optimized
     * format.
     * 
     * @param in
     *            Input stream
     * @throws IOException
     *             If an I/O error occurs
     */
    public void readFrom(InputStream in) throws IOException {
        mPartitionCount = VarIntCoder.readUnsignedVarInt(in);

        int numBlocks = VarIntCoder.readUnsignedVarInt(in);

        mPartitionBlocks = null;
        mBlockPartitions = new ArrayList<IntLongPair>(numBlocks);
        // The stream holds only the merged table, so a read journal is optimized at once and
        // cannot take new blocks.
        mOptimized = true;

        for (int i = 0; i < numBlocks; i++)
            mBlockPartitions.add(new IntLongPair(VarIntCoder.readUnsignedVarInt(in), VarIntCoder
                            .readUnsignedVarLong(in)));
    }

    /**
     * Read the journal from a file. The journal is read in optimized format.
     * 
     * @param file
     *            File
     * @throws IOException
     *             If an I/O error occurs
     */
    public void readFrom(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            readFrom(in);
        } finally {
            in.close();
        }
    }

}
