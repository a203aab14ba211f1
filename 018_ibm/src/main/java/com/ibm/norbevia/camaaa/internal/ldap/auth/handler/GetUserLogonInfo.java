package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashMap;

/**
 * A handler that will retrieve the credentials a user will logon to the LDAP Authentication provider URL.
 * 
 */
public class GetUserLogonInfo
	extends DefaultHandler
{
	/**
	 * The configured user lookup string.
	 */
	private String userLookup;
	
	/**
	 * Looks for the username/password in the request credentials or the SOAP header
	 * 
	 * @param theContext the message context
	 * 
	 * @return true if a username was found
	 * 
	 * @throws SoapFaultException if the credentials cannot be read
	 */	
	private boolean findCredentials(MessageContext theContext)
	  throws SoapFaultException
	{	   
	    theContext.put("mappingString", userLookup);
	    // get credentials
	    String username = null;
	    String passwd = null;
	    
		try{
		    Credential credential = (Credential)theContext.get("requestCredentials");
		    if (credential != null){
		    	username = credential.getCredentialValue("username");
		    	passwd = credential.getCredentialValue("password");
		    } else {
		    	// try old format
			    SoapEnvelope soapEnvelope = (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
			 
			    if (soapEnvelope != null)
			    {
			    	BiBusHeader biBusHeader = soapEnvelope.getHeader().getBiBusHeader();

			    	username = biBusHeader.getFormFieldValue("CAMUsername");
			    	passwd = biBusHeader.getFormFieldValue("CAMPassword");
			    }
		    }
		}catch (LocalizableException e)
		{
			Message message = new Message("AAA_CAP_INVALID_CREDENTIALS");
			
			throw new SoapFaultException(
					"Server",
					new Message("AAA_CAP_E_SERVER_DID_SOMETHING_WRONG"),
					GetUserLogonInfo.class.toString(),
					null,
					"AAA_CAP_INVALID_CREDENTIALS",
					message,
					e);
		}
		
	    boolean retval = true;
	        
	    if(username != null)
	    {     
	    	HashMap map = new HashMap();
	    	map.put("username", username);
	    	map.put("password", passwd);
			theContext.put("logonCredentials", map);
			
			if (userLookup.indexOf("${userID}")!= -1){
				HashMap mappingIdentities = new HashMap();
		    	mappingIdentities.put("${userID}", escapeFilterValue(username));			
				theContext.put("mappingIdentities", mappingIdentities);		    
			}
	    }
	    
	    else
	    {
	    	retval = false;
	    }
	    
	    return retval;
	}

	/**
	 * Escapes the LDAP filter special characters of a value (RFC 4515).
	 * 
	 * @param theValue the value to escape
	 * 
	 * @return the escaped value
	 */
	private static String escapeFilterValue(String theValue)
	{
		StringBuffer sb = new StringBuffer(theValue.length());
		for (int i = 0; i < theValue.length(); i++)
		{
			char c = theValue.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\u0000': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public boolean handleMessage(MessageContext theContext)
		throws SoapFaultException
	{
	    boolean retval = true;
	    
	    boolean outboundDirection = ((Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
	    
		if(outboundDirection)
		{
			return retval;
		}
	    	  	    
		if (userLookup == null || userLookup.equals("")){
			retval = false;
		}else{
		    retval = findCredentials(theContext);
		}
		
		return retval;
	}
	/**
	 * Get related configurations. 
	 * 
	 */
	public void init(HandlerInfo theConfig)
		throws LocalizableException
	{
		Configuration configMgr = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
		userLookup = LdapUtil.getUserLookup(configMgr);	
			
	}
	
}
