/*
 * Handles a cache-service request addressed by a slash-split path, where the second segment picks
 * the cache: with no further segment it returns a plain-text statistics report, "stats" toggles
 * statistics and "clear" clears the caches through the manager. Subclasses follow the same order:
 * construct with the path, call initialize with the message context, add InputStream attachments
 * and set status, then call respond. respond publishes the attachments with a multipart boundary
 * and the status code, and closes the perf timer that initialize started. createGetMethod and
 * executeRequest are overridable hooks for outbound HTTP calls.
 */
package com.ibm.norbevia.pdc.cache.internal.handlers;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.util.CAMUtils;
import com.norbevia.pogo.util.StringUtils;
import com.ibm.norbevia.pdc.cache.CacheDelegate;
import com.ibm.norbevia.pdc.cache.CacheManagerDelegate;
import com.ibm.norbevia.pdc.cache.CachedItemFactory;
import com.ibm.norbevia.pdc.cache.internal.CacheServiceConfiguration;
import com.ibm.norbevia.pdc.cache.internal.logging.IPFLogger;
import com.ibm.norbevia.pdc.core.PDCLogging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

public class CacheHandler implements ICacheHandler {
	
	/**
	 * One static instance shared by every handler, used to build an HttpClient for each outbound
	 * URL.
	 */
	static private CAMUtils camUtils = new CAMUtils();

	protected IPFLogger logger = null;
	
    protected String[] pathBits;        // the pathInfo of the request split using '/'s
	protected CacheDelegate cache;		// the cache that is being relevantly used
	protected CacheManagerDelegate cmgr;
	/**
	 * An empty string means no boundary has been generated yet; getBoundryValue fills it lazily.
	 */
	private String m_sBoundryValue = "";
	protected MessageContext mc;
	protected BIBusEnvelope bus;
    protected HttpServletRequest request;
    /**
     * Subclasses change this before respond, which always publishes it.
     */
    protected int status = 200; // okay
    protected List<InputStream> attachmentList;
    protected IPFLogger.PerfData perfData;
    protected CacheServiceConfiguration config;
    protected CachedItemFactory itemFactory;
    
    public CacheHandler(CacheManagerDelegate cmgr, String pathInfo, CacheServiceConfiguration config, IPFLogger logger) {
    	if(cmgr == null || pathInfo == null || logger == null) {
    		throw new IllegalArgumentException("cmgr, pathInfo and logger cannot be null");
    	} else {
    		this.cmgr = cmgr;
    		// A leading slash yields an empty first element, e.g. "/output/stats" splits to ["",
    		// "output", "stats"]; String.split drops trailing empty strings, so "/output/" has
    		// length 2.
    		pathBits = pathInfo.split("/");
    		this.logger = logger;
    		this.config = config;
    		itemFactory = new CachedItemFactory(config);
    	}
    }

	protected void initialize(MessageContext mc) {
		// Must run before anything else in handle, because respond reads mc and perfData.
		perfData = logger.startPerf(50000, "Perf.CACHE", "Entering " + this.getClass().getName() + " execute", "ENTER");
    	this.mc = mc;
        this.bus = (BIBusEnvelope) mc.getProperty("request.envelope");
        this.request = (HttpServletRequest) mc.getProperty("http_servlet_request");
		mc.setResponseName("response");
		// The request envelope is reused as the response envelope.
		mc.setProperty("response.envelope", bus);
        attachmentList = new ArrayList<InputStream>();
		// The path must have at least a second segment, or this index throws.
		cache = cmgr.getCacheDelegate(pathBits[1]);		
	}	
	
	public void handle(MessageContext mc) throws PogoException {
		initialize(mc);
		// A third segment other than "stats" or "clear" adds nothing, so the reply is status 200
		// with no attachment.
		if(pathBits.length == 2) {
			// you just get a stats report.
			attachmentList.add(statsReportResponse(cache));
		} else {
			if(pathBits[2].equals("stats")) {
				attachmentList.add(statsToggleResponse(cache));
			} else if(pathBits[2].equals("clear")) {
				attachmentList.add(clearResponse());				// clear the cache
			}
		}
		
		respond();
	}

	protected void respond() {
		// Attachment properties are set only when something was added, but the status code is set
		// every time.
		if((attachmentList != null) && (attachmentList.size() > 0)) {
			setResponseAttachmentProperties();
		}
		
		mc.setProperty("response.status_code", Integer.toString(status));
		
		logger.stopPerf(perfData, "Leaving " + this.getClass().getName() + " execute", "EXIT");
	}	
	
	private void setResponseAttachmentProperties()
	{
		// An iterator is handed over, so the list must be complete before respond runs.
		mc.setProperty("response.attachments", attachmentList.iterator());
		mc.setProperty("response.boundary", getBoundryValue());
	}

	private InputStream clearResponse() {
		// Clears every cache through the manager, not only the one named in the path.
		cmgr.clearAll();
		PDCLogging.PDC_INFO.info("CacheService cache cleared.");

		// Each attachment carries its own part headers and a blank line, because attachments go
		// out as multipart parts.
		String message = "Content-Type: text/plain\r\n\r\nall caches cleared";
		
		// getBytes encodes with the platform default charset.
		return new ByteArrayInputStream(message.getBytes());
	}

	private InputStream statsToggleResponse(CacheDelegate cache) {
		// Each call flips the current setting, so two calls restore it.
		boolean statisticsEnabled = !cache.isStatisticsEnabled();
		String statisticsStatus = statisticsEnabled ? "on" : "off";

		PDCLogging.PDC_INFO.info("CacheService statistics turned " + statisticsStatus);

		cache.setStatisticsEnabled(statisticsEnabled);
		
		StringBuilder response = new StringBuilder();
		
		response.append("Content-Type: text/plain\r\n\r\n");
		response.append(cache.getName()).append(" statistics is now " + statisticsStatus);
		return new ByteArrayInputStream(response.toString().getBytes());
	}

	private InputStream statsReportResponse(CacheDelegate cache) {
		StringBuilder response = new StringBuilder();
		
		response.append("Content-Type: text/plain\r\n\r\n");
		response.append("statistics for ").append(cache.getName()).append("\r\n");
		response.append(cache.getStatisticsString()).append("\r\n");
		response.append("in memory size: ").append(cache.calculateInMemorySize());
		return new ByteArrayInputStream(response.toString().getBytes());
	}

	protected String getBoundryValue()
	{
		// Generated once per handler and reused for every later call.
		if(("").equals(m_sBoundryValue))
		{
			m_sBoundryValue = StringUtils.getUniqueValue();
		}
		return m_sBoundryValue;
	}

	protected GetMethod createGetMethod(String url){
		return new GetMethod(url);
	}
	
	protected void executeRequest(URL url, GetMethod method) throws CAMCryptoException, HttpException, IOException{
		// A new client is built for each request; the caller reads the status and body from the
		// method afterwards.
		HttpClient client = camUtils.createHttpClient(url);
        client.executeMethod(method);
	}
}
