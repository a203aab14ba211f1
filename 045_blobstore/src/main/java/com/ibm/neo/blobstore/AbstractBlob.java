package com.ibm.neo.blobstore;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.TimeZone;
import com.ibm.neo.crypto.service.CryptoService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Base class for implementations of {@link IBlob}.
 * <p>
 * The following methods must be provided by implementations:
 * {@link #exists()}, {@link #open()}, {@link #remove()},
 * {@link #getMetadataValue(String)}, {@link #setMetadataValue(String, Object)},
 * {@link #saveMetadata()} and {@link #getMetadataKeys()}.
 * </p>
 * <p>
 * This class provides default implementations for the following methods:
 * {@link #getContainer()}, {@link #getKey()}, {@link #getFilename()},
 * {@link #getContentType()}, {@link #getContentLength()},
 * {@link #getCreationTime()}, {@link #isCompressed()}, {@link #isEncrypted()}
 * and {@link #writeTo(File)}.
 * </p>
 * <p>
 * The class also provides the methods {@link Object#toString()}, {@link Object#equals(Object)} and
 * {@link Object#hashCode()} to produce a unique object identification based on the {@link #getContainer()}
 * and {@link #getKey()} methods.
 * </p>
 */
public abstract class AbstractBlob implements IBlob {
	
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance rather than
	 * sharing one formatter across concurrent parse and format calls.
	 */
	private static final ThreadLocal<DateFormat> ISO_DATE_FORMAT = new ThreadLocal<DateFormat>() {
		@Override
		public DateFormat initialValue() {
			// The literal 'Z' is only matched, never interpreted, so the UTC zone set below is
			// what makes parse and format agree; for example 2015-03-01T12:00:00.000Z maps to noon
			// UTC whatever the server's zone.
			final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			return isoFormat;
		}
	};
	
	private final AbstractBlobContainer mContainer;
	private final String mKey;
	private final String mFilename;
	private final String mContentType;
	private final long mContentLength;
	private final Date mCreationTime;
	private final boolean mCompressed;
	private final boolean mEncrypted;
	
	/**
	 * Container, key, filename and creation time must be non-null because equals, hashCode and
	 * toString dereference them; content type may be null.
	 */
	protected AbstractBlob(final AbstractBlobContainer container, final String key, final String filename, final String contentType, final long contentLength, final Date creationTime, final boolean isCompressed, final boolean isEncrypted) {
		if(null == container) {
			throw new NullArgumentException("container");
		}
		if(null == key) {
			throw new NullArgumentException("key");
		}
		if(null == filename) {
			throw new NullArgumentException("filename");
		}
		if(null == creationTime) {
			throw new NullArgumentException("creationTime");
		}
		mContainer = container;
		mKey = key;
		mFilename = filename;
		mContentType = contentType;
		mContentLength = contentLength;
		mCreationTime = creationTime;
		mCompressed = isCompressed;
		mEncrypted = isEncrypted;
	}
	
	@Override
	public IBlobStore getStore() {
		return mContainer.getStore();
	}
	
	protected final Properties getConfiguration() {
		return mContainer.getConfiguration();
	}
	
	protected final CryptoService getCrypto() {
		return mContainer.getCrypto();
	}
	
	@Override
	public IBlobContainer getContainer() {
		return mContainer;
	}
	
	@Override
	public String getKey() {
		return mKey;
	}
	
	@Override
	public String getFilename() {
		return mFilename;
	}
	
	@Override
	public String getContentType() {
		return mContentType;
	}
	
	@Override
	public long getContentLength() {
		return mContentLength;
	}
	
	@Override
	public Date getCreationTime() {
		return mCreationTime;
	}
	
	@Override
	public boolean isCompressed() {
		return mCompressed;
	}
	
	@Override
	public boolean isEncrypted() {
		return mEncrypted;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.neo.blobstore.IBlob#writeTo(java.io.File)
	 */
	@Override
	public void writeTo(final File file) throws BlobStoreException, IOException {
		// The output file is opened before the blob, so an open() failure still leaves an empty or
		// truncated file behind; both streams are closed in reverse order even if copying fails.
		final FileOutputStream out = new FileOutputStream(file);
		try {
			final InputStream in = this.open();
			try {
				// copyLarge counts with a long, so blobs over 2 GB copy without int overflow.
				IOUtils.copyLarge(in, out);
			} finally {
				in.close();
			}
		} finally {
			out.close();
		}
	}
	
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
			.append("container", mContainer.getName())
			.append("key", mKey)
			.append("filename", mFilename)
			.append("contentType", mContentType)
			.append("contentLength", mContentLength)
			.append("compressed", mCompressed)
			.append("encrypted", mEncrypted)
			.toString();
	}
	
	@Override
	public boolean equals(final Object o) {
		// Equality uses only container and key, so any IBlob implementation with the same pair
		// compares equal, and hashCode uses the same two fields to stay consistent.
		if(this == o) {
			return true;
		}
		else if(!(o instanceof IBlob)) {
			return false;
		}
		
		final IBlob other = (IBlob)o;
		
		// We don't check content.  Assumption:
		// match container and key -> blob is same
		if(!mContainer.equals(other.getContainer())) {
			return false;
		}
		return mKey.equals(other.getKey());
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(mContainer).append(mKey).toHashCode();
	}
	
	
	/**
	 * A malformed string throws IllegalArgumentException instead of the checked ParseException;
	 * trailing text after a valid timestamp is ignored by DateFormat.parse.
	 */
	protected static Date parseISO8601Timestamp(final String str) {
		try {
			return ISO_DATE_FORMAT.get().parse(str);
		}
		catch(ParseException ex) {
			throw new IllegalArgumentException("Invalid ISO8601 timestamp: " + str);
		}
	}
	
	protected static String formatISO8601Timestamp(final Date date) {
		return ISO_DATE_FORMAT.get().format(date);
	}
	
}
