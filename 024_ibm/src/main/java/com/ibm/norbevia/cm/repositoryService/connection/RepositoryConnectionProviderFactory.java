/*
 * Creates RepositoryConnectionProvider instances for a crypto helper and message context, taking
 * the HTTP method factory and repository HTTP client factory through setters.
 */
package com.ibm.norbevia.cm.repositoryService.connection;

import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.service.CryptoHelper;

public interface RepositoryConnectionProviderFactory {
	public void setHttpMethodFactory(HttpMethodFactory httpMethodFactory);

	public void setRepositoryHttpClientFactory(IRepositoryHttpClientFactory repositoryHttpClientFactory);

	public RepositoryConnectionProvider getProviderInstance(CryptoHelper cryptoHelper, MessageContext mc);
}
