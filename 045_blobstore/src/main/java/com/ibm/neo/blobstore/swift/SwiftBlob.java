/*
 * Represents one stored object, keeping its object-metadata headers in memory and passing
 * existence checks, reads, deletes and metadata saves to the owning SwiftBlobStore by container
 * name and key. Custom metadata is kept as X-Object-Meta- headers whose values carry a type
 * prefix: setMetadataValue encodes it and getMetadataValue decodes it. Edits change only the
 * in-memory map until saveMetadata sends it, with the manifest, to the store. The filename,
 * compressed and encrypted headers are reserved and are left out of the custom key set.
 */
package com.ibm.neo.blobstore.swift;

import com.ibm.neo.blobstore.AbstractBlob;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.wa.webclient.util.HttpDateParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.MultivaluedMap;

import org.apache.wink.common.internal.CaseInsensitiveMultivaluedMap;

class SwiftBlob extends AbstractBlob {
    private static final String STRING_PREFIX = "string:";
    private static final String LONG_PREFIX = "long:";
    private static final String DOUBLE_PREFIX = "double:";
    private static final String BOOLEAN_PREFIX = "boolean:";
    private static final String DATE_PREFIX = "date:";
    /**
     * Shared by all instances; each constructor adds the three reserved header names, which
     * getMetadataKeys then leaves out.
     */
    private static final Set<String> INTERNAL_META_KEYS = new HashSet<String>();
	
	/**
	 * Case-insensitive map of X-Object-Meta- headers, one value per name; read and written by the
	 * metadata methods and sent by saveMetadata.
	 */
	private final MultivaluedMap<String, String> mMetaHeaders;
	/**
	 * Manifest value passed to listBlobSegmentURIs and saved along with the headers.
	 */
	private String mManifest;
	
	SwiftBlob(SwiftBlobContainer container, 
			String key,
			String filename,
			String contentType,
			long contentLength,
			String manifest,
			Date lastModification,
            boolean isCompressed,
            boolean isEncrypted) {
		super(container, key, filename, contentType, contentLength, lastModification, isCompressed, isEncrypted);
	    INTERNAL_META_KEYS.add("X-Object-Meta-Filename");
	    INTERNAL_META_KEYS.add("X-Object-Meta-Compressed");
	    INTERNAL_META_KEYS.add("X-Object-Meta-Encrypted");
		mManifest = manifest;
		// Seeds the reserved headers so that a later saveMetadata writes the filename and both
		// flags back.
		mMetaHeaders = new CaseInsensitiveMultivaluedMap<String>();
		mMetaHeaders.putSingle("X-Object-Meta-Filename", filename);
		mMetaHeaders.putSingle("X-Object-Meta-Compressed", isCompressed ? "true" : "false");
		mMetaHeaders.putSingle("X-Object-Meta-Encrypted", isEncrypted ? "true" : "false");
	}
	
	protected SwiftBlob(SwiftBlobContainer container,
			String key,
			MultivaluedMap<String, String> headers) {
		// Builds the blob from response headers; a missing or non-numeric Content-Length fails in
		// Long.parseLong, and an unparsable Last-Modified fails as IllegalArgumentException.
		super(container, 
			key, 
			headers.getFirst("X-Object-Meta-Filename"),
			headers.getFirst("Content-Type"),
			Long.parseLong(headers.getFirst("Content-Length")),
			parseHttpDate(headers.getFirst("Last-Modified")),
			Boolean.parseBoolean(headers.getFirst("X-Object-Meta-Compressed")),
	        Boolean.parseBoolean(headers.getFirst("X-Object-Meta-Encrypted")));
        INTERNAL_META_KEYS.add("X-Object-Meta-Filename");
        INTERNAL_META_KEYS.add("X-Object-Meta-Compressed");
        INTERNAL_META_KEYS.add("X-Object-Meta-Encrypted");
		// Keeps only the object-metadata headers, so the map holds nothing but what saveMetadata
		// may write back.
		mMetaHeaders = filterMetaHeaders(headers);
		mManifest = headers.getFirst("X-Object-Manifest");
	}
	
	@Override
	public boolean exists() throws BlobStoreException {
		return ((SwiftBlobStore)getStore()).blobExists(
				getContainer().getName(),
				getKey());
    }
	
	@Override
    public Set<String> getMetadataKeys() throws BlobStoreException {
	    final HashSet<String> keys = new HashSet<String>();
	    String shortKey;
	    for (String k : mMetaHeaders.keySet()) {
	        if (null == k || !k.startsWith("X-Object-Meta-")) {
	            continue;
	        }
	        if (INTERNAL_META_KEYS.contains(k)) {
	            continue;
	        }
	        // Strips the prefix and lowercases the rest, so X-Object-Meta-Color is reported as
	        // color.
	        shortKey = k.substring("X-Object-Meta-".length()).toLowerCase();
	        
	        keys.add(shortKey);
	    }
        return keys;
    }
	
