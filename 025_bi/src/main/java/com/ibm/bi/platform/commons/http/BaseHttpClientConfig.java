package com.ibm.bi.platform.commons.http;

import com.ibm.bi.platform.commons.http.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base configuration object
 *
 */
public class BaseHttpClientConfig
{
    private static final Logger LOGGER = LoggerFactory.getLogger( BaseHttpClientConfig.class );
    protected String scheme = "http";
    protected String server = "localhost";
    protected String pathRoot = "";
    protected int port = 80;
    protected URI baseURI;
    protected Map<String, Header> requestHeaders = new HashMap<>();
    private List<HttpCookie> cookies;

    /** Environment variable to pass SCheme */
    private static String envScheme = null;
    /** Environment variable to pass Host*/
    private static String envHost = null;
    /** Environment variable to pass Port */
    private static int envPort = -1;
    /**
     * Read once at class load. envPort stays -1 when PORT is unset, blank or not an integer, and
     * the request constructor treats -1 as "not configured".
     */
    static
    {
        envScheme = System.getenv( "SERVER_SCHEME" );
        envHost = System.getenv( "SERVER_HOST" );
        String portString = System.getenv( "PORT" );
        if ( StringUtils.isNotBlank( portString ) )
        {
            try
            {
                envPort = Integer.parseInt( portString );
            }
            catch ( NumberFormatException nfe )
            {
                LOGGER.error( "Invalid value in 'port' environment variable: {}", portString );
            }
        }
    }


    /**
     *  A list of request headers to remove from
     *  the RESTClient. Names are matched case-insensitively.
     */
    protected static final HeaderGroup ignoreRequestHeaders;
    /**
     * Only the names matter; the values are null. HeaderGroup.containsHeader compares names
     * case-insensitively, so incoming headers are filtered whatever their case.
     */
    static
    {
        ignoreRequestHeaders = new HeaderGroup();
        String[] headers = {
            "Content-Length",
            "Content-Type",
            "Accept-Encoding",
            "Host",
            "Referer",
            "Pragma",
            "X-Requested-With",
            "Cache-Control",
            "User-Agent",
            "X-Forwarded-For",
            "X-Forwarded-Host",
            "X-Forwarded-Proto",
            "Forwarded",
            "X-CA-XSSEncoded",
            "X-CA-Authorization",
            "X-Http-Method-Override",
            "x-ca-variant",
            "If-Match",
            "If-None-Match",
            "If-Modified-Since",
            "If-Unmodified-Since",
            "If-Range" };
        for ( String header : headers )
        {
            ignoreRequestHeaders.addHeader( new BasicHeader( header, null ) );
        }
    }

    /**
     * default constructor
     */
    public BaseHttpClientConfig()
    {
        try
        {
            String defaultAddress = getDefaultAddress();
            if ( StringUtils.isNotEmpty( defaultAddress ) && !StringUtils.equalsIgnoreCase( "default", defaultAddress ) )
            {
                initFromURL( new URL( defaultAddress ) );
            }
        }
        catch ( MalformedURLException e )
        {
            LOGGER.warn("Bad default address URL", e );
        }
    }

    protected String getDefaultAddress()
    {
        return HttpUtils.getDefaultAddress();
    }


    /**
     * Creates a BaseHTTPClientConfig from a servlet request.
     * @param request
     */
    public BaseHttpClientConfig( final HttpServletRequest request )
    {
        // this() runs first, so scheme, server and port already hold the dispatcher address. The
        // branches below replace them only when one of them matches.
        this();

        // read CAM cookies from the request.
        initCookies( request );

        String defaultAddress = getDefaultAddress();
        URL caEndpoint = HttpUtils.getCAEndpoint( request );
        // Priority is the x-ca-endpoint header, then all three environment variables together,
        // then the request's local name and port. Only the header branch sets pathRoot; the others
        // keep "".
        if ( caEndpoint != null )
        {
            // If x-ca-endpoint set, use that.
            initFromURL( caEndpoint );
            pathRoot = caEndpoint.getPath(); // path cannot be null
        }
        else if ( StringUtils.isNotEmpty( envScheme )
            && StringUtils.isNotEmpty( envHost ) 
            && envPort != -1 )
        {
            // use the SERVER_SCHEME, SERVER_HOST, and PORT environment variables
            scheme = envScheme;
            server = envHost;
            port = envPort;
        }
        else if ( StringUtils.isEmpty( defaultAddress )
            || StringUtils.equalsIgnoreCase( "default", defaultAddress ) )
        {
            // otherwise use the incoming request
            scheme = request.getScheme();
            server = request.getLocalName();
            port = request.getLocalPort();
        }

        ServletContext context = request.getServletContext();

        if ( context != null )
        {
            // trim the leading slash
            setRequestHeader( "x-ca-service", StringUtils.removeStart( context.getContextPath(), "/" ) );
        }
    }


