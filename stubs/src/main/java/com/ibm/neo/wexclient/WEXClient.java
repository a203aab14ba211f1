// Stand-in for the lookup (WEX) service's client: the service is not here, so a client is whatever the host sets.
package com.ibm.neo.wexclient;

import com.ibm.neo.wexclient.impl.request.LookupRequest;
import com.ibm.neo.wexcommon.response.LookupResponse.LookupResult;

import java.util.List;

public interface WEXClient
{
	/** The tables and columns of the request's data source whose values hold the request's words. */
	List<LookupResult> lookup(LookupRequest request);
}
