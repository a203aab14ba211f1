package com.ibm.wa.webclient;

import java.util.List;
import java.util.Map;

/**
 * WA AppClient is designed to access the Watson backend services. There are several headers on Watson services, such as Watson Gateway, client id, and user id.
 * To use AppClient, implementors of this interface should be able to provide all the Watson required headers for the specific AppClient's service. 
 * If the service requires multiple Watson Gateways, e.g. non-SSL Watson Gateway and SSL Watson Gateway, then the headers provided through {@link #getHttpHeaders()} must  
 * include all the Watson Gateway headers. 
 */
public interface IHeaderProvider {
	/**
	 * @return a map representing required HTTP headers
	 * @throws WAApplicationClientException
	 */
	public Map<String, List<String>> getHttpHeaders() throws WAApplicationClientException;
}
