/*
 * Presents one sheet whose rows are stored across several PagedSheet partitions, each kept in its
 * own "partitionN" subdirectory of the data directory. Rows are grouped into fixed-size blocks. A
 * BlockPartitionJournal records which partition holds each block and at which row the block starts
 * there. The package-private getters hand the live metadata and journal to the partitioned reader
 * and writer, which fill and consult them. Sheet-wide counts, string lengths, data types,
 * partition count and block size live in a SheetMetadata that is saved and loaded together with
 * the journal file. After destroy, every method that calls assertNotDestroyed throws
 * IllegalStateException.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheetWriter;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.SheetInfo;
import com.ibm.neo.dataimport.nodel.misc.CellRange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PartitionedSheet
    implements
        ICDFPartitionedSheet
{
    private final String mId;
    private final File mDataDir;
    private final File mMetadataFile;
    private final File mPartitionJournalFile;
    private final SheetMetadata mMetadata = new SheetMetadata();
    private final BlockPartitionJournal mPartitionJournal;
    /**
     * Kept in index order: the partition at position i uses directory "partition"+i and id suffix
     * "-partition"+i, as createPartition assigns them.
     */
    private ArrayList<PagedSheet> mPartitions = new ArrayList<PagedSheet>();
    /**
     * Set only by destroy; volatile makes that write visible to threads that read the flag.
     */
    private volatile boolean mDestroyed = false;

    /**
     * Constructor.
     * 
     * @param id
     * @param dataDir
     * @throws IOException
     */
    public PartitionedSheet(String id, File dataDir) throws IOException {
        if (null == id) {
            throw new NullArgumentException("id");
        }
        if (null == dataDir) {
            throw new NullArgumentException("dataDir");
        }

        mId = id;
        mDataDir = dataDir;
        mMetadataFile = new File(FilenameUtils.concat(mDataDir.getAbsolutePath(), "sheet.metadata"));
        mPartitionJournalFile = new File(FilenameUtils.concat(mDataDir.getAbsolutePath(),
            "sheet.partitions.journal"));
        mPartitionJournal = new BlockPartitionJournal();
    }

    /**
     * Constructor.
     * 
     * @param id
     * @param dataDir
     * @param numPartitions
     * @param blockSize
     * @throws IOException
     */
    public PartitionedSheet(String id, File dataDir, int numPartitions, int blockSize)
        throws IOException
    {
        if (null == id) {
            throw new NullArgumentException("id");
        }
        if (null == dataDir) {
            throw new NullArgumentException("dataDir");
        }
        if (numPartitions < 1) {
            throw new IllegalArgumentException("numPartitions < 1");
        }
        if (blockSize < 1) {
            throw new IllegalArgumentException("blockSize < 1");
        }

        mId = id;
        mDataDir = dataDir;
        mMetadataFile = new File(FilenameUtils.concat(mDataDir.getAbsolutePath(), "sheet.metadata"));
        mPartitionJournalFile = new File(FilenameUtils.concat(mDataDir.getAbsolutePath(),
            "sheet.partitions.journal"));
        mPartitionJournal = new BlockPartitionJournal(numPartitions);

        // Partitions are created in order, so list position i matches directory "partition"+i.
        for (int i = 0; i < numPartitions; i++) {
            createPartition();
        }

        mMetadata.setPartitionCount(numPartitions);
        mMetadata.setBlockSize(blockSize);
    }

    /**
     * Create a new partition
     * 
     * @throws IOException
     */
    private void createPartition()
        throws IOException
    {
        // The new partition's index is the current list size, so partitions can only be appended
        // in increasing order with no gaps. An existing directory of that name is reused as it
        // stands.
        int index = mPartitions.size();

        File partitionDataDir = new File(FilenameUtils.concat(mDataDir.getAbsolutePath(), "partition"
            + index));
        if (!partitionDataDir.exists()) {
            FileUtils.forceMkdir(partitionDataDir);
        }

        mPartitions.add(new PagedSheet(mId + "-partition" + index, partitionDataDir));
    }

    @Override
    public SheetInfo getSheetInfo() {
        SheetInfo info = new SheetInfo();

        info.setSheetId(getId());
        info.setColumnExtent(getColumnCount());
        info.setRowExtent(getRowCount());

        return info;
    }

    /**
     * Get the ID of this sheet
     * 
     * @return
     */
    @Override
    public String getId() {
        return mId;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#getDataDirectory()
     */
    @Override
    public File getDataDirectory() {
        return mDataDir;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#openWriter()
     */
    @Override
    public ICDFSheetWriter openWriter()
        throws IOException
    {
        // This sheet accepts rows only through openPartitionedWriter, which takes a partition and
        // a block for every row.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#openPartitionedWriter()
     */
    @Override
    public ICDFPartitionedSheetWriter openPartitionedWriter()
        throws IOException
    {
        assertNotDestroyed();
        return new PartitionedSheetWriter(this);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#openReader()
     */
    @Override
    public ICDFSheetReader openReader()
        throws IOException
    {
        assertNotDestroyed();
        return new PartitionedSheetReader(this);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#getRowCount()
     */
    @Override
    public long getRowCount() {
        return mMetadata.getRowCount();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return mMetadata.getColumnCount();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#getMaxStringLength(int)
     */
    @Override
    public int getMaxStringLength(int columnIndex) {
        // A columnIndex at or past the stored lengths throws ArrayIndexOutOfBoundsException, for
        // example any index after clear sets the array to length 0.
        return mMetadata.getMaxStringLengths()[columnIndex];
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#getDataType(int)
     */
    @Override
    public EDataType getDataType(int columnIndex) {
        // Types are stored as EDataType ordinals. A column with no stored entry is reported as
        // STRING, and so is every column when the array is null or empty.
        if ((null != mMetadata.getDataTypes()) && (columnIndex < mMetadata.getDataTypes().length)) {
            return EDataType.values()[mMetadata.getDataTypes()[columnIndex]];
        } else {
            return EDataType.STRING;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#isPartitioned()
     */
    @Override
    public boolean isPartitioned() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheet#getPartitionCount ()
     */
    @Override
    public int getPartitionCount() {
        // Counts the partitions held in memory, not the partition count stored in the metadata.
        return mPartitions.size();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheet#getBlockSize()
     */
    @Override
    public int getBlockSize() {
        return mMetadata.getBlockSize();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.neo.dataimport.cdf.sheet.ICDFPartitionedSheet#getPartition(int)
     */
    @Override
    public ICDFSheet getPartition(int index)
        throws IndexOutOfBoundsException
    {
        return mPartitions.get(index);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#subSheet(com.ibm.neo.
     * dataimport.nodel.misc.CellRange)
     */
    @Override
    public ICDFSheet subSheet(CellRange range) {
        return new SubSheet(this, range);
    }

    /**
     * Get the sheet metadata
     * 
     * @return
     */
    SheetMetadata getMetadata() {
        return mMetadata;
    }

    /**
     * Get the partition journal
     * 
     * @return
     */
    BlockPartitionJournal getPartitionJournal() {
        return mPartitionJournal;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#clear()
     */
    @Override
    public void clear()
        throws IOException
    {
        assertNotDestroyed();

        // Resets the row, column, length and type data but keeps the partition count and block
        // size, so the same partitions can be refilled with the same layout.
        mMetadata.setRowCount(0);
        mMetadata.setColumnCount(0);
        mMetadata.setMaxStringLengths(new int[0]);
        mMetadata.setDataType(new int[0]);
        mPartitionJournal.clear();

        for (PagedSheet partition : mPartitions) {
            partition.clear();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#loadMetadata()
     */
    @Override
    public void loadMetadata()
        throws IOException
    {
        assertNotDestroyed();
        // Both files are read before the partitions are reconciled, because the partition count
        // comes from the loaded metadata.
        mMetadata.readFrom(mMetadataFile);
        mPartitionJournal.readFrom(mPartitionJournalFile);

        // Example: if the metadata says 3 and the list holds 5 partitions, the last two are
        // dropped from the list but their directories stay on disk. If the list is empty,
        // partitions 0 to 2 are created.
        while (mPartitions.size() < mMetadata.getPartitionCount()) {
            createPartition();
        }
        while (mPartitions.size() > mMetadata.getPartitionCount()) {
            mPartitions.remove(mPartitions.size() - 1);
        }

        for (int i = 0; i < mMetadata.getPartitionCount(); i++) {
            mPartitions.get(i).loadMetadata();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.neo.dataimport.cdf.sheet.ICDFSheet#saveMetadata()
     */
    @Override
    public void saveMetadata()
        throws IOException
    {
        assertNotDestroyed();
        // Writes the sheet's own files first, then has each partition save its metadata.
        mMetadata.writeTo(mMetadataFile);
        mPartitionJournal.writeTo(mPartitionJournalFile);

        for (PagedSheet partition : mPartitions) {
            partition.saveMetadata();
        }
    }

    @Override
    public synchronized void destroy()
        throws IOException
    {
        // Only the first call does any work, because this check-and-set runs under the lock. Later
        // calls, including the one from finalize, return at once.
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;

        // A file that cannot be deleted now is scheduled for deletion when the JVM exits.
        if ((mMetadataFile.exists()) && (!mMetadataFile.delete())) {
            mMetadataFile.deleteOnExit();
        }
        mPartitionJournal.clear();
        if ((mPartitionJournalFile.exists()) && (!mPartitionJournalFile.delete())) {
            mPartitionJournalFile.deleteOnExit();
        }

        for (PagedSheet partition : mPartitions) {
            partition.destroy();
        }

        // Removes the whole data directory, including the partition subdirectories, and ignores
        // any errors.
        if (mDataDir.exists()) {
            FileUtils.deleteQuietly(mDataDir);
        }
    }

    @Override
    public synchronized boolean isDestroyed() {
        return mDestroyed;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize()
        throws Throwable
    {
        // Destroying on collection removes the on-disk data of an unreachable sheet. Exceptions
        // are swallowed so that super.finalize still runs.
        try {
            destroy();
        } catch (Exception e) {
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Assert sheet not destroyed
     */
    private synchronized void assertNotDestroyed() {
        if (mDestroyed) {
            throw new IllegalStateException("Sheet was destroyed");
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @SuppressWarnings("nls")
    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);

        builder.append("id", mId);
        builder.append("dataDir", mDataDir.getPath());
        builder.append("partitionCount", getPartitionCount());

        return builder.toString();
    }
}