	@Override
    public Object getMetadataValue(String key) throws BlobStoreException {
	    // The map is case-insensitive, so a key returned in lowercase by getMetadataKeys still
	    // finds its header.
	    String headerName = "X-Object-Meta-" + key;
	    String rawValue = mMetaHeaders.getFirst(headerName);
	    // A missing value and an empty value both read as null.
	    if (null == rawValue || rawValue.isEmpty()) {
	        return null;
	    }
	    
	    // Decodes by type prefix: long:42 yields Long 42 and boolean:true yields Boolean.TRUE; a
	    // malformed number throws NumberFormatException.
	    if (rawValue.startsWith(STRING_PREFIX)) {
	        return rawValue.substring(STRING_PREFIX.length());
	    }
	    
	    if (rawValue.startsWith(LONG_PREFIX)) {
	        return Long.parseLong(rawValue.substring(LONG_PREFIX.length()));
	    }
	    
	    if (rawValue.startsWith(DOUBLE_PREFIX)) {
	        return Double.parseDouble(rawValue.substring(DOUBLE_PREFIX.length()));
	    }
	    
	    if (rawValue.startsWith(BOOLEAN_PREFIX)) {
	        return Boolean.parseBoolean(rawValue.substring(BOOLEAN_PREFIX.length()));
	    }
	    
	    if (rawValue.startsWith(DATE_PREFIX)) {
	        return parseISO8601Timestamp(rawValue.substring(DATE_PREFIX.length()));
	    }
	    
	    // A value without a known prefix is returned as the raw string, unchanged.
	    return rawValue;
	}
	
	@Override
	public void setMetadataValue(String key, Object value) throws BlobStoreException {
	    // the compressed, encrypted and filename keys are reserved for
	    // internal use
	    if (key.equalsIgnoreCase("compressed")) {
	        throw new IllegalArgumentException("Metadata key ('compressed') is reserved for internal use only");
	    }
        if (key.equalsIgnoreCase("encrypted")) {
            throw new IllegalArgumentException("Metadata key ('encrypted') is reserved for internal use only");
        }
	    if (key.equalsIgnoreCase("filename")) {
            throw new IllegalArgumentException("Metadata key ('filename') is reserved for internal use only");
        }
	    
	    String headerName = "X-Object-Meta-" + key;
	    
	    // null means remove
	    if (null == value) {
	        mMetaHeaders.remove(headerName);
	        return;
	    }
	    
	    if (value instanceof String) {
	        String rawValue = STRING_PREFIX + (String)value;
            mMetaHeaders.putSingle(headerName, rawValue);
            return;
	    }
        if (value instanceof Number) {
            String rawValue;
            // Float and Double are stored with the double: prefix, and any other Number is
            // truncated to long, so Integer 7 becomes long:7 and a BigDecimal of 2.9 becomes
            // long:2.
            if (value instanceof Float || value instanceof Double) {
                rawValue = DOUBLE_PREFIX + Double.toString(((Number)value).doubleValue());
            }
            else {
                rawValue = LONG_PREFIX + Long.toString(((Number)value).longValue());
            }
            mMetaHeaders.putSingle(headerName, rawValue);
            return;
        }
        if (value instanceof Boolean) {
            String rawValue = BOOLEAN_PREFIX + Boolean.toString((Boolean)value);
            mMetaHeaders.putSingle(headerName, rawValue);
            return;
        }
        if (value instanceof Date) {
            String rawValue = DATE_PREFIX + formatISO8601Timestamp((Date)value);
            mMetaHeaders.putSingle(headerName, rawValue);
            return;
        }

        // Any other value type is rejected before the map changes.
        throw new IllegalArgumentException("Unsupported value type");
	}
	
	public URI getURI() throws BlobStoreException {
		return ((SwiftBlobStore)getStore()).getBlobURI(
				getContainer().getName(),
				getKey());
	}
	
	/**
	 * Lists the segments through the store, using the manifest value held in this blob.
	 */
	public List<URI> getSegmentURIs() throws BlobStoreException {
		return ((SwiftBlobStore)getStore()).listBlobSegmentURIs(getManifest());
	}
	
	public String getManifest() {
		return mManifest;
	}
	
	void setManifest(String manifest) {
		mManifest = manifest;
	}
	
	/**
	 * Returns the live map, so changes made through it are also saved by saveMetadata.
	 */
	public MultivaluedMap<String, String> getMetaHeaders() {
		return mMetaHeaders;
	}
	
	@Override
	public void saveMetadata() throws BlobStoreException {
		((SwiftBlobStore)getStore()).updateBlobHeaders(
				getContainer().getName(),
				getKey(),
				mMetaHeaders,
				mManifest);
	}
	
	@Override
	public InputStream open() throws BlobStoreException, IOException {
		// Passes the blob's compressed and encrypted flags to the store along with its location.
		return ((SwiftBlobStore)getStore()).openBlob(getContainer().getName(), getKey(), isCompressed(), isEncrypted());
	}

    @Override
    public void remove() throws BlobStoreException {
	    ((SwiftBlobStore)getStore()).deleteBlob(getContainer().getName(), getKey());
	}


    /**
     * Copies only headers whose name starts with X-Object-Meta-, keeping just the first value of
     * each.
     */
    private static MultivaluedMap<String, String> filterMetaHeaders(MultivaluedMap<String, String> headers) {
		final MultivaluedMap<String, String> metaHeaders = new CaseInsensitiveMultivaluedMap<String>();
		for (String headerName : headers.keySet()) {
			if (null == headerName || !headerName.startsWith("X-Object-Meta-")) {
				continue;
			}
			metaHeaders.putSingle(headerName, headers.getFirst(headerName));
		}
		return metaHeaders;
	}
	
	/**
	 * Rethrows ParseException as IllegalArgumentException naming the bad value, so the constructor
	 * that calls it declares no checked exception.
	 */
	private static Date parseHttpDate(String dateStr) {
		try {
			return new HttpDateParser().parse(dateStr);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid HTTP Date: " + dateStr);
		}
	}
}
