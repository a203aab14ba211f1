/*
 * Decides whether a message may go ahead as an anonymous logon. It uses two flags that init reads
 * from the configuration, and several values from the per-message context. handleMessage runs its
 * checks in a fixed order: anonymous logon allowed, CM not disabled, no IgnoreAnonymous option, a
 * trusted credential only with the namespace condition, and no existing secondary passport. On the
 * inbound direction a failed check makes handleMessage return false. On the outbound direction
 * each helper whose condition hits throws a client SoapFaultException with its own message key.
 * The two flags are set only in init, so init must run before any message is handled.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * IsAnonymousLogon is a programming helper which will check to see
 * if an anonymous logon is allowed.
 *
 */
public class IsAnonymousLogon extends DefaultHandler
{

	/**
	 * XPath queries to access CAM the config
	 */
	private static final String AUTHPROVIDER_NORBEVIA = "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance'][@class=\"Cognos\"]";
	/**
	 * Each parameter query is appended to AUTHPROVIDER_NORBEVIA in init, so the full query selects
	 * the value text of that parameter under the authProvider instance whose class attribute
	 * matches.
	 */
	private static final String ALLOWANON_VALUE_TEXT = "/*[local-name()='parameter'][@name=\"allowAnon\"]/*[local-name()='value']/text()";
	private static final String DISABLECM_VALUE_TEXT = "/*[local-name()='parameter'][@name=\"disableCM\"]/*[local-name()='value']/text()";

	/**
	 * cached values of CAM config values.
	 */
	private boolean anonymousAllowedFlag;
	/**
	 * True when the disableCM parameter is "true"; isCMDisabled then rejects every anonymous
	 * logon.
	 */
	private boolean disableCMFlag;

