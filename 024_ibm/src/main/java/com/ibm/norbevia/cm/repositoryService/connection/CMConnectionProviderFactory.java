/*
 * Builds CMConnectionProvider instances wired to the shared plugin manager, the basic
 * message-context helper and a content-manager client data provider. The HTTP method factory and
 * repository HTTP client factory come from the two-argument constructor or the setters. The
 * no-argument constructor leaves both null, so they must be set before getProviderInstance, which
 * calls getBaseURI on the method factory.
 */
package com.ibm.norbevia.cm.repositoryService.connection;

import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginFramework.IRepositoryPluginManager;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginManager;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.connection.cmclient.CMConnectionDataProviderCMClient;
import com.ibm.norbevia.cm.repositoryService.messagecontext.BasicMessageContextHelper;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;
import com.ibm.norbevia.cm.repositoryService.service.CryptoHelper;

public class CMConnectionProviderFactory implements RepositoryConnectionProviderFactory {
	private HttpMethodFactory httpMethodFactory;
	private IRepositoryHttpClientFactory repositoryHttpClientFactory;

	public CMConnectionProviderFactory() {
		this.httpMethodFactory = null;
		this.repositoryHttpClientFactory = null;
	}

	public CMConnectionProviderFactory(HttpMethodFactory httpMethodFactory, IRepositoryHttpClientFactory repositoryHttpClientFactory) {
		this.httpMethodFactory = httpMethodFactory;
		this.repositoryHttpClientFactory = repositoryHttpClientFactory;
	}

	public void setHttpMethodFactory(HttpMethodFactory httpMethodFactory) {
		this.httpMethodFactory = httpMethodFactory;
	}

	public void setRepositoryHttpClientFactory(IRepositoryHttpClientFactory repositoryHttpClientFactory) {
		this.repositoryHttpClientFactory = repositoryHttpClientFactory;
	}

	public RepositoryConnectionProvider getProviderInstance(CryptoHelper cryptoHelper, MessageContext mc) {
		IRepositoryPluginManager pluginManager = RepositoryPluginManager.getManager();

		MessageContextHelper messageContextHelper = BasicMessageContextHelper.getInstance();

		// A new data provider is made on each call, bound to the given crypto helper and message
		// context, so each provider carries the context of the request it was made for.
		CMConnectionDataProvider connectionDataProvider = new CMConnectionDataProviderCMClient(cryptoHelper, httpMethodFactory, mc);

		// The method factory's base URI becomes the REST base that the "cm" data source connects
		// to.
		return new CMConnectionProvider(this.repositoryHttpClientFactory, messageContextHelper, pluginManager, connectionDataProvider, this.httpMethodFactory.getBaseURI());
	}

}
