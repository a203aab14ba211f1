/*
 * Static helpers for proxying servlet requests through a RESTClient. They cover filtering
 * hop-by-hop headers, deriving server addresses from the crypto configuration's dispatcher URLs,
 * encoding paths and query strings, and making random XSRF tokens. BaseHttpClientConfig uses
 * getDefaultAddress, getCAEndpoint, hopByHopHeaders and generateNewXSRFToken to set up outgoing
 * calls.
 */
package com.ibm.bi.platform.commons.http.util;

import com.ibm.bi.platform.commons.crypto.JCAMCryptoConfiguration;
import com.ibm.bi.rest.RESTClient;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.StringJoiner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtils
{
    private static final Logger LOGGER = LoggerFactory.getLogger( HttpUtils.class );

    /**
     * Only header names matter here, so the values are null; HeaderGroup.containsHeader matches
     * names case-insensitively.
     */
    public static final HeaderGroup hopByHopHeaders;
    static
    {
        hopByHopHeaders = new HeaderGroup();
        String[] headers = new String[] {
            "Connection",
            "Keep-Alive",
            "Proxy-Authenticate",
            "Proxy-Authorization",
            "TE",
            "Trailers",
            "Transfer-Encoding",
            "Upgrade",
            "X-CA-XSSEncoded" };
        for ( String header : headers )
        {
            hopByHopHeaders.addHeader( new BasicHeader( header, null ) );
        }
    }

    /**
     * Shared by every call to generateNewXSRFToken.
     */
    private static SecureRandom random = new SecureRandom();

    /**
     * Returns the URL from the x-ca-endpoint header or null
     * if header is not set or malformed
     */
    public static URL getCAEndpoint( HttpServletRequest request )
    {
        if ( request == null )
            return null;
        final String header = request.getHeader( "x-ca-endpoint" );
        if ( StringUtils.isBlank( header ) )
        {
            return null;
        }

        try
        {
            // A header that is not an absolute URL with a known protocol throws
            // MalformedURLException, which is logged and turned into null.
            return new java.net.URL( header );
        }
        catch ( MalformedURLException e )
        {
            LOGGER.error( "Bad x-ca-endpoint header: {}", e.getMessage() );
            return null;
        }
    }

    public static String getDefaultAddress()
    {
        return StringUtils.substringBefore(
            JCAMCryptoConfiguration.getProvider().getInternalDispatcher(), "/p2pd" );
    }


    public static String getServerName()
    {
        String externalDispatcher = getExternalDispatcher();

        try
        {
            URL edUrl = new URL( externalDispatcher );
            if ( edUrl.getHost().equalsIgnoreCase( "localhost" ))
            {
                externalDispatcher = new URL (
                    edUrl.getProtocol(),
                    LocalAddresses.getHostName(),
                    edUrl.getPort(),
                    edUrl.getPath()).toString();
            }
        }
        catch ( MalformedURLException err )
        {
            LOGGER.error( "Error creating URL", err );
        }

        // If the URL was malformed, the unchanged dispatcher string is still returned,
        // lower-cased.
        return externalDispatcher.toLowerCase();
    }


    protected static String getExternalDispatcher()
    {
        // Removes "/p2pd" and everything after it.
        return JCAMCryptoConfiguration.getProvider().getExternalDispatcher().replaceAll( "/p2pd.*", "" );
    }


    /**
     * Encodes each element of the path separately, then joins using '/'
     *
     * @param pathInfo - path of request to encode
     * @return encoded url
     */
    public static String encodePathInfo( String pathInfo )
    {
        // The result always starts with "/" and ends with "/" only if the input did. Empty
        // segments from leading or doubled slashes are dropped, so "a b//c/" splits to ["a
        // b","","c"] and becomes "/a%20b/c/".
        StringJoiner sj = new StringJoiner( "/", "/", pathInfo.endsWith( "/" ) ? "/" : "" );
        Arrays.asList( pathInfo.split( "/" ) ).forEach( ( part ) -> {
            if ( StringUtils.isNotEmpty( part ) )
            {
                sj.add( urlEncode( part ) );
            }
        } );
        return sj.toString();
    }


    public static String urlEncode( String part )
    {
        try
        {
            // URLEncoder form-encodes spaces as "+", which a path would read as a literal plus, so
            // they become "%20". A real "+" was already encoded as "%2B" and is untouched.
            return StringUtils.replace( URLEncoder.encode( part, "UTF-8" ), "+", "%20" ).toString();
        }
        catch ( UnsupportedEncodingException e )
        {
            LOGGER.error( "error encoding part: {}", part, e );
            return "";
        }
    }

    public static String urlDecode( String part )
    {
        try
        {
            // URLDecoder also turns "+" into a space.
            return URLDecoder.decode( part, "UTF-8" ).toString();
        }
        catch ( UnsupportedEncodingException e )
        {
            LOGGER.error( "error decoding part: {}", part, e );
            return "";
        }
    }

    public static String buildQueryString( HttpServletRequest request )
    {
        String qs = request.getQueryString();
        if ( StringUtils.isNotEmpty( qs ) )
        {
            // The raw query string is passed through unchanged; null or empty yields "" so callers
            // can append it directly.
            return "?" + qs;
        }
        return "";
    }


    /**
     * Copy the response headers from the RESTClient to the servlet response except any response headers that are
     * 'hop-by-hop'
     *
     * @param client The RestClient containing the response headers. The connection must have already been made.
     * @param resp The servlet response to copy the responses to.
     */
    public static void copyResponseHeaders( final RESTClient client,
                                            final HttpServletResponse resp )
    {
        Header[] headers = client.getResponseHeaders();
        if ( headers != null )
        {
            for( Header header : headers )
            {
                // addHeader rather than setHeader keeps repeated headers such as several
                // Set-Cookie lines.
                if ( !hopByHopHeaders.containsHeader( header.getName() ) )
                {
                    resp.addHeader( header.getName(), header.getValue() );
                }
            }
        }
    }


    /**
     * random XSRF Token to use for tunneling
     *
     * @return new token
     */
    public static String generateNewXSRFToken()
    {
        // 24 bytes is a multiple of 3, so the URL-safe Base64 text is exactly 32 characters with
        // no "=" padding.
        int xsrfTokenSize = 24;
        byte[] xsrfBytes = new byte[xsrfTokenSize];
        random.nextBytes( xsrfBytes );

        final String fakeXSRFToken = Base64.getUrlEncoder().encodeToString( xsrfBytes );

        return fakeXSRFToken;

    }
}
