package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.ICredential;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The credential of a logged-on OIDC user (Visa.generateCredential): its namespace, id token and
 * access token, each one value under its name; a null token is left out.
 */
public class Credential implements ICredential
{
	static final String NAMESPACE_NAME = "namespace";
	static final String ACCESS_TOKEN_NAME = "accessToken";

	/**
	 * LinkedHashMap makes getCredentialNames list the names in constructor order: namespace, id
	 * token, access token.
	 */
	private final Map<String, String[]> values = new LinkedHashMap<>();

	public Credential(String theNamespaceId, String theIdToken, String theAccessToken)
	{
		put(NAMESPACE_NAME, theNamespaceId);
		put(TrustedCredential.ID_TOKEN_NAME, theIdToken);
		put(ACCESS_TOKEN_NAME, theAccessToken);
	}

	private void put(String theName, String theValue)
	{
		// Null values are left out, so a missing token is absent from the names and
		// getCredentialValue returns null for it.
		if (theValue != null)
		{
			// Each credential holds a one-element array.
			values.put(theName, new String[] {theValue});
		}
	}

	@Override
	public String[] getCredentialNames()
	{
		return values.keySet().toArray(new String[values.size()]);
	}

	@Override
	public String[] getCredentialValue(String theName)
	{
		return values.get(theName);
	}
}
