/*
 * Keeps containers as directories directly under a configured root directory, each named
 * "<tenant>.<container>". The tenant is read from the current security subject's session. Lookup,
 * listing and removal all apply the current tenant's prefix, so a caller sees only its own
 * tenant's directories. The root directory is created, if missing, when the store is built.
 */
package com.ibm.neo.blobstore.file;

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
import org.apache.commons.io.FilenameUtils;
import org.apache.shiro.SecurityUtils;

/**
 * File-system based blob-store implementation.
 */
class FileBlobStore extends AbstractBlobStore {

	private final File mRootDir;

	FileBlobStore(Properties config, CryptoService crypto) throws BlobStoreException {
	  super(config, crypto);
		String rootDirPath = config.getProperty(FileBlobStoreFactory.PROP_ROOT_DIRECTORY);
		if (null == rootDirPath) {
			throw new BlobStoreException("Missing required property: " + FileBlobStoreFactory.PROP_ROOT_DIRECTORY);
		}
		mRootDir = new File(rootDirPath);
		try {
		  // forceMkdir creates missing parent directories and succeeds if the directory already
		  // exists.
		  FileUtils.forceMkdir(mRootDir);
		}
		catch (IOException ex) {
		  throw new BlobStoreException("Failed to make root directory", ex);
		}
	}
  
  @Override
  public void shutdown() throws BlobStoreException {
  }

	@Override
	public List<IBlobContainer> listContainers() throws BlobStoreException {
		List<IBlobContainer> containers = new ArrayList<IBlobContainer>();
		if (mRootDir.exists()) {
			// A new filter is built on each call, so it takes the tenant of the current caller.
			for (File f : mRootDir.listFiles(new TenantAwareContainerDirFilter())) {
				containers.add(new FileBlobContainer(this, f));
			}
		}
		return containers;
	}

	@Override
	public IBlobContainer getContainer(String name, boolean create) throws BlobStoreException {
		File containerDir = getContainerDir(name);
		if (!containerDir.exists()) {
			// A missing container gives null unless create is true, in which case its directory is
			// made.
			if (!create) {
				return null;
			}
			else {
			  try {
			    FileUtils.forceMkdir(containerDir);
			  }
			  catch (IOException ex) {
			    throw new BlobStoreException("Failed to make container directory: " + containerDir.getPath(), ex);
			  }
			}
		}
		return new FileBlobContainer(this, containerDir);
	}

	@Override
	public void removeContainer(String name) throws BlobStoreException {
		File containerDir = getContainerDir(name);
		if (containerDir.exists()) {
			// deleteQuietly removes the directory and all blob files in it, ignoring failures.
			FileUtils.deleteQuietly(containerDir);
		}
	}

	private File getContainerDir(String containerName) {
		// With tenant "t1", name "img" maps to root/t1.img. The normalized path must sit directly
		// under the root and keep the prefix. "a/b" fails because its parent is root/t1.a, and
		// "x/../t2.y" normalizes to root/t2.y, which lacks "t1.".
		String prefix = getTenantId() + ".";
		File containerDir = new File(mRootDir, prefix + containerName);
		String rootPath = FilenameUtils.normalizeNoEndSeparator(mRootDir.getAbsolutePath());
		String dirPath = FilenameUtils.normalizeNoEndSeparator(containerDir.getAbsolutePath());
		if (rootPath == null || dirPath == null) {
			throw new IllegalArgumentException("Invalid container name: " + containerName);
		}
		File normalizedDir = new File(dirPath);
		if (!rootPath.equals(normalizedDir.getParent()) || !normalizedDir.getName().startsWith(prefix)) {
			throw new IllegalArgumentException("Invalid container name: " + containerName);
		}
		return containerDir;
	}
	
	static String getTenantId() {
    return SubjectHelper.getSessionAttribute(SecurityUtils.getSubject(), "tenant.id", String.class, true);
  }

	private static final class TenantAwareContainerDirFilter implements FileFilter {
		/**
		 * The prefix is fixed when the filter is constructed.
		 */
		private final String mExpectedPrefix = getTenantId() + '.';
		@Override
		public boolean accept(File f) {
			return (f.isDirectory() && !f.isHidden() && f.getName().startsWith(mExpectedPrefix));
		}
	}

}
