/*
 * Turns a handler's ResponseInformation into a BiBusResponse. processResponse sets the status,
 * content type and HTTP code, copies the cookies, and then builds the payload as a UTF-8 header
 * block followed by the body. The body is gzipped only when the content type's base is in the
 * compressible set, no Content-Encoding is set yet, and the request's Accept-Encoding lists gzip.
 * The added Content-Length, Content-Encoding and Vary headers go into responseInfo before
 * writePayloadHeaders reads its headers. Other methods report a BUXException, a service-not-found
 * error with audit and trace logging, or a 403 XML reply for a denied proxy.
 */
package com.ibm.norbevia.bux.dispatchercontroller;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.http.RequestCookie;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.ResponsePayload;
import com.ibm.norbevia.bux.http.StringResponsePayload;
import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.logging.BUXLogDetails;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestCookie;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponse;
import com.ibm.norbevia.bux.utils.XMLErrorResponseHelper;
import com.ibm.norbevia.bux.utils.io.SharedByteArrayOutputStream;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.GZIPOutputStream;

public class DispatcherResponseHelper {

	private static final int HTTP_STATUS_CODE_FORBIDDEN = 403;

	private static final String TEXT_XML = "text/xml";
	
	/**
	 * Prefixed to the XML error body in sendProxyDeniedResponse; the empty line after the header
	 * ends the header block, the same layout writePayloadHeaders produces.
	 */
	private static final String HTTP_HEADER_CONTENT_TYPE_TEXT_XML = "Content-Type: text/xml\r\n\r\n";

	private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";

	private final static String HTTP_CONTENT_ENCODING = "Content-Encoding";
	private final static String HTTP_CONTENT_LENGTH = "Content-Length";
	private final static String HTTP_ACCEPT_ENCODING = "Accept-Encoding";
	/**
	 * Written by writePayloadHeaders when responseInfo has no content type; it is not used for the
	 * compression check, which skips a null content type.
	 */
	private final static String DEFAULT_CONTENT_TYPE = "text/html; charset=UTF-8";
	private final static String HTTP_HEADER_NEWLINE = "\r\n";
	private final static String HTTP_HEADER_SEP = ": ";
	private final static String GZIP = "gzip";
	private final static String HTTP_VARY = "Vary";

	private static final BUXAuditLogger auditLogger = BUXAuditLoggerFactory
			.getAuditLogger();

	/**
	 * Keyed by DispatcherControllerImpl's name rather than this class, and sendNoServiceError logs
	 * under that same name.
	 */
	private static final BUXTraceLogger traceLogger = BUXLoggerFactory.getLogger(DispatcherControllerImpl.class.getName());
 
	/**
	 * Matched exactly against the part of the content type before the first ';', so "text/html;
	 * charset=UTF-8" matches as "text/html", while "Text/HTML" does not because HashSet lookup is
	 * case-sensitive.
	 */
	private static final Set<String> compressibleMimeTypes = new HashSet<String>();
	static {
		compressibleMimeTypes.add("application/atom+xml");
		compressibleMimeTypes.add("application/javascript");
		compressibleMimeTypes.add("application/json");
		compressibleMimeTypes.add("application/rss+xml");
		compressibleMimeTypes.add("application/xhtml+xml");
		compressibleMimeTypes.add("application/x-javascript");
		compressibleMimeTypes.add("application/xml");
		compressibleMimeTypes.add("text/css");
		compressibleMimeTypes.add("text/html");
		compressibleMimeTypes.add("text/javascript");
		compressibleMimeTypes.add("text/plain");
		compressibleMimeTypes.add("text/xml");
	  }

	private final BiBusResponse biBusResponse;

	public DispatcherResponseHelper(BiBusResponse biBusResponse1) {
		this.biBusResponse = biBusResponse1;
	}

	/**
	 * Does nothing when biBusResponse is null. The payload step runs last because it may add
	 * headers to responseInfo that must appear in the written header block.
	 */
	public void processResponse(RequestInformation requestInfo, ResponseInformation responseInfo) {

		if (biBusResponse != null) {
			biBusResponse.setCompletedStatus();
			biBusResponse.setContentType(responseInfo.getContentType());
			biBusResponse.setHTTPStatusCode(responseInfo.getStatus());

			addResponseHeadersCookies(responseInfo);

			setResponsePayload(requestInfo, responseInfo);
		}

	}

	/**
	 * Each cookie's name, value, max age, path, domain and secure flag are carried over; comment
	 * and version are not passed to BiBusRequestCookie.
	 */
	private void addResponseHeadersCookies(ResponseInformation responseInfo) {

		assert biBusResponse != null;

		List<RequestCookie> cookies = responseInfo.getCookies();
		if (cookies != null) {
			for (RequestCookie cookie : cookies) {
				BiBusRequestCookie biCookie = new BiBusRequestCookie(
						cookie.getName(), cookie.getValue(),
						cookie.getMaxAge(), cookie.getPath(),
						cookie.getDomain(), cookie.isSecure());
				biBusResponse.addCookie(biCookie);
			}
		}
	}

