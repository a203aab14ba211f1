// Stand-in for the portal's SOAP client: SOAPConnectionFactory, which makes the connections the ports send through.
package com.norbevia.portal.soap;

import com.norbevia.portal.common.logging.ServiceLogger;

public class SOAPConnectionFactory
{
    public SOAPConnection createConnection(ServiceLogger logger)
    {
        return new SOAPConnection(logger);
    }
}
