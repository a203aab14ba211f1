/*
 * Provides one shared HTTP(S) client for calling a server's REST API by paths relative to a base
 * URL, and handles TLS trust, session cookies and login. The constructor builds a TLS 1.2 context
 * whose trust manager checks a bundled certificate store alongside the platform defaults, then
 * wires it into a pooled Apache HttpClient that shares one cookie-carrying context across all
 * requests. setBaseUrl must be called before doRequestWithBase or doIntegratedAuth, since both
 * resolve their paths against it. A GET answered with 401 records which schemes the server offers
 * and retries once with Basic or CAMNamespace credentials if the matching setter was called;
 * getAuthType reports those recorded schemes. doIntegratedAuth logs in to Kerberos through JAAS,
 * with this object answering the name and password callbacks, and then runs a Negotiate handshake
 * as that Subject.
 */
package com.ibm.norbevia.TurboDebugger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivilegedAction;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.xml.bind.DatatypeConverter;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.util.EntityUtils;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * Implements CallbackHandler so that doIntegratedAuth can pass this object to LoginContext,
 * letting handle supply the login name and password from the stored credentials.
 */
public class HttpConnectionManager implements CallbackHandler
{
	/**
	 * Values returned by getAuthType, derived from the scheme flags that the latest 401 challenge
	 * on a GET left behind.
	 */
	public enum AUTH_TYPE
	{
		UNKNOWN,
		BASIC,
		INTEGRATED,
		CAM,
		ITEGRATED_AND_BASIC
	}
	/**
	 * Created lazily by getInstance; the public constructor can still make separate instances,
	 * each with its own pool and cookie store.
	 */
	private static HttpConnectionManager m_instance = null;
	private CloseableHttpClient m_client = null;
	private String m_baseUrl;
	/**
	 * bBasicAuth, bIntegratedAuth and bCAMAuth record the schemes offered in the most recent 401
	 * challenge; doRequest resets and refills them, and clearCredentials clears them.
	 */
	private boolean bBasicAuth;
	private boolean bIntegratedAuth;
	private boolean bCAMAuth;
	/**
	 * The two credential flags are set by setBasicCredentials or setCAMCredentials, and each
	 * setter clears the other flag; they also choose the Kerberos login options and the callback
	 * answers.
	 */
	private boolean bHaveBasicAuthCredentials;
	private boolean bHaveCAMAuthCredentials;
	/**
	 * Set from the outcome of an authenticated GET retry or a Negotiate handshake; nothing here
	 * reads it except getHaveAuthenticated.
	 */
	private boolean bIsAuthenticated = false;
	private String m_namespace;
	private String m_username;
	private String m_password;
	/**
	 * Passed to every execute call, so cookies the server sets after a successful login are sent
	 * again on later requests; the session lasts as long as this cookie store does.
	 */
	private HttpClientContext m_context;
	private CookieStore m_cookieStore;
	/**
	 * Kept so that close can shut down the connection pool after the client.
	 */
	private PoolingHttpClientConnectionManager m_cm;
	
	/**
	 * Returns the same instance on every call after the first one has created it.
	 */
	public static HttpConnectionManager getInstance()
	{
		if ( m_instance == null )
		{
			m_instance = new HttpConnectionManager();
		}
		return m_instance;
	}
	
