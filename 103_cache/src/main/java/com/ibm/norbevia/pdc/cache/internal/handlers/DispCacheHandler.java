/*
 * Serves items from a dispatcher-local cache or forwards the request to the dispatcher that owns
 * them. The third path segment names a dispatcher GUID. When it is this node's own GUID or "*",
 * the fourth segment is looked up locally, prefixed with the passport ID when the cache name
 * starts with "p", and the requested part is returned, or 304 when If-None-Match carries the
 * element's creation time. Any other GUID is resolved through the configured dispatcher list, and
 * the same path is fetched from that dispatcher's servlet/dispatch with every request header,
 * relaying the headers and body of a 200 answer.
 */
package com.ibm.norbevia.pdc.cache.internal.handlers;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.p2plb.model.NodeID;
import com.norbevia.pogo.config.DispatcherListElement;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.util.URLEncoderDecoder;
import com.ibm.norbevia.pdc.cache.CacheManagerDelegate;
import com.ibm.norbevia.pdc.cache.CachedItem;
import com.ibm.norbevia.pdc.cache.internal.CacheServiceConfiguration;
import com.ibm.norbevia.pdc.cache.internal.logging.IPFLogger;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.icu.text.MessageFormat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import net.sf.ehcache.Element;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

public class DispCacheHandler extends CacheHandler {

	public DispCacheHandler(CacheManagerDelegate cmgr, String pathInfo,
			CacheServiceConfiguration config, IPFLogger logger) {
		super(cmgr, pathInfo, config, logger);
	}

	@Override
	public void handle(MessageContext mc) throws PogoException {
		initialize(mc);
    	
		String passportID = (String)mc.getProperty("auth.passportid");
		
		Map<String,DispatcherListElement> dispatchers = config.getDispatchers();
		
		// Only caches whose name starts with "p" use passport-scoped keys.
		boolean usePassportID = true;
		
        String cacheName = cache.getName();
        if(!cacheName.startsWith("p")) { // TODO use constant
        	usePassportID = false;
        }
		
        
		// The path needs at least four segments, e.g. "/pcache/<guid>/<name>", or these indexes
		// throw.
		if(pathBits[2].equals(this.getDispNodeIdGUID()) || pathBits[2].equals("*")) {
			String objName = pathBits[3];
			// Example: passport "P1" and name "rep" give key "P1rep" in a "p" cache and "rep" in
			// any other.
			String fullObjName = (usePassportID ? passportID : "") + objName;
						
			Element element = cache.get(fullObjName);

			if(null == element) {
				status = 404;
				PDCLogging.PDC_DEBUG.fine(MessageFormat.format("CacheService does not have the cache item {0} cached.", new Object[] { fullObjName } ));
			} else {
				CachedItem item = (CachedItem)element.getValue();

				// use the 304 status code if the etag matches the creation time of the item
				String etag = request.getHeader("If-None-Match");
				long etagl = 0;
				if((etag != null) &&  (etag.indexOf('"') != -1)) {		// must be surrounded by ""
					try {
						// Strips the first and last characters, e.g. a quoted "12345" parses to
						// 12345; the value only has to contain a quote somewhere, and a failed
						// parse leaves etagl at 0.
						etagl = Long.parseLong(etag.substring(1,etag.length()-1));
					} catch (NumberFormatException ex) {
						PDCLogging.PDC_DEBUG.log(Level.FINER, MessageFormat.format("CacheService caught a NumberFormatException while parsing the value of the If-None-Match header {0}.", new Object[] { etag }), ex );
					}
				}
				
				// Without a usable header, etagl is 0 and matches only an element created at time
				// 0.
				if(etagl == element.getCreationTime()) {
					// 304
					status = 304;
					PDCLogging.PDC_DEBUG.fine("The creation time of the cache item matches the value of the If-None-Match header.  Returning HTTP 304.");
				} else {
					// With no segments after the object name the part name is the empty string,
					// not null as in CmCacheHandler.
					StringBuilder partName = new StringBuilder();
                	for(int i=4; i<pathBits.length; i++) {
                		partName.append(pathBits[i]).append(i < pathBits.length-1 ? "/" : "");
                	}
                	
                	if(item.hasPart(partName.toString())) {
                		attachmentList.add(item.getInputStream(partName.toString(), true));
					} else {
						status = 404;
						PDCLogging.PDC_DEBUG.fine(MessageFormat.format("The part named {0} is missing for cache item {1}", new Object[] { partName.toString(), fullObjName } ));
					}
				}
			}
        } else {
        	DispatcherListElement disp = dispatchers.get(pathBits[2]);

        	if(disp != null) {
	        	try {
	        		NodeID node = disp.getNodeID();
					StringBuilder urlPath = new StringBuilder();
					urlPath.append(node.getProtocol()).append("://");
					urlPath.append(node.getHostPortAndContext()).append("/");
					urlPath.append("servlet/dispatch");
					urlPath.append(URLEncoderDecoder.encode(request.getPathInfo(), "UTF-8", false, false));
					GetMethod get = createGetMethod(urlPath.toString());
					Enumeration<?> e = request.getHeaderNames();
					while(e.hasMoreElements()) {
						String headerName = (String)e.nextElement();
						// Every header is copied, If-None-Match included, so the remote dispatcher
						// can answer 304 itself.
						get.setRequestHeader(headerName, request.getHeader(headerName));
					}
	
					executeRequest(new URL(urlPath.toString()), get);
					
					if(get.getStatusCode() == 200) {
						StringBuilder sb = new StringBuilder();
						// headers
						Header[] headers = get.getResponseHeaders();
						for(int i=0; i<headers.length; i++) {
							// The substring test also drops Content-Encoding and any other header
							// name containing "-encoding", not only Transfer-Encoding.
							if(headers[i].getName().toLowerCase(Locale.ROOT).indexOf("-encoding") == -1) { // chunked causes an error for some reason
								sb.append(headers[i].getName()).append(":").append(headers[i].getValue()).append("\r\n");
							}
						}
						sb.append("\r\n");
        				attachmentList.add(new SequenceInputStream(new ByteArrayInputStream(sb.toString().getBytes()), get.getResponseBodyAsStream()));
					} else {
						// The remote status is relayed unchanged, with no attachment.
						status = get.getStatusCode();
					}
				} catch(MalformedURLException e) {
					// Every caught failure, whether from URL building, encoding, crypto or I/O,
					// maps to 404.
					status = 404;
				} catch (HttpException e) {
					status = 404;
				} catch (NullPointerException e) {
					status = 404;
				} catch (UnsupportedEncodingException e) {
					status = 404;
				} catch (CAMCryptoException e) {
					status = 404;
				} catch (IOException e) {
					status = 404;
				}    		
        	} else {
				// A GUID not present in the configured dispatcher list gives 404.
				status = 404;
        	}
        }
		respond();
	}

	protected String getDispNodeIdGUID()
	{
		// Protected so a subclass can supply a different node GUID than this node's own.
		return NodeID.getSelf().getGuid();
	}
}
