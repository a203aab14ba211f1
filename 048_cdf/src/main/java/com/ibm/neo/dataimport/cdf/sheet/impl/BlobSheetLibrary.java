/*
 * Keeps sheets as tar archives in one blob-store container and serves them from a local cache
 * directory plus an in-memory cache with a one-hour time-to-live. store packs a sheet's data
 * directory into a temporary tar, replaces any earlier blob with the same filename and records the
 * partitioned flag and update date as blob metadata. load reads that metadata through
 * ManifestEntry to pick the sheet layout, unpacks the archive and loads the sheet's metadata.
 * Every blob lookup goes through findBlobForSheetId, which maps a sheet id to its ".tar" filename.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.dataimport.cdf.sheet.CDFSheetFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.NoSuchSheetException;
import com.ibm.neo.io.ArchiveUtils;
import com.ibm.neo.util.TTLCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlobSheetLibrary implements ICDFSheetLibrary
{
	private static final String SHEET_CONTAINER_NAME = "import.sheets-fs";
	private static final String ARCHIVE_EXTENSION = ".tar";

	/**
	 * Blob metadata keys written by store and read back by ManifestEntry.
	 */
	private static final String KEY_PARTITIONED = "partitioned";
	private static final String KEY_LAST_UPDATE_DATE = "last-update-date";

	private static final Logger LOGGER = LoggerFactory.getLogger(BlobSheetLibrary.class);

	private final File mCacheDir;
	private final IBlobStore mBlobStore;
	/**
	 * Besides the one-hour time-to-live, load checks isDestroyed, so a cached sheet that was
	 * destroyed is fetched again from the blob store.
	 */
	private final TTLCache<String, ICDFSheet> mSheetCache = new TTLCache<String, ICDFSheet>(
			1L, TimeUnit.HOURS
	);
	
	public BlobSheetLibrary(File cacheDir, IBlobStore blobStore)
	{
		if (null == cacheDir) throw new NullArgumentException("cacheDir");
		if (null == blobStore) throw new NullArgumentException("blobStore");
		
		mCacheDir = cacheDir;
		mBlobStore = blobStore;
	}

	@Override
	public IManifestEntry[] getManifest() throws IOException
	{
		ArrayList<IManifestEntry> entries = new ArrayList<IManifestEntry>();

		try {
			IBlobContainer container = mBlobStore.getContainer(SHEET_CONTAINER_NAME, true);
			// Each blob in the container becomes one entry, whose sheet id is its filename minus
			// the archive extension.
			for(IBlob blob : container) {
				entries.add(new ManifestEntry(blob));
			}
		} catch(BlobStoreException ex) {
			throw new IOException("Failed to load manifest entries: " + ex.getMessage(), ex);
		}
		
		return entries.toArray(new IManifestEntry[entries.size()]);
	}
	
	@Override
	public IManifestEntry getManifestEntry(String sheetId) throws IOException, NoSuchSheetException
	{
		try {
			IBlobContainer container = mBlobStore.getContainer(SHEET_CONTAINER_NAME, true);
			IBlob blob = findBlobForSheetId(container, sheetId);
			
			// A missing blob and a missing container both arrive here as null, so both report
			// NoSuchSheetException.
			if (null == blob) throw new NoSuchSheetException(sheetId);
			
			return new ManifestEntry(blob);
		} catch(BlobStoreException ex) {
			throw new IOException("Failed to load manifest entry from repository: " + ex.getMessage(), ex);
		}
	}

	@Override
	public ICDFSheet load(String sheetId) throws IOException, NoSuchSheetException
	{
		LOGGER.trace("Loading sheet ({})", sheetId);
		ICDFSheet sheet;
		
		// Check cache first
		sheet = mSheetCache.get(sheetId);
		if (null != sheet && !sheet.isDestroyed()) {
			LOGGER.trace("Found sheet ({}) in cache", sheetId);
			return sheet;
		}
		
		try {
			IBlobContainer container = mBlobStore.getContainer(SHEET_CONTAINER_NAME, true);
			IBlob blob = findBlobForSheetId(container, sheetId);
			
			if (null == blob) {
				LOGGER.error("Failed to find sheet ({}) in blob store", sheetId);
				throw new NoSuchSheetException(sheetId);
			}
			LOGGER.trace("Found sheet ({}) in blob store with blob key: {}", sheetId, blob.getKey());

			ManifestEntry entry = new ManifestEntry(blob);
			
			// The partitioned flag comes from blob metadata written by store; a blob without it
			// loads as a plain sheet.
			if (entry.isPartitioned()) {
				sheet = CDFSheetFactory.createPartitionedSheet(sheetId, mCacheDir);
			} else {
				sheet = CDFSheetFactory.createSheet(sheetId, mCacheDir);
			}
			
			InputStream in = blob.open();
			
			boolean loadSuccess = false;
			try {
				LOGGER.trace(
						"Expanding TAR for sheet ({}) into directory: {}",
						sheetId,
						sheet.getDataDirectory()
				);
				// The archive is unpacked straight into the new sheet's data directory under the
				// cache directory, and loadMetadata then reads from the unpacked files.
				ArchiveUtils.untarDirectory(in, sheet.getDataDirectory());
				
				sheet.loadMetadata();
				loadSuccess = true;
			} finally {
				in.close();
				
				// If untar or loadMetadata throws, the half-built sheet is destroyed, the
				// exception propagates and nothing is cached.
				if (!loadSuccess) {
					LOGGER.error("Failed to expand TAR for sheet ({}); cleaning up", sheetId);
					sheet.destroy();
				}
			}
		} catch(BlobStoreException ex) {
			LOGGER.error("Failed to load sheet ({}) from blob store: {}", sheetId, ex);
			throw new IOException("Failed to load sheet from repository: " + ex.getMessage(), ex);
		}

		// Only a fully loaded sheet reaches the cache, replacing any destroyed or expired entry.
		mSheetCache.put(sheetId, sheet);
		
		return sheet;
	}

	@Override
	public void store(ICDFSheet sheet) throws IOException
	{
		LOGGER.trace("Storing sheet ({})", sheet.getId());
		try {
			IBlobContainer container = mBlobStore.getContainer(SHEET_CONTAINER_NAME, true);
			// The filename scan also finds an existing blob known only by filename, so it is removed
			// before upload.
			IBlob blob = findBlobForSheetId(container, sheet.getId());
			
			// Remove any existing blob...
			if (null != blob) {
				LOGGER.warn("Removing existing blob ({}) for sheet ({})", blob.getKey(), sheet.getId());
				blob.remove();
			}
			
			// The archive is built in a temporary file first so the upload reads a complete tar
			// from disk; the finally below deletes it whether or not the upload succeeds.
			File tempTar = File.createTempFile("tmp-sheet", "tar");
			try {
				LOGGER.trace(
						"Packing TAR for sheet ({}) from directory: {}",
						sheet.getId(),
						sheet.getDataDirectory()
				);
				ArchiveUtils.tarDirectory(tempTar, sheet.getDataDirectory());
				
				try (InputStream in = new FileInputStream(tempTar)) {
					LOGGER.trace("Uploading TAR for sheet ({}) into blob store", sheet.getId());
					String filename = sheetId2Filename(sheet.getId());
				
					// With custom keys the filename is also the blob key, so findBlobForSheetId
					// finds it by a direct get; otherwise the store assigns the key and later
					// lookups rely on the filename search.
					if (container.supportsCustomBlobKeys()) {
						blob = container.create(
								filename,
								filename,
								"application/x-tar", 
								in,
								true
						);
					} else {
						blob = container.create(
							filename,
							"application/x-tar", 
							in,
							true
						);
					}
					LOGGER.trace("TAR upload complete for sheet ({})", sheet.getId());

					// Metadata is set after the content is uploaded and persisted by saveMetadata;
					// load depends on KEY_PARTITIONED to rebuild the right sheet type.
					blob.setMetadataValue(KEY_LAST_UPDATE_DATE, new Date());
					blob.setMetadataValue(KEY_PARTITIONED, sheet.isPartitioned());
					blob.saveMetadata();
				}
			} finally {
				// A failed delete is only logged and does not fail the store.
				if (!tempTar.delete()) {
					LOGGER.error("Failed delete temp tar directory: {}", tempTar.getAbsolutePath());
				}
			}
		} catch(BlobStoreException ex) {
			LOGGER.error("Failed to store sheet ({}) to blob store: {}", sheet.getId(), ex);
			throw new IOException("Failed to save sheet to repository: " + ex.getMessage(), ex);
		}
		
		// The stored sheet instance itself is cached, so the next load returns it without
		// downloading.
		mSheetCache.put(sheet.getId(), sheet);
	}
	
	@Override
	public void remove(String sheetId) throws IOException, NoSuchSheetException
	{
		LOGGER.trace("Removing sheet ({})", sheetId);
		// The cache entry is dropped before the lookup, so it is gone even when the blob is
		// missing and NoSuchSheetException follows.
		mSheetCache.invalidate(sheetId);
		
		try {
			IBlobContainer container = mBlobStore.getContainer(SHEET_CONTAINER_NAME, true);
			IBlob blob = findBlobForSheetId(container, sheetId);
			
			if (null == blob) {
				LOGGER.error("Failed to find sheet ({}) in blob store", sheetId);
				throw new NoSuchSheetException(sheetId);
			}
			
			LOGGER.warn("Removing blob ({}) for sheet ({})", blob.getKey(), sheetId);
			blob.remove();
		} catch(BlobStoreException ex) {
			LOGGER.error("Failed to remove sheet ({}) from blob store: {}", sheetId, ex);
			throw new IOException("Failed to remove sheet from repository: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void clear() throws IOException
	{
		// The cache is cleared first; if one blob removal throws, the IOException stops the loop
		// and later blobs remain.
		mSheetCache.clear();
		
		try {
			IBlobContainer container = mBlobStore.getContainer(SHEET_CONTAINER_NAME, true);
			for(IBlob blob : container) {
				blob.remove();
			}
		} catch(BlobStoreException ex) {
			throw new IOException("Failed to clear sheets from repository: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void dispose()
	{
		// Only the in-memory cache is released; blobs and unpacked files stay where they are.
		mSheetCache.clear();
	}

	@Override
	public boolean isCached(String sheetId)
	{
		// Reflects the in-memory cache only, with no isDestroyed check.
		return mSheetCache.containsKey(sheetId);
	}
	
	@Override
	public void uncache(String sheetId) throws IOException
	{
		mSheetCache.invalidate(sheetId);
	}
	
	public void clearCache()
	{
		mSheetCache.clear();
	}
	
	/**
	 * Looks up by key first, then falls back to a filename search and takes the first
	 * match. A missing container gives null.
	 */
	private static IBlob findBlobForSheetId(IBlobContainer container, String sheetId) throws BlobStoreException
	{
		// Example: sheet id "sales" maps to "sales.tar", used both as the key and for the filename
		// search.
		String filename = sheetId2Filename(sheetId);
		
		IBlob blob = null;
		
		try {
			if (container.supportsCustomBlobKeys()) {
				// Try first to find by slug...
				blob = container.get(filename);
				if (null != blob) return blob;
			}
			
			// Otherwise scan for a blob with a matching filename, which
			// covers blobs whose key isn't the filename.
			List<IBlob> matches = container.findFilename(filename);
			// When several blobs share the filename, the first one in the returned list is used.
			if (null != matches && !matches.isEmpty()) blob = matches.get(0);
		} catch(BlobStoreException.ContainerNotFound ex) {
			// Nothing in blob-store
		}
		
		return blob;
	}
	
	private static String sheetId2Filename(String sheetId)
	{
		return sheetId + ARCHIVE_EXTENSION;
	}
	
	/**
	 * Snapshot of one blob's filename, partitioned flag, update date and size, read once in the
	 * constructor.
	 */
	private static final class ManifestEntry implements IManifestEntry
	{
		private final String mSheetId;
		private final String mArchiveName;
		private final boolean mPartitioned;
		private final Date mLastUpdateDate;
		private final long mSize;
		
		private ManifestEntry(IBlob blob) throws BlobStoreException
		{
			mArchiveName = blob.getFilename();
			// Strips the extension by length, e.g. "sales.tar" gives "sales"; the filename must
			// end in ".tar" for the id to be right.
			mSheetId = blob.getFilename().substring(0, mArchiveName.length() - ARCHIVE_EXTENSION.length());
				
			// Boolean.TRUE.equals treats absent or non-Boolean metadata as not partitioned.
			mPartitioned = Boolean.TRUE.equals(blob.getMetadataValue(KEY_PARTITIONED));
			mLastUpdateDate = (Date)blob.getMetadataValue(KEY_LAST_UPDATE_DATE);
			mSize = blob.getContentLength();
		}

		@Override
		public String getSheetId()
		{
			return mSheetId;
		}

		@Override
		public String getArchiveName()
		{
			return mArchiveName;
		}

		@Override
		public boolean isPartitioned()
		{
			return mPartitioned;
		}

		@Override
		public Date getLastUpdateDate()
		{
			return mLastUpdateDate;
		}

		@Override
		public long getSize()
		{
			return mSize;
		}
		
		@Override
		public String toString()
		{
			return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
		}
	}
}
