package com.ibm.wa.webclient;

import com.ibm.wa.webclient.util.PoolingHttpClientBuilder;
import com.ibm.wa.webclient.util.RestClientBuilder;
import com.ibm.wa.webclient.util.RuleBasedRetryStrategy;
import com.ibm.wa.webclient.util.UriResolver;
import com.ibm.wa.webclient.util.WatsonHeaders;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.AutoRetryHttpClient;
import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.apache.wink.client.handlers.ClientHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application client is based on Apache Wink RESTful API and provides the following features over Wink:
 * <ul><li> automatically constructs client SSL gateway headers, client ID, etc.
 *     <li> a connection pool for I/O to improve the performance by reusing TCP/IP connections
 *     <li> provides retry logic on 500, 502, 503 and 504 HTTP errors
 * </ul> 
 */

public class WAApplicationClient {
	protected final static transient Logger LOG = LoggerFactory.getLogger(WAApplicationClient.class);

	private static final String PROP_CONNECT_TIMEOUT = "appclient.connect-timeout";
	private static final int DEFAULT_CONNECT_TIMEOUT_MS = 10000;

	private static final String PROP_CONNECTION_TOTAL = "appclient.connection-total";
	private static final int DEFAULT_CONNECTION_TOTAL = 50;

	private static final String PROP_CONNECTION_ROUTE_TOTAL = "appclient.connection-route-total";
	private static final int DEFAULT_CONNECTION_ROUTE_TOTAL = 50;

	private static final String PROP_CONNECTION_TTL = "appclient.connection-ttl";
	private static final int DEFAULT_CONNECTION_TTL_MS = 300000; // 5 minutes

	private static final String PROP_SERVER_ERROR_RETRY_DELAY = "appclient.server-error-retry-delay";
	private static final int DEFAULT_SERVER_ERROR_RETRY_DELAY_MS = 2000; // 2 seconds

	private static final String PROP_BYPASS_HOSTNAME_VERIFICATION = "appclient.bypass-hostname-verification";
	private static final boolean DEFAULT_BYPASS_HOSTNAME_VERIFICATION = false;

	private static final String PROP_TRUST_ALL_CERTIFICATES = "appclient.trust-all-certificates";
	private static final boolean DEFAULT_TRUST_ALL_CERTIFICATES = false;


	private HttpClient mHttpClient;
	private HttpClient mPoolingClient;
	private RestClient mRestClient;

	private final String mName;
	private final String mAppRoot;
	private final IHeaderProvider mHeaderProvider;

	private GatewayMode mGatewayMode = GatewayMode.plaintext;

	public enum GatewayMode {
		plaintext,
		ssl,
		mutualSsl
	}

	/**
	 * Internal Constructor used for CDI proxying
	 */
	// the ctor that takes arguments is the public one
	protected WAApplicationClient() {
		// The placeholder provider returns null headers, so this instance has no gateway and no
		// Watson headers to resolve against.
		this("CDI_dummy_client", "CDI_dummy_client_root", new IHeaderProvider() {
			@Override
			public Map<String, List<String>> getHttpHeaders() throws WAApplicationClientException {
				return null;
			}
		});
	}

	/**
	 * constructor
	 * 
	 * @param name - identifies connection in the configuration file
	 * @param applicationRoot - component to add to resolved Watson Gateway path to form endpoint for remote component
	 * @param headerProvider - instance provides the Watson gateway and other required headers
	 */
	public WAApplicationClient(String name, String applicationRoot, IHeaderProvider headerProvider) {
		this(name, applicationRoot, headerProvider, GatewayMode.plaintext);
	}

	public WAApplicationClient(String name, String applicationRoot, IHeaderProvider headerProvider, GatewayMode mode) {
		mName = name;
		mAppRoot = applicationRoot;
		mHeaderProvider = headerProvider;
		mGatewayMode = mode;
	}

