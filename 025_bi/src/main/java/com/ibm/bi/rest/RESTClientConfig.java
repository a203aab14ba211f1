package com.ibm.bi.rest;

import com.ibm.bi.platform.commons.http.BaseHttpClientConfig;
import com.ibm.bi.platform.commons.shared.CAConstants;

import java.net.HttpCookie;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpHeaders;
import org.apache.http.message.BasicHeader;

public class RESTClientConfig
      extends BaseHttpClientConfig
{
    public static final String X_BI_FORWARDED_FOR = "X-BI-Forwarded-For";
    private String context = "/";
    /**
     * Both overrides are read once when the class is loaded. Changing the system properties later
     * has no effect.
     */
    private static String overrideServer = System.getProperty( "rest-client.server" );
    private static int overridePort = Integer.getInteger( "rest-client.port", -1 );

    /**
     * Constructs an instance of this class using context (name of application) as '/'.
     */
    public RESTClientConfig()
    {
        this( "" );
    }

    /**
     * Constructs an instance of this class using the supplied context.
     *
     * @param context The application context.
     */
    public RESTClientConfig( String context )
    {
        if ( StringUtils.isNotEmpty( context ) )
        {
            this.context = context;
        }
        //
        // set the XSRF and gzip headers
        //
        addSpecialHeaders();
    }

    /**
     * Constructs an instance of this class from an HttpServletRequest.  This
     * copies over the context and request headers to the client config.
     *
     * @param req The incoming request.
     */
    public RESTClientConfig( HttpServletRequest req )
    {
        super( req );
        // The leading "/" of the servlet context path is stripped, so "/reports" becomes
        // "reports"; the root context "" stays "".
        this.context = req.getContextPath().isEmpty() ? "" : req.getContextPath().substring( 1 );
        prePopulateRequestHeaders( req );
        //
        // set the XSRF and gzip headers
        //
        addSpecialHeaders();
    }

    /**
     * The scheme used by this client.
     */
    public String getScheme()
    {
        return scheme;
    }

    /**
     * The server used by this client; the rest-client.server system property takes precedence.
     */
    @Override
    public String getServer()
    {
        return overrideServer != null ? overrideServer : server;
    }

    /**
     * The port used by this client; the rest-client.port system property takes precedence.
     */
    @Override
    public int getPort()
    {
        return overridePort != -1 ? overridePort : port;
    }

    /**
     * The context name part of the application using this client.
     */
    public String getContext()
    {
        return context;
    }

    private void addSpecialHeaders()
    {
        // gzip is always advertised. RESTClient decompresses only when the first Content-Encoding
        // header says gzip.
        requestHeaders.put( HttpHeaders.ACCEPT_ENCODING.toLowerCase(),
                            new BasicHeader( HttpHeaders.ACCEPT_ENCODING, "gzip" ) );
        //
        // make sure the context of this client is captured in the X-BI-Forwarded-For
        //
        setXSRFTokenHeader();
        doForwardedByHeader();
        setTransactionCookie();
    }

    @Override
    protected void setTransactionCookie()
    {
        //
        // by default the config based client doesnt
        // need to preserve or transmit an general transaction cookie
        //
    }

    private void doForwardedByHeader()
    {
        // The own context is prepended to any value already copied from the incoming request. For
        // a context "reports" and an incoming "auth", the result is "reports,auth".
        Header xbfb = requestHeaders.get( X_BI_FORWARDED_FOR.toLowerCase() );
        StringBuilder currentValue = new StringBuilder();
        currentValue.append( getContext() );
        if ( xbfb != null )
        {
            currentValue.append( "," ).append( xbfb.getValue() );
        }
        requestHeaders.put( X_BI_FORWARDED_FOR.toLowerCase(), new BasicHeader( X_BI_FORWARDED_FOR, currentValue.toString() ) );
    }

    public void setPassportCookie( String passport )
    {
        setCookie( new HttpCookie( CAConstants.CAM_PASSPORT_COOKIE_NAME, passport ) );
    }
}
