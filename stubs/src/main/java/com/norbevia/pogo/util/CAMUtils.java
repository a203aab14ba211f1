// Stand-in for the dispatcher SDK's CAMUtils: the CAM crypto factory (112_jni's CAMFactory) of the dispatcher's handlers.
package com.norbevia.pogo.util;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;

import java.net.URL;

import org.apache.commons.httpclient.HttpClient;

public class CAMUtils
{
    private CAMFactory m_factory;

    /** The dispatcher's factory, initialized with the dispatcher's service ID. */
    public synchronized CAMFactory getCamFactory()
    {
        if (m_factory == null)
        {
            m_factory = new CAMFactory();
            try
            {
                m_factory.initializeWithServiceID("dispatcher");
            }
            catch (CAMCryptoException e)
            {
                // no key on this machine: the factory stays uninitialized, and its calls say so
            }
        }
        return m_factory;
    }

    public HttpClient createHttpClient(URL url) throws CAMCryptoException
    {
        return getCamFactory().createHttpClient(url);
    }
}
