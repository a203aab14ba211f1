// Stand-in for the job scheduler common SDK (jsmcommon): ContentManagerServiceClientPort, a content manager client that sends a job's biBusHeader.
package com.norbevia.jsmcommon.soap.client.ports;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.util.AxisUtils;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

public class ContentManagerServiceClientPort
{
    private final ContentManagerService_PortType port;
    private final JobBiBusHeaders headers;
    private String signer;

    public ContentManagerServiceClientPort(ContentManagerService_PortType port, JobBiBusHeaders headers)
    {
        this.port = port;
        this.headers = headers;
        AxisUtils.setHeader(getBinding(), headers.getBiBusHeader());
    }

    public Stub getBinding()
    {
        return (Stub) port;
    }

    /** Names the component on whose behalf the next request is sent (a trusted request). */
    public void signNextRequest(String component)
    {
        this.signer = component;
    }

    public String getSigner()
    {
        return signer;
    }

    public BaseClass[] query(String searchPath, PropEnum[] properties, Sort[] sort, QueryOptions options) throws SDKClientException, EMFSecurityException
    {
        return query(new SearchPathMultipleObject(searchPath), properties, sort, options);
    }

    public BaseClass[] query(SearchPathMultipleObject search, PropEnum[] properties, Sort[] sort, QueryOptions options) throws SDKClientException, EMFSecurityException
    {
        try
        {
            return port.query(search, properties, sort, options);
        }
        catch (RemoteException e)
        {
            throw failure(e);
        }
        finally
        {
            signer = null;
        }
    }

    /** The first object that the request finds, or null. */
    public BaseClass query(QueryRequest request) throws SDKClientException, EMFSecurityException
    {
        QueryReply[] replies = queryMultiple(new QueryRequest[] { request });
        if (replies == null || replies.length == 0 || replies[0].getQueryResult() == null || replies[0].getQueryResult().length == 0)
            return null;
        return replies[0].getQueryResult()[0];
    }

    public QueryReply[] queryMultiple(QueryRequest[] requests) throws SDKClientException, EMFSecurityException
    {
        try
        {
            return port.queryMultiple(requests);
        }
        catch (RemoteException e)
        {
            throw failure(e);
        }
        finally
        {
            signer = null;
        }
    }

    /** Logs on; the passport that comes back is sent with later calls and kept in the headers. */
    public void logon(XmlEncodedXML credentials, SearchPathSingleObject[] roles) throws SDKClientException, EMFSecurityException
    {
        try
        {
            port.logon(credentials, roles);
        }
        catch (RemoteException e)
        {
            throw failure(e);
        }
        org.apache.axis.message.SOAPHeaderElement h = getBinding().getResponseHeader(AxisUtils.BIBUS_NS, "biBusHeader");
        if (h != null)
        {
            try
            {
                Object v = h.getObjectValue();
                if (v instanceof com.norbevia.developer.schemas.bibus._3.BiBusHeader)
                {
                    headers.setBiBusHeader((com.norbevia.developer.schemas.bibus._3.BiBusHeader) v);
                    AxisUtils.setHeader(getBinding(), headers.getBiBusHeader());
                }
            }
            catch (Exception e)
            {
                throw new SDKClientException("Cannot read the logon reply's header", e);
            }
        }
    }

    public void logoff() throws SDKClientException, EMFSecurityException
    {
        try
        {
            port.logoff();
        }
        catch (RemoteException e)
        {
            throw failure(e);
        }
    }

    /**
     * A fault about the session or logon (its code or text names CAM or logon) is a security
     * failure; any other failure of the call is a client failure.
     */
    static SDKClientException failure(RemoteException e) throws EMFSecurityException
    {
        String text = (e instanceof AxisFault ? String.valueOf(((AxisFault) e).getFaultCode()) + " " : "") + e.getMessage();
        if (text.contains("cam") || text.contains("CAM") || text.toLowerCase().contains("logon"))
            throw new EMFSecurityException(e.getMessage(), e);
        return new SDKClientException(e.getMessage(), e);
    }

    public void close()
    {
        getBinding().clearHeaders();
    }
}
