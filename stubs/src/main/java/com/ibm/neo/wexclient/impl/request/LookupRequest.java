// Stand-in for the lookup (WEX) client's request: words to find in one data source's values.
package com.ibm.neo.wexclient.impl.request;

import com.ibm.neo.wexclient.Credentials;

import java.util.Set;

public class LookupRequest
{
	private final Set<String> mWords;
	private final Credentials mCredentials;
	private final String mDatasourceID;

	public LookupRequest(Set<String> words, Credentials credentials, String datasourceID)
	{
		mWords = words;
		mCredentials = credentials;
		mDatasourceID = datasourceID;
	}

	public Set<String> getWords()
	{
		return mWords;
	}

	public Credentials getCredentials()
	{
		return mCredentials;
	}

	public String getDatasourceID()
	{
		return mDatasourceID;
	}
}
