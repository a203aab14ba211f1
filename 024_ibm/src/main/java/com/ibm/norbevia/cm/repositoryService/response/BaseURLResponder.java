package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;

import java.net.URI;
import java.net.URISyntaxException;

import javax.mail.internet.InternetHeaders;
import javax.servlet.http.HttpServletRequest;

/**
 * Base functionality and utilities for building, parsing and managing references to resources in the gateway such as URLs are grouped together here.
 */
public abstract class BaseURLResponder extends BaseResponder {
	static final String HTTP_SERVLET_REQUEST = "http_servlet_request";
	static final String SEPARATOR = "/";
	/** Gateway URL configured for the responder, used when the request does not provide enough information. */
	final String gatewayConfigURL;
	
	/**
	 * @param gatewayConfigURL - Gateway URL configured in the servlet
	 */
	public BaseURLResponder(String gatewayConfigURL)
	{
		this.gatewayConfigURL = gatewayConfigURL;
	}

	/**
	 * Retrieves the absolute URL of the repository gateway in the format
	 * <scheme>://<serverName>:<serverPort><serverPath>, built from the request
	 * environment or the original request headers. Falls back to the configured
	 * gateway URL if the information is missing or invalid.
	 * @return gatewayURL - full URL
	 */
	public final String buildBaseAbsoluteURL(MessageContext mc)
	{
		// Get the envelope and header information from the request
		BIBusEnvelope request = (BIBusEnvelope) mc.getProperty(
				"request.envelope");

		InternetHeaders hdrs = (InternetHeaders) mc.getProperty("request.headers");

		// Get the base portion of the URI
		String scheme = getScheme(hdrs, mc);
		// Each value prefers the request environment and falls back to the original-* header the
		// gateway forwards.
		String serverName = getValue(request, hdrs, "SERVER_NAME", "original-host");
		String serverPort = getValue(request, hdrs, "SERVER_PORT", "original-server_port");
		String serverPath = getValue(request, hdrs, "SCRIPT_NAME", "original-script-name");

		// If we are missing any of the information we need then just use the gateway URL
		if ((serverName == null) || (serverPath == null) || (serverPort == null)) {
			return gatewayConfigURL;
		}

		URI absoluteURI; 
		try {
			absoluteURI = new URI(scheme, null, serverName, Integer.valueOf(serverPort), serverPath, null, null);
		} catch (NumberFormatException e) {
			// If the port is not an integer then just use the gateway URL
			return gatewayConfigURL;
		} catch (URISyntaxException e) {
			// If the URI is not valid then just use the gateway URL
			return gatewayConfigURL;
		}

		return absoluteURI.toString();
	}

	/**
	 * Treats any object whose toString is empty as missing, not only strings.
	 */
	protected boolean isNullOrEmpty(Object value) {
		if (value == null)
			return true;
		if (value.toString().isEmpty())
			return true;

		return false;
	}

	/**
	 * Resolves the scheme used by the gateway.
	 * @param hdrs
	 * @param mc
	 * @return
	 */
	String getScheme(InternetHeaders hdrs, MessageContext mc)
	{
		// Scheme reported by the gateway
		String scheme = getOrigSchemeFromGateway(hdrs);

		// Otherwise fall back to the dispatcher
		if (isNullOrEmpty(scheme)) {
			// The gateway header wins; the servlet scheme is used only when it is absent.
			scheme = getSchemeFromDispatcher(mc);
		}

		return scheme;
	}

	private String getOrigSchemeFromGateway(InternetHeaders hdrs) {

		String gateScheme = getHeaderValue(hdrs, "original-https");

		// An "on" value means the original request used HTTPS
		if ("on".equalsIgnoreCase(gateScheme)) {
			return  "https";
		}

		return gateScheme == null ? null : "http";
	}

	private String getSchemeFromDispatcher(MessageContext mc) {

		String prefix = "http";

		// Get it from dispatcher...
		HttpServletRequest servletRequest = (HttpServletRequest) mc.getProperty(HTTP_SERVLET_REQUEST);

		if (servletRequest != null) {
			String dispScheme = servletRequest.getScheme();

			if(!isNullOrEmpty(dispScheme)) {
				prefix = dispScheme;
			}
		}

		// Defaults to http when no servlet request or scheme is available.
		return prefix;
	}

	/**
	 * Retrieves the context path of the gateway from the request environment,
	 * or from the original request headers if not set there.
	 * @param context
	 * @return Path component of the gateway URL - considered to be the servlet context directory
	 */
	String getServerPath(MessageContext context)
	{
		// Get the header information from the request
		BIBusEnvelope request = (BIBusEnvelope) context.getProperty(
				"request.envelope");

		InternetHeaders hdrs = (InternetHeaders) context.getProperty("request.headers");

		return getValue(request, hdrs, "SCRIPT_NAME", "original-script-name");
	}

	/**
	 * Finds a variables value in Env, and if not there then dips into the headers.
	 * 
	 * @param request
	 * @param hdrs
	 * @param envHeader
	 * @param originalHeader
	 * @return
	 */
	String getValue(BIBusEnvelope request, InternetHeaders hdrs, String envHeader, String originalHeader) {
		// request must not be null; hdrs may be, in which case only the environment is consulted.
		String value = request.getEnvironmentValue(envHeader);

		if (isNullOrEmpty(value)) {
			value = getHeaderValue(hdrs, originalHeader);
		}

		return value;
	}

	private String getHeaderValue(InternetHeaders hdrs, String name) {
		String value = null;

		if (hdrs != null) {
			String[] values = hdrs.getHeader(name);

			if (values != null && values.length > 0) {
				// Only the first value of a repeated header is used.
				value = values[0];
			}
		}

		// Empty header values are normalised to null so callers need only a null check.
		if (isNullOrEmpty(value)) {
			value = null;
		}

		return value;
	}

	
	/**
	 * Builds the standard relative path used to access the repository.
	 * The scheme, host, port, and gateway path are not included in the returned string. 
	 * 
	 * @param dataSourceID - identifier for the data source location
	 * @return Base URL for repository resources
	 */
	String getBaseRepositoryURL(String dataSourceID)
	{
		// <ROOT>/<REPOSITORY>/<dataSourceID>/
		StringBuilder uri = new StringBuilder(ResourceName.ROOT.toString());
		// The result ends with a slash, e.g. ROOT/REPOSITORY/ds1/.
		uri.append("/");
		uri.append(ResourceName.REPOSITORY).append("/");
		uri.append(dataSourceID).append("/");

		return uri.toString();
	}
}
