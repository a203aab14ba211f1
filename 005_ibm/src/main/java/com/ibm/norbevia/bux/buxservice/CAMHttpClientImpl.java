package com.ibm.norbevia.bux.buxservice;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.ibm.norbevia.bux.buxservice.logging.IPFTraceLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.CAMHttpClient;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

import java.net.URL;

import org.apache.commons.httpclient.HttpClient;

/**
 * Implements a CAM HTTP client object. 
 */
public class CAMHttpClientImpl extends CAMHttpClient
{
    static private CAMFactory theCAMFactory;
    
    static private Logger logger;

    /**
     * Initializes the CAMFactory for the BUX service.
     * 
     * @throws CAMCryptoException 
     */
    public static synchronized void init()
        throws CAMCryptoException
    {
        if (null == theCAMFactory)
        {
            theCAMFactory = new CAMFactory();
            
            String initDocument = "<initializeDocument>" +
                                    "<serviceID>" + 
                                    "BUX" + 
                                    "</serviceID>" +
                                  "</initializeDocument>";
            theCAMFactory.initialize(initDocument.getBytes());
            
            IPFTraceLoggerFactory factory = IPFTraceLoggerFactory.getInstance();
            
            // The logger is set only when the factory is first created, so creation errors go
            // unlogged if no logger factory existed then.
            if(null != factory &&
               null == logger)
            {
                logger = factory.getLogger(CAMHttpClientImpl.class.getName());
            }
        }
    }

    /**
     * Creates an org.apache.commons.httpclient.HttpClient
     * object. Includes Norbevia proprietary security integration to create an SSL
     * connection.
     * 
     * @param url input url. Incorrect to send the gateway url. The http client 
     *            is used within the BH to communicate with the server. 
     *            The intended url is the dispatcher.
     *            
     * @return httpclnt org.apache.commons.httpclient.HttpClient object with 
     *             Norbevia proprietary security integration for SSL connection,
     *             or null if it could not be created.
     */
    public HttpClient createCamHttpClient(URL url)
    {
        HttpClient httpclnt = null;
        
        if(null != theCAMFactory)
        {
            try
            {
                httpclnt = theCAMFactory.createHttpClient(url);
            }
            catch (CAMCryptoException e)
            {
                if(null != logger)
                {
                    String msg = "Unable to create CAM HttpClient for " + 
                                 url.toExternalForm() +
                                 e.getLocalizedMessage();
                    logger.error(CAMHttpClientImpl.class.getName(), msg, null);
                }
            }
            catch (Exception e)
            {
                if(null != logger)
                {
                    String msg = "Unexpected failure. Unable to create CAM " + 
                                 "HttpClient for " + url.toExternalForm() +
                                 e.getLocalizedMessage();
                    logger.error(CAMHttpClientImpl.class.getName(), msg, null);
                }
            }
        }
        
        return httpclnt;
    }
}
