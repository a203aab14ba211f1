package com.ibm.norbevia.cm.repositoryplugincommon.httpclient;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.pogo.util.CAMUtils;
import com.ibm.norbevia.cm.repositoryplugincommon.RepositoryPluginCommonErrors;

import java.net.URL;

import org.apache.commons.httpclient.HttpClient;

/**
 * A CAM specialized client provider for HTTP callers.
 * The HTTP clients are created through {@link CAMUtils}.
 */
public class  CAMHttpClientProvider implements HttpClientProvider{
    /**
     * An utility instance to perform the actual CAM operations
     */
    private final CAMUtils camUtils;

    /**
     * Constructor
     * @param camUtils A CAM utility to perform the actual CAM operations
     */
    CAMHttpClientProvider(CAMUtils camUtils) {
        // The constructor is package-private, so outside callers go through getInstance.
        this.camUtils = camUtils;
    }

    /**
     * Create a specialized CAM Http Client able to pass CAM authentication.
     * @param targetEndPoint The endpoint to pass CAM authentication.
     * @return A specialized Http Client
     */
    @Override
    public HttpClient create(URL targetEndPoint)throws RepositoryException{
        try {
            // The client is built by CAMUtils for the given endpoint.
            return camUtils.createHttpClient(targetEndPoint);
        } catch (CAMCryptoException e) {
            // Crypto failures are reported to callers as a failed connection.
            throw new RepositoryException(RepositoryPluginCommonErrors.CPG_OPF.failedToGetConnection, e);
        }
    }
    
    /**
     * This method should be used when CAMHttpClientProvider should be used to
     * create HttpClient.
     * 
     * @return A CAMHttpClientProvider instance
     */
    public static CAMHttpClientProvider getInstance() {
        // Every call builds a new CAMUtils and a new provider, so nothing is shared between
        // callers.
        CAMUtils camUtils = new CAMUtils();
        CAMHttpClientProvider camHttpClientProvider = new CAMHttpClientProvider(camUtils);
        return camHttpClientProvider;
    }
}
