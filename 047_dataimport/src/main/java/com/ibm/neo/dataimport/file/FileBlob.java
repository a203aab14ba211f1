/*
 * Represents one stored blob as a data file plus a sibling JSON metadata file, whose contents are
 * loaded into memory when the object is built. Metadata edits change only the in-memory JSON
 * object and reach disk when saveMetadata rewrites the whole file. open layers decryption and then
 * gzip decompression over the raw file stream, undoing the container's write order of compression
 * followed by encryption. Date values are stored as {"$date": ISO-8601 text} objects and turned
 * back into dates on read.
 */
package com.ibm.neo.dataimport.file;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.blobstore.AbstractBlob;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.crypto.service.CryptoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.Set;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FileBlob extends AbstractBlob {
	private static final Logger LOGGER = LoggerFactory.getLogger(FileBlob.class);
	
	private final File mBlobFile;
	private final File mMetaFile;
	private final JSONObject mMetadata;
	
	/**
	 * The length and modification time handed to super are taken from the file at construction;
	 * readMetadata runs last because it needs mMetaFile assigned.
	 */
	FileBlob(FileBlobContainer container, File blobFile, File metaFile, String filename, String contentType, boolean isCompressed, boolean isEncrypted) throws BlobStoreException {
		super (container, blobFile.getName(), filename, contentType, blobFile.length(), new Date(blobFile.lastModified()), isCompressed, isEncrypted);
		mBlobFile = blobFile;
		mMetaFile = metaFile;
		mMetadata = readMetadata();
	}

	@Override
	public boolean exists() throws BlobStoreException {
		return mBlobFile.exists();
	}
	
	@Override
	public long getContentLength() {
		// Reads the length live from disk, so it reflects changes after construction, unlike the
		// length passed to super.
		if (mBlobFile.exists()) {
			return mBlobFile.length();
		} else {
			return 0L;
		}
	}
	
	@Override
	public Set<String> getMetadataKeys() throws BlobStoreException {
		return mMetadata.keySet();
	}
	
	@Override
	public Object getMetadataValue(String key) throws BlobStoreException {
		final Object obj = mMetadata.get(key);
		// Only the $date wrapper written by setMetadataValue is accepted as a nested object; any
		// other JSON object value throws.
		if (obj instanceof JSONObject) { 
			final JSONObject jobj = ((JSONObject)obj);
			if (jobj.containsKey("$date")) {
				return parseISO8601Timestamp((String)jobj.get("$date"));
			} else {
				throw new BlobStoreException("Unexpected JSON Object: " + jobj.toString());
			}
		} else { 
				return obj;
		}
	}
	
	@Override
	public void setMetadataValue(String key, Object value) throws BlobStoreException	{
		// The container reads these two flags back from the metadata file to decide how open
		// decodes the data, so callers may not overwrite them.
		if (key.equals("compressed")) { 
			throw new IllegalArgumentException("Metadata key ('compressed') is reserved for internal use only");
		} else if (key.equals("encrypted")) {
			throw new IllegalArgumentException("Metadata key ('encrypted') is reserved for internal use only");
		}
		// Dates are wrapped in an object so getMetadataValue can tell them apart from plain string
		// values.
		if (value instanceof Date) {
			final JSONObject dateObj = new JSONObject();
			dateObj.put("$date", formatISO8601Timestamp((Date)value));
			mMetadata.put(key, dateObj);
		} else {
			mMetadata.put(key, value);
		}
	}
	
	@Override
	public void saveMetadata() throws BlobStoreException {
		writeMetadata(mMetadata);
	}
	
	@Override
	public InputStream open() throws BlobStoreException, IOException {
		if (!exists()) {
			throw new BlobStoreException.BlobNotFound(getContainer().getName(), getKey());
		}
		InputStream stream = new FileInputStream(mBlobFile);
		// Stays true if any step throws, so the finally closes whatever stream layers exist; it is
		// cleared just before returning, handing ownership to the caller.
		boolean closeStream = true;
		try { 
			// Decryption must come first because writeBlob compresses before it encrypts, leaving
			// encryption as the outer layer on disk.
			if (isEncrypted()) {
				if (!getCrypto().isEnabled()) {
					throw new BlobStoreException.CryptoNotSupported();
				}
				try { 
					stream = getCrypto().decrypt(stream);
				} catch (CryptoException ex) {
					LOGGER.error("Failed to create decryption stream", ex);
					throw new BlobStoreException("Failed to create decryption stream", ex);
				}
			}
			if (isCompressed()) {
				stream = new GzipCompressorInputStream(stream);
			}
			closeStream = false;
			return stream;
		} finally {
			if (closeStream) {
				IOUtils.closeQuietly(stream);
			}
		}
	}
	
	@Override
	public void remove() throws BlobStoreException {
		// If forceDelete fails, a quiet second attempt is made and its outcome is not reported.
		if (mBlobFile.exists()) {
			try {
				FileUtils.forceDelete(mBlobFile);
			} catch (Exception ex) {
				FileUtils.deleteQuietly(mBlobFile);
			}
		}
		if (mMetaFile.exists()) {
			try {
				FileUtils.forceDelete(mMetaFile);
			} catch (Exception ex) {
				FileUtils.deleteQuietly(mMetaFile);
			}
		}
		// Clears the in-memory copy, so a later saveMetadata writes an empty object.
		mMetadata.clear();
	}
	
	private JSONObject readMetadata() throws BlobStoreException {
		final JSONObject metadata;
		try { 
			// A missing metadata file yields an empty object rather than an error.
			if (mMetaFile.exists()) {
				final Reader reader = new InputStreamReader(new FileInputStream(mMetaFile), "UTF-8");
				try {
					metadata = JSONObject.parse(reader);
				} finally {
					reader.close();
				}
			} else {
				metadata = new JSONObject();
			}
			return metadata;
		} catch (IOException ex) { 
			throw new BlobStoreException("Failed to read metadata", ex);
		}
	}
	
	private void writeMetadata(JSONObject metadata) throws BlobStoreException {
		try { 
			// Truncates and rewrites the entire metadata file with the current map contents.
			final Writer writer = new OutputStreamWriter(new FileOutputStream(mMetaFile), "UTF-8");
			try {
				metadata.serialize(writer);
			} finally {
				writer.close();
			}
		} catch (IOException ex) {
			throw new BlobStoreException("Failed to write metadata", ex);
		}
	}
}
