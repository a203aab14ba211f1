/*
 * Serves Content Manager output by store ID at paths like /<cache>/cm/<storeID>[/part...],
 * returning the cached part with an Etag equal to the quoted store ID. On a cache miss, loadFromCM
 * fetches the object's data from the Content Manager REST URL with the caller's headers and caches
 * it for 52 weeks; a lock per store ID makes concurrent misses for the same ID wait for a single
 * fetch. Access is granted when the passport's last recorded store ID matches, or else when a
 * conditional GET to Content Manager carrying the item's etag answers 304. The static
 * passport-to-store-ID map is shared by all handler instances and requests.
 */
package com.ibm.norbevia.pdc.cache.internal.handlers;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.pdc.cache.CacheManagerDelegate;
import com.ibm.norbevia.pdc.cache.CachedItem;
import com.ibm.norbevia.pdc.cache.internal.CacheServiceConfiguration;
import com.ibm.norbevia.pdc.cache.internal.logging.IPFLogger;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.icu.text.MessageFormat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import net.sf.ehcache.Element;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

public class CmCacheHandler extends CacheHandler {

	/**
	 * Holds only the latest store ID per passport, so a passport that alternates between two items
	 * is checked again with Content Manager on each switch.
	 */
	protected static ConcurrentHashMap<String,String> passportCurrentStoreID = new ConcurrentHashMap<String,String>(); // TODO:  value should be the passport + timestamp
	
	/**
	 * put hands back the object that loadFromCM synchronizes on for a store ID, and remove is
	 * called once that load finishes.
	 */
	private static SynchMap<String, Object> storeIDLocks = new SynchMap<String,Object>();
	
        
	public CmCacheHandler(CacheManagerDelegate cmgr, String pathInfo, CacheServiceConfiguration config, IPFLogger logger) {
		super(cmgr, pathInfo, config, logger);
	}

	@Override
	public void handle(MessageContext mc) throws PogoException {
		initialize(mc);
		
		PDCLogging.PDC_DEBUG.finest(MessageFormat.format("Cacheservice handling request {0}.", new Object[] { request.getPathInfo() } ));
		
		String passportID = (String)mc.getProperty("auth.passportid");
		
		// Example: "/output/cm/<id>" splits to ["", "output", "cm", id], length 4; anything
		// shorter is only logged, leaving status 200 with no attachment.
		if(pathBits.length < 4) { // /cache/cm/<storeid>[/partName...]
			PDCLogging.PDC_ERROR.warning("Provided pathInfo is missing elements (actual pathInfo: " + request.getPathInfo() + " expected: /output/cm/<storeID>/[partName])");
		} else {
			// TODO:  perform validation on the remainder of the passport and use it to create an Norbevia Credential
			String storeID = pathBits[3]; 
			
			// Store IDs must be 33 characters long. "/output/cm/<id>/" also splits to length 4
			// because split drops the trailing empty string, so only the form without the slash is
			// rejected here.
			if(pathBits.length == 4 && pathBits[3].length() == 33 && !request.getPathInfo().endsWith("/")) {
				// Without a trailing slash the references to the parts would be invalid, so return HTTP 404.
				status = 404;
				PDCLogging.PDC_ERROR.severe("The pathInfo did not have a trailing slash (/) which will cause the references to the parts to be invalid.");
			} else if(storeID.length() != 33) {
				status = 404;
				PDCLogging.PDC_ERROR.warning(MessageFormat.format("The pathInfo did not contain a valid store ID ({0})", new Object[] { storeID } ));
			} else {
				// On a miss, loadFromCM runs and may itself set status; a null result falls
				// through to the 404 branch below.
				Element element = cache.get(storeID);
				if(null == element) {
					element = loadFromCM(passportID, storeID);
				}
				if(element != null) {			
					CachedItem item = (CachedItem)element.getValue();
					// Checked before hasAccess, so a matching If-None-Match returns 304 without
					// contacting Content Manager.
					if(do304(item, storeID)) {
						status = 304;
						PDCLogging.PDC_DEBUG.fine(MessageFormat.format("CacheService returned the status code 304 for cache item {0}.", new Object[] { storeID } ));
					} else if(hasAccess(item, storeID, passportID)) {
						StringBuilder partName = null;
						// Segments after the store ID are joined back with slashes, e.g. [..., id,
						// "img", "a.png"] gives "img/a.png"; with none, partName stays null and
						// the item's default part is asked for.
						if(pathBits.length > 4) {
							partName = new StringBuilder();
							for(int i=4; i<pathBits.length; i++) {
								partName.append(pathBits[i]).append(i < pathBits.length-1 ? "/" : "");
							}
						}
						if(item.hasPart(partName != null ? partName.toString() : null)) {
							String cacheHeaders = genEtagHeader(item, storeID);
							
							// The Etag header line is put in front of the item's stream by
							// chaining the two in a SequenceInputStream.
							attachmentList.add(new SequenceInputStream(new ByteArrayInputStream(cacheHeaders.getBytes()), item.getInputStream(partName != null ? partName.toString() : null, true)));
						} else {
							status = 404;
							// {0} is the store ID and {1} the part name; the null-part form uses
							// only {0}.
							String message = "The cache item {0} does not have a ";
							if(null == partName) {
								message += "default part.";
							} else {
								message += "part named {1}.";							
							}
							PDCLogging.PDC_DEBUG.fine(MessageFormat.format(message, new Object[] { storeID, partName != null ? partName.toString() : null } ));
						}						
					} else {
						status = 404;
						PDCLogging.PDC_DEBUG.fine(MessageFormat.format("The current security context {0} does not have access to cache item {1}.", new Object[] { passportID, storeID } ));
					}
				} else {
					status = 404;
					PDCLogging.PDC_DEBUG.warning(MessageFormat.format("CacheService failed to load cache item {0} from Content Manager for security context {1}.", new Object[] { storeID, passportID } ));
				}
			}
		}
		
		respond();

		PDCLogging.PDC_DEBUG.finest(MessageFormat.format("Cacheservice finished handling request {0} and returning {1}.", new Object[] { request.getPathInfo(), new Integer(status) } ));
	}
	
