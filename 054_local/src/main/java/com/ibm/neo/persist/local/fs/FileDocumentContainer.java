/*
 * Stores each document as a UTF-8 JSON file, named by its id's identifier, inside one directory,
 * and treats that directory's subdirectories as child containers. Child instances are cached by
 * name so repeated lookups return the same object. A per-container read-write lock guards
 * directory creation, listing, deletion and file reads and writes. The directory is created on the
 * first putDocument, so reads on a container that was never written find nothing rather than
 * failing.
 */
package com.ibm.neo.persist.local.fs;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.local.IDocumentContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDocumentContainer implements IDocumentContainer {

	private static final String DOT_JSON = ".json";

	private static final Logger LOGGER = LoggerFactory.getLogger(FileDocumentContainer.class);

	private final FileDocumentContainer mParent;
	/**
	 * Cache of child instances by name, filled by getChildContainer and emptied per name by
	 * deleteChildContainer.
	 */
	private final ConcurrentMap<String, FileDocumentContainer> mChildren = new ConcurrentHashMap<String, FileDocumentContainer>();
	private final File mContainerDir;
	/**
	 * Each container has its own lock; it is not shared with the parent or the children.
	 */
	private final ReadWriteLock mRWLock = new ReentrantReadWriteLock();

	public FileDocumentContainer(File containerDir) {
		this(null, containerDir);
	}

	public FileDocumentContainer(FileDocumentContainer parent, File containerDir) {
		mParent = parent;
		mContainerDir = containerDir;
	}

	@Override
	public String getName() {
		return mContainerDir.getName();
	}

	@Override
	public IDocumentContainer getParentContainer() {
		return mParent;
	}

	@Override
	public Iterator<IONObject> iterator() {
		return new DocumentIterator();
	}

	@Override
	public List<IDocumentContainer> listChildContainers() {
		// A missing directory yields an empty list and is not created.
		if(!mContainerDir.exists()) return Collections.<IDocumentContainer> emptyList();

		File[] files = null;
		mRWLock.readLock().lock();
		try {
			// listFiles returns null when the directory cannot be read, which is treated like an
			// empty directory.
			files = mContainerDir.listFiles(new DirectoryFilter());
			if(null==files || files.length==0) return Collections.<IDocumentContainer> emptyList();
		} finally {
			mRWLock.readLock().unlock();
		}

		// The read lock is released before getChildContainer runs, because that method takes the
		// write lock and a ReentrantReadWriteLock cannot upgrade a held read lock to a write lock.
		final List<IDocumentContainer> children = new ArrayList<IDocumentContainer>(files.length);
		for(File f : files) {
			// Passing true means a directory removed since the listing is created again rather
			// than skipped.
			children.add(this.getChildContainer(f.getName(), true));
		}

		return children;
	}

	@Override
	public IDocumentContainer getChildContainer(String name, boolean create) {
		if(!create && !mContainerDir.exists()) return null;

		mRWLock.writeLock().lock();
		try {
			final File childDir = new File(mContainerDir, name);

			if(!childDir.exists()) {
				if(!create) return null;

				// attempt to create the child dir
				try {
					FileUtils.forceMkdir(childDir);
				} catch (IOException ex) {
					// check for directory existence again
					if(!childDir.exists()) {
						LOGGER.error("Failed to make directory: " + childDir.getPath(), ex);
					}
				}
			}

			// The child is returned even if forceMkdir failed, since that failure is only logged;
			// if an instance is already cached under the name, that instance is returned.
			FileDocumentContainer child = mChildren.get(name);
			if(null==child) {
				child = new FileDocumentContainer(this, childDir);
				final FileDocumentContainer old = mChildren.putIfAbsent(name, child);
				if(null!=old) child = old;
			}

			return child;
		} finally {
			mRWLock.writeLock().unlock();
		}
	}

	@Override
	public void deleteChildContainer(String name) {
		mRWLock.writeLock().lock();
		try {
			// Instances handed out earlier still point at the directory after it leaves the cache.
			mChildren.remove(name);

			final File childDir = new File(mContainerDir, name);
			if(childDir.exists()) {
				// attempt to delete the child dir
				try {
					FileUtils.forceDelete(childDir);
				} catch (IOException ex) {
					// A failure is logged only when the directory is still there afterwards.
					if(childDir.exists()) {
						LOGGER.error("Failed to delete directory: " + childDir.getPath(), ex);
					}
				}
			}
		} finally {
			mRWLock.writeLock().unlock();
		}
	}

	@Override
	public List<IONObject> listDocuments() {
		final List<IONObject> docs = new ArrayList<IONObject>();
		// Loads every document into memory; files that fail to load are left out because the
		// iterator skips them.
		CollectionUtils.addAll(docs, iterator());
		return docs;
	}

	@Override
	public IONObject getDocument(IONObjectId id) {
		if(!mContainerDir.exists()) return null;

		final File docFile = getJSONFile(id);
		// Returns null when the file is missing or cannot be read.
		return loadDocument(docFile);
	}

	@Override
	public boolean putDocument(IONObject doc, boolean noClobber) {
		final IONObjectId id = doc.getPrimaryId();
		if(null==id) throw new IllegalArgumentException("doc has no primary id assigned");

		ensureExists();
		final File docFile = getJSONFile(id);
		// With noClobber an existing file is left as it is and false is returned; otherwise any
		// existing file is overwritten.
		if(noClobber && docFile.exists()) return false;
		storeDocument(docFile, doc);
		return true;
	}

	@Override
	public boolean deleteDocument(IONObjectId id) {
		if(!mContainerDir.exists()) return false;

		mRWLock.writeLock().lock();
		try {
			final File docFile = getJSONFile(id);
			// Returns false when no file exists for the id.
			return docFile.delete();
		} finally {
			mRWLock.writeLock().unlock();
		}
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("name", this.getName())
				.append("dir", mContainerDir)
				.toString();
	}

	@Override
	public boolean equals(Object o) {
		if(this==o) return true;
		if(!(o instanceof FileDocumentContainer)) return false;

		final FileDocumentContainer other = (FileDocumentContainer) o;
		// Parents are compared with their own equals, so equality follows the whole chain of
		// directories up to the root.
		return new EqualsBuilder()
			.append(mParent, other.mParent)
			.append(mContainerDir, other.mContainerDir)
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
			.append(mParent)
			.append(mContainerDir)
			.toHashCode();
	}

	private void ensureExists() {
		mRWLock.writeLock().lock();
		try {
			if(!mContainerDir.exists()) {
				FileUtils.forceMkdir(mContainerDir);
			}
		} catch (IOException ex) {
			// The error is raised only if the directory still does not exist after the failure.
			if(!mContainerDir.exists()) {
				LOGGER.error("Failed to create container directory: " + mContainerDir.getAbsolutePath(), ex);
				throw new RuntimeException("Failed to create container directory: " + mContainerDir.getAbsolutePath(), ex);
			}
		} finally {
			mRWLock.writeLock().unlock();
		}
	}

	private File getJSONFile(IONObjectId id) {
		if(null==id) return null;
		// An identifier abc maps to abc.json in this container's directory.
		return new File(mContainerDir, id.getIdentifier() + DOT_JSON);
	}

	private IONObject loadDocument(File docFile) {
		if(null != docFile && docFile.exists()) {
			mRWLock.readLock().lock();
			try {
				// The reader is closed in the inner finally even when parsing fails.
				final Reader reader = new InputStreamReader(new FileInputStream(docFile), "UTF-8");
				final JSONObject json;
				try {
					json = JSONObject.parse(reader);
				} finally {
					reader.close();
				}

				return IONHelper.toIONObject(json);
			} catch (IOException ex) {
				LOGGER.error("Failed to load document: " + docFile.getPath(), ex);
				return null;
			} finally {
				mRWLock.readLock().unlock();
			}
		}

		return null;
	}

	private void storeDocument(File docFile, IONObject doc) {
		mRWLock.writeLock().lock();
		try {
			final JSONObject json = (JSONObject) IONHelper.toJSON(doc);
			// FileOutputStream truncates an existing file before the new JSON is written.
			final Writer writer = new OutputStreamWriter(new FileOutputStream(docFile), "UTF-8");
			try {
				json.serialize(writer);
			} finally {
				writer.close();
			}
		} catch (IOException ex) {
			LOGGER.error("Failed to store document: " + docFile.getPath(), ex);
			throw new RuntimeException("Failed to store document: " + docFile, ex);
		} finally {
			mRWLock.writeLock().unlock();
		}
	}

	/**
	 * Takes the list of files once at construction and loads documents one step ahead, so hasNext
	 * only has to check the prefetched value.
	 */
	private final class DocumentIterator implements Iterator<IONObject> {

		private final File[] mDocFiles;
		private int mNextIndex = 0;
		private IONObject mNext;

		DocumentIterator() {
			final File[] files = mContainerDir.listFiles(new DocumentFilter());
			if(null==files) mDocFiles = new File[0];
			else mDocFiles = files;

			fetchNext();
		}

		private void fetchNext() {
			mNext = null;
			// Files that fail to load are skipped until one loads or the list runs out.
			while(null == mNext && mNextIndex < mDocFiles.length) {
				final File file = mDocFiles[mNextIndex++];
				mNext = loadDocument(file);
			}
		}

		@Override
		public boolean hasNext() {
			return null != mNext;
		}

		@Override
		public IONObject next() {
			final IONObject doc = mNext;
			fetchNext();
			return doc;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}


	}

}
