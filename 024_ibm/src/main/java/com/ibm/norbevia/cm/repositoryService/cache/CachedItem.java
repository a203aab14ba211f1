package com.ibm.norbevia.cm.repositoryService.cache;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.pogo.http.mime.MIMEPartParser;
import com.norbevia.pogo.util.CAMUtils;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;
import com.ibm.norbevia.cm.repositoryService.HeaderHelper;
import com.ibm.norbevia.cm.repositoryService.cache.internal.NonClosingOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CloseShieldInputStream;

/*******************************************************************************
 * Cached Item object.
 */
public class CachedItem implements Serializable
{
	/*****************************************************************************************
	 * Parts used across instance of the CachedItem class.
	 */

	private static final long serialVersionUID = 5474656643466340146L;

	/*****************************************************************************************
	 * Parts associated with instances of {@link CachedItem} class.
	 */

	/** The collection of header + content parts. */
	private ConcurrentHashMap<String, Part> parts = new ConcurrentHashMap<String, Part>();

	/** The default open part name if not specified. */
	private String firstPart = null;

	/**
	 * The formatter to compute dates that follow the HTTP spec (i.e. RFC 1123).
	 */

	private SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");

	/** Synthetic headers that we add to the headers we save. */
	private Map<String, String> cacheHeaders = new HashMap<String, String>();

	/** Cryptographic utility methods. */
	private static CAMUtils camUtils = new CAMUtils();

	/** Whether we will encrypt our objects (for file-caching) */
	private boolean encrypt = false;

	/*********************************************************************************************
	 * Methods associated with instances of {@link CachedItem} class.
	 */
	/**
	 * Class constructor.
	 * 
	 * @param is
	 *            The input stream
	 * @param encrypt
	 *            Whether we will encrypt the object (file-caching)
	 * @param expandMHT
	 *            Expand MHTs
	 * @throws IOException
	 *             If anything goes wrong
	 * @throws MessagingException
	 *             If anything goes wrong
	 */
	public CachedItem(InputStream is, boolean encrypt, boolean expandMHT) throws IOException, MessagingException
	{
		// Parsing runs before encrypt is set, so the flag only matters for later serialization of
		// the parts.
		load(is, expandMHT);

		// Set to GMT because HTTP dates must be given in GMT.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		this.encrypt = encrypt;
	}

	/*
	 * Parse the input stream into needed parts.
	 */
	private void load(InputStream is, boolean expandMHT) throws IOException, MessagingException
	{

		HTTPHeaders headers = HeaderHelper.parse(is);

		// if an MHT, break out all the parts
		if (headers.isMHT() && expandMHT)
		{
			// decompress if the whole input stream is GZIP
			InputStream mhtStream = is;
			if (headers.isCompressed())
			{
				// Only the MHT body is decompressed; non-MHT content keeps its gzip encoding.
				mhtStream = new GZIPInputStream(is);
			}
			// parse the body parts
			processMHTStream(mhtStream);
		}
		else
		{
			// note that we purposely leave isCompressed as-is - so gzip'd files are cached as such
			storePart(headers, is);
		}
	}

	/*
	 * When we have an MHT process each part, caching them. A part is a single header/body that belongs to the "parent" MHT.
	 */
	private void processMHTStream(InputStream mhtStream) throws IOException, MessagingException
	{
		HTTPHeaders headers = HeaderHelper.parse(mhtStream);
		String contentTypeHeaderValue = headers.get("Content-Type");

		MIMEPartParser parser = new MIMEPartParser(mhtStream, MIMEPartParser.getBoundaryFromContentType(contentTypeHeaderValue));

		while (parser.hasNext())
		{
			// Each body part carries its own headers, which are parsed off before the content is
			// read.
			InputStream inputStream = parser.next();
			headers = HeaderHelper.parse(inputStream);

			storePart(headers, inputStream);
		}
	}

	/*
	 * Strip a "Content-location" header value into a "part name" that we use to access that part. If the header starts with ../, we strip it
	 * off. This way callers can fetch "objId/content.htm" instead of "objId/../content.htm". There's no config for this, it's hard-coded here.
	 * This can also return null if not present.
	 */
	private String extractPartName(String contentLocationHeaderValue)
	{
		String partName = null;
		if (null != contentLocationHeaderValue)
		{
			if (contentLocationHeaderValue.startsWith("../"))
			{
				// For example, "../content.htm" becomes "content.htm", so it can be fetched as
				// objId/content.htm.
				partName = contentLocationHeaderValue.substring(3);
			}
			else
			{
				partName = contentLocationHeaderValue;
			}
		}
		return partName;
	}

	/*
	 * Cache a single part in the MHT.
	 */
	private void storePart(HTTPHeaders headers, InputStream inputStream) throws IOException, MessagingException
	{
		// Remove "public/private, max-age, expires" headers from resultant cache header.
		headers.removeCacheControlHeader();

		// Figure out the part name. We use Content-Location, use "main" by default.
		String partName = extractPartName(headers.get("Content-Location"));
		// Only the first part gets "main" as a default name; later unnamed parts get generated
		// keys.
		if (firstPart == null)
		{
			// first part - if none set "main"
			if (partName == null)
			{
				partName = "main";
			}
			firstPart = partName;
		}

		// Parts may be transfer-encoded; store the decoded content so
		// that it can be re-encoded easily when returned.
		String encoding = headers.get("Content-Transfer-Encoding");
		// The whole part is held in memory; decoding here means the stored bytes are raw content.
		byte[] buffer = IOUtils.toByteArray(encoding != null ? MimeUtility.decode(inputStream, encoding) : inputStream);

		// finally stick this body part in the parts table
		// if these parts are read/write beware of matchups with ones
		// returned to the user. The same instance could be in both places.
		parts.put(partName == null ? ("obj" + System.nanoTime()) : partName, new Part(headers, buffer));

	}

