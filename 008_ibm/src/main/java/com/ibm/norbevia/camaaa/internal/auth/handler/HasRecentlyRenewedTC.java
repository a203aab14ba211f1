/*
 * Remembers when each CAMID and target namespace pair last passed through a logon request, and
 * reports true for a repeat that falls inside the expiry window. init must run before any request:
 * it reads the maximum entries and expiry days from advancedProperties. It falls back to 500
 * entries and 1 day on a missing, unparsable or negative value, then builds the bounded map.
 * handleInboundRequest returns false when the limit is zero, and true for non-logon requests or
 * when the primary namespace or target is empty. Otherwise it returns the result of
 * hasRecentlyRenewedTC.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class HasRecentlyRenewedTC extends DefaultHandler
{	
	private final static int DEFAULT_EXPIRY_DAYS_1 = 1;
	private final static int DEFAULT_MAX_ENTRIES_500 = 500;
	
	private final static String ADVANCED_PROPERTIED = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']";
	private final static String MAX_ENTRIES = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"maxEntriesRenewedTC\"]/*[local-name()='value']/text()";
	private final static String EXPIRY = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"expiryRenewedTC\"]/*[local-name()='value']/text()";

	private final static long MILLI_SECONDS_PER_DAY = 1000L*60*60*24;

	private LimitedMap map;
	private long expiry;
	
	/**
	 * The map keeps insertion order, and removeEldestEntry runs after each put. With a limit of
	 * 500, adding a 501st new key drops the key inserted first. Re-putting an existing key keeps
	 * its original place in that order.
	 */
	private class LimitedMap extends LinkedHashMap<String, Date>
	{
		private static final long serialVersionUID = 1553279977427763101L;
		private final int limit;
		
		LimitedMap( int theLimit)
		{
			limit = theLimit;
		}

		protected boolean removeEldestEntry( Map.Entry< String, Date> eldest)
		{
			return size()> limit;
		}
	}
	
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
	{
		
		// A configured limit of 0 switches the check off entirely.
		if( map.limit==0)
		{
			return false;
		}
		// Defaults to true, so non-logon requests and logon requests without a usable primary
		// namespace or target report true.
		boolean ret = true;
		SoapEnvelopeRequest requestEnv = (SoapEnvelopeRequest)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
		SoapBodyEntry entry = requestEnv.getBody().getBodyEntry();
		
		// Only check logon requests
		if (entry != null && 2 == entry.getType())
		{
		    Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
			String primaryNsId = passport.getPrimaryNsID(); 
			String targetNS = (String)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
				
		    if( primaryNsId != null && !primaryNsId.equals("") && targetNS!=null && !targetNS.equals(""))
		    {
		        InternalVisa visa = passport.getInternalVisa(primaryNsId);
				String camId = visa.getCAMID();
				ret = hasRecentlyRenewedTC( camId, targetNS);
			}
		}
 
		return ret;
		
	}
	
	private boolean hasRecentlyRenewedTC( String camId, String targetNS)
	{
		// For example, CAMID "a" with namespace "ns1" gives the key "a/ns1".
		String key = camId + "/" + targetNS;
		// The lookup and update run under the map's lock, so the check and the put act as one step
		// for concurrent callers.
		synchronized( map)
		{
			Date lastRenewTC = map.get( key);
			if( lastRenewTC == null)
			{
				map.put( key, new Date());
			}
			else
			{
				// With the default of 1 day, expiry is 86,400,000 ms. An entry stamped at t
				// returns true up to and including t+86,400,000; after that it is re-stamped and
				// returns false.
				if( lastRenewTC.getTime()+expiry < System.currentTimeMillis())
				{
					map.put( key, new Date());
				}
				else
				{
					return true;
				}
			}
		}			
		return false;
	}

	public void init( HandlerInfo theConfig) throws LocalizableException
	{
		Configuration config = (Configuration) theConfig.get( "com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
		// A missing property yields the default as a string, so both values are still parsed
		// below.
		String limitString = config.getOptionalValue( MAX_ENTRIES, String.valueOf( DEFAULT_MAX_ENTRIES_500));
		String expiryString = config.getOptionalValue( EXPIRY, String.valueOf( DEFAULT_EXPIRY_DAYS_1));
		int limit = DEFAULT_MAX_ENTRIES_500;
		int days = DEFAULT_EXPIRY_DAYS_1;
		if( limitString != null)
		{
			try
			{
				int tempLimit = Integer.parseInt( limitString);
				if(tempLimit>=0)
				{
					limit = tempLimit;
				}
			}
			catch (NumberFormatException e)
			{
			}					
		}

		if( expiryString != null)
		{
			try
			{
				int tempDays = Integer.parseInt( expiryString);
				if(tempDays>=0)
				{
					days = tempDays;
				}
			}
			catch (NumberFormatException e)
			{
			}					
		}
		
		map = new LimitedMap( limit);
		// The int day count is multiplied by a long constant, so the product is computed in long;
		// for example, 7 days gives 604,800,000 ms. With 0 days, a repeat returns true only within
		// the same millisecond.
		expiry = days*MILLI_SECONDS_PER_DAY;
	}
}
