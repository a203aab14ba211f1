// Stand-in for the job scheduler common SDK (jsmcommon): Client, the clients of BI bus services at the dispatcher's URI.
package com.norbevia.jsmcommon.soap.client;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.DeliveryService_ServiceLocator;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.PropertiesException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.client.ports.ServiceAPI;
import com.norbevia.jsmcommon.soap.util.AxisUtils;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

/**
 * The dispatcher's URIs are the configuration's "internalDispatcherURI" values (separated by
 * ';'), by default http://localhost:9300/p2pd/servlet/dispatch.
 */
public class Client implements IClient
{
    public static final String DEFAULT_DISPATCHER = "http://localhost:9300/p2pd/servlet/dispatch";
    private static final Client INSTANCE = new Client();

    public static Client instance()
    {
        return INSTANCE;
    }

    /** The dispatcher URI at that (1-based) position; the first when there are fewer. */
    public String getEndpointString(int index)
    {
        String value = null;
        try
        {
            value = CRNProperties.getInstance().getProperty("internalDispatcherURI");
        }
        catch (PropertiesException e)
        {
            value = null;
        }
        if (value == null || value.trim().isEmpty())
            return DEFAULT_DISPATCHER;
        String[] uris = value.split(";");
        return uris[index >= 1 && index <= uris.length ? index - 1 : 0].trim();
    }

    /** The first dispatcher URI; a malformed one is a configuration error. */
    private URL endpoint()
    {
        try
        {
            return new URL(getEndpointString(1));
        }
        catch (MalformedURLException e)
        {
            throw new IllegalStateException("Bad dispatcher URI " + getEndpointString(1), e);
        }
    }

    /** A client of the content manager at the dispatcher; its calls report the failures. */
    public ContentManagerServiceClientPort getContentManagerServiceClient(JobBiBusHeaders headers)
    {
        try
        {
            return new ContentManagerServiceClientPort(
                new ContentManagerService_ServiceLocator().getcontentManagerService(endpoint()), headers);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException("Cannot make a content manager client", e);
        }
    }

    /** Only the delivery service ("deliveryService") is offered here. */
    public ServiceAPI getServiceAPI(JobBiBusHeaders headers, String serviceName) throws SDKClientException
    {
        if (!"deliveryService".equals(serviceName))
            throw new SDKClientException("No client for the service " + serviceName);
        try
        {
            final com.norbevia.developer.schemas.bibus._3.DeliveryService_PortType port =
                new DeliveryService_ServiceLocator().getdeliveryService(endpoint());
            AxisUtils.setHeader((org.apache.axis.client.Stub) port, headers.getBiBusHeader());
            return new ServiceAPI()
            {
                public Object run(com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject path,
                    com.norbevia.developer.schemas.bibus._3.ParameterValue[] parameters,
                    com.norbevia.developer.schemas.bibus._3.Option[] options) throws java.rmi.RemoteException
                {
                    return port.run(path, parameters, options);
                }

                public void close()
                {
                    ((org.apache.axis.client.Stub) port).clearHeaders();
                }
            };
        }
        catch (ServiceException e)
        {
            throw new SDKClientException("Cannot reach the delivery service", e);
        }
    }
}
