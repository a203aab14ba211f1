/*
 * Opens a TCP tunnel through a secure gateway and rewrites a JDBC URL so that it points at the
 * tunnel's local end. createTunnelIfNeeded parses an "id:host:port" destination from the
 * connection properties. It takes the client TLS credentials from a hex secureKey property, or
 * otherwise fetches them over REST for the destination id. It then deserializes those credentials,
 * opens the tunnel session and stores it in a field, and substitutes the local host:port into the
 * URL. A fetched key is either plain hex or an encrypted hex payload, which is decrypted and
 * Base64-decoded.
 */
package com.ibm.norbevia.jdbc.adaptor;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.ibm.bi.crypto.tunnel.TlsCredentialsException;
import com.ibm.bi.crypto.tunnel.TunnelSession;
import com.ibm.bi.crypto.tunnel.Tunnels;
import com.ibm.bi.crypto.tunnel.tcp.TcpTunnelSessionParams;
import com.ibm.bi.crypto.tunnel.tls.ClientTlsCredentials;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.norbevia.jdbc.adaptor.util.AdaptorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.Base64;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

public class TlsTunnel {

	private static final String TRUSTED_SERVICE_NAME = "moser";

	public static final String IBMCOGNOS_SG_DEST = "IBMCOGNOS_SG_DEST";

	public static final String SECURE_KEY = "secureKey";
	private static final String SECURE_KEY_API = "/bi/v1/securegateways/securekey/"; 

	public static final String SECURE_GATEWAY_TRUST = "SecuregatewayTrust";

	public static final String IBMCOGNOS_SG_JDBC_DEST = "IBMCOGNOS_SG_JDBC_DEST";

	public static final String IBMCOGNOS_SG_JDBC_OVERRIDE = "IBMCOGNOS_SG_JDBC_OVERRIDE";

	public static final String IBMCOGNOS_PASSPORT = "IBMCOGNOS_PASSPORT";

	public static final String CREDENTIAL_SECURE_KEY = "<secureKey>";
	public static final String CREDENTIAL_SECURE_KEY_END = "</secureKey>";

	private static String CERT_ERROR = "Can not get the Secure Gateway certificate:";
	public static final String UTF_8_CHARSET = "UTF-8";

	final static String CAM_INIT_PARAM = "<initializeDocument><serviceID>XQE</serviceID></initializeDocument>"; 

	/**
	 * Changes only when a trust property is supplied, so a value set by one call persists for
	 * later calls on the same instance that omit the property.
	 */
	private boolean trusted = true;
	private TunnelSession sgTunnelSession = null;

	/**
	 * Null until createTunnelIfNeeded has opened a tunnel.
	 */
	public TunnelSession getTunnelSeesion()
	{
		return sgTunnelSession;
	}

	/**
	 * Returns null only for a null destination id; any other failure surfaces as an
	 * AdaptorException.
	 */
	private static byte[] getTheSecureKey(String destId, String passport) 
	{
		if ( destId == null )
			return null;

		byte[] secureKey = null;
		try 
		{
			RESTClient client = null;
			Integer statusCode = 0;
			try
			{

				RESTClientConfig config = new RESTClientConfig();
				config.setCookie(new HttpCookie("XSRF-TOKEN", "XSRF-TOKEN"));
				config.setRequestHeader("X-XSRF-TOKEN", "XSRF-TOKEN");
				client = RESTClientFactory.getInstance().getClient(config);

				String urlStr = SECURE_KEY_API;
				// For a destination id "d1", the request path becomes
				// "/bi/v1/securegateways/securekey/d1".
				urlStr = urlStr + destId;

				if (!client.makeTrusted(TRUSTED_SERVICE_NAME))
				{
					throw new AdaptorException("Failed to make request trusted");
				}
				if (passport != null)
				{
					client.setPassportCookie(passport);
				}
		 
				statusCode = client.getResource(urlStr);

				if (statusCode != HttpURLConnection.HTTP_OK)
				{
					throw new AdaptorException("Get secure Key failed , code :" + statusCode + " -- " +client.getErrorResponseString());
				}
		 
				String rt= new String(IOUtils.toByteArray(client.getResponseStream()), UTF_8_CHARSET);

				secureKey = getStringWithKey(rt);
			}

			finally

			{
				// An error while closing the client is rethrown, so it replaces a key that was
				// already read successfully.
				if(client!=null)
				{
					try{
						client.close();
						client = null;
					}
					catch (Throwable e)
					{
						client = null;
						throw e;
					}
				}
			}
			return secureKey;
		} 
		catch (AdaptorException ex)
		{
			// AdaptorException is unchecked here because the method declares no checked
			// exceptions; other exceptions are wrapped in it.
			throw ex;
		}
		catch (Exception ex) {
			throw new AdaptorException(ex);
		}
	}

