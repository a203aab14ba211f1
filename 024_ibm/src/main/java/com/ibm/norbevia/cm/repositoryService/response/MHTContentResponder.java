/*
 * Serves MHT outputs through a cache keyed by the resource's cache id. On a cache hit, respond
 * returns the whole cached item, or just one part when the URI has a fileName parameter, with
 * headers in front. On a miss, the stored headers must mark the document as MHT and its size must
 * be within the cache limit. The headers are then fixed as in ContentResponder, and the
 * header-prefixed stream is written into the cache and closed. The response is then read back from
 * the cache.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.cache.Cache;
import com.ibm.norbevia.cm.repositoryService.cache.CachedItem;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Map;

import javax.mail.MessagingException;

import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MHTContentResponder extends ContentResponder {

	private static Log log = LogFactory.getLog(MHTContentResponder.class);
	private URIResource resource;
	private String cacheID;
	private final Cache cache;

	public MHTContentResponder(final HttpMethodFactory httpMethodFactory,
			final Cache knownItemCache, final ServiceResource resource) {
		this(httpMethodFactory,knownItemCache,resource,false);
	}

	public MHTContentResponder(final HttpMethodFactory httpMethodFactory,
			final Cache knownItemCache, final ServiceResource resource, boolean asAttachment) {
		super(httpMethodFactory,asAttachment);
		this.resource = resource.getURIResource();
		this.cacheID = resource.getCacheID();
		this.cache = knownItemCache;
	}

	@Override
	public void respond(final IQueryResult queryResult,
			final MessageContext mc, final AuthorizationAdapter adaptor)
			throws RepositoryException {
		try {
			IQueryResultObjects objects = queryResult.getObjects();
			// The result is validated before the cache lookup, so a cached copy is only served for
			// a valid result.
			validateResult(objects);

			InputStream cachedStream = getCachedAttachmentStream();
			if (cachedStream != null) {
				respondWithStream(mc, cachedStream);
				return;
			}

			InputStream contentStream = getContentStream(objects);
			@SuppressWarnings("unchecked")
			HTTPHeaders headers = new HTTPHeaders((Map<String, String>) objects.getPropertyValue("headers"));
			/* MHT check */
			if(!headers.isMHT()) {
				// Anything that is not MHT is rejected with a 404 invalidOutputID rather than
				// served.
				throw new ResourceException(404, new Message(RepositoryPluginErrors.REP_API.invalidOutputID));
			}
			long documentSize = headers.getDocumentSize();
			checkMaxDocSize(documentSize);

			buildResponseHeaders(headers, mc);
			// No gunzip step is done here, unlike rebuildContentStream; the stored encoding is
			// kept.
			setCacheHeaders(headers);

			InputStream content = createAttachmentStream(contentStream, headers);
			// saveOutputToCache consumes and closes this stream, so the response must be reopened
			// from the cache.
			saveOutputToCache(content);
			respondWithStream(mc, getCachedAttachmentStream());
		}
		catch (RepositoryException e) {
			// RepositoryException and ResourceException are rethrown unchanged so their codes
			// survive; every other exception is logged and wrapped as repositoryError.
			throw e;
		}
		catch (ResourceException e) {
			throw e;
		}
		catch (Exception e) {
			log.debug(e.getLocalizedMessage(), e);
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
		}
	}

	private void checkMaxDocSize(long documentSize) throws RepositoryException {
		// Example: a maxDocSize of 10,485,760 bytes gives 10.0 MB, formatted as "10.00"; the
		// "#.00" pattern renders 0.5 MB as ".50".
		if (documentSize > cache.maxDocSize()){
			Message message = new Message(RepositoryServiceErrors.REPS_REP.repositoryCacheLimitExceeded);
			Message detailMessage = new Message(RepositoryServiceErrors.REPS_REP.repositoryCacheLimitExceededDetail);
			double mb = (double)cache.maxDocSize()/1024/1024;
			DecimalFormat format = new DecimalFormat("#.00");
			detailMessage.param("size", format.format(mb));
			throw new RepositoryException(message,new RepositoryException(detailMessage));
		}
	}
	
	/**
	 * Returns null on a cache miss or an encoding failure, which makes respond build the content
	 * from the result instead.
	 */
	private InputStream getCachedAttachmentStream() {
		InputStream content = null;
		try {
			Element element = cache.get(cacheID);
			if (element != null) {
				CachedItem item = (CachedItem) element.getValue();
				String fileName = resource.getParameter("fileName");
				// A fileName selects a single part; otherwise the whole item is returned with its
				// headers.
				if (fileName != null) {
					content = getCachePartStream(item, fileName);
				}
				else {
					content = createAttachmentStream(item.getContentStream(), item.getHeaders());
				}
			}
		}
		catch (UnsupportedEncodingException e) {
			log.debug(e.getLocalizedMessage(), e);
		}
		return content;
	}

	private InputStream getCachePartStream(CachedItem item, String fileName) throws UnsupportedEncodingException {
		if (!item.hasPart(fileName)) {
			// ResourceException passes through here undeclared, so it is unchecked and reaches
			// respond as a 404.
			throw new ResourceException(404, new Message(RepositoryPluginErrors.REP_API.invalidOutputID));
		}

		InputStream content = createAttachmentStream(item.getContentStream(fileName), item.getHeaders(fileName));
		return content;
	}

	private void saveOutputToCache(final InputStream is) throws IOException, MessagingException {
		try {
			long expiry = getDefaultExpiry();
			// The entry gets an absolute expiry about a year from now, the same horizon as the
			// Expires header.
			cache.put(cacheID, is, true, expiry);

		} finally {
			// The stream is closed even when the cache put fails.
			is.close();
		}
	}
}
