package com.ibm.norbevia.bux.dispatchercontroller;

import com.ibm.norbevia.bux.http.RequestCookie;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.RequestInformationFetcher;
import com.ibm.norbevia.bux.http.RequestPart;
import com.ibm.norbevia.bux.http.URLInformation;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestCookie;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestPart;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;

/**
 * Adapts a BiBusRequest into a RequestInformation and serves later header and part lookups for it,
 * acting as its fetcher.
 */
public class DispatcherRequestHelper implements RequestInformationFetcher {

	public final static String BUX_PARAMETER_PATHINFO = "pathinfo";

	private final static String PARAM_ENCODING = "encoding";

	private final BiBusRequest request;

	private static BUXTraceLogger logger = BUXLoggerFactory
			.getLogger(DispatcherRequestHelper.class.getName());

	public DispatcherRequestHelper(BiBusRequest request) {
		this.request = request;
	}

	public RequestInformation parseRequestInfo(String serverPathInfo) {
		// Cache all request info from the server request.
		String requestURI = request.getServletURI();
		String host = request.getHost();
		String portStr = request.getPort();
		int port = 0;
		if (portStr != null) {
			// Throws NumberFormatException if the port string is not numeric; a missing port
			// leaves 0.
			port = Integer.parseInt(portStr);
		}
		String contextPath = request.getContext();

		// Keys are case-insensitive, so later lookups such as "Accept-Encoding" match whatever
		// case the client sent; null when the request carries no headers.
		Map<String, String> headers = getHttpRequestHeaders(request);

		// Cache the cookies
		List<RequestCookie> cookies = getCookies(request);

		// Build the request URL
		String requestURL = getRequestURL();

		// Add special headers (ORIGINAL_SCRIPT_URL_HEADER for example)
		addSpecialHeaders(headers, requestURL, serverPathInfo);

		// Log headers
		logHttpHeaders(headers);

		Map<String, String[]> serverRequestParameters = request
				.getRequestParameters();

		if (serverRequestParameters != null) {
			// The "encoding" parameter is removed from the request's own map, which changes what
			// any later caller of getRequestParameters sees on this request.
			serverRequestParameters.remove(PARAM_ENCODING);
		}

		URLInformation urlInfo = new URLInformation();
		urlInfo.setRequestURL(requestURL);
		urlInfo.setHost(host);
		urlInfo.setPort(port);
		urlInfo.setContextPath(contextPath);
		urlInfo.setPathInfo(serverPathInfo);
		urlInfo.setRequestURI(requestURI);
		urlInfo.setGateway(request.getGatewayURL());

		RequestInformation requestInfo = new RequestInformation(getMethod(),
				urlInfo, headers, cookies, serverRequestParameters,
				request.getContentType(), request.getPostXmlData());

		// A single "container" value of exactly "mobile" forces the CONSUME role regardless of the
		// role the request reports.
		if (isEmbeddedMobile(serverRequestParameters)) {
			requestInfo.setCurrentUserRole(RequestInformation.UserRole.CONSUME);
		} else {
			requestInfo.setCurrentUserRole(getUserRole(request.getUserRole()));
		}

		// Request information fetcher
		requestInfo.setFetcher(this);

		// Original request handle
		requestInfo.setOriginalRequestHandle(request);

		// set product locale and content locale
		requestInfo.setProductLocale(request.getProductLocale());
		requestInfo.setContentLocale(request.getContentLocale());

		return requestInfo;
	}

	private boolean isEmbeddedMobile(
			Map<String, String[]> serverRequestParameters) {
		if (serverRequestParameters != null) {
			String[] val = serverRequestParameters.get("container");
			// An exact, case-sensitive match is required; repeated "container" values do not count
			// as mobile.
			if (val != null && val.length == 1
					&& ("mobile").compareTo(val[0]) == 0) {
				return true;
			}
		}
		return false;
	}

	private RequestInformation.UserRole getUserRole(BiBusRequest.BiBusUserRole userRole) {
		RequestInformation.UserRole role;
		// A null role throws NullPointerException here, since switching on an enum dereferences
		// it.
		switch (userRole) {
		case CONSUME:
			role = RequestInformation.UserRole.CONSUME;
			break;
		case ASSEMBLE:
			role = RequestInformation.UserRole.ASSEMBLE;
			break;
		case INTERACT:
		// Any role not listed, INTERACT included, maps to INTERACT.
		default:
			role = RequestInformation.UserRole.INTERACT;
		}
		return role;
	}

