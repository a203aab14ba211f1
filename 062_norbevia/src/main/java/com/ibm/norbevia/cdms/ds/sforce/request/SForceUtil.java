package com.ibm.norbevia.cdms.ds.sforce.request;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

public class SForceUtil {

	/**
	 * Create a protocol host port format for server session URL that is normalized
	 * to always return the port in absence of it.
	 * 
	 * example ==> http://www.host.example:8090/server.URL
	 * example ==> https://www.host.example:80/server.URL
	 * example ==> http://www.host.example:999/server.URL
	 * example ==> https://www.host.example:900/server.URL
	 * invalid ==> www.host.example:900/server.URL
	 * 
	 * the last URL is invalid as protocol is missing
	 * 
	 * @param originalURL
	 *            the original URL where the port may have been left out
	 * @return String
	 *            the modified URL where the port has been set to default
	 */
	public static String rewriteServerSessionURL(String originalURL)
	{
		// Adds the default port (80 for http, 443 for https) when the host part has none; other
		// URLs return unchanged.
		boolean isHTTPS = false;
		String hostPortPart = null;
		int index = -1;

		if (originalURL.startsWith("http://")
				|| originalURL.startsWith("HTTP://"))
		{
			// drop the protocol part
			index = originalURL.indexOf("/", 7);
			if (index == -1)
			{
				hostPortPart = originalURL.substring(7);
			}
			else
			{
				hostPortPart = originalURL.substring(7, index);
			}
		}
		else if (originalURL.startsWith("https://")
				|| originalURL.startsWith("HTTPS://"))
		{
			isHTTPS = true;
			// drop the protocol part
			index = originalURL.indexOf("/", 8);
			if (index == -1)
			{
				hostPortPart = originalURL.substring(8);
			}
			else
			{
				hostPortPart = originalURL.substring(8, index);
			}
		}
		else
		{
			// must be a invalid URL return as is
			return originalURL;
		}

		// Any colon in the host part is taken as an existing port.
		int indexOfColon = hostPortPart.indexOf(":");
		if (indexOfColon == -1)
		{
			// does not have any port information
			// we will need to introduce a default
			String portNum = "80";
			if (isHTTPS)
			{
				portNum = "443";
			}

			StringBuffer newURL = new StringBuffer();
			if (isHTTPS) {
				newURL.append("https://");
			} else {
				newURL.append("http://");
			}
			newURL.append(hostPortPart);
			newURL.append(":");
			newURL.append(portNum);
			newURL.append(originalURL.substring(newURL.length()
					- portNum.length() - 1));
			return newURL.toString();
		}

		return originalURL;
	}
	
	/**
	 * Configures the proxy of the given client from the connection parameters.
	 *  
	 *  The proxy is set only when it is enabled and a host name is given.
	 *  Proxy credentials are set only when a proxy user name is given; a user name
	 *  of the form DOMAIN\\user is sent as NTLM credentials.
	 *  
	 *  @param httpclient
	 *  @param connectionParams
	 */
	public static void setProxy(HttpClient httpclient, SForceConnectionParams connectionParams)
	{
		try {
			// The proxy is set only when enabled and a host is given; credentials only when a user
			// name is also given.
			if (connectionParams.isProxyEnabled()) {

				String hostName = connectionParams.getProxyHost(); 
				int proxyPort = connectionParams.getProxyPort();
				String proxyUserName = connectionParams.getProxyUserName();
				String password = connectionParams.getProxyPassword();

				if (hostName != null && hostName.length() > 0) {
					httpclient.getHostConfiguration().setProxy(hostName,
							proxyPort);
					if (proxyUserName != null && proxyUserName.length() > 0) {
						if (isProxyNTLMAuthentication(connectionParams)) {
							
							// isProxyNTLMAuthentication guarantees one backslash here, so the
							// index is never -1.
							int index = proxyUserName.indexOf("\\");
							String domain = proxyUserName.substring(0, index);
							String userName = proxyUserName.substring(index + 1);
							
							NTCredentials ntCreds = new NTCredentials(
								userName, password,
								InetAddress.getLocalHost().getHostName(), domain);
							httpclient.getState().setProxyCredentials(
									new AuthScope(hostName,
										proxyPort), ntCreds);
						} else {
						httpclient.getState()
								.setProxyCredentials(
										new AuthScope(hostName,
												proxyPort),
										new UsernamePasswordCredentials(
												proxyUserName, password));
						}
					}
				}
		}
		} catch (UnknownHostException e) {
			throw new SForceException(e);
		}

	}

    public static boolean isProxyNTLMAuthentication(SForceConnectionParams connectionParams)
    {
    	String userName = connectionParams.getProxyUserName();
    	if (userName == null)
    		return false;
		// Matches only letters and digits, a single backslash, then letters and digits, e.g.
		// "CORP\\jdoe"; any other user name uses basic credentials.
		Pattern ntlmPattern = Pattern.compile("([A-Z]|[a-z]|[0-9])+\\\\([A-Z]|[a-z]|[0-9])+");
		return userName.matches(ntlmPattern.pattern());
    }
    
    /**
     * Returns the part of a string between the first and last occurrence of the enclosing character.
     * This is useful for stripping quotes in the beginning and end of a string.
     * 
     * @param inputString string from which the enclosing characters are to be removed
     * @param enclosedChar character that encloses the text within the string
     * @return the original string if it does not hold two occurrences of the enclosing character, else the text between the first and last occurrence
     *  
     */
    public static String stripEnclosures(String inputString, char enclosedChar) {
		int startIndex = 0;
		int endIndex = 0;
    	if (inputString == null) {
    		return inputString;
    	}

		startIndex = inputString.indexOf(enclosedChar);
		endIndex = inputString.lastIndexOf(enclosedChar);

		// Fewer than two occurrences leave the string as is; e.g. "'abc'" with quote gives "abc".
		if (startIndex <= -1 || startIndex >= endIndex) {
			return inputString;
		}

		return inputString.substring(startIndex + 1, endIndex);
	}
}
