/*
 * Stores blobs as files in one directory, whose name after the first period gives the container
 * name. Each blob is a data file named by its key plus a key.meta JSON file holding filename,
 * content type and compressed/encrypted flags. Listing, lookup and filename search read metadata
 * from disk on every call and build fresh FileBlob objects; a blob missing either file is treated
 * as absent. Creation streams content through optional gzip compression and then encryption into
 * the data file before writing metadata. Blob operations first check that the directory exists and
 * throw ContainerNotFound otherwise; the time-to-live create variants always throw
 * UnsupportedOperationException.
 */
package com.ibm.neo.dataimport.file;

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
		// Iterator cannot throw checked exceptions, so BlobStoreException is wrapped in a
		// RuntimeException.
		try {
			if (!exists()) {
				throw new BlobStoreException.ContainerNotFound(getName());
			}
			final List<IBlob> blobs = new ArrayList<IBlob>();
			// BlobFilter leaves out hidden and .meta files; a data file without its .meta sibling
			// is skipped because readBlob returns null for it.
			for (File blobFile : mContainerDir.listFiles(new BlobFilter())) {
				// For a data file named abc in the container directory, this resolves to abc.meta
				// in that same directory.
				final File metaFile = new File(FilenameUtils.getFullPathNoEndSeparator(blobFile.getPath()), blobFile.getName() + ".meta");
				final IBlob blob = readBlob(blobFile, metaFile);
				if (null != blob) {
					blobs.add(blob);
				}
			}
			return blobs.iterator();
		} catch (BlobStoreException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	@Override
	public IBlob get(String key) throws BlobStoreException {
		if (!exists()) {
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		// The key is used directly as the file name; the result is null when either the data or
		// metadata file is missing.
		final File blobFile = new File(mContainerDir.getPath(), key);
		final File metaFile = new File(mContainerDir.getPath(), key + ".meta");
		return readBlob(blobFile, metaFile);
	}
	
	@Override
	public List<IBlob> findFilename(String filename) throws BlobStoreException {
		if (!exists()) { 
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		List<IBlob> blobs = new ArrayList<IBlob>();
		// Loads every blob's metadata and keeps those whose filename matches exactly, including
		// case.
		Iterator<IBlob> iter = iterator();
		while (iter.hasNext()) {
			IBlob b = iter.next();
			if (b.getFilename().equals(filename)) { 
				blobs.add(b);
			}
		}
		return blobs;
	}
	
	@Override
	public IBlob create(String filename, String contentType, InputStream contentStream, boolean compress) throws BlobStoreException, IOException {
		if (!exists()) {
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		// A random UUID key keeps generated names distinct from existing blobs.
		final String key = UUID.randomUUID().toString();
		final File blobFile = new File(mContainerDir.getPath(), key);
		final File metaFile = new File(mContainerDir.getPath(), key + ".meta");
		return writeBlob(blobFile, metaFile, filename, contentType, contentStream, compress);
	}
	
	@Override
	public IBlob create(String key, String filename, String contentType, InputStream contentStream, boolean compress) throws BlobStoreException, IOException {
		if (!exists()) {
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		// A caller-chosen key that names an existing file replaces its content, since
		// FileOutputStream truncates the file.
		final File blobFile = new File(mContainerDir.getPath(), key);
		final File metaFile = new File(mContainerDir.getPath(), key + ".meta");
		return writeBlob(blobFile, metaFile, filename, contentType, contentStream, compress);
	}
	
	@Override
	public void delete(String key) throws BlobStoreException {
		if (!exists()) {
			throw new BlobStoreException.ContainerNotFound(getName());
		}
		final File blobFile = new File(mContainerDir.getPath(), key);
		final File metaFile = new File(mContainerDir.getPath(), key + ".meta");
		// forceDelete failures fall back to a quiet delete that reports nothing.
		if (blobFile.exists()) {
			try { 
				FileUtils.forceDelete(blobFile);
			} catch (Exception ex) { 
				FileUtils.deleteQuietly(blobFile);
			}
		}
		if (metaFile.exists()) {
			try { 
				FileUtils.forceDelete(metaFile);
			} catch (Exception ex) {
				FileUtils.deleteQuietly(metaFile);
			}
		}
	}
	
	private IBlob readBlob(File blobFile, File metaFile) throws BlobStoreException {
		// Both files are required; either one missing makes the blob count as absent.
		if (!blobFile.exists() || !metaFile.exists()) {
			return null;
		}
		try {
			final JSONObject jsonMeta = JSONObject.parse(FileUtils.readFileToString(metaFile, "UTF-8"));
			final String filename = (String)jsonMeta.get("filename");
			final String contentType = (String)jsonMeta.get("content-type");
			// Boolean.TRUE.equals treats a missing or non-boolean flag as false.
			final boolean isCompressed = Boolean.TRUE.equals(jsonMeta.get("compressed"));
			final boolean isEncrypted = Boolean.TRUE.equals(jsonMeta.get("encrypted"));
			// FileBlob reads and parses the metadata file again in its own constructor.
			return new FileBlob(this, blobFile, metaFile, filename, contentType, isCompressed, isEncrypted);
		} catch (Exception ex) {
			throw new BlobStoreException("Failed to read blob metadata from: " + metaFile.getPath(), ex);
		}
	}
	
	private IBlob writeBlob(File blobFile, File metaFile, String filename, String contentType, InputStream contentStream, boolean compress) 
		throws BlobStoreException, IOException	{
		InputStream stream = contentStream;
		// The encryption decision is taken once and recorded in the metadata so FileBlob.open
		// knows whether to decrypt.
		final boolean encrypt = shouldEncrypt();
		// Compression wraps the raw content and encryption wraps the compressed stream;
		// FileBlob.open removes these layers in reverse order.
		if (compress) {
			stream = new GzipCompressingInputStream(stream);
		}
		if (encrypt) { 
			try {
				stream = getCrypto().encrypt(stream);
			} catch (CryptoException ex) {
				LOGGER.error("Failed to create encryption stream", ex);
				throw new BlobStoreException.CryptoError("Failed to create encryption stream", ex);
			}
		}
		
		LOGGER.info("Creating blob [filename={}, blobFile={}, compress={}, encrypt={}]", filename, blobFile.getPath(), compress, encrypt);
		
		// Content is pulled through the wrapping streams during the copy; if the copy fails, the
		// partial data file is deleted and the exception rethrown.
		OutputStream out = new FileOutputStream(blobFile);
		try { 
			IOUtils.copy(stream, out);
		} catch (IOException ex) { 
			FileUtils.deleteQuietly(blobFile);
			throw ex;
		} finally {
			IOUtils.closeQuietly(stream);
			out.close();
		}
		
		// Metadata is written only after the data copy succeeds; on failure both files are deleted
		// so readBlob will not see a half-written blob.
		final JSONObject jsonMeta = new JSONObject();
		jsonMeta.put("filename", filename);
		jsonMeta.put("content-type", contentType);
		// These are the flags readBlob reads back and FileBlob.setMetadataValue refuses to
		// overwrite.
		jsonMeta.put("compressed", compress);
		jsonMeta.put("encrypted", encrypt);
		OutputStream metaOut = new FileOutputStream(metaFile);
		try {
			IOUtils.write(jsonMeta.serialize(true), metaOut, "UTF-8");
		} catch (IOException ex) {
			FileUtils.deleteQuietly(blobFile);
			FileUtils.deleteQuietly(metaFile);
			throw ex;
		} finally {
			metaOut.close();
		}
		return new FileBlob(this, blobFile, metaFile, filename, contentType, compress, encrypt);
	}
	
	/**
	 * Example: a directory named "c.sales" gives container name "sales"; a name with no period
	 * throws IllegalArgumentException.
	 */
	private static String getContainerName(File containerDir) {
		final int periodPos = containerDir.getName().indexOf('.');
		if (periodPos == -1) {
			throw new IllegalArgumentException("Invalid container directory: " + containerDir.getPath());
		}
		return containerDir.getName().substring(periodPos + 1);
	}
	
	private static final class BlobFilter implements FileFilter {
		@Override
		public boolean accept(File f) {
			// getExtension returns the text after the last period, so "a.meta" is excluded while
			// "a.meta.bak" is listed as a blob.
			return f.isFile() && !f.isHidden() && !FilenameUtils.getExtension(f.getName()).equals("meta");
		}
	}


	@Override
	public IBlob create(String filename, String contentType, InputStream contentStream, boolean compress, int secondsToLive)
			throws BlobStoreException, IOException {
		// Passes a null key to the six-argument variant, which always throws
		// UnsupportedOperationException.
		return create(null, filename, contentType, contentStream, compress, secondsToLive);
	}


	@Override
	public IBlob create(String key, String filename, String contentType, InputStream contentStream, boolean compress, int secondsToLive)
			throws BlobStoreException, IOException {
		throw new UnsupportedOperationException("Implementation does not support secondsToLive.");
	}
}
