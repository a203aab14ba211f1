/*
 * Holds a lazily created, process-wide singleton that hands out two providers: a REST provider for
 * queries and an Axis2 SOAP provider for metadata. Both are set when the singleton is built and
 * can be replaced through the setters. Only getInstance is synchronized, so exactly one manager is
 * created, but the getters and setters use no locking.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.provider;

import com.ibm.norbevia.cdms.ds.sforce.request.provider.rest.SForceRestAPIProvider;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.soap.axis2.SForceAxis2SOAPAPIProvider;

public class SForceProviderManager
{
	private static SForceProviderManager manager = null;
	private ISForceProvider queryProvider = null;
	private ISForceProvider metadataProvider = null;

	private SForceProviderManager()
	{
		init();
	}

	private void init()
	{
		queryProvider = new SForceRestAPIProvider();
		metadataProvider = new SForceAxis2SOAPAPIProvider();
	}

	public static synchronized SForceProviderManager getInstance()
	{
		if (manager == null)
		{
			manager = new SForceProviderManager();
		}
		return manager;
	}

	public ISForceProvider getQueryProvider()
	{
		return queryProvider;
	}

	public ISForceProvider getMetadataProvider()
	{
		return metadataProvider;
	}

	public void setQueryProvider(ISForceProvider provider)
	{
		queryProvider = provider;
	}

	public void setMetadataProvider(ISForceProvider provider)
	{
		metadataProvider = provider;
	}

}
