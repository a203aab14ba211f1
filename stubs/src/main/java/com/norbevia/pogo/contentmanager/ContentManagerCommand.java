// Stand-in for the dispatcher SDK's content manager client: ContentManagerCommand, one SOAP request to the content manager.
package com.norbevia.pogo.contentmanager;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.bibus.CommandExecutionException;
import com.norbevia.pogo.bibus.SoapFaultException;
import com.norbevia.pogo.http.ServerConnection;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.SOAPException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.dom4j.Element;

/**
 * execute(): executeImpl fills the request's Body, the envelope is posted to the request context
 * (a path, or a full URL) over the server connection, a fault answer throws SoapFaultException,
 * and handleResponseImpl reads the answer's Body. By default both go to the configured
 * contentManagers' first URL.
 */
public abstract class ContentManagerCommand
{
    private BIBusEnvelope m_request;

    private BIBusEnvelope m_response;

    protected abstract void executeImpl(Element bodyElement) throws CommandExecutionException;

    protected abstract void handleResponseImpl(Element bodyElement) throws CommandExecutionException;

    public BIBusEnvelope getRequestEnvelope()
    {
        if (m_request == null)
            m_request = new BIBusEnvelope();
        return m_request;
    }

    public void setRequestEnvelope(BIBusEnvelope request)
    {
        m_request = request;
    }

    /** The answer of the last execute, a fault envelope included; null before. */
    public BIBusEnvelope getResponseEnvelope()
    {
        return m_response;
    }

    protected ServerConnection getServerConnection()
    {
        return fetchServerConnection();
    }

    protected String getRequestContext()
    {
        return fetchRequestContext();
    }

    protected String getSOAPAction()
    {
        return "contentManagerService";
    }

    /** The content manager's URL: the first of the configured contentManagers. */
    protected String getContentManagerURL()
    {
        try
        {
            Element cms = CCLConfigurationFactory.getInstance().getValueElement("contentManagers", false);
            if (cms != null)
            {
                for (Object o : cms.elements())
                {
                    String t = ((Element) o).getTextTrim();
                    if (t.length() > 0)
                        return t;
                }
                if (cms.getTextTrim().length() > 0)
                    return cms.getTextTrim();
            }
        }
        catch (CCLConfigurationException e)
        {
            // not configured
        }
        return null;
    }

    protected ServerConnection fetchServerConnection()
    {
        URL url = url(getContentManagerURL());
        if (url == null)
            return null;
        return new ServerConnection(url.getHost(), url.getPort() == -1 ? url.getDefaultPort() : url.getPort(), "https".equals(url.getProtocol()));
    }

    protected String fetchRequestContext()
    {
        URL url = url(getContentManagerURL());
        return url == null ? null : url.getPath();
    }

    private static URL url(String s)
    {
        try
        {
            return s == null ? null : new URL(s);
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    public void execute() throws CommandExecutionException
    {
        final BIBusEnvelope request = getRequestEnvelope();
        executeImpl(request.getBody());
        ServerConnection connection = getServerConnection();
        String context = getRequestContext();
        if (connection == null || context == null)
            throw new CommandExecutionException("No content manager is configured.");
        try
        {
            connection.setRequestContentType("text/xml; charset=utf-8");
            connection.setRequestHeader("SOAPAction", getSOAPAction());
            connection.setRequestBodySource(new com.norbevia.pogo.http.httpclient.MsgBodyGenerator()
            {
                public boolean rewind()
                {
                    return true;
                }

                public void writeBody(java.io.OutputStream out) throws IOException
                {
                    request.writeAsXML(out);
                }
            });
            int status = connection.sendRequest(context);
            InputStream in = connection.getInputStream();
            if (in == null)
                throw new CommandExecutionException("The content manager answered " + status + " without a body.");
            m_response = new BIBusEnvelope(in);
        }
        catch (IOException | SOAPException e)
        {
            throw new CommandExecutionException(e);
        }
        finally
        {
            connection.release();
        }
        if (m_response.getBodyFault() != null)
            throw new SoapFaultException(m_response.getFaultString());
        handleResponseImpl(m_response.getBody());
    }
}
