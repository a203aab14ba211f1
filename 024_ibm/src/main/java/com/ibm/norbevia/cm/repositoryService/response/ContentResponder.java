/*
 * Sends a stored document's content back as one attachment stream, with its HTTP headers written
 * in front of the body. respond reads the content stream and header map from the query result and
 * checks burst access when recipients are present. rebuildContentStream then rewrites
 * Content-Disposition and transfer encoding, adds cache headers, and gunzips the body when it is
 * gzip but the request does not accept gzip. Finally it puts the serialized headers in front of
 * the body. respondWithStream puts that single stream in a list and answers with status 200.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;
import com.ibm.norbevia.cm.repositoryService.HeaderHelper;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.mail.internet.InternetHeaders;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContentResponder extends BaseResponder {

	/**
	 * 364*24*3600 is computed as an int (31,449,600), and only the final *1000L promotes it to
	 * long, giving 31,449,600,000 ms with no int overflow.
	 */
	private static final long EXPIRY_ONE_YEAR = 364 * 24 * 3600 * 1000L;
	private static final String MULTI_PART_MIME = "message/rfc822";
	private static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
	
	/**
	 * Shared by every call on this responder; it formats the Expires value as day name, day,
	 * month, year, time and zone in the default locale and time zone.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
	private final HttpMethodFactory httpMethodFactory;
	/**
	 * Passed through to HeaderHelper.rebuildDispositionHeader whenever a Content-Disposition
	 * header is rewritten.
	 */
	private final boolean asAttachment;
	
	private static Log log = LogFactory.getLog(ContentResponder.class);
	
	public ContentResponder(final HttpMethodFactory httpMethodFactory) {
		// Without the flag, the disposition header is rebuilt with asAttachment false.
		this(httpMethodFactory,false);
	}

	public ContentResponder(final HttpMethodFactory httpMethodFactory, boolean asAttachment) {
		this.httpMethodFactory = httpMethodFactory;
		this.asAttachment = asAttachment;
	}

	/**
	 * Build an attachment stream and respond:
	 * HTTPHeaders + content stream
	 */
	@Override
	public void respond(IQueryResult result, MessageContext context, AuthorizationAdapter adapter)
			throws RepositoryException {

		IQueryResultObjects objects = result.getObjects();
		validateResult(objects);
		
		try {
			InputStream contentStream = getContentStream(objects);
			
			// Only results that carry a "recipients" property need burst access; on denial the
			// content stream is closed before throwing so it is not left open.
			if (null != objects.getPropertyValue("recipients")) {
				if (!adapter.hasBurstAccess(context,objects,httpMethodFactory)) {
					contentStream.close();
					throw new RepositoryException(RepositoryServiceErrors.REPS_REP.repositorySecurityError);
				}
			}

			@SuppressWarnings("unchecked")
			Map<String, String> headersMap = (Map<String, String>) objects.getPropertyValue("headers");
			// A missing headers map yields an empty HTTPHeaders, so buildResponseHeaders skips its
			// fix-ups, but setCacheHeaders still adds Cache-control and Expires.
			HTTPHeaders headers = headersMap != null ? new HTTPHeaders(headersMap) : new HTTPHeaders();
		
			InputStream content = rebuildContentStream(contentStream,headers,context);
	
			respondWithStream(context,content);
		}
		catch(IOException ioe) {
			// Any I/O failure, including a gzip header that cannot be read, is logged at debug
			// level and rethrown as a generic repositoryError.
			log.debug(ioe.getLocalizedMessage(), ioe);
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, ioe);
		}
	}

	InputStream getContentStream(final IQueryResultObjects objects) {
		return (InputStream) objects.getPropertyValue("contentStream");
	}

	/*
	 * Converts the http headers into a byte array that is concatenated with the content.
	 */
	InputStream createAttachmentStream(final InputStream contentStream, HTTPHeaders headers)
			throws UnsupportedEncodingException {
		byte[] headerBytes = headers.toByteArray();
		// The reader gets every header byte before the first content byte, and closing the
		// sequence also closes the content stream.
		InputStream content = new SequenceInputStream(new ByteArrayInputStream(headerBytes), contentStream);
		return content;
	}

	/*
	 * Fixes up the headers and adds any that are missing
	 */
	protected void buildResponseHeaders(final HTTPHeaders headers, final MessageContext mc) {

		// Null or empty headers are left untouched; the user agent is looked up only when there is
		// something to fix.
		if(headers != null && headers.size() > 0) {
			String userAgent = getUserAgent(mc);
			buildContentDispositionHeader(headers, userAgent);
			
			String contentType = headers.get("Content-Type");
			if (contentType != null) {
				// The check is a case-sensitive substring match, so "message/rfc822;
				// charset=utf-8" matches and forces Content-Transfer-Encoding to 8bit.
				if (contentType.contains(MULTI_PART_MIME) || contentType.contains("application/PDF")) {
					headers.put(CONTENT_TRANSFER_ENCODING, "8bit");
				}
			}
		}
	}

	/*
	 * Content disposition fix up.
	 */
	void buildContentDispositionHeader(final HTTPHeaders headers, final String userAgent) {
		String originalDispHeader = headers.get("Content-Disposition");
		// The disposition is only rewritten when one already exists; none is ever added here.
		if (originalDispHeader != null) {
			
			String contentType = headers.get("Content-Type");
			String dispositionValue = HeaderHelper.rebuildDispositionHeader(originalDispHeader, contentType, userAgent, asAttachment);
			headers.put("Content-Disposition", dispositionValue);
		}
	}

	private String getUserAgent(final MessageContext mc) {
		// Needs the servlet request under "http_servlet_request"; getHeader returns null when the
		// client sent no User-Agent.
		HttpServletRequest request = (HttpServletRequest) mc.getProperty("http_servlet_request");
		return request.getHeader("User-Agent");
	}

	protected void setCacheHeaders(HTTPHeaders headers) {
		// Both values overwrite any Cache-control or Expires that came with the stored headers.
		headers.put("Cache-control", "private");
		long expirationTime = getDefaultExpiry();
		headers.put("Expires", formatter.format(expirationTime));	
	}

	/**
	 * Returns an expiry of about one year from now
	 */
	long getDefaultExpiry() {
		return System.currentTimeMillis() + EXPIRY_ONE_YEAR; 
	}

    /*
     * Respond with stream as an attachment
     */
    public void respondWithStream(MessageContext mc, InputStream contentStream) {
                // The envelope is set before the attachment is handed over.
                setResponseEnvelope(mc);
                List<InputStream> attachmentList = new ArrayList<InputStream>();
                attachmentList.add(contentStream);
                respondAsAttachment(mc, attachmentList, 200);
    }

	/*
	 * rebuild steps
	 * 1.  Update the headers
	 * 2.  Set the cache headers
	 * 3.  check if we should remove the encoding and the content length 
	 * 	   and uncompress the stream
	 */
	protected InputStream rebuildContentStream(InputStream content, HTTPHeaders headers,
			MessageContext context) throws IOException {

		// Order matters: headers are fixed and cache headers added first, and the encoding headers
		// are removed next, so the bytes serialized by createAttachmentStream reflect the final
		// header state.
		buildResponseHeaders(headers, context);
		setCacheHeaders(headers);

		if (shouldUncompress(context, headers)) {
			removeEncodingAndLengthHeaders(headers);
			// GZIPInputStream reads the gzip header on construction, so a body labelled gzip that
			// is not gzip fails here with an IOException.
			content = new GZIPInputStream(content);
		}

		return createAttachmentStream(content, headers);
	}
	
	
	protected boolean shouldUncompress(MessageContext mc,
			HTTPHeaders headers) {
		// The client's request headers come from the "request.headers" property; getHeader with a
		// null delimiter returns the first value or null.
		InternetHeaders requestHeaders = (InternetHeaders) mc
				.getProperty("request.headers");
	    String acceptEncoding = requestHeaders.getHeader("Accept-Encoding",null);
	    String contentEncoding = headers.get("Content-Encoding");
	    
		// content is encoded with gzip, but the user agent doesn't support gzip
		if(!isGzip(acceptEncoding) && isGzip(contentEncoding)){
			return true;
		}
		
		return false;
	}
	
	protected  void removeEncodingAndLengthHeaders(HTTPHeaders headers){
		//Remove content length, because now after unzipping, it doesn't have the same length as the original.
		//Remove the encoding headers, since now we have the unziped content.
		headers.remove("Content-Length");
		// Run only when the body is being gunzipped, before the headers are serialized.
		headers.remove("Content-Encoding");
	}
	
	protected boolean isGzip(String header){
		// Substring match, so "x-gzip" or "gzip, deflate" also count; null counts as not gzip.
		if(header != null)
			return header.contains("gzip");
		
		return false;
	}
}
