/*
 * Stores CDF sheets as tar archives in the repository's sheets bucket, one archive per sheet id
 * named id plus ".tar", with the partitioned flag and last-update date kept as file metadata. load
 * checks an in-memory cache first. On a miss it finds the archive, picks a partitioned or plain
 * sheet from its metadata, untars it into the sheet's data directory and reads the sheet metadata
 * before caching it. store tars the data directory into a temp file, uploads it and then drops
 * older archives of the same name. ManifestEntry turns a repository file into the values that the
 * manifest calls return.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.CDFSheetFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.NoSuchSheetException;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.io.ArchiveUtils;
import com.ibm.neo.persist.IFile;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.util.TTLCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ICDFSheetLibrary} implementation that loads {@link ICDFSheet}s from a persistence repository based on their
 * identifiers.
 * 
 */
public class RepoSheetLibrary implements ICDFSheetLibrary {
	private static final Logger LOG = LoggerFactory.getLogger(RepoSheetLibrary.class);

	/**
	 * Appended to a sheet id to form its archive filename, so sheet id "s1" is stored as "s1.tar".
	 */
	private static final String ARCHIVE_EXTENSION = ".tar";
	/**
	 * Repository field queried by store and remove to match every archive of a sheet.
	 */
	private static final String KEY_FILENAME = "filename";
	private static final String KEY_PARTITIONED = "partitioned";
	private static final String KEY_LAST_UPDATE_DATE = "last-update-date";

	/**
	 * Cache directory for storing extracted {@link ICDFSheet}s.
	 */
	private final File mCacheDir;

	/**
	 * Cache for {@link ICDFSheet}s loaded in memory.
	 */
	private final TTLCache<String, ICDFSheet> mSheetCache = new TTLCache<>(10L, TimeUnit.MINUTES);

	/* ---------------------------------------- Constructors ---------------------------------------- */

	/**
	 * Create new repo sheet library.
	 *
	 * @param cacheDir
	 *            Cache diretory for extracted sheet directories.
	 */
	public RepoSheetLibrary(File cacheDir) {
		// Rejected at construction so that load never builds a sheet without a cache directory.
		if (null == cacheDir) {
			throw new NullArgumentException("cacheDir");
		}
		mCacheDir = cacheDir;
	}

	/* ---------------------------------------- Methods ---------------------------------------- */

	@Override
	public IManifestEntry[] getManifest() throws IOException {
		ArrayList<IManifestEntry> entries = new ArrayList<>();
		try {
			IFileBucket sheetFS = ImportPersistence.getSheetsFS();

			for (IFile f : sheetFS.findAll()) {
				entries.add(new ManifestEntry(f));
			}
		}
		catch (PersistenceException ex) {
			// Every PersistenceException in this class is rethrown as IOException with the
			// original cause kept.
			throw new IOException("Failed to load manifest entries from repository: " + ex.getMessage(), ex);
		}

		return entries.toArray(new IManifestEntry[entries.size()]);
	}

	@Override
	public IManifestEntry getManifestEntry(String sheetId) throws IOException, NoSuchSheetException {
		try {
			IFileBucket sheetFS = ImportPersistence.getSheetsFS();
			IFile f = sheetFS.findOne(sheetId + ARCHIVE_EXTENSION);
			if (null == f) {
				throw new NoSuchSheetException(sheetId);
			}

			return new ManifestEntry(f);
		}
		catch (PersistenceException ex) {
			throw new IOException("Failed to load manifest entry from repository: " + ex.getMessage(), ex);
		}
	}

	@Override
	public ICDFSheet load(String sheetId) throws IOException, NoSuchSheetException {
		// A cached sheet is reused only while it is not destroyed; a destroyed one falls through
		// and is rebuilt from the repository archive.
		ICDFSheet sheet = mSheetCache.get(sheetId);
		if (null != sheet && !sheet.isDestroyed()) {
			return sheet;
		}

		try {
			IFileBucket sheetFS = ImportPersistence.getSheetsFS();
			IFile f = sheetFS.findOne(sheetId + ARCHIVE_EXTENSION);
			if (null == f) {
				throw new NoSuchSheetException(sheetId);
			}

			ManifestEntry entry = new ManifestEntry(f);
			// The partitioned metadata flag written by store decides which sheet type the archive
			// is unpacked into.
			if (entry.isPartitioned()) {
				sheet = CDFSheetFactory.createPartitionedSheet(sheetId, mCacheDir);
			}
			else {
				sheet = CDFSheetFactory.createSheet(sheetId, mCacheDir);
			}

			InputStream in = f.open();
			// If untarring or loadMetadata throws, the flag stays false and the half-built sheet
			// is destroyed. The exception still propagates, and the sheet is never cached.
			boolean loadSuccess = false;
			try {
				ArchiveUtils.untarDirectory(in, sheet.getDataDirectory());
				sheet.loadMetadata();
				loadSuccess = true;
			}
			finally {
				in.close();
				if (!loadSuccess) {
					sheet.destroy();
				}
			}
		}
		catch (PersistenceException ex) {
			throw new IOException("Failed to load sheet from repository: " + ex.getMessage(), ex);
		}

		// Reached only after a full, successful load, so the cache holds only sheets whose
		// metadata has been read.
		mSheetCache.put(sheetId, sheet);
		return sheet;
	}

