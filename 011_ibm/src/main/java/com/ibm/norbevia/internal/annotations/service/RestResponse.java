/*
 * Pairs a response body stream with its content type, built either from a given stream or from a
 * string encoded as UTF-8 bytes.
 */
package com.ibm.norbevia.internal.annotations.service;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

// A simple structure holding a REST response
// stream together with its content type
public class RestResponse
{
	public final static String TEXT_XML_TYPE = "text/xml";
	public final static String ATOM_XML_TYPE = "application/atom+xml";
	
	private InputStream stream;
	private String contentType;
	
	public RestResponse(String response, String contentType)
	{
		// Every Java platform supports UTF-8, so the catch is not reached in practice; a null
		// response throws NullPointerException instead.
		try
		{
			// Handle special characters
			stream = new ByteArrayInputStream(response.getBytes("utf-8"));
		}
		catch(UnsupportedEncodingException e)
		{
			// Ignore exception...
		}
		this.contentType = contentType;
	}

	public RestResponse(InputStream inputStream, String contentType)
	{
		stream = inputStream;
		this.contentType = contentType;
	}
	
	public InputStream getStream()
	{
		return stream;
	}
	
	void setStream(InputStream stream)
	{
		this.stream = stream;
	}
	
	public String getContentType()
	{
		return contentType;
	}
	
	void setContentType(String contentType)
	{
		this.contentType = contentType;
	}
}
