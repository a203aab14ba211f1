package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.Set;

/**
 * Select the default namespace as the target namespace. This handler sets the
 * configured default namespace as the target namespace if it is available and
 * there is no valid, non-anonymous passport.
 *
 */
public class SelectDefaultNamespace extends DefaultHandler
{
	/**
	 * Xpath expression to retrieve the default namespace.
	 */
	private static final String DEFAULT_NAMESPACE = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"defaultNamespace\"]/*[local-name()='value']/text()";
	
	/**
	 * Xpath expression to retrieve the advanced properties parameter group.
	 */
	private static final String ADVANCED_PROPERTIES_XPATH_EXPRESSION = 
		"./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']";

	/**
	 *  The configured default namespace, or null if none is configured.
	 */
	private String defaultNamespace;

	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException 
	{
		boolean retval = false;
		// With no default namespace configured the handler always returns false.
		if( this.defaultNamespace == null )
		{
			return( retval );
		}
		
		final Set<String> availableNs = (Set<String>)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
		// Assumes the available namespace set is on the context; a missing set throws
		// NullPointerException.
		if( availableNs.contains(defaultNamespace) )
		{
			final Passport passport = (Passport) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
			retval = setDefaultNamespaceAsTarget( theContext, passport );
		}
		else
		{
			retval = false;
		}
		return(retval);
	}
	
	private boolean setDefaultNamespaceAsTarget( MessageContext theContext, Passport passport )
	{
		boolean retval = false;
		// Only a missing, expired or anonymous passport lets the default namespace override the
		// target; a valid signed-in passport keeps its own target.
		if( passport == null || passport.isExpired() || PassportManager.getInstance().isAnonymousPassportID(passport.getID()) )
		{	
			theContext.put( "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", this.defaultNamespace );
			retval = true;
		}
		return( retval );
	
	}

	public void init(HandlerInfo theConfig) throws LocalizableException
	{
		Configuration config = ( Configuration )theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
		// Stays null when the parameter is absent, which switches the handler off.
		this.defaultNamespace = config.getOptionalValue(DEFAULT_NAMESPACE, null);
	}
}
