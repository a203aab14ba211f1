/*
 * Holds the cache service settings taken from a Configuration: a temporary-file encryption flag, a
 * map of dispatchers, and a content manager REST URL derived on each call.
 */
package com.ibm.norbevia.cm.repositoryService.cache.internal;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.pogo.pdk.Configuration;

public class CacheServiceConfiguration {

	private Configuration config;
	private boolean encyptCacheFiles;
	private DispatcherMap dispatchers = new DispatcherMap();
	
	public CacheServiceConfiguration(Configuration config)
	{
		this.processConfiguration(config);
	}
	public void processConfiguration(Configuration config)
	{
		this.config = config;
		
		// parseBoolean yields true only for "true" in any letter case, so a missing or other value
		// means no encryption.
		encyptCacheFiles = (Boolean.parseBoolean(config.getValue("encryptTemporaryFiles")));
		
		dispatchers.setupDispatcherList(config);
	}

	public String getCMRestURL() {
		String cm = null;
		try 
		{	
			
			StringBuilder sb = new StringBuilder();
			cm = config.getICCLConfiguration().getValue("contentManager", true);
			if(cm.length() > 0)
			{
				// Everything before the first "/servlet" is kept, so "X/servlet/dispatch" becomes
				// "X/cm/1.0/objects".
				sb.append(cm.substring(0,cm.indexOf("/servlet")));
				sb.append("/cm/1.0/objects");		
				cm = sb.toString();
			}
			else
			{
				cm = null;
			}
		}catch (CCLConfigurationException e ) 
		{
			cm = null;
		}
		return cm;
	}
	public boolean encryptCacheFiles() {
		return encyptCacheFiles;
	}
	public DispatcherMap getDispatchers() 
	{
		return dispatchers;
	}
	
	
	
}