	/**
	 * Builds the TLS trust setup, the connection pool and the cookie context; any failure while
	 * building trust is printed and leaves sslContext null.
	 */
	public HttpConnectionManager()
	{
		m_client = null;
		bIsAuthenticated = false;
		SSLContext sslContext = null;
		InputStream fis = null;
		try
		{
			// This factory starts from the file named by javax.net.ssl.trustStore when that
			// property is set, and from the platform defaults otherwise.
			TrustManagerFactory dtmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			
			String trustStoreParam = System.getProperty("javax.net.ssl.trustStore");
			if ( trustStoreParam != null && !trustStoreParam.isEmpty() )
			{
				FileInputStream fis2 = null;
				try
				{
					fis2 = new FileInputStream (trustStoreParam);
					KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
					// A null password loads the keystore without checking its integrity.
					ks.load(fis2, null);
					dtmf.init(ks);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if ( fis2 != null )
						try
						{
							fis2.close();
						}
						catch (Exception e1)
						{}
				}
				if ( fis2 != null )
					try
					{
						fis2.close();
					}
					catch (Exception e1)
					{}
			}
			else
			{
				dtmf.init((KeyStore)null);
			}
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			// The bundled store is looked up on the classpath first and, if absent there, as a
			// file relative to the working directory.
			fis = HttpConnectionManager.class.getResourceAsStream("/certs/tm1store");
	        if ( fis == null )
	        	fis = new FileInputStream("certs/tm1store");
	        char[] password = "applix".toCharArray();
	        ks.load(fis, password);
			
			// This factory trusts only the certificates in the bundled store.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks);
			TrustManager[] tms = new TrustManager[dtmf.getTrustManagers().length + tmf.getTrustManagers().length];
			System.arraycopy(tmf.getTrustManagers(), 0, tms, 0, tmf.getTrustManagers().length);
			System.arraycopy(dtmf.getTrustManagers(), 0, tms, tmf.getTrustManagers().length, dtmf.getTrustManagers().length);
			
			// Re-initialising with a null keystore switches tmf to the platform's default trust
			// material, so defaultTm below comes from the defaults rather than the bundled store.
			tmf.init((KeyStore)null);
			
	        /*
	         * Iterate over the trustmanagers, and hold onto the one compatible with X509TrustManager
	         */
	        X509TrustManager defaultTm = null;
	        for (TrustManager tm : tmf.getTrustManagers())
	        {
	            if (tm instanceof X509TrustManager) {
	                defaultTm = (X509TrustManager)tm;
	                break;	
	            }
	        }
	 		
			// A fresh factory is loaded from the bundled store again, so myTm trusts only the
			// bundled certificates.
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks);
	
	        /*
	         * Iterate over the trustmanagers, and hold onto the one compatible with X509TrustManager
	         */
	        X509TrustManager myTm = null;
	        for ( TrustManager tm : tmf.getTrustManagers() )
	        {
	            if ( tm instanceof X509TrustManager )
	            {
	                myTm = (X509TrustManager)tm;
	                break;
	            }
	        }
	        final X509TrustManager finalDefaultTm = defaultTm;
	        final X509TrustManager finalMyTm = myTm;
	        // Combines both managers so that a certificate accepted by either one is trusted.
	        X509TrustManager customTm = new X509TrustManager()
	        {
	            public java.security.cert.X509Certificate[] getAcceptedIssuers()
	            {
	                // Lists the default issuers first, followed by the bundled ones.
	                java.security.cert.X509Certificate[] certs = new java.security.cert.X509Certificate[finalDefaultTm.getAcceptedIssuers().length + finalMyTm.getAcceptedIssuers().length]; 
	                System.arraycopy(finalDefaultTm.getAcceptedIssuers(), 0, certs, 0, finalDefaultTm.getAcceptedIssuers().length);
	                System.arraycopy(finalMyTm.getAcceptedIssuers(), 0, certs, finalDefaultTm.getAcceptedIssuers().length, finalMyTm.getAcceptedIssuers().length);
	                return certs;
	            }
	 
	            // The bundled store is tried first, and any exception from it falls back to the
	            // defaults, which throw if they also reject the chain. For example, a chain signed
	            // by a public CA that is missing from the bundled store fails myTm but passes
	            // finalDefaultTm.
	            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	            {
	                try
	                {
	                    finalMyTm.checkServerTrusted(chain, authType);
	                }
	                catch (Exception e)
	                {
	                    finalDefaultTm.checkServerTrusted(chain, authType);
	                }
	            }
	 
	            // Client chains are checked the other way round: defaults first, and the bundled
	            // store only after a CertificateException.
	            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	            {
	                try
	                {
	                	finalDefaultTm.checkClientTrusted(chain, authType);
	                }
	                catch (CertificateException e)
	                {
	                	finalMyTm.checkClientTrusted(chain, authType);
	                }
	            }
	        };
			
			// The context is limited to TLSv1.2 and uses only the combined trust manager.
			sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, new TrustManager[] { customTm }, null);
		}
        catch (Exception e)
        {
        	e.printStackTrace();
        	if ( fis != null )
        	{
    			try
    			{
    				fis.close();
    				fis = null;
    			}
    			catch (IOException e1)
    			{
    				e1.printStackTrace();
    			}
        	}
        }
		
		if ( fis != null )
		{
			try
			{
				fis.close();
				fis = null;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}		
			
		// https sockets offer only TLSv1.2; the null cipher-suite list leaves the choice of suites
		// to the context.
		SSLConnectionSocketFactory f = new SSLConnectionSocketFactory(sslContext,
                new String[] { "TLSv1.2" },
                null,
                SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		
		// No scheme has been seen and no credentials have been set until the setters or a 401
		// challenge change these flags.
		bHaveBasicAuthCredentials = bHaveCAMAuthCredentials = bCAMAuth = bIntegratedAuth = bBasicAuth = false;
		
		// http uses plain sockets and https uses the factory above; the pool allows 20 connections
		// in total and at most 5 to any one route.
		PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", f).build());
		cm.setMaxTotal(20);
		cm.setDefaultMaxPerRoute(5);
		// Routes go through the JVM's default ProxySelector, so system proxy settings apply to
		// every request.
		SystemDefaultRoutePlanner routePlanner = new SystemDefaultRoutePlanner(
				ProxySelector.getDefault());
		m_cm = cm;
		m_client = HttpClients.custom().setRoutePlanner(routePlanner).setConnectionManager(cm).build();
		
		// One cookie store is shared through m_context by all requests, so login cookies carry
		// over between calls.
		m_cookieStore = new BasicCookieStore();
		m_context = HttpClientContext.create();
		m_context.setCookieStore(m_cookieStore);
	}
	
	/**
	 * Set the base URL for connecting to a TM1 server
	 * We will request pages with a relative address, this
	 * for example <code>api/v1/ActiveSession</code>
	 * is prepended to this base url to create a full uri. 
	 * @param _base the base TM1 server on which the REST API is available,
	 * e.g. <code>https://server.example:8009/tm1</code>
	 */
	public void setBaseUrl( String _base )
	{
		// _base must not be null, since endsWith is called on it straight away.
		m_baseUrl = _base;
		
		// The base needs to end with / if it is not.
		// So that relative URLS will be properly appended to base: /TM1:/TM1/ : /TM1/ + a/b = TM1/a/b
		if ( !m_baseUrl.endsWith("/") )
			m_baseUrl += "/";
	}
	
	/**
	 * Retrieve the base URL for connecting to the TM1 server
	 * @return The base url used in all requests
	 */
	public String getBaseUrl()
	{
		return m_baseUrl;
	}
	
	/**
	 * Used to make a requests to a relative URL in which the base url is prepended
	 * @param _method The HTTP Method (GET/POST/PATCH/DELETE)
	 * @param _url The relative URL for instance user/UserName
	 * @param _body The body that is sent for POST and PATCH, otherwise an empty string.
	 * @return An InternalHttpResponse object that has the responsecode and body.
	 */
	public InternalHttpResponse doRequestWithBase( String _method, String _url, String _body )
	{
		URL full = null;
		try
		{
			// Resolution follows java.net.URL rules, so a _url that starts with / replaces the
			// whole base path. setBaseUrl must have been called with a well-formed URL first.
			URL base = new URL(m_baseUrl);
			full = new URL(base,_url);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		return doRequest(_method, full.toString(), _body);
	}
	
	/**
	 * Used to perform HTTPS requests to the TM1 server
	 * @param _method The HTTP Method (GET/POST/PATCH/DELETE)
	 * @param _url The full URL for calling a TM1 resource
	 * @param _body The body that is sent for POST and PATCH, otherwise an empty string.
	 * @return An InternalHttpResponse object that has the responsecode and body.
	 */
	public InternalHttpResponse doRequest( String _method, String _url, String _body )
	{
		// The method name is matched case-insensitively; any name other than these four makes the
		// method return null.
		if ( _method.compareToIgnoreCase("get") == 0 )
		{
			HttpGet request = new HttpGet(_url);
			try
			{
				CloseableHttpResponse response = m_client.execute(request,m_context);
				// Only GET handles a 401 challenge and retries with credentials; PATCH, POST and
				// DELETE return whatever status they get.
				if ( response.getStatusLine().getStatusCode() == 401 ) 
				{
					if ( response.containsHeader("WWW-Authenticate") )
					{
						// The flags are reset so that they reflect only this challenge.
						bCAMAuth = false;
						bIntegratedAuth = false;
						bBasicAuth = false;
						HeaderIterator iter = response.headerIterator("WWW-Authenticate");
						while ( iter.hasNext() )
						{
							Header authHeader = iter.nextHeader();
							// Each header value is split on commas and each trimmed piece is
							// compared. For example, "Negotiate, CAMPassport x" sets
							// bIntegratedAuth from the bare Negotiate piece and bCAMAuth from the
							// case-sensitive CAMPassport prefix. Basic counts only when a piece
							// equals the realm string in the code, ignoring case.
							String[] parts = authHeader.getValue().split(",");
							for ( String value : parts )
							{
								value = value.trim();
								if ( value.compareToIgnoreCase("Basic Realm=\"TM1\"") == 0 )
									bBasicAuth = true;
								if ( value.compareToIgnoreCase("Negotiate") == 0 )
									bIntegratedAuth = true;
								if ( value.startsWith("CAMPassport") )
									bCAMAuth = true;
							}
						}
						
						// Read the response body so the connection can be reused.
						String sbody = EntityUtils.toString(response.getEntity());
						
						// Now we release this connection to the pool so it can be reused.
						response.close();
						
						// Basic is tried before CAM. The same request object is re-executed with
						// the base64 of username:password, encoded from the platform's default
						// charset bytes.
						if ( bBasicAuth && bHaveBasicAuthCredentials )
						{
							request.addHeader( "Authorization", "Basic " + DatatypeConverter.printBase64Binary(new String(m_username + ":" + m_password).getBytes() ) );
							response = m_client.execute(request, m_context );
							String body = EntityUtils.toString(response.getEntity());
							InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(),body);
							// Any status other than 401 counts as authenticated, including error
							// codes.
							setHaveAuthenticated( response.getStatusLine().getStatusCode() == 401 ? false : true );
							response.close();
							return ret;
						}
						if ( bCAMAuth && bHaveCAMAuthCredentials )
						{
							// The CAM header carries the base64 of namespace:username:password.
							request.addHeader( "Authorization", "CAMNamespace " + DatatypeConverter.printBase64Binary(new String(m_namespace + ":" + m_username + ":" + m_password).getBytes() ) );							
							response.close();				
							response = m_client.execute(request, m_context );
							setHaveAuthenticated( response.getStatusLine().getStatusCode() == 401 ? false : true );
							String body = EntityUtils.toString(response.getEntity());
							InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(),body);
							response.close();
							return ret;
						}
						// With no usable credentials, the 401 status is returned with the body
						// that was read before the connection was released.
						InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(),sbody);
						response.close();
						return ret;
					}
				}
				// Reached for any non-401 status and for a 401 without a WWW-Authenticate header;
				// the body is returned unchanged.
				String body = EntityUtils.toString(response.getEntity());
				InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(),body);
				response.close();
				return ret;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// I/O failures are reported as code -1 with the exception message as the body, so
				// getSuccess returns false.
				return new InternalHttpResponse(-1, e.getMessage() );
			}
		}
		else if ( _method.compareToIgnoreCase("patch") == 0 )
		{
			HttpPatch request = new HttpPatch(_url);
			// The body is sent as application/json; a response with no entity yields an empty body
			// string.
			StringEntity body = new StringEntity( _body, ContentType.create("application/json"));
			request.setEntity(body);
			try
			{
				CloseableHttpResponse response = m_client.execute(request,m_context);
				if ( response.getEntity() != null  )
				{
					String sbody = EntityUtils.toString(response.getEntity());
					InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(),sbody);
					response.close();
					return ret;						
				}
				InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(),"");
				response.close();
				return ret;					
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return new InternalHttpResponse(-1, e.getMessage() );
			}
		}
		else if ( _method.compareToIgnoreCase("post") == 0 )
		{
			HttpPost request = new HttpPost(_url);
			StringEntity body = new StringEntity( _body, ContentType.create("application/json"));
			request.setEntity(body);						
			try
			{
				CloseableHttpResponse response = m_client.execute(request,m_context);
				if ( response.getEntity() != null )
				{
					String sbody = EntityUtils.toString(response.getEntity());
					InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(), sbody);
					response.close();
					return ret;
				}
				response.close();
				return new InternalHttpResponse(response.getStatusLine().getStatusCode(),"");
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return new InternalHttpResponse(-1, e.getMessage() );
			}
		}
		else if ( _method.compareToIgnoreCase("delete") == 0 )
		{
			HttpDelete request = new HttpDelete(_url);
			try
			{
				CloseableHttpResponse response = m_client.execute(request,m_context);
				// DELETE never reads the response entity; the body handed back is the status code
				// as text, such as "204".
				String body = Integer.toString( response.getStatusLine().getStatusCode() );
				InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(),body);
				response.close();
				return ret;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return new InternalHttpResponse(-1, e.getMessage() );
			}			
		}
		return null;
	}
	
	/**
	 * This method is called to authenticate to TM1 using integrated authentication / kerberos.
	 * The _url passed in needs to be authenticated as this is the trigger for the actual integrated
	 * authentication routines
	 * @param _base The url of the endpoint that triggers the kerberos routines, for example api/v1/ActiveSession
	 * @return true if kerberos authentication worked
	 */
	public boolean doIntegratedAuth( String _base )
	{
		URL full = null;
		try
		{
			URL base = new URL(m_baseUrl);
			full = new URL(base,_base);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		// Resolves the path exactly as doRequestWithBase does.
		String _url = full.toString();
		GSSManager manager = GSSManager.getInstance();
		LoginContext lc = null;

		try
		{
			// The login-module configuration from createIBMJaasConfiguration is tried first; a
			// LoginException switches to the one from createSunJaasConfiguration, and false is
			// returned only when both fail. Both configurations return the same entry whatever
			// application name is passed in.
			lc = new LoginContext("fake", null, this, createIBMJaasConfiguration());
			lc.login();
		}
		catch (LoginException e)
		{
			e.printStackTrace();
			try
			{
				lc = new LoginContext("fake", null, this, createSunJaasConfiguration());
				lc.login();
			}
			catch (LoginException e1)
			{
				e1.printStackTrace();
				return false;
			}
		}
		
		// Running the action as the logged-in Subject lets the GSS calls find the Kerberos
		// credentials that the login placed in it.
		return Subject.doAs(lc.getSubject(), createNegotiateAction(_url));
	}
	
	/**
	 * The anonymous class carries the URL through setParams, because run takes no arguments.
	 */
	private PrivilegedAction<Boolean> createNegotiateAction( String _url )
	{
		return new PrivilegedAction<Boolean>()
		{
			private String m_url;
			public PrivilegedAction<Boolean> setParams( String _url )
			{
				m_url = _url;
				return this;
			}
			public Boolean run()
			{
				try
				{
					GSSManager manager = GSSManager.getInstance();
					
					URL url = new URL(m_url);
					GSSName serverName = manager.createName("HTTP/"+url.getHost(), null);
					GSSContext context = manager.createContext(serverName, createKerberosOid(), null, GSSContext.DEFAULT_LIFETIME);
					context.requestMutualAuth(true);
					context.requestConf(true);
					context.requestInteg(true);
					// The first token comes from empty input and is sent as a Negotiate
					// Authorization header on a plain GET.
					byte[] outToken = context.initSecContext(new byte[0], 0, 0);
					HttpGet request = new HttpGet(m_url);
					request.addHeader("Authorization","Negotiate "+ DatatypeConverter.printBase64Binary(outToken) );
					CloseableHttpResponse response = m_client.execute(request, m_context);
					// A 401 here can still carry a server token that continues the handshake, so
					// each challenge header is examined in turn.
					if ( response.getStatusLine().getStatusCode() == 401 )
					{
						
						HeaderIterator iter = response.headerIterator("WWW-Authenticate");
						while ( iter.hasNext() )
						{
							Header authHeader = iter.nextHeader();
							// Only a challenge carrying a token ("Negotiate <token>") can continue the handshake
							if ( authHeader.getValue().regionMatches(true, 0, "Negotiate ", 0, "Negotiate ".length()) )
							{
								String token = authHeader.getValue().substring(new String("Negotiate ").length());
								byte[] bToken = DatatypeConverter.parseBase64Binary(token);
								
								// The server token is fed back into the context; if the context is
								// still not established, the new token is sent in a second round,
								// whose 401 or non-401 status decides the result.
								byte[] newToken = context.initSecContext(bToken, 0, bToken.length);
								if ( ! context.isEstablished() )
								{
									// We need to try again, so close this one.
									response.getEntity();
									response.close();
									request.addHeader("Authorization","Negotiate "+DatatypeConverter.printBase64Binary(newToken));
									response = m_client.execute(request, m_context);
									if ( response.getStatusLine().getStatusCode() == 401 )
									{
										InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(), response.getEntity().toString());
										response.close();
										return false;
									}
									else
									{
										response.getEntity();
										response.close();
										setHaveAuthenticated(true);
										return true;
									}
								}
							}
						}
						// Reached when no challenge led to a second round, including when the
						// server token completed the context without one.
						response.close();
						return false;
					}
					else
					{
						// Any non-401 answer to the first token counts as successful
						// authentication.
						setHaveAuthenticated(true);
						InternalHttpResponse ret = new InternalHttpResponse(response.getStatusLine().getStatusCode(), response.getEntity().toString());
						response.close();
						return true;
					}
				}
				catch (GSSException | IOException ex)
				{
					// GSS and I/O errors are printed and end in false.
					ex.printStackTrace();
				}
				return false;
			}
			
			// Supplies the mechanism OID for createContext; if it cannot be parsed, null is
			// returned.
			private Oid createKerberosOid() {
			    try {
					return new Oid("1.2.840.113554.1.2.2");
				} catch (GSSException e) {
					e.printStackTrace();
				}
			    return null;
			}
		}.setParams(_url);
	}
	
	/**
	 * Remember that we are authenticated
	 * @param _input Will be remembered
	 */
	public void setHaveAuthenticated( boolean _input )
	{
		bIsAuthenticated = _input;
	}
	
	/**
	 * True if we are authenticated in this session
	 * @return True or False.
	 */
	public boolean getHaveAuthenticated()
	{
		return bIsAuthenticated;
	}
	
	/**
	 * Get the type of authentication the TM1 server is requesting.
	 * @return The enum showing the correct type of authentication.
	 */
	public AUTH_TYPE getAuthType()
	{
		// Precedence runs Basic with Negotiate, then Basic, then Negotiate, then CAM. For example,
		// a challenge offering all three returns ITEGRATED_AND_BASIC, and CAM is returned only
		// when neither Basic nor Negotiate was offered.
		if ( bBasicAuth && bIntegratedAuth )
			return AUTH_TYPE.ITEGRATED_AND_BASIC;
		if ( bBasicAuth )
			return AUTH_TYPE.BASIC;
		if ( bIntegratedAuth )
			return AUTH_TYPE.INTEGRATED;
		if ( bCAMAuth )
			return AUTH_TYPE.CAM;
		return AUTH_TYPE.UNKNOWN;
	}
	
	/**
	 * Set basic credentials for connecting to TM1
	 * @param _username The username to authenticate against TM1 with.
	 * @param _password The password to authenticate against TM1 with.
	 */
	public void setBasicCredentials( String _username, String _password )
	{
		// An empty username leaves the previous credentials in place; a null one throws.
		if ( _username.isEmpty() )
			return;
		bHaveCAMAuthCredentials = false;
		bHaveBasicAuthCredentials = true;
		m_username = _username;
		m_password = _password;
	}
	
	/**
	 * Set the cam credentials for connection to TM1
	 * @param _namespace The CAM namespace.
	 * @param _username The username to authenticate with.
	 * @param _password The password to authenticate with.
	 */
	public void setCAMCredentials( String _namespace, String _username, String _password )
	{
		// Switching to CAM clears the Basic flag, so GET retries send the CAMNamespace header and
		// the Kerberos login falls back to the default cache options.
		bHaveCAMAuthCredentials = true;
		bHaveBasicAuthCredentials = false;
		m_namespace = _namespace;
		m_username = _username;
		m_password = _password;
	}
	
	/**
	 * Clear all requested authentication types and credentials
	 */
	public void clearCredentials()
	{
		// Clearing the cookies drops any session cookie, so the next request has to authenticate
		// again; the stored username, password and bIsAuthenticated are left as they are.
		bCAMAuth = false;
		bIntegratedAuth = false;
		bBasicAuth = false;
		bHaveCAMAuthCredentials = false;
		bHaveBasicAuthCredentials = false;
		m_cookieStore.clear();
	}
	
	public void close()
	{
		try
		{
			// The client is closed before the pool it uses.
			m_client.close();
			m_cm.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * With Basic credentials the module is told to try the password from the callbacks first;
	 * otherwise it is pointed at the default credential cache. Debug output is always on.
	 */
	protected Configuration createIBMJaasConfiguration(){
        return new Configuration(){
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
            	Map<String, Object> options = new HashMap<String, Object>();
            	if ( bHaveBasicAuthCredentials )
                	options.put("tryFirstPass", "true");
            	else
                	options.put("useDefaultCcache", "true");
            	options.put("debug", "true");
                AppConfigurationEntry kerberosLMConfiguration =
                    new AppConfigurationEntry("com.ibm.security.auth.module.Krb5LoginModule", AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
                return new AppConfigurationEntry[] { kerberosLMConfiguration };
            }
        };
    }
    
    /**
     * This configuration reads tickets from the ticket cache and asks for them to be renewed; it
     * sets no password-related option.
     */
    protected Configuration createSunJaasConfiguration(){
        return new Configuration(){
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
            	Map<String, Object> options = new HashMap<String, Object>();
                options.put("useTicketCache", "true");
                options.put("renewTGT", "true");
                AppConfigurationEntry kerberosLMConfiguration =
                    new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule", AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
                return new AppConfigurationEntry[] { kerberosLMConfiguration };
            }
        };
    }  
    
	/**
	 * Names come from the Basic username when one is set, otherwise from the user.name system
	 * property; passwords come from m_password or a fixed placeholder. Any other callback type
	 * throws, which ends that login attempt.
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
	{
		for ( Callback callback : callbacks )
		{
			if ( callback instanceof NameCallback ) 
			{
				NameCallback nameCallback = (NameCallback) callback;
				if ( bHaveBasicAuthCredentials )
					nameCallback.setName(m_username);
				else
					nameCallback.setName(System.getProperty("user.name"));
			}
			else if ( callback instanceof PasswordCallback ) 
			{
				PasswordCallback passwordCallback = (PasswordCallback) callback;
				if ( bHaveBasicAuthCredentials )
				{
					passwordCallback.setPassword(m_password.toCharArray());
				}
				else
				{
					passwordCallback.setPassword("fake".toCharArray());
				}
			} 
			else 
			{
				System.out.println("Unsupported callback: " + callback.getClass().getCanonicalName());
				throw new UnsupportedCallbackException(callback, "Unsupported callback: " + callback.getClass().getCanonicalName());
			}
		}
	}	
}
