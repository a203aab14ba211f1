/*
 * Turns a repository query result into an HTTP 302 redirect. respond reads "redirectURI" and
 * "isExternalResource" from the first result object. It prefixes the URI with either a web-content
 * root (external resources) or the request's script name (internal ones), then percent-encodes the
 * path and query as UTF-8. Finally it sends the result as a "Location:" header attachment. Both
 * property readers reset the result cursor before reading, so neither depends on where the other
 * left it.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.InternetHeaders;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.io.Charsets;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RedirectResponder extends BaseURLResponder {

	private static Log log = LogFactory.getLog(CachedContentResponder.class);

    private String webcontentRoot = null;
        
    public RedirectResponder(String gatewayConfigURL) {
        this(gatewayConfigURL, null);
    }
    
    /**
     * The root is prepended to external redirect URIs. Null defaults to "/bi", and "/" becomes
     * empty so a URI such as "/x" yields "/x" rather than "//x".
     */
    public RedirectResponder(String gatewayConfigURL, String webcontentRoot) {
        super(gatewayConfigURL);
        if (webcontentRoot == null){
            this.webcontentRoot = "/bi";
        } else if ("/".equals(webcontentRoot)){
            this.webcontentRoot = ""; 
        } else {
            this.webcontentRoot = webcontentRoot;
        }
    }

    @Override
    public void respond(IQueryResult result, MessageContext context, AuthorizationAdapter adaptor) throws RepositoryException {


        // A missing row or a null value throws RepositoryException before anything is written.
        String url = getPropertyValue(result.getObjects(), "redirectURI");
        boolean isExternalResource = getIsExternalResource(result.getObjects());

        String scriptName = buildScriptNameURL(context);
        StringBuffer locationURL = new StringBuffer();
        
        if (isExternalResource){
            String webContent = context.getStrProperty("WEB_CONTENT_ROOT");
            // An empty WEB_CONTENT_ROOT, or "/" alone, adds no prefix, leaving only webcontentRoot
            // before the URI.
            if (webContent != null && !webContent.isEmpty() && !"/".equals(webContent)){
                // Standard URI resolution against the script name applies. Scriptname
                // "/bi/v1/disp" with "/custom" gives "/custom", while a relative "web" gives
                // "/bi/v1/web". The configured webcontentRoot is still appended after it.
                URI webContentRootURI = URI.create(scriptName).resolve(webContent);
                locationURL.append(webContentRootURI);
            }
            locationURL.append(webcontentRoot);
        } else {
            locationURL.append(scriptName);
        }
        // The redirect URI is appended with no separator, so it must carry its own leading slash
        // when needed.
        locationURL.append(url);

        // Encoding runs on the fully assembled URL, so the prefix and the redirect URI are escaped
        // together.
        String encodedURL = encodeURL(context, locationURL);


        respondWithRedirect(context, encodedURL);
    }

    /**
     * Gets the script name from the SCRIPT_NAME or original-script-name request value.
     * If neither is available, the path of the gatewayConfigURL is used.
     */
     String buildScriptNameURL(MessageContext mc) {
        // Both the envelope and the header collection are read from the context and handed to
        // getValue, which looks up the two names in them.
        BIBusEnvelope request = (BIBusEnvelope) mc.getProperty("request.envelope");
        InternetHeaders hdrs = (InternetHeaders) mc.getProperty("request.headers");

        String serverPath = getValue(request, hdrs, "SCRIPT_NAME", "original-script-name");

        if (serverPath == null) {
            try {
                URI uri = new URI(gatewayConfigURL);
                //As last resort, use the server path portion of the gateway
                serverPath = uri.getPath();
            } catch (URISyntaxException e) {
                //Failed to parse the gateway, use it as is
                serverPath = gatewayConfigURL;
            }
        }

        return serverPath;
    }

    /**
     * Generate a 302 redirect response using the location passed in the url parameter
     */
    void respondWithRedirect(MessageContext context, String encodedURL) {
        // Prepare the attachment list.
        // Set the "Location:" header.
        List<InputStream> attachments = new ArrayList<InputStream>();
        // After encodeURL the URL contains only ASCII, so US-ASCII bytes carry the header
        // unchanged. The response envelope is set before the attachment is written with status
        // 302.
        String locationHeader = "Location: " + encodedURL;
        InputStream attachmentPart = new ByteArrayInputStream(locationHeader.getBytes(Charsets.US_ASCII));
        attachments.add(attachmentPart);
        // Prepare the response envelope.
        setResponseEnvelope(context);
        // Write the attached data.
        respondAsAttachment(context, attachments, HttpServletResponse.SC_MOVED_TEMPORARILY);
    }

    String encodeURL(MessageContext context, StringBuffer buffer) throws RepositoryException {
        // Encode the URL.
        HttpServletResponse response = (HttpServletResponse) context.getProperty("servlet.response");

        try {
            // Characters not allowed in a path or query are escaped as UTF-8 octets, for example a
            // space becomes "%20". A URIException is rethrown as a RepositoryException carrying
            // its message.
            String encodedPath = URIUtil.encodePathQuery(buffer.toString(), "UTF-8");
            return encodedPath;
        } catch (URIException e) {
            throw new RepositoryException(e.getLocalizedMessage());
        }
    }

    String getPropertyValue(IQueryResultObjects resultObjects, String propertyName) throws RepositoryException {

        String value = null;

        // Rewinding first means only the first object's value is ever returned, whatever earlier
        // reads did.
        resultObjects.reset();
        if (resultObjects.next()) {           
            value = (String) resultObjects.getPropertyValue(propertyName);
        }

        if (value == null) {
            // The exception is created only to give the debug log and the thrown objectNotFound
            // error a stack trace.
            IllegalArgumentException iae = new IllegalArgumentException();
            iae.fillInStackTrace();
            log.debug("Error sending redirect response.  No property value for property '" + propertyName + "'", iae);
            throw new RepositoryException(RepositoryPluginErrors.REP_API.objectNotFound, iae);
        }

        return value;
    }
    
    private boolean getIsExternalResource(IQueryResultObjects resultObjects){
        resultObjects.reset();
        if (resultObjects.next()){
            // The property value is cast to Boolean and unboxed. An empty result counts as not
            // external.
            return (Boolean) resultObjects.getPropertyValue("isExternalResource");
        }
        return false;
    }
}