	/**
	 * Initializes the Apache Wink RestClient and Apache HTTP Client based on properties specific for this client instance.
	 * 
	 * @param config Configuration file with item names formed from the combination of the 'name' of this connection plus the property's name.
	 *            eg:
	 *            <dl>
	 *            <dt>appclient.connection-total</dt><dd> -> This property applies to all client connections</dd>
	 *            <dt>myClient.appclient.connection-total</dt><dd> -> This property applies to all the myClient connections</dd>
	 *            </dl>
	 */
	@Deprecated
	public void initialize(Properties config) {
		initialize(config, new ClientHandler[0]);
	}

	/**
	 * @param config Configuration file with item names from the combination of the 'name' of this connection plus the property's name.
	 *            eg:
	 *            <dl>
	 *            <dt>appclient.connection-total</dt><dd> -> This property applies to all client connections</dd>
	 *            <dt>myClient.appclient.connection-total</dt><dd> -> This property applies to all the myClient connections</dd>
	 *            </dl>
	 * @param handlers Additional client handlers to add to the client config. This can be used to add handlers to the client not needed by all
	 */
	public void initialize(Properties config, ClientHandler... handlers) {
		final PoolingHttpClientBuilder builder = new PoolingHttpClientBuilder();
		builder.withConnectionTotal(getIntParameter(config, PROP_CONNECTION_TOTAL, DEFAULT_CONNECTION_TOTAL));
		builder.withConnectionRouteTotal(getIntParameter(config, PROP_CONNECTION_ROUTE_TOTAL, DEFAULT_CONNECTION_ROUTE_TOTAL));
		builder.withConnectionTTL(getIntParameter(config, PROP_CONNECTION_TTL, DEFAULT_CONNECTION_TTL_MS));
		builder.withConnectTimeout(getIntParameter(config, PROP_CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT_MS));

		// Here the trust-all flag only adds an https scheme on port 443 limited to TLSv1.2; with
		// the flag false the builder's default scheme setup is kept.
		if (getBooleanParameter(config, PROP_TRUST_ALL_CERTIFICATES, DEFAULT_TRUST_ALL_CERTIFICATES)) { 
			// When set, configure https on port 443 with the TLSv1.2 protocol
			builder.withSchemePortTLSProtocols("https", 443, "TLSv1.2");
		}
		final HttpClient poolingClient = builder.build();
		// The raw pooling client is kept apart from the retry wrapper because dispose closes this
		// one, and it owns the sockets that the wrapper and the RestClient share.
		mPoolingClient = poolingClient;

		// Set up an autoretry strategy
		final RuleBasedRetryStrategy retryStrategy = new RuleBasedRetryStrategy(getIntParameter(config, PROP_SERVER_ERROR_RETRY_DELAY, DEFAULT_SERVER_ERROR_RETRY_DELAY_MS)).addRule(HttpStatus.SC_INTERNAL_SERVER_ERROR, 2).addRule(HttpStatus.SC_BAD_GATEWAY, 2).addRule(HttpStatus.SC_SERVICE_UNAVAILABLE, 5).addRule(HttpStatus.SC_GATEWAY_TIMEOUT, 5);
		// The retry strategy registers 500 and 502 with a count of 2 and 503 and 504 with 5, and
		// waits the configured delay between attempts (default 2000 ms).
		mHttpClient = new AutoRetryHttpClient(poolingClient, retryStrategy);

		// Redirects are not followed, so a 3xx comes back to the caller as an unexpected status in
		// handleResponse. Every request goes through the retry-wrapped client.
		mRestClient = new RestClientBuilder()
			.withBypassHostnameVerification(getBooleanParameter(config, PROP_BYPASS_HOSTNAME_VERIFICATION, DEFAULT_BYPASS_HOSTNAME_VERIFICATION))
			.withFollowRedirects(false)
			.withHandlers(handlers)
			.withHttpClient(mHttpClient)
			.build();
	}