	/**
	 * Skipped when biBusResponse is null; only the exception's error code, message and cause reach
	 * the response.
	 */
	public void sendErrorResponse(BUXException e) {

		if (biBusResponse != null) {
			biBusResponse.setExceptionStatus(e.getErrorCode(), e.getMessage(), e.getCause());
		}
	}

	private void setResponsePayload(RequestInformation requestInfo, ResponseInformation responseInfo) {

		assert biBusResponse != null;
		InputStream payloadInputStream = null;

		// Compress payload if necessary.
		ResponsePayload responsePayload = responseInfo.getOutput();
		// The label lets the gzip branch leave all the nested ifs and the token loop at once after
		// compressing; every other path falls through with the original payload stream.
		outerif: {
			if(responsePayload != null) {
				payloadInputStream = responsePayload.getInputStream();

				String contentType = responseInfo.getContentType();
				Map<String, String> responseHeaders = responseInfo.getHeaders();

				// Make sure there *is* a content type, check if compressible,
				// and that no encoding 
				// has been applied in a preceding filter (only gzip handled now, but this
				// can be extended).
				if(contentType != null
						&& (responseHeaders == null || responseHeaders.get(HTTP_CONTENT_ENCODING) == null) 
						&& (compressibleMimeTypes.contains(new StringTokenizer( contentType, ";" ).nextToken()))) {

					// Now check if we can gzip based on the accept encoding header, 
					// on the request, and if we have a payload to compress.
					String acceptEncoding = 
							requestInfo.getHeaders() == null ? null : requestInfo.getHeaders().get(HTTP_ACCEPT_ENCODING);
					// Without an Accept-Encoding header on the request, the payload is sent
					// uncompressed.
					if(acceptEncoding != null) {
						// If it is, make sure gzip encoding is accepted.
						StringTokenizer encodings = new StringTokenizer(acceptEncoding, ",");
						while(encodings.hasMoreTokens()) {
							// Each comma-separated token is trimmed and compared whole, ignoring
							// case, so "deflate, GZIP" matches but "gzip;q=0.5" does not.
							if(GZIP.equalsIgnoreCase(encodings.nextToken().trim())) {
								// compress reads the whole payload into memory, so the buffer's
								// size gives the exact compressed Content-Length.
								SharedByteArrayOutputStream compressedPayloadInputStream = compress(payloadInputStream);
								// Add compressed content length
								responseInfo.addHeader(HTTP_CONTENT_LENGTH, Integer.toString(compressedPayloadInputStream.size()));
								
								// Add content encoding header
								responseInfo.addHeader(HTTP_CONTENT_ENCODING, GZIP);

								// Add Vary header, append Accept-Encoding value if there is an existing Vary value.
								String varyValue = HTTP_ACCEPT_ENCODING;
								if(responseHeaders != null) {
									String existingVaryValue = responseHeaders.get(HTTP_VARY);
									if(existingVaryValue != null && existingVaryValue.length() > 0) {
										// For example, an existing Vary of "Origin" becomes
										// "Origin,Accept-Encoding"; an empty or missing value
										// gives just "Accept-Encoding".
										varyValue = new StringBuilder(existingVaryValue).append(',').append(HTTP_ACCEPT_ENCODING).toString();
									}
								}
								responseInfo.addHeader(HTTP_VARY, varyValue);

								// The original stream has been read to its end by compress, so the
								// compressed bytes must replace it.
								payloadInputStream = compressedPayloadInputStream.toStream();

								break outerif;
							}
						}
					}
				}
			}
		}

		// Prepend the response headers, including the content type, to the
		// payload
		try {

			// Create header input stream.
			SharedByteArrayOutputStream headersInputStream = new SharedByteArrayOutputStream(4096);
			// Headers are buffered in memory first so they can be chained ahead of the body; with
			// a null payload only the header block is sent.
			writePayloadHeaders(headersInputStream, responseInfo);

			// Update biBus response with content only if it exists
			biBusResponse.setResponsePayload(payloadInputStream == null ? headersInputStream.toStream() : new SequenceInputStream(headersInputStream.toStream(), payloadInputStream));
		} catch (IOException e) {
			// The IOException is wrapped because this method declares no checked exceptions.
			throw new BUXException(e);
		}

	}

