package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;
import com.ibm.norbevia.cm.repositoryService.HeaderHelper;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.cache.Cache;
import com.ibm.norbevia.cm.repositoryService.cache.CachedItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

import net.sf.ehcache.Element;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cache aware derivative of ContentResponder.
 * <p>
 * First the responder checks for a cached item - if present, the response is built from the cached stream
 * and the content stream of the query result is closed.
 * <p>
 * Otherwise, if the document is small enough for the cache, the content stream is saved to the cache
 * and the response is built from the cached copy; if not, the normal ContentResponder response is used.
 * */
public class CachedContentResponder extends ContentResponder {
	
	private static Log log = LogFactory.getLog(CachedContentResponder.class);
	private final String cacheID;
	private final Cache cache;
	
	/**
	 * Creates a new {@link CachedContentResponder} 
	 * @param httpMethodFactory factory for building an HttpMethod
	 * @param cache an open cache to fetch previously cached objects
	 * @param cacheID the cache key for a previously cached object
	 */
	public CachedContentResponder(HttpMethodFactory httpMethodFactory, Cache cache, String cacheID) {
		this(httpMethodFactory, cache, cacheID, false);
	}
	
	/**
	 * Creates a {@link CachedContentResponder} 
	 * @param httpMethodFactory a factory to create HTTP methods
	 * @param cache an instance of cache
	 * @param cacheID the key to a previously cached entry
	 * @param asAttachment when true indicates the response should be sent as an attachment
	 */
	public CachedContentResponder(HttpMethodFactory httpMethodFactory,Cache cache, String cacheID, boolean asAttachment) {
		super(httpMethodFactory, asAttachment);
		this.cache = cache;
		this.cacheID = cacheID;
	}
	
	@Override
	public void respond(IQueryResult result, MessageContext context, AuthorizationAdapter adaptor) 
			throws RepositoryException 
	{
		try{
			IQueryResultObjects objects = result.getObjects();
			validateResult(objects);
			
			// Content stream of the query result
			InputStream contentStream = (InputStream) objects.getPropertyValue("contentStream");
			
			// Try to get it from the cache
			InputStream cachedStream = getCachedAttachmentStream();
			if(cachedStream != null) {
				// The query stream is unused when the cache hits, so it is closed to release it.
				IOUtils.closeQuietly(contentStream);
				// The cached attachment stream starts with its headers, which are parsed off
				// before the body is rebuilt.
				HTTPHeaders headers = HeaderHelper.parse(cachedStream);
				InputStream content = rebuildContentStream(cachedStream, headers, context);
				respondWithStream(context, content);
			} else {
				
				// If caching is possible, save the content and respond from the cache
				HTTPHeaders headers = extractHeaders(objects);
				if(shouldChache(headers)){
					InputStream content = rebuildContentStream(contentStream, headers, context);
					// Responds from the cached copy; saveOutputToCache closes the rebuilt stream
					// it was given.
					contentStream = saveOutputToCache(content);				
					respondWithStream(context, contentStream);
				// Otherwise just stream it back
				} else {
 					// Reset the query result if caching is not possible
					objects.reset();
					respondNormally(result, context, adaptor);
				}			
			}
			
		} catch (RepositoryException e) {
			// Rethrown as is so repository errors keep their own code instead of being wrapped.
			throw e;
		} catch (Exception e) {
			log.debug(e.getLocalizedMessage(), e);
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
		}
	}
	
	private boolean shouldChache(HTTPHeaders headers) {
		long documentSize = headers.getDocumentSize();

		// Unknown size (-1) or a size over the cache limit skips caching; a size equal to the
		// limit is cached.
		return cache != null && documentSize != -1 
				&& documentSize <= cache.maxDocSize(); 
	}
	
	/**
	 * Returns the best available stream for reading content.
	 * 
	 * If a cache element is available the cached stream is returned
	 * 
	 * If not, the content stream of the query result is used
	 * @param objects
	 * @return
	 */
	@Override
	InputStream getContentStream(IQueryResultObjects objects) {
		
		InputStream content=null;
		
		// If a cache is in play, check there first
		if(cache != null) {
			// A cache hit takes precedence over the live query stream.
			content = CachedContentHelper.getCachedContentStream(cache, cacheID);
		}
		
		// Get the default stream if nothing found
		if(content == null) {
			content = (InputStream) objects.getPropertyValue("contentStream");
		}
		
		return content;
	}
	
	private InputStream getCachedAttachmentStream() {
		InputStream content=null;
		try {
			// A null cache is treated as a miss.
			Element element = cache == null ? null : cache.get(cacheID);
			if(element != null) {
				CachedItem item = (CachedItem) element.getObjectValue();
				content = createAttachmentStream(item.getContentStream(), item.getHeaders());
			} 
		} catch (UnsupportedEncodingException e) {
			log.debug(e.getLocalizedMessage(), e);
		}
		
		return  content;
	}
	
	@Override
	protected void buildResponseHeaders(HTTPHeaders headers, MessageContext mc) {
		super.buildResponseHeaders(headers, mc);
		// Advertised so clients know byte range requests are accepted.
		headers.put("Accept-Ranges", "bytes");
	}	
	
	void respondNormally(IQueryResult result, MessageContext context, AuthorizationAdapter adaptor) 
			throws RepositoryException 
	{
		// Don't cache
		super.respond(result, context, adaptor);
	}
	
	/**
	 * Saves the content to the cache and returns an attachment stream of the cached item.
	 * The given stream is always closed.
	 * @param is - Input stream of the content
	 * @throws IOException 
	 * @throws MessagingException 
	 */
	private InputStream saveOutputToCache(InputStream is) throws IOException, MessagingException {
		
		InputStream cachedStream;
		try {
			long expiry = getDefaultExpiry();
			// Expiry comes from the default; the put result's stored item, not the input stream,
			// backs the response.
			Element result = cache.put(cacheID, is, false, expiry);
			CachedItem item = (CachedItem) result.getObjectValue();
			cachedStream = createAttachmentStream(item.getContentStream(), item.getHeaders());
		} finally {
			is.close();
		}			
		
		return cachedStream;
	}	
}
