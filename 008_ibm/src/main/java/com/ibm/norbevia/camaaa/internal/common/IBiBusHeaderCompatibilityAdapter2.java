package com.ibm.norbevia.camaaa.internal.common;

import com.norbevia.CAM_AAA.authentication.IBiBusHeader2;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;

/**
 * The IBiBusHeaderCompatibilityAdapter2 class is used to adapt the BiBusHeader to the IBiBusHeader2 API.
 * 
 */
public class IBiBusHeaderCompatibilityAdapter2 extends IBiBusHeaderCompatibilityAdapter implements IBiBusHeader2
{
	/**
	 * Fixed when the object is built; a missing flag counts as not trusted.
	 */
	private final boolean isTrustedCredential;

	public IBiBusHeaderCompatibilityAdapter2(BiBusHeader theBiBusHeader, MessageContext theMessageContext)
	{
		super(theBiBusHeader,theMessageContext);
		Boolean isTrustedCred = (Boolean)theMessageContext.get("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted");
		if(isTrustedCred!=null)
		{
			isTrustedCredential = isTrustedCred.booleanValue();
		}else
		{
			isTrustedCredential=false;
		}
	}
	
	 /**
     * getCredentialValue returns an array containing the values for the requested
     * credential parameter.  Note this will return null if the credential is trusted.  
     * To get the value of a trusted credential call the getTrustedCredentialValue
     */
	public String[] getCredentialValue(String theName)
	{
		if(isTrustedCredential)
		{
			return null;
		}
		return super.getCredentialValue(theName);
	}

	/**
     * getTrustedCredentialValue returns an array containing the values for the requested
     * credential parameter that is trusted.  Note this will return null if the credential is not trusted.
     */
	public String[] getTrustedCredentialValue(String theName)
	{
		if(isTrustedCredential)
		{
			return super.getCredentialValue(theName);
		}
		return null;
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
