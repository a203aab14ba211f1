/*
 * Builds a map of dispatcher list elements keyed by GUID and an encrypt-temporary-files flag from
 * a platform Configuration, and derives a Content Manager REST objects URL on demand. Calling
 * processConfiguration again replaces both derived values, while getCMRestURL reads the stored
 * configuration on every call.
 */
package com.ibm.norbevia.pdc.cache.internal;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.pogo.config.DispatcherList;
import com.norbevia.pogo.config.DispatcherListElement;
import com.norbevia.pogo.pdk.Configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheServiceConfiguration {

	private Configuration config;
	private boolean encyptCacheFiles;
	private Map<String,DispatcherListElement> dispatchers;
	
	public CacheServiceConfiguration(Configuration config) {
		processConfiguration(config);
	}
	
	public void processConfiguration(Configuration config) {
		this.config = config;
		
		setupDispatcherList();
		
		// Boolean.parseBoolean gives false for null or any text other than "true" in any letter
		// case.
		encyptCacheFiles = Boolean.parseBoolean(config.getValue("encryptTemporaryFiles"));
	}

	private void setupDispatcherList() {
		// A new map on each call, so reprocessing drops dispatchers missing from the new list; a
		// repeated GUID keeps the later element.
		dispatchers = new HashMap<String,DispatcherListElement>();
		DispatcherList dispList = (DispatcherList) config.getDispatcherList();
		Iterator<?> i = dispList.getAllDispatcherListElements();
		while(i.hasNext()) {
			DispatcherListElement disp = (DispatcherListElement) i.next();
			dispatchers.put(disp.getGuid(), disp);
		}
	}	
	
	public String getCMRestURL() {
		String cm = null;
		try {
			StringBuilder sb = new StringBuilder();
			cm = config.getICCLConfiguration().getValue("contentManager", true);
			if(cm.length() > 0) {
				sb.append(cm.substring(0, cm.indexOf("/servlet")));
				sb.append("/cm/1.0/objects");
				cm = sb.toString();
			} else {
				// A null result tells the handlers that no Content Manager is configured.
				cm = null;
			}
		} catch (CCLConfigurationException e) {
		}
		
		return cm;
	}

	/**
	 * @return the ecyptCacheFiles
	 */
	public boolean encryptCacheFiles() {
		return encyptCacheFiles;
	}

	/**
	 * @return the dispachters
	 */
	public Map<String,DispatcherListElement> getDispatchers() {
		return dispatchers;
	}
	
	
}
