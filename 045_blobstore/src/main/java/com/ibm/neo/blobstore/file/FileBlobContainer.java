/*
 * Maps one directory to a container. Each blob is a content file named by its key, plus a
 * "<key>.meta" JSON file beside it that holds the filename, content type and compressed/encrypted
 * flags. writeBlob gzips and then encrypts the input, copies it into the content file and only
 * then writes the metadata file. readBlob needs both files and rebuilds a FileBlob from the
 * metadata. Listing, lookup, creation and deletion first check that the directory exists, and keys
 * supplied by callers pass through getBlobFile, which rejects keys that resolve outside the
 * directory.
 */
package com.ibm.neo.blobstore.file;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.blobstore.AbstractBlobContainer;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.crypto.service.CryptoException;
import com.ibm.neo.io.GzipCompressingInputStream;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FileBlobContainer extends AbstractBlobContainer {
	private static final Logger LOGGER = LoggerFactory.getLogger(FileBlobContainer.class);
	
	private final File mContainerDir;
	
	FileBlobContainer(FileBlobStore store, File containerDir) {
		// The name is the directory name after its first period, so a directory "t1.images" gives
		// "images".
		super(store, getContainerName(containerDir));
		mContainerDir = containerDir;
	}
	
	@Override
	public boolean supportsCustomBlobKeys() {
	  return true;
	}

	@Override
	public boolean exists() throws BlobStoreException {
		return mContainerDir.exists();
	}

	@Override
	public Iterator<IBlob> iterator() {
		try {
			if (!exists()) {
				throw new BlobStoreException.ContainerNotFound(getName());
			}
			List<IBlob> blobs = new ArrayList<IBlob>();
			// BlobFilter skips ".meta" files, and each content file's metadata path is made by
			// appending ".meta". Files without metadata come back null from readBlob and are left
			// out.
			for (File blobFile : mContainerDir.listFiles(new BlobFilter())) {
				File metaFile = new File(FilenameUtils.getFullPathNoEndSeparator(blobFile.getPath()),
				    blobFile.getName() + ".meta");
				IBlob blob = readBlob(blobFile, metaFile);
				if (null != blob) {
					blobs.add(blob);
				}
			}
			return blobs.iterator();
		}
		catch (BlobStoreException ex) {
			// Iterator cannot throw checked exceptions, so a missing container surfaces as a
			// RuntimeException wrapping ContainerNotFound.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public IBlob get(String key) throws BlobStoreException {
		if (!exists()) {
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		File blobFile = getBlobFile(key);
		File metaFile = new File(mContainerDir.getPath(), key + ".meta");
		// readBlob returns null when either file is missing, so an unknown key gives null rather
		// than an exception.
		return readBlob(blobFile, metaFile);
	}

	@Override
	public List<IBlob> findFilename(String filename) throws BlobStoreException {
		if (!exists()) {
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		List<IBlob> blobs = new ArrayList<IBlob>();
		// Every blob's metadata is loaded and compared by exact, case-sensitive filename; several
		// blobs may share a filename.
		for (Iterator<IBlob> iter = iterator(); iter.hasNext();) {
			IBlob b = iter.next();
			if (b.getFilename().equals(filename)) {
				blobs.add(b);
			}
		}
		return blobs;
	}

	@Override
	public IBlob create(String filename, String contentType, InputStream contentStream, boolean compress)
			throws BlobStoreException, IOException {
		if (!exists()) {
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		// A random UUID key needs no path check, since it cannot contain separators or "..".
		String key = UUID.randomUUID().toString();
		File blobFile = new File(mContainerDir.getPath(), key);
		File metaFile = new File(mContainerDir.getPath(), key + ".meta");
		return writeBlob(blobFile, metaFile, filename, contentType, contentStream, compress);
	}
	
	@Override
  public IBlob create(String key, String filename, String contentType, InputStream contentStream, boolean compress)
      throws BlobStoreException, IOException {
    if (!exists()) {
      throw new BlobStoreException.ContainerNotFound(getName());
    }
    // A caller's key is checked by getBlobFile. Existing files under the same key are overwritten,
    // because writeBlob opens them with FileOutputStream.
    File blobFile = getBlobFile(key);
    File metaFile = new File(mContainerDir.getPath(), key + ".meta");
    return writeBlob(blobFile, metaFile, filename, contentType, contentStream, compress);
  }


	@Override
	public void delete(String key) throws BlobStoreException {
		if (!exists()) {
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		File blobFile = getBlobFile(key);
		File metaFile = new File(mContainerDir.getPath(), key + ".meta");
		try {
			// Missing files are skipped, so deleting an unknown key does nothing.
			if (blobFile.exists()) {
				FileUtils.forceDelete(blobFile);
			}
			if (metaFile.exists()) {
				FileUtils.forceDelete(metaFile);
			}
		}
		catch (IOException ex) {
			throw new BlobStoreException("Failed to remove blob: " + getName() + "/" + key, ex);
		}
	}
	
	private File getBlobFile(String key) throws BlobStoreException {
		// Both paths are normalized and the blob path must start with the container path plus a
		// separator. For container /data/t1.c, key "a" gives /data/t1.c/a and passes, while "../x"
		// gives /data/x and is rejected. An empty key gives /data/t1.c itself, which lacks the
		// trailing separator, so it is rejected too. A null result means ".." climbed above the
		// filesystem root.
		File blobFile = new File(mContainerDir.getPath(), key);
		String containerPath = FilenameUtils.normalizeNoEndSeparator(mContainerDir.getAbsolutePath());
		String blobPath = FilenameUtils.normalizeNoEndSeparator(blobFile.getAbsolutePath());
		if (containerPath == null || blobPath == null
		    || !blobPath.startsWith(containerPath.endsWith(File.separator) ? containerPath : containerPath + File.separator)) {
			throw new BlobStoreException("Invalid blob key: " + key);
		}
		return blobFile;
	}

	private IBlob readBlob(File blobFile, File metaFile) throws BlobStoreException {
		// Any parse or cast failure while reading the metadata is reported as a BlobStoreException
		// naming the metadata file.
		if (blobFile.exists() && metaFile.exists()) {
			try {
				// Parse the filename and content type
				JSONObject jsonMeta = JSONObject.parse(FileUtils.readFileToString(metaFile, "UTF-8"));
				String filename = (String) jsonMeta.get("filename");
				String contentType = (String) jsonMeta.get("content-type");
				// Boolean.TRUE.equals treats a missing or non-boolean flag as false.
				boolean isCompressed = Boolean.TRUE.equals(jsonMeta.get("compressed"));
				boolean isEncrypted = Boolean.TRUE.equals(jsonMeta.get("encrypted"));
				return new FileBlob(this, blobFile, metaFile, filename, contentType, isCompressed, isEncrypted);
			}
			catch (Exception ex) {
				throw new BlobStoreException("Failed to read blob metadata from: " + metaFile.getPath(), ex);
			}
		}
		else {
			return null;
		}
	}

	private IBlob writeBlob(File blobFile, File metaFile, String filename, String contentType, InputStream contentStream,
			boolean compress) throws BlobStoreException, IOException {
		InputStream stream = contentStream;
		// The encryption choice comes from the base class and is recorded in the metadata, so a
		// blob can later be read even if that choice changes.
		boolean encrypt = shouldEncrypt();
		// Compression is applied to the plaintext before encryption; FileBlob.open depends on this
		// order when it decodes in reverse.
		if (compress) {
			stream = new GzipCompressingInputStream(stream);
		}
		if (encrypt) {
			try {
				stream = getCrypto().encrypt(stream);
			}
			catch (CryptoException ex) {
				LOGGER.error("Failed to create encryption stream", ex);
				throw new BlobStoreException.CryptoError("Failed to create encryption stream", ex);
			}
		}
		LOGGER.info("Creating blob [filename={}, blobFile={}, compress={}, encrypt={}]",
      filename, blobFile.getPath(), compress, encrypt);
		JSONObject jsonMeta;
		// Content is written before metadata, and readBlob ignores a content file without
		// metadata, so a blob does not show up until both files exist.
		OutputStream out = new FileOutputStream(blobFile);
		try {
		  IOUtils.copy(stream, out);
		}
		catch (IOException e) {
		  // A partly written content file is removed when the copy fails.
		  FileUtils.deleteQuietly(blobFile);
		  throw e;
		}
		finally {
		  // This closes the outermost input stream and the content file on both success and
		  // failure.
		  IOUtils.closeQuietly(stream);
		  out.close();
		}
		jsonMeta = new JSONObject();
		jsonMeta.put("filename", filename);
		jsonMeta.put("content-type", contentType);
		jsonMeta.put("compressed", compress);
		jsonMeta.put("encrypted", encrypt);
		OutputStream metaOut = new FileOutputStream(metaFile);
		try {
		  IOUtils.write(jsonMeta.serialize(true), metaOut, "UTF-8");
		}
		catch (IOException e) {
		  // A metadata write failure deletes both files, so no content file is left without its
		  // metadata.
		  FileUtils.deleteQuietly(blobFile);
      FileUtils.deleteQuietly(metaFile);
		  throw e;
		}
    finally {
      metaOut.close();
    }
		// The FileBlob constructor reads back the metadata file just written.
		return new FileBlob(this, blobFile, metaFile, filename, contentType, compress, encrypt);
	}

	private static String getContainerName(File containerDir) {
		// Only the first period splits the tenant prefix from the name, so "t1.a.b" gives "a.b". A
		// directory with no period is rejected.
		int periodPos = containerDir.getName().indexOf('.');
		if (periodPos == -1) {
			throw new IllegalArgumentException("Invalid container directory: " + containerDir.getPath());
		}
		return containerDir.getName().substring(periodPos + 1);
	}

	private static final class BlobFilter implements FileFilter {
		public boolean accept(File f) {
			// getExtension takes the text after the last period, so any key ending in ".meta" is
			// also left out of listings.
			return (f.isFile() && !f.isHidden() && !FilenameUtils.getExtension(f.getName()).equals("meta"));
		}
	};

  @Override
  public IBlob create(String filename, String contentType, InputStream contentStream,
      boolean compress, int secondsToLive) throws BlobStoreException, IOException {
    // This passes a null key to the six-argument overload, which throws
    // UnsupportedOperationException.
    return create(null, filename, contentType, contentStream, compress, secondsToLive);
  }

  @Override
  public IBlob create(String key, String filename, String contentType, InputStream contentStream,
      boolean compress, int secondsToLive) throws BlobStoreException, IOException {
    throw new UnsupportedOperationException("Implementation does not support secondsToLive.");
  }
}
