/*
 * Wraps another RepositoryQuery with a cache shortcut keyed by the resource's cache ID. On a hit
 * whose version is current, it checks read access and returns a one-row result with empty content
 * and the cached headers. Otherwise it runs the wrapped query, checking access first only when the
 * connection does not check permissions itself. The requested VERSION parameter is compared with
 * the version in the cached ETag: an older request gets not-found, a newer one evicts the entry
 * and falls through to the wrapped query.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.cache.Cache;
import com.ibm.norbevia.cm.repositoryService.cache.CachedItem;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

import net.sf.ehcache.Element;

/**
 * If the object exists in the cache and you are allowed to access it, return the cached object, otherwise run the wrapped query. 
 * Throws the same exceptions as {@link RepositoryQuery#execute(com.norbevia.cm.repositoryPluginAPI.RepositoryConnection)} 
 */
public class CacheQuery implements RepositoryQuery {

	/**
	 * Marker inside the cached ETag value; the digits after it are parsed as the cached version,
	 * for example "version=12" gives 12.
	 */
	public static final String ETAG_VERSION = "version=";
	public static final String ETAG = "ETag";
	private ServiceResource serviceResource;
	private RepositoryQuery query;
	private MessageContext messageContext;
	private Cache cache;
	private AuthorizationAdapter authorizationAdapter;
	
	public CacheQuery(ServiceResource serviceResource,
			RepositoryQuery query, MessageContext messageContext, Cache cache,
			AuthorizationAdapter authorizationAdapter) {
		this.serviceResource = serviceResource;
		this.query = query;
		this.messageContext = messageContext;
		this.cache = cache;
		this.authorizationAdapter = authorizationAdapter;
	}

	@Override
	public IQueryResult execute(RepositoryConnection connection)
			throws RepositoryException {
		
		// Null means either a cache miss or an entry just evicted as outdated.
		IQueryResult queryResult = queryCache(connection);
		
		if (queryResult == null) {
			
			// verify access here only when the connection does not test permissions itself
	        if (!connection.doesTestPermissions()) {
	        	// On a hit, queryCache has already verified access whatever the connection does;
	        	// this check only covers the miss path.
	        	verifyAccessGranted(connection);
	        }
			queryResult = query.execute(connection);
		}
		
		return queryResult;
	}

	// throws ResourceException when cached version is a higher version than the requested version
	private boolean cachedVersionExpired() throws ResourceException {
		boolean expired = false;
		// A missing, empty or non-numeric VERSION leaves expired false, so the cached entry is
		// used as it is.
		String versionParam = serviceResource.getParameterValue("VERSION");
		if (versionParam != null && !versionParam.isEmpty()) {
			try {
				int version = Integer.parseInt(versionParam);
				int etagVersion = getEtagVersion();
				// Example: request 3 against ETag 5 throws 404; request 7 against 5 is expired, so
				// the entry is evicted; 5 against 5 uses the cache. With no ETag version (-1), any
				// non-negative request counts as newer.
				if (version < etagVersion) {
					throw new ResourceException(HttpServletResponse.SC_NOT_FOUND, new Message(RepositoryServiceErrors.REPS_CM.repositoryObjectNotFound));
					
				}
				expired = version > etagVersion;
			} catch (NumberFormatException e) {
				// ignore number format exceptions
			}
		}
		return expired;
	}
	
	@SuppressWarnings("deprecation")
	private boolean verifyAccessGranted(
			RepositoryConnection connection) throws RepositoryException {
		boolean isAccessGranted = authorizationAdapter.isGrantedAccess(serviceResource.getAuthorizationResourceID(),
				"read", messageContext, connection);
		// A faulted message context is treated as denied, and both cases surface as 404 not-found;
		// the method only returns when the result is true.
		if(messageContext.isFaulted() || !isAccessGranted){
			throw new ResourceException(HttpServletResponse.SC_NOT_FOUND, new Message(RepositoryServiceErrors.REPS_CM.repositoryObjectNotFound));
		}
		return isAccessGranted;
	}
	
	private IQueryResult queryCache(RepositoryConnection connection) throws RepositoryException {
		IQueryResult queryResult = null;
		
		if (isCached()) {
			// Evicting and returning null makes execute fall through to the wrapped query.
			if (cachedVersionExpired()){
				cache.remove(serviceResource.getCacheID());
				return null;
			}
			verifyAccessGranted(connection);
			QueryResultObjects objects = new QueryResultObjects(null) {
				
				@Override
				public int size() {
					return 1;
				}
				
				@Override
				public boolean next() {
					// Never returns false.
					return true;
				}
				
				@Override
				public Object getPropertyValue(String propertyName) {
					
					if ("contentStream".equals(propertyName)) {
						return new ByteArrayInputStream(new byte[0]);
					}
					if ("headers".equals(propertyName)) {
						return getCachedHeader();
					}
					return null;
				}

				private Object getCachedHeader() {
					// Headers are looked up again at read time; if the entry has gone by then, an
					// empty map is returned.
					Element element = cache.get(serviceResource.getCacheID());
					if (element != null) {
						CachedItem item = (CachedItem) element.getValue();
						return item.getHeaders();
					}
					return new HashMap<String, String>();
				}
			};
			queryResult = new QueryResult(objects, false);
		}

		return queryResult;
	}

	public boolean isCached() {
		// A null cache disables the shortcut, so queryCache always returns null.
		return cache != null && cache.get(serviceResource.getCacheID()) != null;
	}

	private int getEtagVersion() {
		int versionNumber = -1;
		Element element = cache.get(serviceResource.getCacheID());
		if (element != null) {
			CachedItem item = (CachedItem) element.getValue();
			
			HTTPHeaders headers = item != null ? item.getHeaders() : null;
			boolean hasEtagHeader = headers != null && headers.containsKey(ETAG);
			if (hasEtagHeader) {
				String etag = headers.get(ETAG);
				// Example: "version=12" gives index 0 and parses to 12; an ETag with no marker, or
				// a non-numeric tail, keeps -1.
				int index = etag != null ? etag.trim().indexOf(ETAG_VERSION) : -1;
				try {
					versionNumber = index != -1 ? Integer.parseInt(etag
							.substring(index + ETAG_VERSION.length())) : -1;
				} catch (NumberFormatException e) {
					// ignore number format exceptions
				}
			}
		}
		return versionNumber;
	}

}