    /**
     * With a null request or no cookies, the cookie list stays null and no cookie header is set.
     * Only the name, value and version are carried over; domain, path and max-age are dropped.
     */
    protected void initCookies( final HttpServletRequest request )
    {
        if ( request != null )
        {
            javax.servlet.http.Cookie[] cookies = request.getCookies();
            if ( cookies != null )
            {
                List<HttpCookie> httpCookies = new ArrayList<>();
                for ( Cookie cookie : cookies )
                {
                    // these aren't the same class
                    final HttpCookie httpCookie = new HttpCookie( cookie.getName(), cookie.getValue() );
                    //send cookies to server with same version number # they were passed in with. 
                    httpCookie.setVersion( cookie.getVersion() );
                    httpCookies.add( httpCookie );
                }
                setCookies( httpCookies );
            }
        }
    }


    /**
     * getPort is -1 when the URL has no explicit port, and getBaseURI then builds a URI without a
     * port. pathRoot is left unchanged.
     */
    private void initFromURL( final URL url )
    {
        scheme = url.getProtocol();
        server = url.getHost();
        port = url.getPort();
    }


    /**
     * The base URI for the request to send.
     *
     * @return The base URI for the request.
     * @throws URISyntaxException
     */
    public URI getBaseURI() throws URISyntaxException
    {

        // Computed once and kept. Later changes to scheme, server, port or pathRoot are not
        // reflected once baseURI is set.
        if ( baseURI == null )
        {
            // Create a URI object with only the root path to get a URI with everything else. (host, port, etc.)
            URI hostURI = new URI( scheme, null, getServer(), getPort(), "/", null, null );

            String path = getPathRoot();
            if ( path != null && !path.isEmpty() )
            {
                if ( !path.endsWith( "/" ) )
                {
                    path = path + "/";
                }
                baseURI = hostURI.resolve( path );
            }
            else
            {
                baseURI = hostURI;
            }
        }
        return baseURI;
    }


    /**
     * Sets a request header overwriting any existing header with the same name (case-insensitive).
     *
     * @param name The header name
     * @param value The header value
     */
    public void
    setRequestHeader( final String name, final String value )
    {
        // Keys are lower-cased, so "Cookie" and "cookie" share one entry, while the stored header
        // keeps the name as given. Only null removes a header; an empty string is stored.
        if ( value == null )
        {
            requestHeaders.remove( name.toLowerCase() );
        }
        else
        {
            requestHeaders.put( name.toLowerCase(), new BasicHeader( name, value ) );
        }
    }

    /**
     * Removes all request headers.
     */
    public void clearRequestHeaders()
    {
        requestHeaders.clear();
    }

    /**
     * Returns a collection containing the request headers.
     * @return
     */
    public Collection<Header> getRequestHeaders()
    {
        // This is the map's live values view, not a copy.
        return requestHeaders.values();
    }

    /**
     * Return the request header for a given name or null if not set.
     * @param name name of header
     * @return the header
     */
    public Header getRequestHeader( final String name )
    {
        return requestHeaders.get( name.toLowerCase() );
    }

    /**
     * if request doesn't already contain an xsrf token (name of XSRF-TOKEN) add one.
     */
    protected void setXSRFTokenHeader()
    {
        // When no X-XSRF-TOKEN header exists, the first XSRF-TOKEN cookie (matched
        // case-insensitively) supplies it. Otherwise a random token is sent both as header and as
        // cookie, so the two match.
        final String fakeXSRFToken = HttpUtils.generateNewXSRFToken();
        //retrieve xsrf token from request
        if ( !requestHeaders.containsKey( "X-XSRF-TOKEN".toLowerCase() ) )
        {
            //look for XSRF-TOKEN cookie and set it as a header if it's there.
            //else, add the fake token.
            for ( HttpCookie cookie : getCookies() )
            {
                if ( cookie.getName().equalsIgnoreCase( "XSRF-TOKEN" ) )
                {
                    setRequestHeader( "X-XSRF-TOKEN", cookie.getValue() );
                    return;
                }
            }
            setRequestHeader( "X-XSRF-TOKEN", fakeXSRFToken );
            setCookie( new HttpCookie( "XSRF-TOKEN", fakeXSRFToken ) );
        }
    }

    /**
     * Top-level (root) of the REST path.
     * @return The REST path to be used in URL generation.
     */
    public String getPathRoot()
    {
        return pathRoot;
    }

    /**
     *
     * @return The server.
     */
    public String getServer()
    {
        return server;
    }

    /**
     *
     * @return The port.
     */
    public int getPort()
    {
        return port;
    }


    /**
     * Returns a list of the cookies that will be sent with REST calls.
     * @return list
     */
    public List<HttpCookie> getCookies()
    {
        // Each call returns a new list, never null and empty when unset. The HttpCookie elements
        // are the same objects that are stored here.
        return cloneCookies( cookies );
    }


