/*
 * Sends a request body by HTTP POST through a shared Commons HttpClient and returns the response
 * as text. retrieveContent checks the URL with getURL, builds the POST with executeRequest and
 * executes it. It then rejects any response whose Content-Type does not start with text/xml,
 * undoes gzip or deflate encoding and reads the body as UTF-8. The connection is released in the
 * finally block whether the call returns or throws.
 */
package com.ibm.norbevia.internal.hts.externalAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class HTTPRequest
{
    /**
     * The HTTP client
     */
    private HttpClient m_client;

    public HTTPRequest(HttpClient client)
    {
        m_client = client;
    }

    /**
     * Builds a URL from the given string.
     */
    public URL getURL(String urlString) throws HTSServiceException
    {
        URL url = null;

        try
        {
            // Thrown inside the try so that a null or empty URL is wrapped in HTSServiceException,
            // the same as a MalformedURLException.
            if (urlString == null || "".equals(urlString)) throw new IllegalArgumentException("url not specified");

            url = new URL(urlString);
        }
        catch (Exception e)
        {
            throw new HTSServiceException(e);
        }

        return url;
    }

    public String retrieveContent(String urlString, String soapAction, String requestContent) throws HTSServiceException
    {
        PostMethod method = null;

        try
        {
            StringBuffer response = new StringBuffer();
            URL url = getURL(urlString);

            method = executeRequest(url, soapAction, requestContent);
            // The status code is not checked. An error status with an XML body, such as a SOAP
            // fault, is still returned as content.
            m_client.executeMethod(method);

            String originalResponseContentType = method.getResponseHeader("Content-Type").getValue();

            // Upper-casing with a fixed locale makes the check case-insensitive: "text/xml;
            // charset=utf-8" becomes "TEXT/XML; CHARSET=UTF-8" and passes.
            String responseContentType = originalResponseContentType.toUpperCase(Locale.ENGLISH).trim();

            if (!responseContentType.startsWith("TEXT/XML"))
            {
                // Server responded with invalid content-type
                throw new HTSServiceException("invalid content type:" + originalResponseContentType);
            }

            // Fails on a non-numeric Content-Length header
            if (method.getResponseHeader("Content-Length") != null)
            {
                // The parsed value is discarded. NumberFormatException is not an IOException, so
                // it escapes the catch below unwrapped.
                Long.parseLong(method.getResponseHeader("Content-Length").getValue());
            }

            if (method == null) return null;

            InputStream body = method.getResponseBodyAsStream();
            // A missing header becomes an empty string, so the body is read as is. Trimming and
            // lower-casing let " GZIP" match.
            String contentEncoding = method.getResponseHeader("Content-Encoding") == null ? ""
                    : method.getResponseHeader("Content-Encoding").getValue().trim().toLowerCase(Locale.ENGLISH);
            if ("gzip".equals(contentEncoding) || "x-gzip".equals(contentEncoding))
            {
                body = new GZIPInputStream(body);
            }
            else if ("deflate".equals(contentEncoding))
            {
                body = new InflaterInputStream(body);
            }
            // readLine strips line terminators and the lines are joined with no separator, so
            // "<a>\n<b/>" becomes "<a><b/>". Text that spans lines is altered.
            BufferedReader reader = new BufferedReader(new InputStreamReader(body,"UTF-8"));
            String buffer = reader.readLine();

            while (buffer != null)
            {
                response.append(buffer);
                buffer = reader.readLine();
            }

            return response.toString();
        }
        catch (IOException e)
        {
            throw new HTSServiceException(e);
        }
        finally
        {
            // This also runs after the return statement, so the body has to be fully copied into
            // the buffer first. Returning the stream itself would leave it reading from a released
            // connection.
            if (method != null)
            {
                method.releaseConnection();
            }
        }
    }

    /**
     * Builds a POST request for the given URL and content
     * 
     * @param url
     *            The URL to post to
     * @param soapAction
     *            The SOAPAction header value
     * @param requestContent
     *            The request body
     * @return The method, ready to be executed
     */
    protected PostMethod executeRequest(URL url, String soapAction, String requestContent)
    {
        // Only builds the method; no network I/O happens until executeMethod is called.
        PostMethod method = new PostMethod(url.toString());

        method.setRequestHeader("Accept",
                "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, "
                        + "application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
        // The encodings offered here are the ones retrieveContent knows how to decode.
        method.setRequestHeader("Accept-Encoding", "gzip, deflate");
        method.setRequestHeader("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322)");
        method.setRequestHeader("SOAPAction", soapAction);
        method.setRequestHeader("Content-Type", "text/xml; charset=utf-8");

        try
        {
            // The length counts UTF-8 bytes, not characters, so "é" adds 2.
            method.setRequestHeader("Content-Length", "" + requestContent.getBytes("utf-8").length);
        }
        catch (UnsupportedEncodingException e)
        {
            // Unrecognized encoding; this will not occur
        }

        method.setRequestBody(requestContent);

        return method;
    }
}