	/**
	 * Copies the input in 4096-byte chunks until read returns -1; the input stream is not closed
	 * here.
	 */
	private SharedByteArrayOutputStream compress(InputStream in) {
		SharedByteArrayOutputStream bytesOut = new SharedByteArrayOutputStream(4096);
		GZIPOutputStream gzipOut = null;
		try {	
			gzipOut = new GZIPOutputStream(bytesOut);
			{
				int read = -1;
				byte buffer[] = new byte[4096];
				while ((read = in.read(buffer, 0, buffer.length)) != -1) {
					gzipOut.write(buffer, 0, read);
				}
			}
			// finish writes the gzip trailer, and nulling gzipOut after close keeps the finally
			// block from closing it again; that block closes it only when an exception left it
			// open.
			gzipOut.finish();
			gzipOut.close();
			gzipOut = null;
			bytesOut.flush();
		} catch (IOException e) {
			throw new BUXException(e);
		} finally {
			if(gzipOut != null) {
				try {
					gzipOut.close();
				} catch (IOException e) {
					// eat it
				}
			}
		}
		return bytesOut;
	}

	/**
	 * Each header is written as "Name: value\r\n", followed by the Content-Type line and an empty
	 * line. Closing the BufferedWriter in finally also closes the streams beneath it.
	 */
	private void writePayloadHeaders(OutputStream outStream, ResponseInformation responseInfo) throws IOException {

		// Write the response headers followed by the content type, which
		// defaults to text/html when not set
		OutputStreamWriter outstream = null;
		BufferedWriter writer = null;
		try {
			// An encoder from newEncoder reports errors instead of replacing them, so text that
			// cannot be encoded, such as an unpaired surrogate, raises an IOException.
			outstream = new OutputStreamWriter(outStream,
					Charset.forName("UTF8").newEncoder());
			writer = new BufferedWriter(outstream);

			Map<String, String> headers = responseInfo.getHeaders();
			if (headers != null) {
				for( Map.Entry<String, String> header: headers.entrySet()) {
					writer.write(header.getKey());
					writer.write(HTTP_HEADER_SEP);
					writer.write(header.getValue());
					writer.write(HTTP_HEADER_NEWLINE);
				}
			}

			String contentType = responseInfo.getContentType();
			if (contentType == null) {
				contentType = DEFAULT_CONTENT_TYPE;
			}
			writer.write(HTTP_HEADER_CONTENT_TYPE);
			writer.write(HTTP_HEADER_SEP);
			writer.write(contentType);
			writer.write(HTTP_HEADER_NEWLINE);

			// Final new line before payload
			writer.write(HTTP_HEADER_NEWLINE);

			writer.flush();

		} finally {
			if (writer != null) {
				writer.close();
			}
			if (outstream != null) {
				outstream.close();
			}
		}

	}

	/**
	 * The client gets only the generic handler-not-found message; the unresolved path info goes to
	 * the audit record, as both message argument and log parameter, and to the error trace.
	 */
	public void sendNoServiceError(String serverPathInfo) {

		// The path info is not resolved as a service.
		// This means that no module claimed this service so return no found.
		String msgCode = Messages.MSGCODE_SERVICE_NOT_FOUND.toString();
		String msgDetail = Messages.MSG_HANDLER_NOT_FOUND.toString();
		biBusResponse.setExceptionStatus(msgCode, msgDetail, null);
		
		msgDetail = Messages.MSG_SERVICE_NOT_FOUND.format(new Object[] { serverPathInfo });
		BUXLogDetails logDetails = new BUXLogDetails();
		logDetails.setObjectType("BUX.DispatcherController");
		logDetails.setOperation(BUXLogBaseDetails.Operation.BUX_STARTSERVICE);
		logDetails.setStatus("Failure");
		logDetails.addErrorMessage(msgDetail);
		Map<String, String> logParameters = new HashMap<String, String>(1);
		logParameters.put("ServerPathInfo", serverPathInfo);
		logDetails.setLogDataParameters(logParameters);
		auditLogger.auditLogSystemEvent(logDetails, null);
		traceLogger.error(DispatcherControllerImpl.class.getName(), msgDetail, null);

	}
	
	/**
	 * Unlike processResponse, this builds the payload by hand: a fixed text/xml header block
	 * followed by the error XML, sent with status 403.
	 */
	public void sendProxyDeniedResponse() {
		biBusResponse.setCompletedStatus();
		biBusResponse.setContentType(TEXT_XML);
		biBusResponse.setHTTPStatusCode(HTTP_STATUS_CODE_FORBIDDEN);

		String errorString = 
				new StringBuilder(HTTP_HEADER_CONTENT_TYPE_TEXT_XML).append(
				  XMLErrorResponseHelper.buildErrorXml(Messages.MSG_UNSAFE_DOMAIN.toString(),
						Messages.MSG_UNSAFE_DOMAIN.toString(), null)).toString();
			
		StringResponsePayload responsePayload = new StringResponsePayload(errorString);
		InputStream in = responsePayload.getInputStream();
		biBusResponse.setResponsePayload(in);
	}
}
