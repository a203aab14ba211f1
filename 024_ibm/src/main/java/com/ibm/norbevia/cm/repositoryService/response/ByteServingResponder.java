/*
 * Serves byte ranges of a repository document. respond validates the query result and gets its
 * content stream from the ContentResponder. It passes the document size from the result's headers
 * to the ByteRangeProcessor and lets the ContentResponder set the response headers. The processor
 * then splits the stream into attachments. A failed range run gives an empty 416 reply; otherwise
 * the reply is a 206, sent through a SOAP message responder when there are several ranges.
 * Exceptions inside the try close the content stream and are rethrown as a RepositoryException.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.pogo.impl.PogoSOAPMessageResponder;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.ByteRangeProcessor;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ByteServingResponder extends BaseResponder {
	
	private static Log log = LogFactory.getLog(ByteServingResponder.class);
	
	private final ContentResponder contentResponder;
	private final ByteRangeProcessor byteRangeProcessor;
		
	public ByteServingResponder(ContentResponder contentResponder, ByteRangeProcessor byteRangeProcessor) {
		this.byteRangeProcessor = byteRangeProcessor;
		this.contentResponder = contentResponder;
	}

	@Override
	public void respond(IQueryResult result, MessageContext context, AuthorizationAdapter adaptor) 
			throws RepositoryException {
		
		// Declared before the try so the catch block can close it.
		InputStream contentStream=null;
		IQueryResultObjects objects = result.getObjects();
		// Runs outside the try, so a null or empty result propagates unwrapped. validateResult
		// also advances the result to its first object, and the stream and headers below are read
		// from there.
		validateResult(objects);
		
		try {
			setResponseEnvelope(context);
			
			contentStream = contentResponder.getContentStream(objects);
			
			List<InputStream> attachmentList = new ArrayList<InputStream>();
			
			HTTPHeaders headers = extractHeaders(objects);
			
			// Pass the document size on to the range processor
			long docSize = headers.getDocumentSize();
			// A size of -1 means the headers carry no size, so setDocSize is skipped.
			if (docSize != -1) {
				byteRangeProcessor.setDocSize(docSize);
			}
			
			contentResponder.buildResponseHeaders(headers, context);
			
			boolean success = byteRangeProcessor.processRanges(attachmentList, contentStream, headers);
			
			if (!success) {				
				// An empty stream gives the 416 reply a zero-length attachment.
				attachmentList.add(new ByteArrayInputStream(new byte[0]));
				// 416 Requested Range Not Satisfiable
				contentResponder.respondAsAttachment(context, attachmentList, 416);
				
				return;
			}
			
			// Multi-part responses are sent through the SOAP message responder
			// together with the number of byte ranges.
			int numberOfRanges = byteRangeProcessor.getNumberOfRanges();
			// For example, three ranges set byteRanges to "3"; a single range keeps the default
			// responder.
			if(numberOfRanges >1){
				context.setProperty("pogo.responder", new PogoSOAPMessageResponder());
				context.setProperty("byteRanges", Integer.toString(numberOfRanges));
			}
			// 206 Partial Content
			contentResponder.respondAsAttachment(context, attachmentList, 206);
			
		} catch (Exception e) {
			log.debug(e.getLocalizedMessage(), e);
			IOUtils.closeQuietly(contentStream);
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
		}
	}
}
