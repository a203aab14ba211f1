/*
 * Holds a document's content as an input stream with its mime type and length, as taken by the
 * connection's document create and update calls; only the mime type can change after construction.
 */
package com.ibm.norbevia.cm.ecm.cmis;

import java.io.InputStream;

/**
 * A content stream
 * 
 * 
 */
public class ContentStream
{
	private final InputStream contentStream;

	private final Long contentLength;
		
	private String contentMimeType;

	public ContentStream(InputStream contentStream, String contentMimeType,
			Long contentLength)
	{
		super();
		this.contentStream = contentStream;	
		this.contentMimeType = contentMimeType;
		
		// A null or negative length is stored as -1, so getContentLength never returns null; 0 is
		// kept, -5 becomes -1.
		if( contentLength == null || contentLength < 0 ){
			this.contentLength = -1l;
		}
		else{
			this.contentLength = contentLength;
		}
	}
	
	public InputStream getContentStream()
   {
      return contentStream;
   }

	public String getContentMimeType()
   {
      return contentMimeType;
   }
	
	public void setContentMimeType(String contentMimeType)
	   {
	      this.contentMimeType=contentMimeType;
	   }

	public Long getContentLength()
   {
      return contentLength;
   }

	

	
   
	
	
}
