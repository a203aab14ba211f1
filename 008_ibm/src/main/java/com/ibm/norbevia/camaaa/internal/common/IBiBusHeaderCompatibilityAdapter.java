package com.ibm.norbevia.camaaa.internal.common;

import com.norbevia.CAM_AAA.authentication.IBiBusHeader;
import com.ibm.norbevia.camaaa.internal.auth.EnvironmentSecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlobManager;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapHeader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The IBiBusHeaderCompatibilityAdapter class is used to adapt the BiBusHeader to the IBiBusHeader API.
 * 
 */
public class IBiBusHeaderCompatibilityAdapter implements IBiBusHeader
{
	private final BiBusHeader biBusHeader;

	private final RequestContext requestContext;
	
	private final Credential[] credentials;

	/**
	 * Cached length so a null credentials array is treated as zero credentials in the loops.
	 */
	private final int numberOfCredential;
	
	private final MessageContext messageContext;
	
	private BiBusHeader responseBiBusHeader;

	/**
	 * The request context, credentials and response envelope are looked up by string key in the
	 * message context; the response envelope is only fetched on first use.
	 */
	public IBiBusHeaderCompatibilityAdapter(BiBusHeader theBiBusHeader, MessageContext theMessageContext)
	{
		this.biBusHeader = theBiBusHeader;
		this.requestContext = (RequestContext)theMessageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
		this.credentials = (Credential[])theMessageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");
		this.messageContext = theMessageContext;
		if(credentials!=null)
		{
			this.numberOfCredential = credentials.length;
		}else
		{
			this.numberOfCredential=0;
		}

	}

	/**
	 * Consumes the form field on both the request and the response BiBusHeader so that
	 * it will not be sent on.
	 */
	public void consumeFormField(String theName)
	{
		this.biBusHeader.consumeFormField(theName);
		getResponseBiBusHeader().consumeFormField(theName);
	}

	/**
	 * Returns the locale of the content for the client.
	 * @return The locale of the content for the client.
	 */
	public Locale getContentLocale()
	{
		return this.requestContext.getContentLocale();
	}

	/**
	 * getCookieValue returns an array containing the values for the requested
	 * cookie parameter.
	 */
	public String[] getCookieValue(String theName)
	{
		return this.biBusHeader.getCookieValues(theName);
	}

	/**
	 * getCredentialValue returns an array containing the values for the requested
	 * credential parameter collected from all request credentials, or null if there are none.
	 */
	public String[] getCredentialValue(String theName)
	{
		ArrayList<String> allCredentials = new ArrayList<String>();
		for(int i=0; i<numberOfCredential; i++)
		{
			String[] srcCredential = this.credentials[i].getCredentialValues(theName);
			// Assumes each credential returns a non-null array for any name; a null would throw
			// here.
			for(int j=0; j< srcCredential.length; j++)
			{
				allCredentials.add(srcCredential[j]);
			}
		}
		if(allCredentials.size() == 0)
		{
			return null;
		}
		return allCredentials.toArray(new String[allCredentials.size()]);
	}

	/**
	 * gets the contents of an environment variable.
	 */
	public String[] getEnvVarValue(String theName)
	{
		return this.biBusHeader.getEnvVarValues(theName);
	}

	/**
	 * getFormFieldValue returns an array containing the values for the requested
	 * form field parameter.
	 */
	public String[] getFormFieldValue(String theName)
	{
		return this.biBusHeader.getFormFieldValues(theName);
	}

	/**
	 * Returns the locale of the client product for the client.
	 * @return The user locale.
	 */
	public Locale getProductLocale()
	{
		return this.requestContext.getProductLocale();
	}

	/**
	 * getTrustedEnvVarValue returns an array containing the value for the requested
	 * trusted environment variable. Trusted environment variables are determined using
	 * the CAM Security Blob field sent with the SOAP request header.
	 */
	public String[] getTrustedEnvVarValue(String theName)
	{
		String[] retval = new String[1];
		String blobString = this.biBusHeader.getCAMSecurityBlob();
		if(blobString!=null)
		{
			if(theName!=null)
			{
				SecurityBlob securityBlob = SecurityBlobManager.createSecurityBlob(blobString);
				// blob type 1 is the environment security blob
				if(securityBlob!=null && securityBlob.getBlobType()==1)
				{
					// The cast relies on type 1 always being an EnvironmentSecurityBlob.
					EnvironmentSecurityBlob envSecurityBlob = (EnvironmentSecurityBlob)securityBlob;
					String val = envSecurityBlob.getRequestedVarValue(theName);
					retval[0]=val;
				}
				return retval;
			}
		}
		return null;
	}

	/**
	 * setCookie sets the cookie on both the request and the response BiBusHeader.
	 */
	public void setCookie(String theName, String theValue, int theMaxAge, String thePath, String theDomain, boolean theSecureFlag)
	{
		Boolean theSecureFlagBoolean = new Boolean(theSecureFlag);
		this.biBusHeader.setCookie(theName,theValue,theMaxAge,thePath,theDomain,theSecureFlagBoolean);
		getResponseBiBusHeader().setCookie(theName,theValue,theMaxAge,thePath,theDomain,theSecureFlagBoolean);
	}

	/**
	 * Resolved lazily and cached; fails with NullPointerException if no response envelope is in
	 * the message context yet.
	 */
	private BiBusHeader getResponseBiBusHeader()
	{
		if(this.responseBiBusHeader==null)
		{
			SoapEnvelopeResponse responseEnv = (SoapEnvelopeResponse)this.messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
			SoapHeader responseHdr = responseEnv.getHeader();
			this.responseBiBusHeader = responseHdr.getBiBusHeader();
		}
		return this.responseBiBusHeader;
	}
}
// Local Variables:
// mode: JDE
// c-basic-offset: 8
// c-continued-statement-offset: 8
// c-brace-offset: -8
// tab-width: 8
// c-tab-always-indent: nil
// End:
