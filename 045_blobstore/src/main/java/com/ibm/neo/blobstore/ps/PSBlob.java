/*
 * Exposes one stored file from a persistence file bucket as a blob, logging persistence errors and
 * rethrowing them as BlobStoreException. The "compressed" and "encrypted" metadata entries are
 * read once at construction to set the base blob's flags, are hidden from the key listing and
 * cannot be set by callers. open() checks that the file is still in its bucket, then layers
 * decryption and gzip decompression over the raw stream as those flags require.
 */
package com.ibm.neo.blobstore.ps;

import com.ibm.neo.blobstore.AbstractBlob;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.crypto.service.CryptoException;
import com.ibm.neo.persist.IFile;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PSBlob extends AbstractBlob {

    private static final Logger LOGGER = LoggerFactory.getLogger(PSBlob.class);

    private final IFile mFile;
    
    PSBlob(PSBlobContainer container, IFile f) {
        // Boolean.TRUE.equals reads a missing flag, a null or any non-Boolean value as false, so
        // only a stored Boolean true sets the flag.
        super(container,
              f.getId().getIdentifier(), 
              f.getFilename(), 
              f.getContentType(), 
              f.getLength(), 
              f.getUploadDate(),
              Boolean.TRUE.equals(f.getMetadataValue("compressed")),
              Boolean.TRUE.equals(f.getMetadataValue("encrypted")));
        mFile = f;
    }

    @Override
    public Set<String> getMetadataKeys() throws BlobStoreException {
        // Copied into a new set so that dropping the reserved keys leaves the file's own key set
        // unchanged.
        HashSet<String> keys = new HashSet<String>(mFile.getMetadataKeys());
        keys.remove("compressed");
        keys.remove("encrypted");
        return keys;
    }

    @Override
    public Object getMetadataValue(String key) throws BlobStoreException {
        return mFile.getMetadataValue(key);
    }

    @Override
    public void setMetadataValue(String key, Object value) throws BlobStoreException {
        // Rejecting these keys stops callers from changing the flags that decide how open()
        // decodes content; a null key throws NullPointerException here.
        if (key.equals("compressed")) {
            throw new IllegalArgumentException("Metadata key ('compressed') is reserved for internal use only");
        }
        if (key.equals("encrypted")) {
            throw new IllegalArgumentException("Metadata key ('encrypted') is reserved for internal use only");
        }
        mFile.setMetadataValue(key, value);
    }

    @Override
    public void saveMetadata() throws BlobStoreException {
        try {
            mFile.save();
        }
        catch (PersistenceException ex) {
            LOGGER.error("PersistenceException caught", ex);
            throw new BlobStoreException(ex);
        }
    }

	@Override
	public boolean exists() throws BlobStoreException {
		try {
		    // Counts documents in the file's bucket whose _id equals this file's id; after the
		    // file is removed the count is 0 and this returns false.
		    return mFile.getBucket().count(new QueryBuilder().equalTo("_id", mFile.getId()).toDocument()) > 0;
		}
        catch (PersistenceException ex) {
            LOGGER.error("PersistenceException caught", ex);
            throw new BlobStoreException(ex);
        }
	}
	
    @Override
    public InputStream open() throws BlobStoreException, IOException {
		// Checked first so that a removed file surfaces as BlobNotFound, naming container and key.
		if (!exists()) {
			throw new BlobStoreException.BlobNotFound(getContainer().getName(), getKey());
		}
        try {
            InputStream o = mFile.open();
            // Stays true until the stream is about to be returned, so any exception on the way
            // makes the finally block close whatever o holds; on success the caller owns the
            // returned stream.
            boolean closeStream = true;
            
            try {
                if (isEncrypted()) {
                    if (!getCrypto().isEnabled()) {
                        throw new BlobStoreException.CryptoNotSupported();
                    }
                    
                    try {
                        // Gzip wraps the decrypted stream, so bytes are decrypted before they are
                        // decompressed; if decrypt throws, o is still the raw stream and is closed
                        // below.
                        o = getCrypto().decrypt(o);
                    }
                    catch (CryptoException ex) {
                        LOGGER.error("Failed to create decryption stream", ex);
                        throw new BlobStoreException("Failed to create decryption stream", ex);
                    }
                }
                
                if (isCompressed()) {
                    o = new GzipCompressorInputStream(o);
                }
                
                closeStream = false;
                return o;
            }
            finally {
                if (closeStream) {
                    IOUtils.closeQuietly(o);
                }
            }
        }
        catch (PersistenceException ex) {
            LOGGER.error("PersistenceException caught", ex);
            throw new BlobStoreException(ex);
        }
    }

    @Override
    public void remove() throws BlobStoreException {
        try {
            // Deletes by id from the bucket; afterwards exists() returns false.
            mFile.getBucket().remove(mFile.getId());
        }
        catch (PersistenceException ex) {
            LOGGER.error("PersistenceException caught", ex);
            throw new BlobStoreException(ex);
        }
    }

}