	private boolean do304(CachedItem item, String storeID) {
		String inm = request.getHeader("If-None-Match");
		if(null == inm) {
			return false;
		} else {
			// An exact string match only, e.g. store ID abc needs If-None-Match to be "abc" in
			// double quotes; tag lists or a W/ prefix never match.
			return inm.equals("\"" + storeID + "\"");
		}
	}
	
	private String genEtagHeader(CachedItem item, String storeID) {
		// The quoted store ID serves as the entity tag, which is the same form do304 compares
		// against.
		return "Etag: \"" + storeID + "\"\r\n";
	}

	private boolean hasAccess(CachedItem item, String storeID, String passportID) {
		String sStoreID = passportCurrentStoreID.get(passportID);
		if(sStoreID != null && sStoreID.compareTo(storeID) == 0){
			return true;
		}
		
		String cmRestURL = config.getCMRestURL();
		if(cmRestURL != null) {
			// Need to make a connection to Content Manager to see if the passport has the correct access rights.
			// /cm/1.0/objects/{storeID}/data
			//  Access is granted only when Content Manager answers with HTTP 304.
			try {
				StringBuilder urlPath = new StringBuilder();
				// Example: "<base>/cm/1.0/objects" plus "/abc/data" for store ID abc.
				urlPath.append(cmRestURL).append("/").append(storeID).append("/data");
				URL url = new URL(urlPath.toString());
				GetMethod get = createGetMethod(urlPath.toString());
				// transferHeadersTo skips the client's If-None-Match, so the item's own etag below
				// is the only condition sent; 200 or any other non-304 answer denies access.
				transferHeadersTo(get);
				get.setRequestHeader("If-None-Match", item.getEtag());
				executeRequest(url, get);
				
				PDCLogging.PDC_DEBUG.finer(MessageFormat.format("Get request sent to Content Manager for access check returned status {0}.", new Object[] { get.getStatusCode() } ));
								
				if(get.getStatusCode() == 304) {
					// access granted to this object!
					// Save the current StoreID for the passport.
					passportCurrentStoreID.put(passportID, storeID);
					return true;
				} else {
					return false;
				}
			} catch (CAMCryptoException ex) {
				// Sets 404 here as well as returning false; handle then also sets 404 for the
				// denied case.
				status = 404;
				PDCLogging.PDC_DEBUG.log(Level.FINER, MessageFormat.format("CacheService caught a CAMCryptoException when verifying access to cache item {0} for security context {1} with Content Manager.", new Object[] { storeID, passportID }), ex );
				return false;
			} catch (HttpException ex) {
				status = 404;
				PDCLogging.PDC_DEBUG.log(Level.FINER, MessageFormat.format("CacheService caught an HttpException when verifying access to cache item {0} for security context {1} with Content Manager.", new Object[] { storeID, passportID }), ex );
				return false;
			} catch (IOException ex) {
				status = 404;
				PDCLogging.PDC_DEBUG.log(Level.FINER, MessageFormat.format("CacheService caught an IOException when verifying access to cache item {0} for security context {1} with Content Manager.", new Object[] { storeID, passportID }), ex );
				return false;
			}			
		} else {
			// without a configured Content Manager access cannot be verified
			return false;
		}
	}