	@Override
	public void store(ICDFSheet sheet) throws IOException {
		try {
			IFileBucket sheetFS = ImportPersistence.getSheetsFS();

			String filename = sheet.getId() + ARCHIVE_EXTENSION;

			File tempTar = File.createTempFile("tmp-sheet", "tar");
			try {
				// The data directory is written to a local tar first so the repository receives
				// the whole archive as one stream.
				ArchiveUtils.tarDirectory(tempTar, sheet.getDataDirectory());
				try (InputStream in = new FileInputStream(tempTar)) {
					IFile f = sheetFS.createFile(in, filename, "application/x-tar");
					// Both metadata values are set before save so the new file is complete before
					// older copies are removed.
					f.setMetadataValue(KEY_LAST_UPDATE_DATE, new Date());
					f.setMetadataValue(KEY_PARTITIONED, sheet.isPartitioned());
					f.save();
					// Any other archive with the same filename is removed once the new one is saved, so
					// the bucket keeps one archive per sheet id and a failed store keeps the old one.
					sheetFS.remove(new QueryBuilder().equalTo(KEY_FILENAME, filename).notEqualTo(IFile.KEY_ID, f.getId()).toDocument());
				}
			}
			finally {
				// Runs whether or not the upload succeeded; a failed delete is only logged and
				// does not fail the store.
				if (!tempTar.delete()) {
					LOG.error("Failed to delete temp tar file: {}", tempTar.getAbsolutePath());
				}
			}

		}
		catch (PersistenceException ex) {
			throw new IOException("Failed to save sheet to repository: " + ex.getMessage(), ex);
		}

		// The cache is updated only after the repository write succeeded, so a failed store leaves
		// the cache as it was.
		mSheetCache.put(sheet.getId(), sheet);
	}

	@Override
	public void remove(String sheetId) throws IOException, NoSuchSheetException {
		// The cache entry is dropped before the repository call, so it is gone even if removal
		// fails.
		mSheetCache.invalidate(sheetId);

		try {
			IFileBucket sheetFS = ImportPersistence.getSheetsFS();
			String filename = sheetId + ARCHIVE_EXTENSION;
			sheetFS.remove(new QueryBuilder().equalTo(KEY_FILENAME, filename).toDocument());
		}
		catch (PersistenceException ex) {
			throw new IOException("Failed to remove sheet from repository: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void clear() throws IOException {
		mSheetCache.clear();

		try {
			IFileBucket sheetFS = ImportPersistence.getSheetsFS();
			sheetFS.clear();
		}
		catch (PersistenceException ex) {
			throw new IOException("Failed to clear sheets from repository: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void dispose() {
		// Unlike clear, only the in-memory cache is emptied; archives in the repository stay.
		mSheetCache.clear();
	}

	@Override
	public boolean isCached(String sheetId) {
		// Checks key presence only; a cached sheet that has been destroyed still counts.
		return mSheetCache.containsKey(sheetId);
	}

	@Override
	public void uncache(String sheetId) throws IOException {
		mSheetCache.invalidate(sheetId);
	}

	public void clearCache() {
		mSheetCache.clear();
	}

	/* ---------------------------------------- Private Classes ---------------------------------------- */

	private static final class ManifestEntry implements IManifestEntry {
		private final String mSheetId;
		private final String mArchiveName;
		private final boolean mPartitioned;
		private final Date mLastUpdateDate;
		private final long mSize;

		private ManifestEntry(IFile file) {
			mArchiveName = file.getFilename();
			// The filename is expected to end with ".tar". Dropping its last four characters gives
			// the id, so "s1.tar" (length 6) yields "s1".
			mSheetId = file.getFilename().substring(0, mArchiveName.length() - ARCHIVE_EXTENSION.length());
			// A missing or non-Boolean value reads as not partitioned.
			mPartitioned = Boolean.TRUE.equals(file.getMetadataValue(KEY_PARTITIONED));
			// Null when the file has no date. A value of any other type causes a
			// ClassCastException.
			mLastUpdateDate = (Date) file.getMetadataValue(KEY_LAST_UPDATE_DATE);
			mSize = file.getLength();
		}

		@Override
		public String getSheetId() {
			return mSheetId;
		}

		@Override
		public String getArchiveName() {
			return mArchiveName;
		}

		@Override
		public boolean isPartitioned() {
			return mPartitioned;
		}

		@Override
		public Date getLastUpdateDate() {
			return mLastUpdateDate;
		}

		@Override
		public long getSize() {
			return mSize;
		}

		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
		}
	}
}