	/**
	 * Log the HTTP headers at debug (if debug is enabled)
	 * 
	 * @param headers
	 */
	private void logHttpHeaders(Map<String, String> headers) {
		// Only the fixed set of forwarding headers below is logged, never the whole map; absent
		// keys are skipped.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Headers read: \r\n");
			if (headers != null) {
				addHeaderToLogMSg(logMsg, headers,
						"original-script-url");
				addHeaderToLogMSg(logMsg, headers,
						"original-web-url");
				addHeaderToLogMSg(logMsg, headers,
						"original-script-gateway");
				addHeaderToLogMSg(logMsg, headers,
						"original-path-info");
				addHeaderToLogMSg(logMsg, headers,
						"original-script-name");
				addHeaderToLogMSg(logMsg, headers,
						"script-name");
				addHeaderToLogMSg(logMsg, headers, "original-host");
				addHeaderToLogMSg(logMsg, headers,
						"original-server_port");
				addHeaderToLogMSg(logMsg, headers, "original-https");
				logMsg.append("\n");
				logger.debug(DispatcherRequestHelper.class.getName(),
						logMsg.toString(), null);
			}
		}
	}

	private void addHeaderToLogMSg(StringBuilder logMsg,
			Map<String, String> headers, String key) {
		String val = null;
		val = headers.get(key);
		if (val != null) {
			logMsg.append(" ").append(key).append(" = ").append(val)
					.append("\r\n");
		}
	}

	/**
	 * @return the type of method requested by the client, as defined in the
	 *         RequestInformation constants
	 */
	private int getMethod() {
		// The "_method" parameter overrides the real HTTP method, so a POST can be tunnelled as
		// PUT or DELETE.
		String methodString = getTunnelingMethod(request.getRequestParameters());

		if (methodString == null) {
			methodString = this.request.getHttpRequestMethod();
		}

		int method;
		// The returned codes are POST=1, PUT=2, DELETE=3, and 0 (GET) for everything else,
		// including HEAD or an unknown method.
		if ("POST".equals(methodString)) {
			method = 1;
		} else if ("PUT".equals(methodString)) {
			method = 2;
		} else if ("DELETE".equals(methodString)) {
			method = 3;
		} else {
			// Default to GET
			method = 0;
		}
		return method;
	}

	private String getTunnelingMethod(Map<String, String[]> params) {
		String method = null;
		if (params != null) {
			String[] values = params.get("_method");
			if (values != null && values.length > 0
					&& values[0].length() > 0) {
				// Upper-cased so "delete" and "DELETE" both match; an empty first value falls back
				// to the real method.
				method = values[0].toUpperCase();
			}
		}
		return method;
	}

	private String getRequestURL() {

		String requestURL = null;

		String scriptName = this.request.getWebScriptName();
		String originalSOAPAction = this.request.getOriginalSOAPAction();

		// Yields null unless both parts exist; for example, script "/cgi/norbevia" and action "bux"
		// give "/cgi/norbevia/bux".
		if (scriptName != null && originalSOAPAction != null) {
			requestURL = new StringBuilder(scriptName).append('/')
					.append(originalSOAPAction).toString();
		}

		return requestURL;
	}

	/**
	 * Add the following to the headers if they exist: - HTTPHeaders.
	 * ORIGINAL_SCRIPT_URL_HEADER - HTTPHeaders.ORIGINAL_WEB_URL_HEADER -
	 * HTTPHeaders.ORIGINAL_SCRIPT_GATEWAY_HEADER -
	 * HTTPHeaders.ORIGINAL_PATH_INFO_HEADER - HTTPHeaders.ORIGINAL_SCRIPT_NAME
	 * - HTTPHeaders.SCRIPT_NAME_HEADER
	 * 
	 * Please note that SCRIPT_NAME_HEADER is always set and
	 * ORIGINAL_SCRIPT_NAME_HEADER is removed.
	 * 
	 * @param headers
	 *            The headers map
	 * @param requestURL
	 *            Request URL
	 * @param serverPathInfo
	 *            PathInfo
	 * 
	 */
	private void addSpecialHeaders(Map<String, String> headers,
			String requestURL, String serverPathInfo) {

		if (headers == null) {
			return;
		}

		// ORIGINAL_SCRIPT_URL_HEADER - String value
		if (requestURL != null) {
			headers.put("original-script-url", requestURL);
		} else {
			// Always present, possibly empty, so readers of the header never see it missing.
			headers.put("original-script-url", "");
		}

		// ORIGINAL_SCRIPT_NAME_HEADER
		String scriptName = checkAndUpdateOriginalScriptNameHeader(headers);

		// BUX_ORIGINAL_URL_HEADER - String value
		headers.put("bux-original-url", getBUXOriginalURL());

		// ORIGINAL_WEB_URL_HEADER - String value
		headers.put("original-web-url",
				this.request.getWebContentRoot());

		// ORIGINAL_SCRIPT_GATEWAY_HEADER - String value
		if (scriptName != null && this.request.getOriginalSOAPAction() != null) {
			// For example, script "/cgi/norbevia" and action "bux" give "/cgi/norbevia?b_action=bux".
			String originalScriptGateway = new StringBuilder(scriptName)
					.append("?b_action=")
					.append(this.request.getOriginalSOAPAction()).toString();
			headers.put("original-script-gateway",
					originalScriptGateway);
		}

		// ORIGINAL_PATH_INFO_HEADER
		headers.put("original-path-info", serverPathInfo);

	}

	/**
	 * The following algorithm is used to update the value of
	 * ORIGINAL_SCRIPT_NAME_HEADER: 1. If the headers parameter contains the
	 * ORIGINAL_SCRIPT_NAME_HEADER, we remove it. 2. We ask the request to
	 * give us the script name. 3. If the value from (2) is null, the value of
	 * the ORIGINAL_SCRIPT_NAME_HEADER found at step (1.) is used. 4. If the
	 * final value is not null, put it in SCRIPT_NAME_HEADER. 5. Otherwise, if
	 * the final value is null, put "" in that header.
	 * 
	 * 
	 * @param headers
	 * @return the new header value
	 */
	private String checkAndUpdateOriginalScriptNameHeader(
			Map<String, String> headers) {
		// Afterwards "original-script-name" is gone and "script-name" is always set, to "" when
		// neither source has a value.
		return (checkAndUpdateHeader(headers,
				// header name
				"original-script-name",
				// replacement header name
				"script-name",
				// value of header name to be removed, we consider that having a
				// valid value was the only reason it exists for
				headers.get("original-script-name"),
				// use request method to get webScriptName
				this.request.getWebScriptName(),
				// scriptName was not found in request message if the value is
				// still
				// null
				"Script name was not found in request", true));
	}

	private String getBUXOriginalURL() {

		String buxURL = "";

		if (request != null) {

			String gwURL = request.getGatewayURL();
			String soapAction = request.getOriginalSOAPAction();

			if (gwURL != null && soapAction != null) {

				// Same form as the script gateway but based on the gateway URL; the result is ""
				// when either part is missing.
				StringBuilder tempURL = new StringBuilder(gwURL).append(
						"?b_action=").append(soapAction);
				buxURL = tempURL.toString();
			}

		}

		return buxURL;
	}

	/**
	 *
	 *
	 * @param headers
	 *            deleting headerName only if not null
	 * @param headerName
	 * @param replacementHeaderName
	 * @param headerValue
	 * @param requestHeaderValue
	 * @param logMsg
	 *            will be logged @DEBUG if the value of the replacementHeaderMap
	 *            entry is set to ""
	 * @param removeOriginalHeader
	 *            if true, remove originalHeader before updating/adding the
	 *            replacement header.
	 */
	private String checkAndUpdateHeader(Map<String, String> headers,
			String headerName, String replacementHeaderName,
			String headerValue, String requestHeaderValue, String logMsg,
			boolean removeOriginalHeader) {
		// Returns the chosen value, or null when no value was found or the header map or either
		// name is null.
		String variable = null;

		if (headers != null && headerName != null
				&& replacementHeaderName != null) {

			// give priority to the value from the request
			variable = headerValue;
			// A non-null value from the request always wins over the existing header value.
			if (requestHeaderValue != null) {
				variable = requestHeaderValue;
			}

			// remove non null header if asked
			if (removeOriginalHeader && headers.containsKey(headerName)) {
				headers.remove(headerName);
			}

			// if the variable is not null, put the value in the replacement
			// header, otherwise put it empty
			if (variable != null) {
				headers.put(replacementHeaderName, variable);
			} else {
				if (logger != null && logMsg != null
						&& logger.isDebugEnabled()) {
					logger.debug(DispatcherRequestHelper.class.getName(),
							logMsg, null);
				}
				headers.put(replacementHeaderName, "");
			}
		}
		return variable;
	}

	public String getPathInfo() {

		String serverPathInfo = this.request.getPathInfo();

		// Without a path info, the server path is taken from the
		// pathinfo request parameter
		if (serverPathInfo == null) {
			Map<String, String[]> params = this.request.getRequestParameters();

			if (params != null
					&& params.containsKey(BUX_PARAMETER_PATHINFO)) {
				// Only the first value is used; an empty array would throw
				// ArrayIndexOutOfBoundsException.
				serverPathInfo = (this.request.getRequestParameters()
						.get(BUX_PARAMETER_PATHINFO))[0];
			}
		} else if (serverPathInfo.startsWith("/icd")) {
			// Strips the "/icd" prefix, so "/icd/main" becomes "/main" and "/icd" alone becomes
			// "". substring never returns null, so the fallback below cannot run.
			serverPathInfo = serverPathInfo
					.substring("/icd".length());
			if (serverPathInfo == null) {
				serverPathInfo = "/icd/main";
			}
		} else {
			// Any path info that does not start with "/icd" is replaced with "/main".
			serverPathInfo = "/main";
		}

		return serverPathInfo;
	}

	/**
	 * Returns the list of cookies or null
	 * 
	 * @return the list of cookies or null
	 */
	private static List<RequestCookie> getCookies(BiBusRequest request) {

		// Returns null rather than an empty list when no cookie list exists, so callers must check
		// for null.
		if (request == null) {
			return null;
		}

		List<BiBusRequestCookie> bibusRequestCookies = request.getCookies();

		if (bibusRequestCookies == null) {
			return null;
		}

		List<RequestCookie> requestCookies = new ArrayList<RequestCookie>();

		for (int iCtr = 0; iCtr < bibusRequestCookies.size(); iCtr++) {

			BiBusRequestCookie srcCookie = bibusRequestCookies.get(iCtr);

			// Only the name and value are carried over; the other attributes are reset to neutral
			// defaults.
			RequestCookie requestCookie = new RequestCookie();
			requestCookie.setComment(null);
			requestCookie.setDomain(null);
			requestCookie.setMaxAge(0);
			requestCookie.setName(srcCookie.getName());
			requestCookie.setPath(null);
			requestCookie.setSecure(false);
			requestCookie.setValue(srcCookie.getValue());
			requestCookie.setVersion(0);

			requestCookies.add(requestCookie);
		}

		return requestCookies;
	}

	/**
	 * Returns the list of HTTP request headers or null
	 * 
	 * @param request
	 *            The request
	 * @return the list of HTTP request headers
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, String> getHttpRequestHeaders(BiBusRequest request) {

		final Map<String, String[]> headers = request.getHttpRequestHeaders();
		if (headers != null) {
			final Map<String, String> output = new TreeMap<String, String>(
					String.CASE_INSENSITIVE_ORDER);
			for (final String name : headers.keySet()) {
				String[] value = headers.get(name);
				// Only the first value of a multi-valued header is kept; an empty array would
				// throw here.
				output.put(name, value[0]);
			}
			return output;
		}

		return null;
	}

	/** fetcher implementation */

	@Override
	public Element getBiBusHeader() {
		return request.getBiBusHeader();
	}

	/** fetcher implementation */

	@Override
	public Enumeration<RequestPart> getRequestParts() {
		Enumeration<RequestPart> ret = null;
		Enumeration<BiBusRequestPart> parts = request.getRequestParts();
		if (parts != null) {
			// The wrapper adapts BiBusRequestPart elements lazily into RequestPart; the result is
			// null when the request has none.
			ret = new RequestPartsEnumerationImpl(parts);
		}
		return ret;
	}
}