	private Element loadFromCM(String passportID, String storeID) {
		//TODO: we should save the passport or something to avoid multiple callbacks to Norbevia while loading the same item 
		Element result = null;
		// After taking the lock the cache is checked again, because another thread holding it may
		// have just loaded this store ID.
		Object lock = storeIDLocks.put(storeID);
		synchronized (lock) {
			result = cache.get(storeID);
			if(result == null) {
				String cmRestURL = config.getCMRestURL();
				if(cmRestURL != null) {
					// Retrieve the output from Content Manager.
					// /cm/1.0/objects/{storeID}/data
					try {
						StringBuilder urlPath = new StringBuilder();
						urlPath.append(cmRestURL).append("/").append(storeID).append("/data");
						URL url = new URL(urlPath.toString());
						GetMethod get = createGetMethod(urlPath.toString());
						transferHeadersTo(get);
						// Dropping If-Modified-Since lets Content Manager answer with the full
						// body; only a 200 answer is cached.
						get.removeRequestHeader("If-Modified-Since");
						executeRequest(url, get);
						
						PDCLogging.PDC_DEBUG.finer(MessageFormat.format("Get request sent to Content Manager returned status {0}.", new Object[] { get.getStatusCode() } ));
										
						if(get.getStatusCode() == 200) {
							StringBuilder sb = new StringBuilder();
							// headers
							Header[] headers = get.getResponseHeaders();
							for(int i=0; i<headers.length; i++) {
								// Response headers are rewritten as "Name:Value" lines followed by
								// a blank line, so the cached stream is a header block followed by
								// the body.
								sb.append(headers[i].getName()).append(":").append(headers[i].getValue()).append("\r\n");
							}
							sb.append("\r\n");
							// body is the data
							ArrayList<InputStream> ar = new ArrayList<InputStream>(1);
							ar.add(new SequenceInputStream(new ByteArrayInputStream(sb.toString().getBytes()), get.getResponseBodyAsStream()));
							CachedItem cfi = itemFactory.createCachedItem(storeID, ar.iterator());
							// 31449600000 ms is 364 days: 52 weeks × 7 days × 86400000 ms per day.
							cfi.setExpiry(System.currentTimeMillis() + 31449600000L); // GUID use 1 year.  TODO:  Configuration this? 
							result = new Element(cfi.getName(), cfi);
							cache.put(result);
							// Also add this to the passportCurrentStoreID map so if access is checked later on it does not require another trip to CM.
							passportCurrentStoreID.put(passportID, storeID);
						} else {
							// result stays null, so handle later overwrites this copied code with
							// 404.
							status = get.getStatusCode();
							PDCLogging.PDC_DEBUG.finer(MessageFormat.format("Get request to Content Manager to retrieve output returned the code {0}.", new Object[] { Integer.valueOf(status) } ));
						}
					} catch (CAMCryptoException ex) {
						status = 404;
						PDCLogging.PDC_DEBUG.log(Level.FINER, MessageFormat.format("CacheService caught a CAMCryptoException when verifying access to cache item {0} for security context {1} with Content Manager.", new Object[] { storeID, passportID }), ex );
					} catch (HttpException ex) {
						status = 404;
						PDCLogging.PDC_DEBUG.log(Level.FINER, MessageFormat.format("CacheService caught an HttpException when verifying access to cache item {0} for security context {1} with Content Manager.", new Object[] { storeID, passportID }), ex );
					} catch (IOException ex) {
						status = 404;
						PDCLogging.PDC_DEBUG.log(Level.FINER, MessageFormat.format("CacheService caught an IOException when verifying access to cache item {0} for security context {1} with Content Manager.", new Object[] { storeID, passportID }), ex );
					}			
				}
			}
		}			
		// Runs after the synchronized block, including when one of the caught exceptions ended the
		// fetch.
		storeIDLocks.remove(storeID);
		
		return result;
	}	
	
	private void transferHeadersTo(GetMethod get) {
		Enumeration<?> e = request.getHeaderNames();
		while(e.hasMoreElements()) {
			String headerName = (String)e.nextElement();
			// The header name is compared without regard to letter case.
			if(!(headerName.equalsIgnoreCase("if-none-match"))) {		// Don't transfer the If-None-Match header.
				get.setRequestHeader(headerName, request.getHeader(headerName));
			}
		}
	}
}