	@Override
	public boolean handleMessage(MessageContext theContext) throws SoapFaultException {
		// The context is expected to hold this flag. It is read here for the two configuration
		// checks, and the other helpers read it again from the context themselves.
		boolean outboundDirection = ( (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound") ).booleanValue();
		boolean retval = true;

		// The order matters because a helper may throw on outbound. The first check that hits
		// decides which fault the caller sees, and once a branch matches, the later helpers are
		// not called.
		if ( isAnonymousAllowed(outboundDirection) == false )
			retval = false;
		else if ( isCMDisabled(outboundDirection) )
			retval = false;
		else if ( ignoreAnonymousLogon(theContext) )
			retval = false;		
		else if ( isTrustedCredential(theContext) && isLogonToNorbeviaNamespace(theContext) == false )
			retval = false;
		else if ( isSecondaryLogon(theContext) )
			retval = false;


		// True only when none of the five conditions rejected the logon.
		return retval;
	}

	private boolean ignoreAnonymousLogon(MessageContext theContext)
	throws SoapFaultException
	{
		SoapEnvelope soapReq = (SoapEnvelope) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest" );
		SoapBodyEntry bodyEntry = soapReq.getBody().getBodyEntry();

		// only logon requests carry the options checked below
		if ( bodyEntry.getType() != 2 )
		{
			return false;
		}
		// This cast relies on the type check above.
		LogonRequest req = (LogonRequest) soapReq.getBody().getBodyEntry();
		
		boolean retval = false;
		String[] options = req.getOptions();
		
		// A null options array skips both the scan and the outbound fault, so the method returns
		// false.
		if (options != null)	
		{
			for (int i=0; i < options.length; i++)
			{
				// The match is exact and case-sensitive, and the loop stops at the first hit.
				if ( options[i].equals("IgnoreAnonymous"))
				{
					retval = true;
					break;
				}
			}
			
			boolean outboundDirection = ( (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound") ).booleanValue();
			// Only an outbound message that carries IgnoreAnonymous faults here. On inbound, the
			// method returns true and handleMessage returns false.
			if ( retval && outboundDirection )
			{			
				Message message =
					new Message("AAA_AUT_ANON_LOGON_DISABLED_REQ");
				throw new SoapFaultException("Client",
											 SoapFaultException.CLIENT_FAULT_STRING,
											 IsAnonymousLogon.class.toString(),
											 null,
											 "AAA_AUT_ANON_LOGON_DISABLED_REQ",
											 message );
			}
		
		}
		return retval;
	}


	/*
	 * (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.handler.Handler#init(com.ibm.cognos.camaaa.internal.common.handler.HandlerInfo)
	 */
	public void init(HandlerInfo theConfig) throws LocalizableException
	{
		String value;

		Configuration config = (Configuration) theConfig.get( "com.ibm.norbevia.camaaa.internal.common.handler.init.configuration" );

		anonymousAllowedFlag = false;
		disableCMFlag = false;

		// A missing parameter defaults to "false". Boolean.valueOf accepts only "true", ignoring
		// case, so any other text such as "yes" also gives false.
		value = config.getOptionalValue(AUTHPROVIDER_NORBEVIA + ALLOWANON_VALUE_TEXT, "false");
		anonymousAllowedFlag = Boolean.valueOf(value).booleanValue();

		value = config.getOptionalValue(AUTHPROVIDER_NORBEVIA + DISABLECM_VALUE_TEXT, Boolean.FALSE.toString());
		disableCMFlag = Boolean.valueOf(value).booleanValue();
	}

	private boolean isAnonymousAllowed(boolean theOutboundFlag)
	throws SoapFaultException
	{
		// When anonymous logon is disabled, inbound simply returns false, while outbound raises
		// AAA_AUT_ANON_LOGON_DISABLED_CFG.
		if ( anonymousAllowedFlag == false && theOutboundFlag == true)
		{
			Message message =
				new Message("AAA_AUT_ANON_LOGON_DISABLED_CFG");
			throw new SoapFaultException("Client",
										 SoapFaultException.CLIENT_FAULT_STRING,
										 IsAnonymousLogon.class.toString(),
										 null,
										 "AAA_AUT_ANON_LOGON_DISABLED_CFG",
										 message );
		}

		return anonymousAllowedFlag;
	}

	private boolean isCMDisabled(boolean theOutboundFlag)
	throws SoapFaultException
	{
		// Raise modifiable error only if you are outbound direction.
		if ( disableCMFlag == true && theOutboundFlag == true)
		{
			Message message =
				new Message("AAA_AUT_ANON_LOGON_DISABLED_CFG");
			// This uses the same DISABLED_CFG key as isAnonymousAllowed, so the key alone does not
			// show which configuration parameter caused the fault.
			throw new SoapFaultException("Client",
										 SoapFaultException.CLIENT_FAULT_STRING,
										 IsAnonymousLogon.class.toString(),
										 null,
										 "AAA_AUT_ANON_LOGON_DISABLED_CFG",
										 message );
		}
		return disableCMFlag;
	}

	private boolean isLogonToNorbeviaNamespace(MessageContext theContext)
	{
		boolean retval = false;
		Credential[] credentials = (Credential[]) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.credentials" );
		// Zero or several credentials never count as a Norbevia namespace logon.
		if ( credentials == null || credentials.length != 1 )
			return false;
		try
		{
			String namespaceID = credentials[0].getCredentialValue( "namespace" );
			// True only when the namespace value is present and zero-length. A non-empty ID, a
			// null value, or a LocalizableException from the lookup all leave the result false.
			if ( namespaceID != null && namespaceID.length() == 0 )
				retval = true;
		} catch (LocalizableException ex) {}

		return retval;
	}

	private boolean isSecondaryLogon(MessageContext theContext)
	throws SoapFaultException
	{
		boolean retval = false;

		String passportID = (String) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passportID" );
		if ( passportID == null )
		{
			return false;
		}

		Passport passport = (Passport) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
		// With a passport ID present, the logon counts as secondary when that ID is not anonymous
		// or a Passport is already in the context. Example: an anonymous ID with a null passport
		// gives false, and an anonymous ID with a passport gives true.
		if ( PassportManager.getInstance().isAnonymousPassportID(passportID) == false || passport != null )
		{
			retval = true;
		}

		boolean outboundDirection = ( (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound") ).booleanValue();
		if ( outboundDirection && retval )
		{
			Message message =
				new Message("AAA_AUT_ANON_LOGON_OVER_EXISTING");
			throw new SoapFaultException("Client",
										 SoapFaultException.CLIENT_FAULT_STRING,
										 IsAnonymousLogon.class.toString(),
										 null,
										 "AAA_AUT_ANON_LOGON_OVER_EXISTING",
										 message );
		}

		return retval;
	}

	private boolean isTrustedCredential(MessageContext theContext)
	throws SoapFaultException
	{
		Boolean isTC = (Boolean)theContext.get( "com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted" );
		boolean retval = false;

		// A missing trusted flag counts as not trusted.
		if (isTC != null && isTC.booleanValue() == true)
		{

			boolean outboundDirection = ( (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound") ).booleanValue();

			retval = true;
			// A trusted credential on outbound always faults with AAA_AUT_ANON_LOGON_WITH_TC.
			if ( outboundDirection)
			{
				Message message =
					new Message("AAA_AUT_ANON_LOGON_WITH_TC");
				throw new SoapFaultException("Client",
											 SoapFaultException.CLIENT_FAULT_STRING,
											 IsAnonymousLogon.class.toString(),
											 null,
											 "AAA_AUT_ANON_LOGON_WITH_TC",
											 message );
			}
		}
		return retval;

	}
}
