/*
 * Decides, for inbound requests, whether trusted credentials should be renewed, based on the
 * renewTCFlag parameter. init creates the trace logger and registers this handler as a listener
 * when the configuration is a ConfigurationManager. It then calls configurationChanged once to
 * load the current value, and later changes replace renewTCSwitch the same way. The switch means
 * off, primary namespace only, or all namespaces. handleInboundRequest answers false, compares the
 * passport's primary namespace with the target namespace, or answers true, according to the
 * switch.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationListener;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;

import java.util.HashMap;

/**
 * Check based the name space configuration if 
 * the trusted credentials should be regenerated
 */
public class IsNSConfiguredForRenewTC extends DefaultHandler implements ConfigurationListener 
{
	/**
	 * Trace key for configurationChanged
	 */
    private static final String IS_NS_CONFIGURED_FOR_RENEW_TC_CONFIGURATION_CHANGED = "IsNSConfiguredForRenewTC.configurationChanged";
	
	/**
	 * Xpath query for the flag telling us if we need to renew the TC
	 */
	private static final String RENEW_TC_SWITCH_XPATH = "./*[local-name()='parameter' and @name='renewTCFlag']/*[local-name()='value']";
	
	/**
	 * Values of the renew TC Switch
	 */
	private static final String OFF_STR = "off";		  
	/**
	 * These are the numeric switch values that handleInboundRequest branches on. OFF is also used
	 * for unrecognised text.
	 */
	private static final int OFF = 0;			 //DEFAULT		
	private static final int PRIMARY_ONLY = 1;
	private static final int ALL = 2;
	
	/**
	 * Map holding the Strings and Integer value of the TC Switch
	 */
	private static final HashMap<String, Integer> MAP = new HashMap<String, Integer>();
	static {
		// HashMap lookups are exact and case-sensitive, so "PrimaryNamespace" would not match and
		// would fall back to OFF.
		MAP.put( OFF_STR, Integer.valueOf(OFF) );
		MAP.put( "primaryNamespace", Integer.valueOf(PRIMARY_ONLY) );
		MAP.put( "allNamespaces", Integer.valueOf(ALL) );
	}
		
	/**
	 * Replaced on each configurationChanged call.
	 */
	private int renewTCSwitch;
    /**
     * configurationChanged traces through this logger, so it must be set before that method first
     * runs, as init does.
     */
    private TraceLogger traceLogger;

	
	public void configurationChanged( Configuration theNewConfig ) {
		LogContext theLogContext = new LogContextImpl( 
                "System", 
                "", 
                Integer.valueOf(1), 
                "" );
        Component theComponent = ComponentImpl.getInstance();
        
		traceLogger.enter( theLogContext,
                theComponent,
                Logger.LEVEL4,
                IS_NS_CONFIGURED_FOR_RENEW_TC_CONFIGURATION_CHANGED );
		int  oldRenewTCSwitch = renewTCSwitch;
		// A missing parameter defaults to "off". Text not in MAP, such as "primary", also gives
		// null and falls to OFF below.
		Integer i = MAP.get(theNewConfig.getOptionalValue(RENEW_TC_SWITCH_XPATH, OFF_STR ));
		if( i != null)
		{
			renewTCSwitch = i.intValue();
		}
		else
		{
			renewTCSwitch = OFF;
		}
		// The old and new switch values are traced at level 4, between the enter and exit calls.
		LogData logData = traceLogger.getLogData();
        logData.addParameter("Old renew TC switch value: ", Integer.toString(oldRenewTCSwitch) );
        logData.addParameter("New renew TC switch value: ", Integer.toString(renewTCSwitch) );
        traceLogger.trace(
                theLogContext,
                theComponent,
                Logger.LEVEL4,
                "IsNSConfiguredForRenewTC.values",
                logData );
        traceLogger.exit(
                theLogContext, 
                theComponent,
                Logger.LEVEL4, 
                IS_NS_CONFIGURED_FOR_RENEW_TC_CONFIGURATION_CHANGED );
        
	}
	
	/**
	 * Returns the single XPath that configurationChanged reads.
	 */
	public String[] getParameterPath()
	{
		return new String[] {RENEW_TC_SWITCH_XPATH};
	}
	
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
	{
		
		boolean ret = false;
		
		switch( renewTCSwitch)
		{
		case OFF:			
			ret = false;
			break;
		// Example: primary namespace "ns1" with target "ns1" gives true. Target "ns2", a null
		// target, no passport, or a null or empty primary ID gives false.
		case PRIMARY_ONLY:
			Passport passport = (Passport)theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
			if( passport != null)
			{
				String primaryNsId = passport.getPrimaryNsID();
				if( primaryNsId != null && !primaryNsId.equals(""))
				{
					String targetNsId = (String) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace" );
                
					ret = (primaryNsId.equals( targetNsId ));
				}
			}
			break;
		case ALL:
			ret = true;
			break;
		}
		
		return ret;
	}
	
	public void init(HandlerInfo theConfig) throws LocalizableException
    {	
		// The logger is built before configurationChanged is called, because that method traces.
		super.init( theConfig );
        LogTypedLogger theTraceLogger = LogTypedLogger.getInstance("Trace.CAM.AAA.SRVC", LogTraceIndication.class);
        traceLogger = new TraceLoggerImpl( theTraceLogger );
        Configuration config = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
        if (config instanceof ConfigurationManager)
        {
            ConfigurationManager manager = (ConfigurationManager) config;
            manager.addListener(this);
        }
        // Loads the current value right away, so the switch is set even when the configuration is
        // not a ConfigurationManager and no later updates arrive.
        configurationChanged( config );
    }
}