    private List<HttpCookie> cloneCookies( final List<HttpCookie> cookies )
    {
        final List<HttpCookie> cloned = new ArrayList<>();
        if ( cookies != null )
        {
            // copy into a new list
            Supplier<List<HttpCookie>> supplier = () -> cloned;
            // The supplier returns the pre-made list, so the collect result is that same list and
            // needs no assignment.
            cookies.stream().collect( Collectors.toCollection( supplier ) );
        }
        return cloned;
    }


    /**
     * Sets the cookies to use for REST calls.
     * @param cookies The cookies
     */
    public void setCookies( final List<HttpCookie> cookies )
    {
        // update the cookie header
        StringBuilder cookieHeaderValue = new StringBuilder();
        // Builds "a=1; b=2". Cookies with a null or empty value are left out. An empty or null
        // list stores an empty "cookie" header rather than removing it.
        if ( cookies != null && cookies.size() > 0 )
        {
            HttpCookie cookie = null;
            for ( Iterator<HttpCookie> it = cookies.iterator(); it.hasNext(); )
            {
                cookie = it.next();
                if ( cookie.getValue() != null && cookie.getValue().length() > 0 )
                {
                    cookieHeaderValue.append( cookie.getName() ).append( "=" ).append( cookie.getValue() );
                    if ( it.hasNext() )
                    {
                        cookieHeaderValue.append( "; " );
                    }
                }
            }
        }
        setRequestHeader( "cookie", cookieHeaderValue.toString() );
        // A copy is stored, so later changes to the caller's list do not reach this config.
        this.cookies = cloneCookies( cookies );
    }


    /**
     * add each header of the request unless it is ignored, hop-by-hop or an X-Forwarded header.
     *
     * @param request The HTTP servlet request to add headers from.
     */
    protected void prePopulateRequestHeaders( HttpServletRequest request )
    {
        // This writes straight into requestHeaders, so an incoming Cookie header (not in the
        // ignore list) replaces one built by setCookies. The X-Forwarded prefix check is
        // case-sensitive, unlike the HeaderGroup checks.
        Enumeration<String> incomingHeaders =request.getHeaderNames();
        while( incomingHeaders.hasMoreElements() )
        {
            String headerName = incomingHeaders.nextElement();
            if ( !ignoreRequestHeaders.containsHeader( headerName )
                 && !HttpUtils.hopByHopHeaders.containsHeader( headerName )
                 && !headerName.startsWith( "X-Forwarded" ) )
            {
                // concatenate multiple values in case there is more than one
                StringBuilder value = new StringBuilder();
                Enumeration<String> values = request.getHeaders( headerName );
                while( values.hasMoreElements() )
                {
                    // Repeated values are joined with commas, so "a" and "b" become "a,b".
                    value.append( value.length() > 0 ? "," : "" ).append( values.nextElement() );
                }
                requestHeaders.put( headerName.toLowerCase(), new BasicHeader( headerName, value.toString() ) );
            }
        }
    }

    /**
     * update the value of CATransaction cookie by using the content of the X-CA-Transaction header from the incomming
     * request.
     */
    protected void setTransactionCookie()
    {
        // The header value is form-encoded in UTF-8, so spaces become "+". It replaces the value
        // of the first CATransaction cookie (name case-insensitive) or is appended as a new
        // cookie. setCookies then rebuilds the cookie header. Without the header nothing changes.
        List<HttpCookie> cookies = getCookies();
        // Update the transaction cookie using the request transaction
        Header transactionHeader = getRequestHeader( "X-CA-Transaction" );
        if ( transactionHeader != null )
        {
            //Need to encode the value of the header for the cookie
            HttpCookie transCookie = null;
            try
            {
                String newValue = URLEncoder.encode( transactionHeader.getValue(), "UTF-8" );
                for ( HttpCookie cookie : cookies )
                {
                    if ( cookie.getName().equalsIgnoreCase( "CATransaction" ) )
                    {
                        transCookie = cookie;
                        transCookie.setValue( newValue );
                        break;
                    }
                }
                if ( transCookie == null )
                {
                    transCookie = new HttpCookie( "CATransaction", newValue );
                    cookies.add( transCookie );
                }
            }
            catch ( UnsupportedEncodingException e )
            {
                // do nothing, assume JVM encodes UTF-8
            }
            setCookies( cookies );
        }
    }


    /**
     * Sets a cookie in the cookie list. Will overwrite any existing cookie with the same name.
     *
     * @param cookie the cookie to set
     */
    public void setCookie( final HttpCookie cookie )
    {
        // Names are matched case-sensitively here, unlike the XSRF-TOKEN lookup.
        final List<HttpCookie> newList = new ArrayList<>();
        // copy the current list, replacing a cookie with the same name
        List<HttpCookie> currentList = getCookies();
        if ( currentList != null )
        {
            Supplier<List<HttpCookie>> supplier = () -> newList;
            currentList.stream()
                .map( ( c ) -> cookie.getName().equals( c.getName() ) ? cookie : c )
                .collect( Collectors.toCollection( supplier ) );
        }
        // just add it
        if ( !newList.contains( cookie ) )
        {
            newList.add( cookie );
        }
        setCookies( newList );
    }

}
