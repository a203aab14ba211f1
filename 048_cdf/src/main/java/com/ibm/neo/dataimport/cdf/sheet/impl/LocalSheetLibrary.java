package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.CDFSheetFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.NoSuchSheetException;
import com.ibm.neo.io.ArchiveUtils;
import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.TTLCache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A local {@link ICDFSheetLibrary} implementation.
 */
public class LocalSheetLibrary implements ICDFSheetLibrary {

    private static final Logger LOG = LoggerFactory.getLogger(LocalSheetLibrary.class);

    /**
     * Extension applied to archive files
     */
    private static final String ARCHIVE_EXTENSION = ".tar";

    /**
     * The relative filename of the manifest
     */
    private static final String MANIFEST_FILENAME = "archive.manifest";

    /**
     * Local cache
     */
    private final File mCacheDir;

    /**
     * Archive directory
     */
    private final File mArchiveDir;

    /**
     * Manifest entries
     */
    private final ConcurrentHashMap<String, ManifestEntry> mEntries = new ConcurrentHashMap<String, ManifestEntry>();

    /**
     * Sheet cache
     */
    private final TTLCache<String, ICDFSheet> mSheetCache = new TTLCache<String, ICDFSheet>(10L, TimeUnit.MINUTES);

    /**
     * Create the library
     * 
     * @param cacheDir
     *            Local cache directory
     * @param archiveDir
     *            Archive directory
     */
    public LocalSheetLibrary(File cacheDir, File archiveDir) {
        mCacheDir = cacheDir;
        mArchiveDir = archiveDir;

        loadManifest();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IManifestEntry[] getManifest() throws IOException {
        return mEntries.values().toArray(new IManifestEntry[mEntries.size()]);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IManifestEntry getManifestEntry(String sheetId) throws IOException, NoSuchSheetException {
        final ManifestEntry entry = mEntries.get(sheetId);

        if (null != entry && entry.isValid())
            return entry;
        else
            throw new NoSuchSheetException(sheetId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICDFSheet load(String sheetId) throws IOException, NoSuchSheetException {

        final ManifestEntry entry = mEntries.get(sheetId);

        if (null != entry && entry.isValid()) {

            // Retrieve from cache
            ICDFSheet sheet = mSheetCache.get(sheetId);

            if (null != sheet)
                return sheet;
            else {
                // Locks on the entry so concurrent loads of the same sheet extract the archive
                // once; the cache is checked before locking, so two threads can still both reach
                // this point.
                synchronized (entry) {

                    // Locate archive
                    final File archiveFile = new File(FilenameUtils.concat(mArchiveDir.getAbsolutePath(),
                            entry.getArchiveName()));

                    // A missing archive means the entry is stale: it is invalidated, dropped from
                    // cache and manifest, and the manifest rewritten before failing.
                    if (!archiveFile.exists()) {
                        // Invalidate entry
                        entry.invalidate();
                        mSheetCache.invalidate(sheetId);
                        mEntries.remove(sheetId);
                        saveManifest();

                        // Cannot load
                        throw new NoSuchSheetException(sheetId);
                    }

                    if (entry.isPartitioned())
                        sheet = CDFSheetFactory.createPartitionedSheet(entry.getSheetId(), mCacheDir);
                    else
                        sheet = CDFSheetFactory.createSheet(entry.getSheetId(), mCacheDir);

                    // The flag lets the finally block destroy a half-extracted sheet on any
                    // failure without catching and rethrowing the exception.
                    boolean loadSuccess = false;
                    try {
                        // Extract archive into local data
                        ArchiveUtils.untarDirectory(archiveFile, sheet.getDataDirectory());
                        sheet.loadMetadata();

                        loadSuccess = true;
                    } finally {
                        if (!loadSuccess) {
                            sheet.destroy();
                        }
                    }

                    // Cache load
                    mSheetCache.put(sheetId, sheet);

                    return sheet;
                }
            }
        } else
            throw new NoSuchSheetException(sheetId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void store(ICDFSheet sheet) throws IOException {

        // Verify archive dir
        if (!mArchiveDir.exists())
            FileUtils.forceMkdir(mArchiveDir);

        ManifestEntry entry = null;

        // Determine archive file name
        final File archiveFile = new File(FilenameUtils.concat(mArchiveDir.getAbsolutePath(), sheet.getId()
                + ARCHIVE_EXTENSION));

        // Retrieve or register sheet
        while (true) {
            // Retrieve manifest
            entry = mEntries.get(sheet.getId());

            // If a stale entry remains, flush it
            if (null != entry && !entry.isValid()) {
                mEntries.remove(sheet.getId(), entry);
                entry = null; // flushed
            }

            // Done?
            if (null != entry) {
                // Retrieved
                break;
            } else {
                // Create
                if (sheet.isPartitioned())
                    entry = new ManifestEntry(sheet.getId(), archiveFile.getName(), true, new Date());
                else
                    entry = new ManifestEntry(sheet.getId(), archiveFile.getName(), false, new Date());

                // Attempt creation
                if (null == mEntries.putIfAbsent(sheet.getId(), entry)) {
                    // Created
                    mSheetCache.put(sheet.getId(), sheet);
                    break;
                }
            }
        }

        // Held while the archive is rewritten so a concurrent load or remove of the same sheet
        // does not see a half-written tar.
        synchronized (entry) {
            // Update manifest
            entry.setLastUpdateDate(new Date());

            // Pack
            ArchiveUtils.tarDirectory(archiveFile, sheet.getDataDirectory());

            entry.setSize(archiveFile.length());
        }

        // Save everything
        saveManifest();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(String sheetId) throws IOException, NoSuchSheetException {

        // Removes from the map first so new lookups fail immediately, before the archive is
        // deleted.
        final ManifestEntry entry = mEntries.remove(sheetId);
        if (null != entry) {
            synchronized (entry) {
                try {
                    // Invalidate entry
                    entry.invalidate();

                    // Delete
                    final File archiveFile = new File(FilenameUtils.concat(mArchiveDir.getAbsolutePath(),
                            entry.getArchiveName()));

                    if (archiveFile.exists())
                        FileUtils.forceDelete(archiveFile);
                } finally {
                    // Uncache sheet
                    mSheetCache.invalidate(sheetId);
                }
            }

            // Save
            saveManifest();
        } else
            throw new NoSuchSheetException(sheetId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() throws IOException {
        // Flush all manifest entries
        try {
            for (ManifestEntry entry : mEntries.values()) {
                synchronized (entry) {
                    // Invalidate entry
                    entry.invalidate();

                    // Uncache sheet
                    mSheetCache.invalidate(entry.getSheetId());
                }
            }

            // Delete archive dir
            if (mArchiveDir.exists())
                FileUtils.deleteQuietly(mArchiveDir);

        } finally {
            // In finally so the in-memory manifest and the saved file end up empty even if
            // deleting the archive directory fails.
            mEntries.clear();

            // Save
            saveManifest();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCached(String sheetId) {
        return mSheetCache.containsKey(sheetId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uncache(String sheetId) throws IOException {
        mSheetCache.invalidate(sheetId);
    }

    /**
     * Invalidates all known sheets, but does not destroy their data. Does not
     * affect the remote library. Invalidated sheets will be immediately removed
     * from memory cache and manifest.
     */
    @Override
    public void dispose() {

        // Save
        try {
            // Saved before entries are cleared, so the manifest on disk keeps all sheets for the
            // next library instance.
            saveManifest();
        } catch (IOException ex) {
            LOG.error(ex.getLocalizedMessage(), ex);
        }

        // Invalidate all entries
        try {
            for (ManifestEntry entry : mEntries.values()) {
                synchronized (entry) {
                    // Invalidate entry
                    entry.invalidate();

                    // Uncache sheet
                    mSheetCache.invalidate(entry.getSheetId());
                }
            }
        } finally {
            mEntries.clear();
        }
    }

    /**
     * Load the manifest.
     */
    private synchronized void loadManifest() {

        // Check archive
        final File manifestFile = new File(FilenameUtils.concat(mArchiveDir.getAbsolutePath(), MANIFEST_FILENAME));
        if (manifestFile.exists()) {
            mEntries.clear();

            // A manifest that cannot be read is deleted and the library starts empty instead of
            // failing construction.
            try (DataInputStream in = new DataInputStream(new FileInputStream(manifestFile))) {

                // Read entry count
                int numEntries = VarIntCoder.readUnsignedVarInt(in);

                // Read all entries
                for (int i = 0; i < numEntries; i++) {
                    final ManifestEntry entry = new ManifestEntry();
                    entry.readFrom(in);

                    // Cache
                    mEntries.put(entry.getSheetId(), entry);
                }

            } catch (IOException ex) {
                // Failed to load
                if (!manifestFile.delete())
                    LOG.error("Failed to delete manifest file: {}", manifestFile.getAbsoluteFile());

                LOG.error(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Save the manifest
     */
    private synchronized void saveManifest() throws IOException {
        // Verify archive dir
        if (!mArchiveDir.exists())
            FileUtils.forceMkdir(mArchiveDir);

        // Check archive
        final File manifestFile = new File(FilenameUtils.concat(mArchiveDir.getAbsolutePath(), MANIFEST_FILENAME));

        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(manifestFile))) {
            final ManifestEntry[] entries = mEntries.values().toArray(new ManifestEntry[0]);

            // Write entry count
            VarIntCoder.writeUnsignedVarInt(entries.length, out);

            for (ManifestEntry e : entries) {
                // Locks each entry so its fields are not written while a store or remove is
                // changing them.
                synchronized (e) {
                    // Write
                    e.writeTo(out);
                }
            }
        }
    }

    /**
     * A manifest entry.
     */
    private static final class ManifestEntry implements IManifestEntry {

        /**
         * Sheet IDs
         */
        private String mSheetId;

        /**
         * The name of the archive file
         */
        private String mArchiveName;

        /**
         * Is partitioned?
         */
        private boolean mPartitioned;

        /**
         * If true (volatile), this entry is now considered invalid. Partially
         * started invocations that reference this entry are not affectd.
         */
        private volatile boolean mInvalid = false;

        /**
         * The date this sheet was last updated
         */
        private Date mLastUpdateDate;

        /**
         * The archive size (or 0 if not available)
         */
        private long mSize = 0L;

        /**
         * Blank entry, to be read from a stream
         */
        private ManifestEntry() {
        }

        /**
         * Create
         * 
         * @param sheetId
         *            Sheet ID
         * @param archiveName
         *            Archive file name
         * @param isPartioned
         *            Is partitioned?
         * @param lastUpdateDate
         *            Last update date
         */
        private ManifestEntry(String sheetId, String archiveName, boolean isPartioned, Date lastUpdateDate) {
            mSheetId = sheetId;
            mArchiveName = archiveName;
            mPartitioned = isPartioned;
            mLastUpdateDate = lastUpdateDate;
        }

        /**
         * @return true if this entry is valid
         */
        private boolean isValid() {
            return !mInvalid;
        }

        /**
         * Mark this entry invalid
         */
        private void invalidate() {
            mInvalid = true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getSheetId() {
            return mSheetId;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getArchiveName() {
            return mArchiveName;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isPartitioned() {
            return mPartitioned;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Date getLastUpdateDate() {
            return mLastUpdateDate;
        }

        /**
         * @param lastUpdateDate
         *            the last updated date to set
         */
        private void setLastUpdateDate(Date lastUpdateDate) {
            mLastUpdateDate = lastUpdateDate;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public long getSize() {
            return mSize;
        }

        /**
         * @param size
         *            the size to set
         */
        void setSize(long size) {
            mSize = size;
        }

        /**
         * Write to output stream
         * 
         * @param out
         *            Output stream
         */
        private void writeTo(DataOutputStream out) throws IOException {
            // Field order here must match readFrom exactly; writeUTF limits each string to 65535
            // encoded bytes.
            out.writeUTF(mSheetId);
            out.writeUTF(mArchiveName);
            out.writeBoolean(mPartitioned);
            // Fails with NullPointerException if no update date was set; only the blank
            // constructor leaves it unset, and readFrom fills it.
            out.writeLong(mLastUpdateDate.getTime());
            out.writeLong(mSize);
        }

        /**
         * Read from a stream
         * 
         * @param in
         *            Input stream
         */
        private void readFrom(DataInputStream in) throws IOException {
            mSheetId = in.readUTF();
            mArchiveName = in.readUTF();
            mPartitioned = in.readBoolean();
            mLastUpdateDate = new Date(in.readLong());
            mSize = in.readLong();
        }

        /**
         * Print
         */
        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
        }

    }
}
