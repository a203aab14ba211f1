package com.ibm.norbevia.cm.repositoryplugincommon.httpclient;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.net.URL;

import org.apache.commons.httpclient.HttpClient;

/**
 * A simple interface. It uses an endpoint to elaborate a HttpClient 
 */
public interface HttpClientProvider {
    /**
     * Create a new HttpClient using a service endpoint
     * @param serviceEndPoint The service endpoint 
     * @return an Http client
     * @throws RepositoryException if cannot get a connection and authenticate the client
     */
    HttpClient create(URL serviceEndPoint)throws RepositoryException;
}