	/********************************************************************************************
	 * Methods for providing subsequent callers with the ability to fetch the data associated with the cached item.
	 */

	/**
	 * Set the expiry date on this item: adds private cache-control and expires headers for all parts.
	 */
	public void setExpiry(long expires)
	{
		cacheHeaders.put("Cache-control", "private");
		// The expiry is a millisecond epoch time; for example, 0 formats as "Thu, 01 Jan 1970
		// 00:00:00 GMT".
		cacheHeaders.put("Expires", formatter.format(expires));
	}

	/**
	 * Get the name of the first/default member of the MHT.
	 * <p>
	 * Note that the firstPart is assigned when the MHT is processed; "main" is returned if it is not set.
	 */
	public String getFirstPartName()
	{
		return (firstPart != null) ? firstPart : "main";
	}

	/**
	 * Is this part present in the collection?
	 * 
	 * @param name
	 *            The part name
	 * @return True if part is present, else false
	 */
	public boolean hasPart(String name)
	{
		// A null or empty name means the default part.
		if (name == null || name.length() == 0)
		{
			return parts.get(getFirstPartName()) != null;
		}
		return parts.get(name) != null;
	}

	/**
	 * Get the content stream associated with the first part.
	 * 
	 * @return The requested content stream
	 */
	public InputStream getContentStream()
	{
		// Throws NullPointerException when the part is missing; call hasPart first.
		return parts.get(getFirstPartName()).getContentStream();
	}

	/**
	 * Get the content stream associated with the requested part
	 * 
	 * @param partName
	 *            The requested part
	 * @return The requested content stream
	 */
	public InputStream getContentStream(String partName)
	{
		// Throws NullPointerException for an unknown part name.
		return parts.get(partName).getContentStream();
	}

	/**
	 * Get the headers associated with the first part - includes added synthetic cache headers
	 * 
	 * @return HTTP headers
	 */
	public HTTPHeaders getHeaders()
	{
		return parts.get(getFirstPartName()).getHeaders();
	}

	/**
	 * Get the headers associated with the named part - includes added synthetic cache headers.
	 * 
	 * @return HTTP headers
	 */
	public HTTPHeaders getHeaders(String partName)
	{
		return parts.get(partName).getHeaders();
	}

	/*
	 * Class defining the members of the parts collection, an internal convenience class for maintaining our list of parts and to encapsulate
	 * their caching/retrieval. The "getContentStream()" method hands out a newly-constructed stream over the saved buffer.
	 */
	private class Part implements Serializable
	{
		private static final long serialVersionUID = -3794527512881425765L;

		/** The base headers. */
		private HTTPHeaders headers = null;

		/**
		 * The in-memory buffer, serialized separately
		 */
		private transient byte[] buffer = null;

		/**
		 * Construct the part, saving the buffer we use to return content as a new stream.
		 */
		public Part(HTTPHeaders headers, byte[] buffer)
		{
			this.headers = headers;
			this.buffer = buffer;
		}

		/**
		 * Get the Content Stream: This is used for handing multiple callers giving them each their own stream.
		 * 
		 * @return the content stream
		 */
		public InputStream getContentStream()
		{
			// Each caller gets its own stream over the shared buffer, so reads do not interfere.
			return new ByteArrayInputStream(buffer);
		}

		/**
		 * Get the headers, combining the synthetic cache headers with the part headers.
		 */
		public HTTPHeaders getHeaders()
		{
			// Part headers are applied after the cache headers, so they win on a name clash.
			HTTPHeaders hdrs = new HTTPHeaders((Map) cacheHeaders);
			hdrs.putAll(headers);
			return hdrs;
		}

		/*
		 * Custom serialization for optional encryption. We always write an object containing the buffer: if unencrypted this is just a
		 * ByteArray, if encrypted this is a serialized encrypted copy of the byte-array.
		 */
		private void writeObject(ObjectOutputStream stream) throws IOException, CAMCryptoException
		{
			// write headers
			stream.defaultWriteObject();

			// Reads the outer item's flag, so writing and reading must see the same encrypt value
			// or the data will not decode.
			if (encrypt)
			{
				// need to be -certain- that our CAM output stream doesn't
				// close our object stream
				NonClosingOutputStream ncos = new NonClosingOutputStream(stream);
				CipherOutputStream cos = camUtils.getCamFactory().createEncryptingOutputStream(ncos);

				// and now encrypted copy of buffer
				ObjectOutputStream coos = new ObjectOutputStream(cos);
				coos.writeObject(buffer);
				coos.flush();
				coos.close();
			}
			else
			{
				stream.writeObject(buffer);
			}
		}

		/*
		 * Custom de-serialization for optional encryption. We always read an object containing the buffer: if unencrypted this is just a
		 * ByteArray, if encrypted this is a serialized encrypted copy of the byte-array.
		 */
		private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException, CAMCryptoException
		{
			// read headers
			stream.defaultReadObject();

			if (encrypt)
			{

				// Must mirror writeObject: the encrypted object comes right after the default
				// fields.
				// need to be -certain- that closing the CAM input stream doesn't
				// close our object stream
				CipherInputStream cis = camUtils.getCamFactory().createDecryptingInputStream(new CloseShieldInputStream(stream));
				ObjectInputStream cois = new ObjectInputStream(cis);
				buffer = (byte[]) cois.readObject();
				cois.close();
			}
			else
			{
				buffer = (byte[]) stream.readObject();
			}
		}
	}
}