	private int getIntParameter(Properties config, String parameter, int defaultValue) {
		String param = config.getProperty(mName + "." + parameter);
		if (param == null) {
			param = config.getProperty(parameter, Integer.toString(defaultValue));
		}
		return Integer.parseInt(param);
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any case, so a misspelt value reads as
	 * false rather than falling back to the default.
	 */
	private boolean getBooleanParameter(Properties config, String parameter, boolean defaultValue) {
		String param = config.getProperty(mName + "." + parameter);
		if (param == null) {
			param = config.getProperty(parameter, Boolean.toString(defaultValue));
		}
		return Boolean.parseBoolean(param);
	}

	/**
	 * Disposes of all resources associated with the service. This includes sockets to remote servers, so this should be properly disposed of.
	 */
	public void dispose() {
		HttpClientUtils.closeQuietly(mPoolingClient);
	}

	/**
	 * @return name of this client
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Build a Resource containing all the required headers.
	 * 
	 * @param relativeUri Resolved against the application endpoint.
	 * @return A newly built Resource plus all the immutable required headers to communicate with the server.
	 * @throws WAApplicationClientException
	 */
	public Resource buildApplicationResource(URI relativeUri) throws WAApplicationClientException {
		return buildApplicationResource(relativeUri, null);
	}

	/**
	 * Build a Resource containing all the required headers.
	 * 
	 * @param relativeUri Resolved against the application endpoint.
	 * @param headerOverrides Newly built artifacts have their own set of headers. The map allows to override only the mutable values.
	 * @return A newly built Resource plus all the immutable required headers to communicate with the server.
	 * @throws WAApplicationClientException
	 */
	public Resource buildApplicationResource(URI relativeUri,
		Map<String, List<String>> headerOverrides) throws WAApplicationClientException {

		// getEndpoint and addWatsonHeaders each call the header provider, so the provider is
		// queried twice for every resource built.
		final URI uri = UriResolver.resolve(getEndpoint(), relativeUri);
		
		LOG.info("Resolved path:" + uri.toString());
		// initialize must have run first, or mRestClient is still null.
		return addWatsonHeaders(mRestClient.resource(uri), headerOverrides);
	}

	/**
	 * @return URI pointing to the Application root
	 * @throws WAApplicationClientException
	 */
	public URI getEndpoint() throws WAApplicationClientException {
		// Headers are fetched on every call and never cached, so the endpoint follows whatever the
		// provider currently returns.
		Map<String, List<String>> httpHeaders = mHeaderProvider.getHttpHeaders();

		String lbPath = null;
		// Any mode other than ssl and mutualSsl, which means plaintext, uses the plain gateway
		// header.
		switch (mGatewayMode) {
			case ssl:
				lbPath = WatsonHeaders.getSSLWatsonGateway(httpHeaders);
				break;
			case mutualSsl:
				lbPath = WatsonHeaders.getMutualSSLWatsonGateway(httpHeaders);
				break;
			default:
				lbPath = WatsonHeaders.getWatsonGateway(httpHeaders);
				break;
		}
		if (StringUtils.isBlank(lbPath)) {
			throw new WAApplicationClientException.InvalidRequest("No " + mGatewayMode.name() + " load balancer path was specified.");
		}

		try {
			// The application root is resolved against the gateway URI. A malformed gateway or
			// root is reported as an InternalError, not as an InvalidRequest.
			return UriResolver.resolve(new URI(lbPath), new URI(this.mAppRoot));
		} catch (URISyntaxException e) {
			throw new WAApplicationClientException.InternalError("Unexpected URISyntaxException", e);
		}

	}

	private Resource addWatsonHeaders(Resource resource, Map<String, List<String>> overrides) throws WAApplicationClientException {

		// Only provider headers whose key starts with "ba-" are copied, and only their first
		// value. A key that appears in the overrides suppresses the provider value completely,
		// even when the override's list is null.
		Map<String, List<String>> httpHeaders = mHeaderProvider.getHttpHeaders();
		// Add Watson gateway header and client id/user id headers
		for (Map.Entry<String, List<String>> x : httpHeaders.entrySet()) {
			// Add "ba-" headers the headerProvider provided if they were not explicitly overriden
			if (overrides == null || !overrides.containsKey(x.getKey())) {
				// The prefix check is case-sensitive, so "BA-" keys are skipped.
				if (StringUtils.startsWith(x.getKey(), "ba-")) {
					resource.header(x.getKey(), x.getValue().get(0));
				}
			}
		}
		// apply any overrides
		if (overrides != null) {
			// Overrides are not limited to "ba-" keys, and each value in a list is added, so
			// multi-valued headers are sent repeatedly.
			for (Map.Entry<String, List<String>> header : overrides.entrySet()) {
				if (header.getValue() != null) {
					for (String value : header.getValue()) {
						resource.header(header.getKey(), value);
					}
				}
			}
		}
		return resource;
	}

	/**
	 * Verifies the response stream body (if any) is entirely consumed so that connection can be released. Does NOT close the response.
	 * If the response does not match the expected status, then it attempts to generate a WAApplicationClientException with all the information
	 * extracted if possible.
	 * 
	 * @param response The REST endpoint response
	 * @param expectedStatus The status expected from the endpoint
	 * @throws WAApplicationClientException.ApplicationError Thrown if the REST response was not as expected.
	 */
	public void handleResponse(ClientResponse response, Response.Status expectedStatus) throws WAApplicationClientException.ApplicationError {
		handleResponse(response, expectedStatus, null);
	}

	/**
	 * Reads the response entity as the given type.
	 * Does NOT close the response.
	 * If the response does not match the expected status, then it attempts to generate a
	 * WAApplicationClientException with all the information extracted if possible.
	 * 
	 * @param <T> response bean type
	 * @param response The REST endpoint response
	 * @param expectedStatus The status expected from the endpoint
	 * @return If the responseType parameter is null or the response has no response body to consume, then null will be returned.
	 * @throws WAApplicationClientException.ApplicationError Thrown if the REST response was not as expected.
	 */
	public <T> T handleResponse(ClientResponse response, Response.Status expectedStatus, Class<T> responseType) throws WAApplicationClientException.ApplicationError {
		try {
			// Success requires an exact status match, so a 200 from an endpoint expected to return
			// 201 is treated as an error.
			if (response.getStatusCode() == expectedStatus.getStatusCode()) {
				// Success. Consume the response stream if present
				T responseBody = null;
				if (responseType != null) {
					responseBody = response.getEntity(responseType);
				}
				return responseBody;
			} else {
				// Generate an application exception
				handleClientErrorResponse(response, expectedStatus);
			}
		} finally {
			// This runs after the entity is read or the error is raised, so the connection always
			// goes back to the pool. On the error path the response is consumed a second time,
			// which consumeResponseQuietly tolerates.
			consumeResponseQuietly(response);
		}
		// handleClientErrorResponse always throws, so this line is reached by no path and only
		// satisfies the compiler.
		return null;
	}

	/**
	 * Captures response details to build a WAApplicationClientException.ApplicationError which is then thrown.
	 * 
	 * @param response
	 * @param expectedStatus
	 * @throws WAApplicationClientException.ApplicationError
	 */
	public void handleClientErrorResponse(ClientResponse response, Response.Status expectedStatus) throws WAApplicationClientException.ApplicationError {
		try {
			// The body is read as a String before it is consumed so that it can be carried in the
			// exception.
			handleClientErrorResponse(expectedStatus.getStatusCode(), response.getStatusCode(), response.getMessage(), response.getEntity(String.class));
		} finally {
			consumeResponseQuietly(response);
		}
	}

	private void handleClientErrorResponse(int expectedStatusCode, int statusCode, String message, String body) throws WAApplicationClientException.ApplicationError {
		LOG.error("Expected status {} from {}; endpoint returned HTTP status {}: {}\n{}", expectedStatusCode, mAppRoot, statusCode, message, body);
		throw new WAApplicationClientException.ApplicationError("Unexpected error response from " + mAppRoot + ":" + message, statusCode, body);
	}

	/**
	 * Generally, responses from Wink must have their contents consumed otherwise the HttpClient/ConnectionManager is unable to re-use the connection.
	 * 
	 * @param response Wink ClientResponse object
	 */
	public static void consumeResponseQuietly(ClientResponse response) {
		// A null response is accepted, and failures are swallowed so that cleanup in a finally
		// block never replaces the exception already in flight.
		if (response != null) {
			try {
				response.consumeContent();
			} catch (Exception e) {
				// Suppress any exceptions
			}
		}
	}
	
	/**
	 * Returns the config of the RestClient created by initialize, so initialize must have run
	 * first.
	 */
	public ClientConfig getClientConfig(){
		return mRestClient.getConfig();
	}
}
