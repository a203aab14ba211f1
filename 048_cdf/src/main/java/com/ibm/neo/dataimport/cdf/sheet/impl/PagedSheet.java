/*
 * Binds a sheet id to a data directory that holds its files: a page file of fixed 1 MB pages, a
 * string dictionary, and metadata, row-journal and decoration-pool files. Writers update the row
 * count, column count, types and string lengths in an in-memory SheetMetadata. That metadata, the
 * row journal and the decoration pool reach disk only through saveMetadata and come back through
 * loadMetadata. Readers and writers are created fresh per call and reach the shared page store,
 * dictionary, buffer pool and journal through the package-private getters. destroy, which the
 * finalizer also runs, removes the whole data directory. After it, opening, clearing or metadata
 * calls throw IllegalStateException.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.decoration.DecorationPool;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;
import com.ibm.neo.dataimport.cdf.paging.file.FilePageStore;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.SheetInfo;
import com.ibm.neo.dataimport.nodel.misc.CellRange;
import com.ibm.neo.io.ByteBufferPool;

import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PagedSheet implements ICDFSheet {

	/**
	 * Used both as the page store's page size and as the pooled buffer size, so one pooled buffer
	 * matches one page.
	 */
	private static final int PAGE_SIZE = 1 << 20; // 1MB

	private final String mId;
	private final File mDataDir;
	private final File mMetadataFile;
	private final File mDictionaryFile;
	private final File mPageFile;
	private final File mRowJournalFile;
	private final File mDecorationPoolFile;

	private final SheetMetadata mMetadata = new SheetMetadata();
	private final DecorationPool mDecorationPool = new DecorationPool();
	private final IPageStore mPageStore;
	private final RowPageJournal mRowJournal = new RowPageJournal();
	private final ByteBufferPool mBufferPool;
	private final PagedDictionary mDictionary;
	private volatile boolean mDestroyed = false;

	/**
	 * Creates a new sheet at a given data directory location.
	 * 
	 * @param id
	 *            unique id for this sheet
	 * @param dataDir
	 *            a directory to read/write binary files pertaining to this
	 *            sheet. If it does not exist it will be created.
	 * @throws IOException
	 *             if the sheet cannot be opened
	 */
	public PagedSheet(String id, File dataDir) throws IOException {
		if (null == id) {
			throw new NullArgumentException("id");
		} else if (null == dataDir) {
			throw new NullArgumentException("dataDir");
		}

		// An existing directory is kept as is; its metadata is not read until loadMetadata is
		// called.
		if (!dataDir.exists()) {
			FileUtils.forceMkdir(dataDir);
		}

		mId = id;
		mDataDir = dataDir;
		mMetadataFile = new File(FilenameUtils.concat(
				mDataDir.getAbsolutePath(), "sheet.metadata"));

		mDictionaryFile = new File(FilenameUtils.concat(
				mDataDir.getAbsolutePath(), "sheet.dictionary"));

		mPageFile = new File(FilenameUtils.concat(mDataDir.getAbsolutePath(),
				"sheet.pages"));

		mRowJournalFile = new File(FilenameUtils.concat(
				mDataDir.getAbsolutePath(), "sheet.rows.journal"));

		mDecorationPoolFile = new File(FilenameUtils.concat(
				mDataDir.getAbsolutePath(), "sheet.decorations.pool"));

		mPageStore = new FilePageStore(mPageFile, PAGE_SIZE);

		mBufferPool = ByteBufferPool.getSharedInstance(PAGE_SIZE,
				ByteOrder.BIG_ENDIAN, false);

		mDictionary = new PagedDictionary(mDictionaryFile, mBufferPool);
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
	 * {@inheritDoc}
	 */
	@Override
	public String getId() {
		return mId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public File getDataDirectory() {
		return mDataDir;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getRowCount() {
		return mMetadata.getRowCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount() {
		return mMetadata.getColumnCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMaxStringLength(int columnIndex) {
		// No default here, unlike getDataType: an index past the stored array throws
		// ArrayIndexOutOfBoundsException.
		return mMetadata.getMaxStringLengths()[columnIndex];
	}

	@Override
	public EDataType getDataType(int columnIndex) {
		// Types are stored as EDataType ordinals; if no types are recorded, or the index is past
		// the recorded columns, the column reads as STRING.
		if (mMetadata.getDataTypes() == null
				|| columnIndex >= mMetadata.getDataTypes().length) {
			return EDataType.STRING;
		}
		return EDataType.values()[mMetadata.getDataTypes()[columnIndex]];
	}

	DecorationPool getDecorationPool() {
		return mDecorationPool;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICDFSheet subSheet(CellRange range) {
		return new SubSheet(this, range);
	}

	SheetMetadata getMetadata() {
		return mMetadata;
	}

	ICDFDictionary getDictionary() {
		return mDictionary;
	}

	IPageStore getPageStore() {
		return mPageStore;
	}

	RowPageJournal getRowJournal() {
		return mRowJournal;
	}

	ByteBufferPool getBufferPool() {
		return mBufferPool;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICDFSheetWriter openWriter() throws IOException {
		assertNotDestroyed();

		return new PagedSheetWriter(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICDFSheetReader openReader() throws IOException {
		assertNotDestroyed();
		return new PagedSheetReader(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPartitioned() {
		return false;
	}

	/**
	 * Deletes all of the internal data pertaining to this sheet, and its
	 * metadata.
	 * 
	 * @throws IOException
	 *             if thrown while deleting the data
	 */
	@Override
	public void clear() throws IOException {
		assertNotDestroyed();

		// Only the in-memory metadata is reset here; the metadata file keeps the old values until
		// saveMetadata is called.
		mMetadata.setColumnCount(0);
		mMetadata.setRowCount(0);
		mMetadata.setMaxStringLengths(new int[0]);
		mMetadata.setDataType(new int[0]);
		mDictionary.clear();
		mRowJournal.clear();
		mDecorationPool.clear();
		mPageStore.clear();
	}

	@Override
	public void loadMetadata() throws IOException {
		assertNotDestroyed();
		mMetadata.readFrom(mMetadataFile);
		mRowJournal.readFrom(mRowJournalFile);
		mDecorationPool.readFrom(mDecorationPoolFile);
	}

	@Override
	public void saveMetadata() throws IOException {
		assertNotDestroyed();
		// The three parts are written one after another with no rollback, so a failure partway
		// through can leave the files out of step with each other.
		mMetadata.writeTo(mMetadataFile);
		mRowJournal.writeTo(mRowJournalFile);
		mDecorationPool.writeTo(mDecorationPoolFile);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void destroy() throws IOException {
		if (mDestroyed) {
			return;
		}
		// The flag is set before cleanup, so a second call, or the finalizer, returns early even
		// if a step below throws.
		mDestroyed = true;
		mDictionary.clear();
		mDecorationPool.clear();
		mPageStore.destroy();
		try {
			// forceDelete throws on failure; deleteQuietly then removes whatever it can without
			// throwing.
			FileUtils.forceDelete(mDataDir);
		} catch (IOException e) {
			FileUtils.deleteQuietly(mDataDir);
		}
	}

	@Override
	public synchronized boolean isDestroyed() {
		return mDestroyed;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// A sheet that is garbage collected without being destroyed still has its data
			// directory deleted here, and any exception is swallowed.
			destroy();
		} catch (Exception e) {
			return;
		} finally {
			super.finalize();
		}
	}

	private synchronized void assertNotDestroyed() {
		if (mDestroyed) {
			throw new IllegalStateException("Sheet was destroyed.");
		}
	}

	@Override
	public String toString() {
		ToStringBuilder builder = new ToStringBuilder(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
		builder.append("id", mId);
		builder.append("dataDir", mDataDir.getPath());
		return builder.toString();
	}
}
