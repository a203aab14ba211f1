package com.ibm.norbevia.aurora.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DPHeaderUtility
{
    /**
     * Decodes URL encoded headers into string values into one map in the given set of headers.
     *
     * @param headerProperties A map of keys to a list of values. We will only take the first value
     * of the list and decode it.
     *
     * @return A map whose keys are the keys from the headerProperties, where each value has been
     * url decoded.
     */
    public static Map<String, String> getHeaderPropertiesUnencoded(
        Map<String, List<String>> headerProperties)
    {
        Map<String, String> fixedHeaders = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headerProperties.entrySet())
        {
            // Only the first value of each header is decoded. An empty value list throws
            // IndexOutOfBoundsException.
            String value = entry.getValue().get(0);
            String valueUnencoded;
            try
            {
                // URLDecoder also turns '+' into a space.
                valueUnencoded = URLDecoder.decode(value, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                throw new UnsupportedOperationException(
                    "The encoding type was not supported", e);
            }
            fixedHeaders.put(entry.getKey(), valueUnencoded);
        }
        return fixedHeaders;
    }

    /**
     * @param requestHeaders A map of header keys to values
     * @return The uri of the gateway server. Null if no gateway host is specified
     */
    public static URI getBaGateWayUri(Map<String, List<String>> requestHeaders)
    {
        String gateWayHeader = getBAHeader(requestHeaders);
        if (StringUtils.isEmpty(gateWayHeader))
        {
            // no gateway server specified. Use defaults
            return null;
        }

        // Tokens are split on ';' only, so a space after a semicolon prevents the parameter from
        // being matched.
        String[] splitTokens = gateWayHeader.split(";");
        String fullUrl = findParameter("location", splitTokens);
        String loadBalancer = findParameter("lbpath", splitTokens);
        // A missing location gives "", which parses but has no host, so this throws
        // IllegalArgumentException.
        URI uri = getInitialURI(fullUrl);
        uri = updateURIWithDefaultsAndLoadBalancer(uri, loadBalancer);
        return uri;
    }

    private static String getBAHeader(Map<String, List<String>> requestHeaders)
    {
        List<String> gateWayHeaderEncodedList = requestHeaders.get("ba-watson-gateway");
        if (gateWayHeaderEncodedList == null)
        {
            return "";
        }
        String baHeaderVal = "";
        try
        {
            baHeaderVal = URLDecoder.decode(gateWayHeaderEncodedList.get(0), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new UnsupportedOperationException("The encoding type was not supported", e);
        }
        return baHeaderVal;
    }

    private static String findParameter(String paramName, String[] splitTokens)
    {
        for (String token : splitTokens)
        {
            // This is a prefix match, so a token starting with "location" but named differently
            // would also match. substring assumes an '=' directly follows the name.
            if (token.startsWith(paramName))
            {
                return token.substring(paramName.length() + 1); // add 1 to remove "=" sign
            }
        }
        return "";
    }

    private static URI updateURIWithDefaultsAndLoadBalancer(URI uri, String loadBalancer)
    {
        // removing trailing slashes (if any)
        // force http or ssl and force port to be set (443 for SSL)
        // appends load balancer on the end
        String host = stripSlashIfExists(uri.getHost());
        String scheme = uri.getScheme() == null ? "http" : uri.getScheme();
        int port = getPort(uri);
        try
        {
            // Only scheme, host, port and the load-balancer path are kept; the path, query and
            // fragment of location are dropped. An empty lbpath gives no path.
            uri = new URI(scheme, null, host, port, loadBalancer, null, null);
        }
        catch (URISyntaxException e)
        {
            throw new IllegalArgumentException(e);
        }
        return uri;
    }

    private static URI getInitialURI(String fullUrl)
    {
        URI uri = null;
        fullUrl = stripSlashIfExists(fullUrl);

        try
        {
            uri = new URI(fullUrl);
        }
        catch (URISyntaxException e)
        {
            throw new IllegalArgumentException(e);
        }

        if (uri.getHost() == null)
        {
            throw new IllegalArgumentException("Gateway header passed in was: " + fullUrl
                                               + ". We could not parse the host of this URL");
        }
        return uri;
    }

    private static String stripSlashIfExists(String s)
    {
        // Only one trailing slash is removed.
        if (s.endsWith("/"))
        {
            return s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static int getPort(URI uri)
    {
        // The port is always explicit in the result. With no port given, https → 443; anything
        // else, including http or no scheme, → 80.
        if (uri.getPort() != -1)
        {
            return uri.getPort();
        }
        String scheme = uri.getScheme();
        int defaultPort = 80;
        // if scheme is https, then 443 by default
        if (scheme != null && scheme.compareTo("https") == 0)
        {
            defaultPort = 443;
        }
        return defaultPort;
    }
}
