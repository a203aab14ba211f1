/*
 * Collects pool sizes, timeouts, default params and a scheme registry through chained
 * with-methods. build then creates a DefaultHttpClient backed by a PoolingClientConnectionManager
 * that uses those values, plus a LenientHttpRequestRetryHandler. withSchemePortTLSProtocols adds a
 * scheme on a chosen port whose sockets are limited to the given TLS protocols. Each build call
 * makes a new manager and client, so the builder can be reused.
 */
package com.ibm.wa.webclient.util;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/* Helper class for building an instance of {@link org.apache.http.client.HttpClient}
 * that uses a pooling HTTP connection manager.
 * 
 * If the HTTPS scheme/port also requires that specific TLS protocols 
 * be used, then calling {@link withSchemePortTLSProtocols(String, int, String...)}
 * can override the default behavior of using all default TLS protocols.
 */
public class PoolingHttpClientBuilder {

	// -1 = forever
	// 0 = no timeout
	public static final int INIFINITE_TTL = -1;

	public static final int INFINITE_TIMEOUT = 0;

	/**
	 * Upper bound on pooled connections across all routes; because the per-route default is also
	 * 20, one host can take the whole pool.
	 */
	private int connectionTotal = 20;

	private int connectionRouteTotal = 20;

	/**
	 * Connection time-to-live in milliseconds: 300 * 1000 = 300000 ms, which is five minutes,
	 * handed to the connection manager in build.
	 */
	private int connectionTTL = 300 * 1000;

	/**
	 * 90 * 1000 = 90000 ms allowed to establish a connection.
	 */
	private int connectTimeout = 90 * 1000;

	private int soTimeout = INFINITE_TIMEOUT;

	/**
	 * When set, build writes its timeouts, keep-alive and charset into this same params object
	 * instead of into a fresh BasicHttpParams.
	 */
	private HttpParams defaultHttpParams = null;

	private SchemeRegistry schemeRegistry = null;

	public PoolingHttpClientBuilder() {
		super();
		schemeRegistry = SchemeRegistryFactory.createDefault();
	}

	public PoolingHttpClientBuilder withConnectionTotal(int connectionTotal) {
		if (connectionTotal <= 0)
			throw new IllegalArgumentException("connectionTotal <= 0");

		this.connectionTotal = connectionTotal;
		return this;
	}

	public PoolingHttpClientBuilder withConnectionRouteTotal(int connectionRouteTotal) {
		if (connectionRouteTotal <= 0)
			throw new IllegalArgumentException("connectionRouteTotal <= 0");

		this.connectionRouteTotal = connectionRouteTotal;
		return this;
	}

	/**
	 * Unlike the other setters, this one accepts any value, including INIFINITE_TTL.
	 */
	public PoolingHttpClientBuilder withConnectionTTL(int connectionTTL) {
		this.connectionTTL = connectionTTL;
		return this;
	}

	public PoolingHttpClientBuilder withConnectTimeout(int connectTimeout) {
		if (connectTimeout < 0)
			throw new IllegalArgumentException("connectTimeout < 0");

		this.connectTimeout = connectTimeout;
		;
		return this;
	}

	public PoolingHttpClientBuilder withSoTimeout(int soTimeout) {
		if (soTimeout < 0)
			throw new IllegalArgumentException("soTimeout < 0");

		this.soTimeout = soTimeout;
		;
		return this;
	}

	public PoolingHttpClientBuilder withDefaultHttpParams(HttpParams defaultHttpParams) {
		this.defaultHttpParams = defaultHttpParams;
		return this;
	}

	public PoolingHttpClientBuilder withSchemaRegistry(SchemeRegistry schemaRegistry) {
		this.schemeRegistry = schemaRegistry;
		return this;
	}

	/**
	 * Socket factory that, when protocols were given, makes them the only enabled protocols on
	 * each socket it prepares; with null it keeps the context's defaults.
	 */
	static class CustomizedSSLSocketFactory extends SSLSocketFactory {

		private String[] tlsProtocols;

		public CustomizedSSLSocketFactory(SSLContext sslContext,
				X509HostnameVerifier hostnameVerifier, 
				String... tlsProtocols) {
			super(sslContext, hostnameVerifier);
			if (null != tlsProtocols) {
				this.tlsProtocols = tlsProtocols;
			}
		}

		@Override
		protected void prepareSocket(SSLSocket socket) {
			if (null != tlsProtocols) {
				socket.setEnabledProtocols(tlsProtocols);
			}
		}
	}

	public PoolingHttpClientBuilder withSchemePortTLSProtocols(String scheme,
			int port, String... tlsProtocols) {
		// Recreates the default registry if withSchemaRegistry set it to null, so the new scheme
		// has somewhere to go.
		if (null == schemeRegistry) {
			schemeRegistry = SchemeRegistryFactory.createDefault();
		}
		try {
			// The context starts with the default key and trust managers; if TLS is unavailable or
			// initialization fails, the exception is dropped and no scheme is registered.
			SSLContext sc = SSLContext.getInstance("TLS");
			// default trust managers validate the server certificate chain
			sc.init(null, null, new SecureRandom());
			SSLSocketFactory socketFactory = new CustomizedSSLSocketFactory(sc, 
					SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER,
					tlsProtocols);
			// Registering replaces any scheme of the same name; for example ("https", 8443,
			// "TLSv1.2") swaps the default https entry for one on port 8443 that allows only
			// TLSv1.2.
			Scheme sch = new Scheme(scheme, port, socketFactory);
			schemeRegistry.register(sch);
		} catch (NoSuchAlgorithmException e) {
		} catch (KeyManagementException e) {
		}
		return this;
	}

	public HttpClient build() {
		PoolingClientConnectionManager connMan = new PoolingClientConnectionManager(schemeRegistry,
				connectionTTL, TimeUnit.MILLISECONDS);
		connMan.setDefaultMaxPerRoute(connectionRouteTotal);
		connMan.setMaxTotal(connectionTotal);

		HttpParams httpParams = defaultHttpParams;
		if (null == httpParams)
			httpParams = new BasicHttpParams();

		// Timeouts go into the params before the client is created; with the defaults this is
		// 90000 ms to connect and 0, meaning no limit, on reads.
		HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
		HttpConnectionParams.setSoKeepalive(httpParams, true);

		// override httpParams charset
		HttpProtocolParams.setHttpElementCharset(httpParams, "UTF-8");

		DefaultHttpClient client = new DefaultHttpClient(connMan, httpParams);

		// lenient retry of failed requests
		client.setHttpRequestRetryHandler(new LenientHttpRequestRetryHandler());
		return client;
	}
}