	public static byte[] getStringWithKey(String rt)
	{
		// Whitespace is stripped first so that the quote patterns below match regardless of JSON
		// formatting.
		rt = rt.replaceAll("\\s","");

		String startString = "\"secureKey\":\"";

		int isEncrypted = rt.indexOf("isEncrypted");
		// If the "secureKey" field is absent, indexOf returns -1, and beginIndex then points just
		// before the end of the pattern's length rather than at a key.
		int beginIndex = rt.indexOf(startString)  + startString.length();

		String secureKey="";

		try
		{
			if (isEncrypted > 0) {
				// For an encrypted key, the text runs up to the first quote-comma anywhere in the
				// response and is decrypted instead of hex-decoded.
				secureKey = rt.substring(beginIndex, rt.indexOf("\","));
				return decryptString(secureKey);
			}
		} catch (Exception e) {
			throw new AdaptorException(e);
		}
		// For a plain key, the text runs up to the closing quote-brace-bracket-brace; for example,
		// {"data":[{"secureKey":"0a1b"}]} gives "0a1b", which becomes the bytes 0x0a, 0x1b.
		return hexStringToByteArray(rt.substring(beginIndex,rt.indexOf("\"}]}")));
	}
	
	public static byte[] decryptString(String data) 
			throws UnsupportedEncodingException, CAMCryptoException
	{
		
		byte[] encrypted = hexStringToByteArray(data);
		

		EncryptingSession es = new CAMFactory("JDBCADAPTERSDK").createEncryptingSession();
		byte[] decrypted = es.decryptData(encrypted);
		
		String result = new String(decrypted, "utf-8");
		
		// Takes the text between the secureKey tags; for example,
		// "<x><secureKey>AQI=</secureKey></x>" gives "AQI=", which Base64-decodes to the bytes 1,
		// 2.
		result = result.substring(result.indexOf(CREDENTIAL_SECURE_KEY) + CREDENTIAL_SECURE_KEY.length(), result.indexOf(CREDENTIAL_SECURE_KEY_END));
		
		return Base64.getDecoder().decode(result.getBytes());
	}

	/**
	 * Reads each pair of hex digits as one byte; for example, "0aFF" gives 0x0a and 0xFF (the byte
	 * value -1). An odd-length string throws StringIndexOutOfBoundsException on its last digit.
	 */
	private static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
					+ Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	public String createTunnelIfNeeded(String url, Properties connectionProperties) {
		String secureGateway = connectionProperties.getProperty(IBMCOGNOS_SG_DEST);
		// Without a gateway destination, no tunnel is opened and the URL is returned unchanged.
		if (secureGateway == null) {
			return url;
		}

		// For example, "d1:gwhost:9000" gives the id "d1", host "gwhost" and port "9000"; any
		// extra colon produces more than three parts and is rejected.
		String[] secureGatewayParams = secureGateway.split(":");

		if ( secureGatewayParams.length != 3)
			throw new AdaptorException("Can not parse the Secure Gateway destination parameters :'" + secureGateway + "'");

		String secureGatewayDestinationObjectId = secureGatewayParams[0];
		String secureGatewayDestinationHost = secureGatewayParams[1];
		String secureGatewayDestinationPort = secureGatewayParams[2];

		String secureGatewayTrust = connectionProperties.getProperty(SECURE_GATEWAY_TRUST);
		if ( secureGatewayTrust != null)
			trusted = Boolean.valueOf(secureGatewayTrust);

		String secureGatewayCert = connectionProperties.getProperty(SECURE_KEY);
		byte[] secureGatewayCertByte = null;
		// A key supplied directly in the properties takes precedence over fetching one over REST.
		if (secureGatewayCert != null) 
		{
			secureGatewayCertByte=hexStringToByteArray(secureGatewayCert);
		} 
		else 
		{
			String passport = connectionProperties.getProperty(IBMCOGNOS_PASSPORT); 
			secureGatewayCertByte = getTheSecureKey(secureGatewayDestinationObjectId, passport);
			if (secureGatewayCertByte==null)
				throw new AdaptorException("empty certificate for the id  '" + secureGatewayDestinationObjectId +  "'");
		}

		String jdbcConnectionDest = connectionProperties.getProperty(IBMCOGNOS_SG_JDBC_DEST);
		if (jdbcConnectionDest == null) throw new AdaptorException("Secure Gateway connection is not valids.");

		ClientTlsCredentials deserializedMutualAuthClientTlsCredentials = null;

		try
		{
			try (InputStream someInputStream = new ByteArrayInputStream(secureGatewayCertByte))
			{
				deserializedMutualAuthClientTlsCredentials =  ClientTlsCredentials.deserialize(someInputStream);
			};
		} 
		catch (TlsCredentialsException e)
		{
			throw new AdaptorException(e);
		} 
		catch (IOException e)
		{
			throw new AdaptorException(CERT_ERROR, e);
		}	

		// A non-numeric port makes parseInt throw NumberFormatException, which is not wrapped in
		// AdaptorException.
		sgTunnelSession =   Tunnels.tcpTunnelSession(new TcpTunnelSessionParams(secureGatewayDestinationHost,
				Integer.parseInt(secureGatewayDestinationPort),
				trusted,
				deserializedMutualAuthClientTlsCredentials));

		// Both replacements below use replaceAll, so the search text is treated as a regular
		// expression and every match in the URL is replaced.
		String secureGatewayLocalDestination = sgTunnelSession.localHostname()+":"+ sgTunnelSession.localPort();

		// Point the URL at the local tunnel endpoint instead of the original destination.
		if (!connectionProperties.containsKey(IBMCOGNOS_SG_JDBC_OVERRIDE))
			return url.replaceAll(jdbcConnectionDest, secureGatewayLocalDestination);
		else
		{
			secureGateway = secureGatewayDestinationHost+ ":" + secureGatewayDestinationPort;
			return url.replaceAll(secureGateway,secureGatewayLocalDestination);
		}

	}

}
