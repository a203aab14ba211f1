package com.ibm.norbevia.cm.repositoryService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpParser;

/**
 * Holds HTTP headers in insertion order, keyed by HeaderName, with String overloads that wrap the
 * name before each lookup, store or removal. Headers can be loaded from Properties, a String map,
 * header lines parsed from a stream, or commons-httpclient Header arrays, and are written back out
 * as a header block. It also derives the document size from Content-Length or a size= parameter
 * and tests encoding and type.
 */
public class HTTPHeaders extends LinkedHashMap<HeaderName, String>
{

	private static final String MHT_MIME_TYPE = "message/rfc822";

	public HTTPHeaders()
	{
		super();
	}

	public HTTPHeaders(Properties headers)
	{
		// With load factor 1.0 and capacity equal to the source size, the map never resizes while
		// copying.
		super(headers.size(), 1.0f);
		putAll(headers);
	}

	public HTTPHeaders(Map<String, String> headers)
	{
		super(headers.size(), 1.0f);

		for (Map.Entry<String, String> entry : headers.entrySet())
		{
			put(new HeaderName(entry.getKey()), entry.getValue());
		}
	}

	public HTTPHeaders(InputStream is) throws HttpException, IOException
	{
		// HttpParser reads header lines as UTF-8 up to the blank line ending the block.
		Header[] headers = HttpParser.parseHeaders(is, "UTF-8");
		putAll(headers);
	}

	public void putAll(HTTPHeaders headers)
	{
		// The cast selects the inherited Map overload; without it this call would resolve to
		// itself.
		putAll((Map<HeaderName, String>) headers);
	}

	public void putAll(Header[] headers)
	{
		for (Header header : headers)
		{
			put(new HeaderName(header.getName()), header.getValue());
		}
	}

	public void putAll(Properties headers)
	{
		for (Map.Entry<Object, Object> entry : headers.entrySet())
		{
			// Keys and values must be Strings, or the casts throw ClassCastException.
			put(new HeaderName((String) entry.getKey()), (String) entry.getValue());
		}
	}

	public boolean containsKey(String key)
	{
		return containsKey(new HeaderName(key));
	}

	public byte[] toByteArray() throws UnsupportedEncodingException
	{
		StringBuilder buffer = new StringBuilder();

		// An empty map yields no bytes at all. Otherwise each header becomes 'Name: value' plus
		// CRLF, and a blank line ends the block.
		if (size() > 0)
		{
			for (Map.Entry<HeaderName, String> entry : this.entrySet())
			{
				buffer.append(entry.getKey());
				buffer.append(": ");
				buffer.append(entry.getValue());
				buffer.append("\r\n");
			}
			buffer.append("\r\n");
		}

		return buffer.toString().getBytes("UTF-8");
	}

	public long getDocumentSize()
	{
		long docSize = -1;
		String sContentLength = get("Content-Length");
		// Content-Length wins; a non-numeric value makes parseLong throw NumberFormatException.
		if (sContentLength != null && sContentLength.length() > 0)
			docSize = Long.parseLong(sContentLength);
		else
			docSize = getSizeFromDispositionHeader();

		return docSize;
	}

	private long getSizeFromDispositionHeader()
	{
		long docSize = -1;

		String sContentDisposition = get("Content-Disposition");
		if (sContentDisposition != null && sContentDisposition.length() > 0)
		{
			int idx1 = sContentDisposition.indexOf("size=");
			if (idx1 >= 0)
			{
				idx1 += "size=".length();
				// Example: 'attachment; size=2048; filename=x' gives '2048', cut at the next ';'
				// or the string end. The result is -1 when no size= appears.
				int idx2 = sContentDisposition.indexOf(';', idx1);
				String sSize = null;
				if (idx2 != -1)
					sSize = sContentDisposition.substring(idx1, idx2);
				else
					sSize = sContentDisposition.substring(idx1);

				docSize = Long.parseLong(sSize);
			}
		}

		return docSize;
	}

	public String get(String headerName)
	{
		return get(new HeaderName(headerName));
	}

	public String put(String name, String value)
	{
		return put(new HeaderName(name), value);
	}

	public boolean isCompressed()
	{
		String headerValue = get("Content-Encoding");
		if (headerValue != null && headerValue.startsWith("gzip"))
			return true;

		return false;
	}

	public boolean isMHT()
	{
		String headerValue = get("Content-Type");
		// This is a prefix match, so parameters after the type still count.
		if (headerValue != null && headerValue.startsWith(MHT_MIME_TYPE))
			return true;

		return false;
	}

	public void removeCacheControlHeader()
	{
		remove(new HeaderName("Cache-control"));
	}
	
	public void remove(String key){
		remove(new HeaderName(key));
	}
}
