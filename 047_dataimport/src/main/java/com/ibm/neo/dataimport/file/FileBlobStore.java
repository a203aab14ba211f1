/*
 * Stores blob containers as subdirectories of one configured root directory, each named with the
 * current tenant id, a dot and the container name. The tenant id is read from the Shiro session of
 * the calling subject on every lookup, so listing, fetching, creating and removing containers only
 * see the current tenant's directories. Each container handle wraps its directory and a reference
 * back to this store.
 */
package com.ibm.neo.dataimport.file;

import com.ibm.neo.blobstore.AbstractBlobStore;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.crypto.service.CryptoService;
import com.ibm.neo.security.SubjectHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.shiro.SecurityUtils;

/**
 * A very simple blob storage scheme that keeps each tenant's containers
 * as directories under a local root directory.
 */
class FileBlobStore extends AbstractBlobStore {

	private final File mRootDir;

	/**
	 * The root directory is created with any missing parents at construction. A missing property
	 * or a failed mkdir aborts with BlobStoreException.
	 */
	FileBlobStore(Properties config, CryptoService crypto) throws BlobStoreException {
		super(config, crypto);
		String rootDirPath = config.getProperty("com.ibm.neo.blobstore.file.root-dir");
		if(null == rootDirPath) {
			throw new BlobStoreException("Missing required property: com.ibm.neo.blobstore.file.root-dir");
		}
		mRootDir = new File(rootDirPath);
		try {
			FileUtils.forceMkdir(mRootDir);
		}
		catch(IOException ex) {
			throw new BlobStoreException("Failed to make root directory", ex);
		}
	}

	@Override
	public void shutdown() throws BlobStoreException
	{
		// nothing to do here
	}

	@Override
	public List<IBlobContainer> listContainers() throws BlobStoreException {
		List<IBlobContainer> containers = new ArrayList<IBlobContainer>();
		if(mRootDir.exists()) {
			for(File f : mRootDir.listFiles(new TenantAwareContainerDirFilter())) {
				containers.add(new FileBlobContainer(this, f));
			}
		}
		return containers;
	}


	/**
	 * Returns null when the directory is absent and create is false; otherwise the directory is
	 * made as needed and then wrapped.
	 */
	@Override
	public IBlobContainer getContainer(String name, boolean create)
			throws BlobStoreException {
		File containerDir = getContainerDir(name);
		if(!containerDir.exists()) {
			if(!create) {
				return null;
			}
			try {
				FileUtils.forceMkdir(containerDir);
			}
			catch(IOException ex) {
				throw new BlobStoreException("Failed to make container directory: " + containerDir.getPath(), ex);
			}
		}
		return new FileBlobContainer(this, containerDir);
	}


	@Override
	public void removeContainer(String name) throws BlobStoreException {
		File containerDir = getContainerDir(name);
		if(containerDir.exists()) {
			FileUtils.deleteQuietly(containerDir);
		}
	}
	
	/**
	 * For tenant 't1' and container 'imports' this resolves to '<root>/t1.imports'.
	 */
	private File getContainerDir(String containerName) {
		return new File(mRootDir, getTenantId() + "." + containerName);
	}
	
	private static final class TenantAwareContainerDirFilter implements FileFilter {

		/**
		 * The trailing dot keeps tenant 't1' from matching directories of tenant 't10'. The prefix
		 * is fixed from the subject that is current when the filter is built.
		 */
		private final String mExpectedPrefix = getTenantId() + ".";
		
		public boolean accept(File f) {
			return f.isDirectory() && !f.isHidden() && f.getName().startsWith(mExpectedPrefix);
		}
		
	}
	
	static String getTenantId() {
		return SubjectHelper.getSessionAttribute(SecurityUtils.getSubject(), "tenant.id", String.class, true);
	}
	
}
