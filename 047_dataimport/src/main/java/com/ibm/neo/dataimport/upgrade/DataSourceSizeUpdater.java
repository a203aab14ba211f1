package com.ibm.neo.dataimport.upgrade;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.upgrade.IUpgradeLogger;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;

/**
 * Updates the size of data sources.
 */
public class DataSourceSizeUpdater {

	/**
	 * Persistence service.
	 */
	private final PersistenceService mPersistenceService;

	/**
	 * Import service.
	 */
	private final ImportService mImportService;

	/**
	 * Upgrade logger.
	 */
	private final IUpgradeLogger mLogger;

	/**
	 * Constructor.
	 *
	 * @param ps Persistence service.
	 * @param is Import service.
	 * @param logger Logger.
	 */
	public DataSourceSizeUpdater(PersistenceService ps, ImportService is, IUpgradeLogger logger) {
		mPersistenceService = ps;
		mImportService = is;
		mLogger = logger;
	}

	/**
	 * Sets the size of the given data source.
	 *
	 * @param dds Data source.
	 */
	public void setDataSourceSize(DocumentDataSource dds) {
		// Start the size at 1.
		dds.setContentSize(1L);

		// We can only handle upload data sources.
		if (!(dds instanceof UploadDataSource)) {
			mLogger.warn("UserDataSource " + getLogIdentifier(dds) + " is not an UploadDataSource. Setting the size to 1 byte.");
			return;
		}

		try {
			// Get the blob for this data source.
			IBlob uploadedBlob = mImportService.getUploadedBlob((UploadDataSource) dds);
			long size = computeBlobSize(uploadedBlob);

			// A missing blob yields 0 and falls here, keeping the size of 1.
			if (size < 1) {
				mLogger.warn("The stored file blob for data source " + getLogIdentifier(dds) + " is missing or has an invalid size. Setting the size to 1 byte.");
			} else {
				dds.setContentSize(size);
			}
		} catch (Exception e) {
			mLogger.warn("Encountered exception while getting the blob size for data source " + getLogIdentifier(dds) + ". Setting the size to 1 byte.", e);
		}
	}

	/**
	 * Computes the size of the given blob.
	 *
	 * @param blob Blob.
	 * @return The number of bytes in the blob's content, or 0 if the blob is null.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	private long computeBlobSize(IBlob blob) throws BlobStoreException, IOException {
		if (blob == null) {
			return 0L;
		} else {
			// For compressed or encrypted blobs the stored content length differs from the
			// content, so the bytes are counted from the opened stream instead.
			if (blob.isCompressed() || blob.isEncrypted()) {
				// The metadata "content-length" will not match the number of bytes
				// in the blob's content if the blob is compressed or encrypted.
				CountingInputStream cis = null;
				try {
					cis = new CountingInputStream(blob.open());
					// skip all contents of the stream
					IOUtils.skip(cis, Long.MAX_VALUE);
					// This count covers only the bytes consumed by the skip call.
					return cis.getByteCount();
				} finally {
					// The stream is closed even when opening or skipping throws.
					IOUtils.closeQuietly(cis);
				}
			} else {
				return blob.getContentLength();
			}
		}
	}

	/**
	 * Returns true if there is a user data source with a "content-size" field that doesn't exist or is less than one.
	 *
	 * @return True if we found at least one user data source that needs to have it's size updated. False otherwise.
	 * @throws PersistenceException
	 */
	public boolean existsDataSourcesWithInvalidSize() throws PersistenceException {
		IDocumentCollection col = ImportPersistence.getUserDataSourceCollection(mPersistenceService).getDocumentCollection();

		// This query will match all objects that
		// 1. don't have the non-nullable "content-size" field or
		// 2. have an invalid size less than one.
		IONObjectId id = col.findOneAndProject(buildInvalidSizeFieldQuery(), "_id", IONObjectId.class, EReadPreference.SECONDARY_PREFERRED);

		// Fetching only "_id" of a single match is enough to answer whether any work exists.
		return (id != null);
	}

	/**
	 * Ensures that all user data sources have the non-nullable "content-size" field and that the size is greater than zero.
	 *
	 * @throws PersistenceException
	 */
	public void ensureDataSourcesHaveSize() throws PersistenceException {
		// This query will match all objects that
		// 1. don't have the non-nullable "content-size" field or
		// 2. have an invalid size less than one.
		NobjectCollection<UserDataSource> dsCol = ImportPersistence.getUserDataSourceCollection(mPersistenceService);
		IONObject invalidSizeFieldQuery = buildInvalidSizeFieldQuery();

		// first check if there is any work to be done
		if (null == dsCol.findOne(invalidSizeFieldQuery, EReadPreference.SECONDARY_PREFERRED)) {
			return;
		}

		ICursor<UserDataSource> dsCursor = dsCol.find(invalidSizeFieldQuery);
		int updateCount = 0;
		try {
			while (dsCursor.hasNext()) {
				DocumentDataSource dds = (DocumentDataSource) dsCursor.next();

				// Try to compute a reasonable size, if possible.
				setDataSourceSize(dds);

				// Update just the non-nullable "content-size" field.
				IONObject update = new UpdateBuilder().set("content-size", dds.getContentSize()).toDocument();
				// Only "content-size" is written, so other fields changed concurrently are not
				// overwritten. A result other than 1 means the document was not updated.
				if (1 != dsCol.getDocumentCollection().update(dds.getId(), update)) {
					// Don't log a warning if the data source has been deleted.
					if (dsCol.getDocumentCollection().get(dds.getId()) != null) {
						mLogger.warn("Failed to set the size field on data source " + getLogIdentifier(dds) + ".");
					}
					continue;
				}
				updateCount++;
			}
		} finally {
			// The cursor is closed even if an update throws.
			dsCursor.close();
		}

		mLogger.info("Updated the size of " + updateCount + " data sources.");
	}

	private IONObject buildInvalidSizeFieldQuery() {
		// This matches a missing "content-size" or a value below 1. The same query drives both the
		// existence check and the update pass.
		IONObject invalidSizeFieldQuery = new QueryBuilder().or(
				new QueryBuilder().notExists("content-size").toDocument(),
				new QueryBuilder().lessThan("content-size", 1).toDocument()).toDocument();
		return invalidSizeFieldQuery;
	}

	private String getLogIdentifier(UserDataSource uds) {
		return uds == null ? "[no id]" : uds.getId().getIdentifier();
	}
}
