/*
 * Represents one stored blob as a pair of files: the content file and a JSON metadata file beside
 * it. The metadata file is read once, at construction, into an in-memory JSON object. Metadata
 * getters and setters work only on that object until saveMetadata writes it back. open layers
 * decryption and then gzip decompression over the raw file stream, undoing the order in which the
 * container wrote the content. Date values are stored as {"$date": ISO-8601 text} objects and
 * turned back into dates on read.
 */
package com.ibm.neo.blobstore.file;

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

/**
 * A file-based blob.
 */
class FileBlob extends AbstractBlob {
  private static final Logger LOGGER = LoggerFactory.getLogger(FileBlob.class);

  private final File mBlobFile;
  private final File mMetaFile;
  private final JSONObject mMetadata;

  FileBlob(FileBlobContainer container, File blobFile, File metaFile, String filename, String contentType,
      boolean isCompressed, boolean isEncrypted) throws BlobStoreException {
    // The key is the content file's name, and the length and modification time are taken from the
    // file once, here; getContentLength rereads the file each time instead.
    super(container, blobFile.getName(), filename, contentType, blobFile.length(), new Date(blobFile.lastModified()),
        isCompressed, isEncrypted);
    this.mBlobFile = blobFile;
    this.mMetaFile = metaFile;
    // This must come after mMetaFile is assigned, because readMetadata reads that field.
    this.mMetadata = readMetadata();
  }

  @Override
  public boolean exists() throws BlobStoreException {
    return mBlobFile.exists();
  }

  @Override
  public long getContentLength() {
    // This returns 0 once the content file is gone, for example after remove.
    if (mBlobFile.exists()) {
      return mBlobFile.length();
    }
    return 0;
  }

  @Override
  public Set<String> getMetadataKeys() throws BlobStoreException {
    return mMetadata.keySet();
  }

  @Override
  public Object getMetadataValue(String key) throws BlobStoreException {
    Object value = mMetadata.get(key);
    // setMetadataValue stores a Date as a {"$date": ...} object, so that is the only nested object
    // shape read back here; any other nested object raises BlobStoreException.
    if (value instanceof JSONObject) {
      JSONObject jobj = (JSONObject) value;
      if (jobj.containsKey("$date")) {
        return parseISO8601Timestamp((String) jobj.get("$date"));
      }
      else {
        throw new BlobStoreException("Unexpected JSON Object: " + jobj.toString());
      }
    }
    else {
      return value;
    }
  }

  @Override
  public void setMetadataValue(String key, Object value) throws BlobStoreException {
    // The container writes these two flags into the metadata file, and readBlob reads them on the
    // next load to decide how open decodes the content, so callers may not overwrite them.
    if (key.equals("compressed")) {
      throw new IllegalArgumentException("Metadata key ('compressed') is reserved for internal use only");
    }
    if (key.equals("encrypted")) {
      throw new IllegalArgumentException("Metadata key ('encrypted') is reserved for internal use only");
    }
    if (value instanceof Date) {
      JSONObject dateObj = new JSONObject();
      dateObj.put("$date", formatISO8601Timestamp((Date) value));
      mMetadata.put(key, dateObj);
    }
    else {
      mMetadata.put(key, value);
    }
  }

  @Override
  public void saveMetadata() throws BlobStoreException {
    // This rewrites the whole metadata file from the in-memory object, including changes made by
    // setMetadataValue since the last save.
    writeMetadata(mMetadata);
  }

  @Override
  public InputStream open() throws BlobStoreException, IOException {
    if (!exists()) {
      throw new BlobStoreException.BlobNotFound(getContainer().getName(), getKey());
    }
    InputStream stream = null;
    // The flag stays true if any step below throws, so finally closes whatever stream has been
    // built so far. It turns false only just before return, which hands the open stream to the
    // caller.
    boolean closeStream = true;
    try {
      stream = new FileInputStream(mBlobFile);
      // Decryption wraps the file stream before decompression because writeBlob compresses first
      // and then encrypts.
      if (isEncrypted()) {
        if (!getCrypto().isEnabled()) {
          throw new BlobStoreException.CryptoNotSupported();
        }
        try {
          stream = getCrypto().decrypt(stream);
        }
        catch (CryptoException ex) {
          LOGGER.error("Failed to create decryption stream", ex);
          throw new BlobStoreException("Failed to create decryption stream", ex);
        }
      }
      if (isCompressed()) {
        stream = new GzipCompressorInputStream(stream);
      }
      closeStream = false;
      return stream;
    }
    finally {
      if (closeStream) {
        IOUtils.closeQuietly(stream);
      }
    }
  }

  @Override
  public void remove() throws BlobStoreException {
    try {
      // The content file is deleted before the metadata file, and missing files are skipped. If
      // only the metadata delete fails, readBlob returns null for this key, because it requires
      // both files.
      if (mBlobFile.exists()) {
        FileUtils.forceDelete(mBlobFile);
      }
      if (mMetaFile.exists()) {
        FileUtils.forceDelete(mMetaFile);
      }
      // The in-memory metadata is emptied so that this object no longer reports values for the
      // deleted blob.
      mMetadata.clear();
    }
    catch (IOException ex) {
      throw new BlobStoreException(
          "Failed to remove blob: " + getContainer().getName() + "/" + getKey(), ex);
    }
  }

  private JSONObject readMetadata() throws BlobStoreException {
    try {
      // If the metadata file doesn't exist, treat this as a blob without
      // metadata.
      JSONObject metadata = null;
      // A missing metadata file yields an empty object rather than an error.
      if (mMetaFile.exists()) {
        Reader reader = new InputStreamReader(new FileInputStream(mMetaFile), "UTF-8");
        try {
          metadata = JSONObject.parse(reader);
        }
        finally {
          // Closing the reader also closes the FileInputStream it wraps.
          reader.close();
        }
      }
      else {
        metadata = new JSONObject();
      }
      return metadata;
    }
    catch (IOException ex) {
      throw new BlobStoreException("Failed to read metadata", ex);
    }
  }

  private void writeMetadata(JSONObject metadata) throws BlobStoreException {
    try {
      // FileOutputStream truncates any existing metadata file before the new JSON is written.
      Writer writer = new OutputStreamWriter(new FileOutputStream(mMetaFile), "UTF-8");
      try {
        metadata.serialize(writer);
      }
      finally {
        writer.close();
      }
    }
    catch (IOException ex) {
      throw new BlobStoreException("Failed to write metadata", ex);
    }
  }
}
