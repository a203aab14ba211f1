/*
 * Builds the context of one legacy SOAP request from its envelope: the server locale from
 * configuration, tracking identifiers for logging, and the content and product locales from the
 * biBus header. The server locale is worked out first because the other two locales are derived
 * from it. All values are fixed in the constructor, and the getters only return them.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.util.LocaleUtil;

import java.util.Locale;

import org.dom4j.Element;

/**
 * <p>
 * Implementation class for RequestContext - This class populates request context information from the SOAP envelope
 * of the request.
 * </p>
 */
public class LegacyRequestContextImpl implements RequestContext	
{		
	/**
	 * Shared by every instance and obtained once, when the class is loaded.
	 */
	private static ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();
	private static final String SERVER_LOCALE = "serverLocale";
	private final Locale contentLocale;
	private final Locale productLocale;
	private final Locale serverLocale;
	private final LogContextImpl logContext;
	/**
	 * Creates a new instance of this class.
	 */
	public LegacyRequestContextImpl(Element theSoapEnvelope) 
	{
		String serverLocaleString = null;
		try
		{
			// If the configuration lookup fails, serverLocaleString stays null and the default
			// value is used in its place.
			serverLocaleString = cclConfig.getValue(SERVER_LOCALE, false);
		}
		catch (CCLConfigurationException e)
		{
			//Do nothing use default value
		}
		// Falls back to the JVM default locale when no server locale is configured; this must
		// happen before contentLocale and productLocale are built, since both use serverLocale.
		serverLocale = LocaleUtil.createLocale(serverLocaleString, Locale.getDefault());
		logContext = createLogContext(theSoapEnvelope);
		String productLocaleString = null;
		String contentLocaleString = null;
		//Fall back to the user preference variables if the locales are not in the additional info
		contentLocaleString = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='additionalInfo']/*[local-name()='contentLocale']", theSoapEnvelope);
		productLocaleString = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='additionalInfo']/*[local-name()='productLocale']", theSoapEnvelope);
		// Each locale falls back to userPreferenceVars on its own, only when additionalInfo gave
		// null; for example, if additionalInfo has contentLocale but no productLocale, only the
		// product locale is looked up in userPreferenceVars.
		if(contentLocaleString == null)
		{
			contentLocaleString = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='userPreferenceVars']/*/*[local-name()='name'][camaaa:element-text(.)='contentLocale']/../*[local-name()='value']", theSoapEnvelope);
		}
		if(productLocaleString == null)
		{
			productLocaleString = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='userPreferenceVars']/*/*[local-name()='name'][camaaa:element-text(.)='productLocale']/../*[local-name()='value']", theSoapEnvelope);
		}
		// Both locales are built from the strings found above together with serverLocale, so a
		// request that carries no locale still gets a value tied to the server's setting.
		contentLocale = LocaleUtil.createContentLocale(contentLocaleString, serverLocale);
		productLocale = LocaleUtil.createProductLocale(productLocaleString, serverLocale);
	}

	/**
	 * Reads session, request, step and hop-count identifiers from one of two header layouts; with
	 * a null envelope all of them stay null.
	 */
	private LogContextImpl createLogContext(Element theSoapEnvelope)
	{
		String sessionID = null;
		String requestID = null;
		String subRequestIDString = null;
		Integer subRequestID = null;
		String stepID = null;
		
		if(theSoapEnvelope != null)
		{
			// When an additionalInfo tracking block exists it wins, and the step id comes from its
			// stepContext.
			if(DocumentHelper.selectSingleElement("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='additionalInfo']/*[local-name()='tracking']", theSoapEnvelope)!=null)
			{
				requestID = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='additionalInfo']/*[local-name()='tracking']/*[local-name()='requestContext']", theSoapEnvelope);
				sessionID = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='additionalInfo']/*[local-name()='tracking']/*[local-name()='sessionContext']", theSoapEnvelope);
				stepID = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='additionalInfo']/*[local-name()='tracking']/*[local-name()='stepContext']", theSoapEnvelope);
				subRequestIDString = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='additionalInfo']/*[local-name()='tracking']/*[local-name()='hopCount']", theSoapEnvelope);
			}
			else
			{
				// Older layout: tracking sits directly under the biBus header, and the step id is
				// taken from conversationContext/id instead.
				requestID = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='tracking']/*[local-name()='requestContext']", theSoapEnvelope);
				sessionID = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='tracking']/*[local-name()='sessionContext']", theSoapEnvelope);
				stepID = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='tracking']/*[local-name()='conversationContext']/*[local-name()='id']", theSoapEnvelope);
				subRequestIDString = DocumentHelper.valueOf("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='tracking']/*[local-name()='hopCount']", theSoapEnvelope);
			}
		}
		try
		{
			// Integer.valueOf throws NumberFormatException for a null or non-numeric string, so a
			// missing hopCount or "abc" gives a null subRequestID, while "3" gives 3.
			subRequestID = Integer.valueOf(subRequestIDString);
		}
		catch(NumberFormatException e)
		{
			subRequestID = null;
		}
		return new LogContextImpl(sessionID, requestID, subRequestID, stepID);
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.RequestContext#getContentLocale()
	 */
	@Override
	public Locale getContentLocale()
	{
		return contentLocale;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.RequestContext#getLogContext()
	 */
	@Override
	public LogContext getLogContext() {
		return logContext;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.RequestContext#getProductLocale()
	 */
	@Override
	public Locale getProductLocale()
	{
		return productLocale;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.RequestContext#getServerLocale()
	 */
	@Override
	public Locale getServerLocale()
	{
		return serverLocale;
	}

}
