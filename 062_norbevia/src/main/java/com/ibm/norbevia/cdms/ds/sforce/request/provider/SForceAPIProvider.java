/*
 * Builds the login URL by keeping the scheme and host of the configured URL and appending a path
 * that each subclass supplies.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.provider;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;

public abstract class SForceAPIProvider implements ISForceProvider
{
	public String getLoginUrl(SForceConnectionParams connectionParams)
	{
		String url = connectionParams.getUrl();
		String hostname = getHostName(url);
		if (hostname.equals(url))
		{
			return url;
		}
		return hostname + getLoginURLPath();
	}

	protected abstract String getLoginURLPath();

	private static String getHostName(String url)
	{
		// find the third '/'
		int index = url.indexOf('/', 8);
		if (index != -1)
		{
			return url.substring(0, index);
		}
		return url;
	}

}
