/*
 * Makes sure each request envelope carries a "cc_session" cookie. invokeImpl looks for it first
 * among the incoming cookies and then among cookies already queued to be set. Only when both are
 * absent does it post an xts.run request to the internal dispatcher and copy the cc_session value
 * from the response's Set-Cookie headers onto the envelope. configure must run first, so that
 * dispatcherUrl holds the "internalDispatcher" setting. Subclasses supply the request body
 * generator and choose which cookies travel with the dispatcher request, and connections come from
 * a replaceable ConnectionManager.
 */
package com.ibm.norbevia.bux.buxservice;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.http.ServerConnection;
import com.norbevia.pogo.http.httpclient.MsgBodyGenerator;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.transport.DispatcherConnectionManager;
import com.ibm.norbevia.bux.buxservice.dom4j.BUXSessionHandler;
import com.ibm.norbevia.bux.buxservice.logging.IPFTraceLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;

public abstract class BUXSessionBaseHandler extends BasicHandler
{
    private static final String HTTP_HEADER_SET_COOKIE = "Set-Cookie";// $NON-NLS-1$

    private static final String CC_SESSION_COOKIE = "cc_session";

    private String dispatcherUrl;
    
    /**
     * Default source of dispatcher connections; setConnectionManager can swap in another instance
     * whose getConnection returns a different ServerConnection.
     */
    public static class ConnectionManager
    {        
        public ServerConnection getConnection()
        {
            return DispatcherConnectionManager.getLocalDispatcherConnection();
        }
    }

    private static Logger logger = IPFTraceLoggerFactory.getInstance()
            .getLogger(BUXSessionHandler.class.getName());
    
    private ConnectionManager  connectionManager = new ConnectionManager(); 
    
    public BUXSessionBaseHandler()
    {
        super(null);
    }
    
    public void setConnectionManager(ConnectionManager cm)
    {
        connectionManager = cm;
    }

    public void configure(Configuration configuration)
    {
        ICCLConfiguration cclConfiguration = configuration
                .getICCLConfiguration();
        
        String localeString = null;
        // If either read throws, the error is logged and dispatcherUrl keeps its earlier value
        // (null on the first call); localeString stays null when the first read is the one that
        // failed.
        try
        {
            localeString = cclConfiguration
               .getValue("serverLocale", true);
            
            dispatcherUrl = cclConfiguration.getValue("internalDispatcher", true);
        }
        catch (Throwable e)
        {
            String message =
                    BUXServiceMessage.getInstance().getMessage(GlobalConfig
                            .toLocale(localeString),
                               "bux.error.SESSIONHANDLER_CONFIG"     );
            logger.error(BUXServiceBaseHandler.class.getName(), message, e,
                         null);
        }
        
       
    }

    /**
     * Simply reruns configure, so a changed internalDispatcher value applies to requests handled
     * afterwards.
     */
    public void reconfigure(Configuration configuration)
    {
        configure(configuration);
    }

    public void invokeImpl(MessageContext mc) throws PogoException
    {
        BIBusEnvelope env = (BIBusEnvelope) mc
                .getProperty("request.envelope");

        String session = env
                .getCookieValue(CC_SESSION_COOKIE);

        // A cookie already queued to be set on the response counts as present, so no second
        // dispatcher call is made within the same request.
        if (session == null)
        {
            session = env
                    .getSetCookieValue( CC_SESSION_COOKIE);
        }

        // Reached only when neither lookup found a value; if the dispatcher call fails or its
        // response has no cc_session, the envelope is left unchanged and no exception reaches the
        // caller.
        if (session == null)
        {
            Cookie ccSession = retrieveCCSessionCookie(env);

            if (ccSession != null)
            {
                env.addSetCookie(ccSession);
            }
        }

    }

    /**
     * Must build the body that the dispatcher connection sends for the given request envelope; it
     * is called after the form fields are set on that envelope.
     */
    protected abstract MsgBodyGenerator createMsgBodyGenerator(
            BIBusEnvelope request);

    /**
     * Copies the cookies the subclass chooses from the incoming envelope (source) onto the
     * outgoing dispatcher request (target).
     */
    protected abstract void addCookies(BIBusEnvelope sourceEnvelope,
            BIBusEnvelope targetEnvelope);

    /**
     * Returns null on any exception or when the response has no cc_session cookie; failures are
     * logged with a message localized by the envelope's productLocale.
     */
    private Cookie retrieveCCSessionCookie(BIBusEnvelope env)
    {

        Cookie cc_session = null;
        ServerConnection connection = null;

        try
        {
            BIBusEnvelope request = new BIBusEnvelope();

            // The form fields are set before createMsgBodyGenerator runs, so the generator sees
            // the xts.run action.
            request.setFormField("b_action", "xts.run");
            request.setFormField("m", "portal/main.xts");
            connection = connectionManager.getConnection();
            connection.setRequestBodySource(createMsgBodyGenerator(request));
            addCookies(env, request);
            connection.setRequestHeader("Content-Type", "text/xml");
            connection.setRequestHeader("SOAPAction", "xts.run");
            connection.sendRequest(dispatcherUrl);
            cc_session = scanResponseHeaders(connection.getResponseHeaders());
        }
        catch (Exception e)
        {
            String message =
                    BUXServiceMessage.getInstance().getMessage(GlobalConfig
                            .toLocale(env
                       .getEnvironmentValue("productLocale")),
                                  "bux.error.SESSIONHANDLER_GENERAL"     );
            logger.error(BUXServiceBaseHandler.class.getName(), message, e,
                         null);
        }
        finally
        {
            // Releasing in finally returns the connection even when sending or scanning throws;
            // connection is still null only if getConnection itself failed.
            if (connection != null)
            {
                connection.release();
            }
        }
        return cc_session;

    }

    /**
     * Returns on the first header element named cc_session, so when several Set-Cookie headers
     * carry it, the earliest one wins.
     */
    private Cookie scanResponseHeaders(Header[] headers)
    {

        for (Header header : headers)
        {
            if (HTTP_HEADER_SET_COOKIE.equals(header.getName()))
            {
                HeaderElement[] headerElements = header.getElements();

                for (HeaderElement headerElement : headerElements)
                {
                    if (CC_SESSION_COOKIE.equals(headerElement.getName()))
                    {
                        return readCookieHeader(headerElement);
                    }
                }
            }
        }
        return null;

    }

    /**
     * Only the name and value are copied; any path, domain or expiry attributes on the header
     * element are not carried over.
     */
    private Cookie readCookieHeader(HeaderElement headerElement)
    {
        Cookie cookie = new Cookie();
        cookie.setName(headerElement.getName());
        cookie.setValue(headerElement.getValue());
        return cookie;

    }

}
