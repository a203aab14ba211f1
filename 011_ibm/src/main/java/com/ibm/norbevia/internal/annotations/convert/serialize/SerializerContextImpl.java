/*
 * Answers each SerializerContext query by reading the matching user preference from the request
 * envelope given at construction, under the keys held in the three constants.
 */
package com.ibm.norbevia.internal.annotations.convert.serialize;

import com.norbevia.pogo.pdk.BIBusEnvelope;

public class SerializerContextImpl implements SerializerContext
{
	private final String TIMEZONEID = "timeZoneID";
	private final String PRODUCT_LOCALE  = "productLocale";
	private final String CONTENT_LOCALE = "contentLocale";
	private BIBusEnvelope envelope;
	
	public SerializerContextImpl(BIBusEnvelope requestEnvelope)
	{
		this.envelope = requestEnvelope;		
	}
	/**
	 * Each call reads the envelope again; nothing is cached.
	 */
	public String getProductLocale()
	{
		return envelope.getUserPreferenceValue(PRODUCT_LOCALE);
	}
	
	public String getContentLocale()
	{
		return envelope.getUserPreferenceValue(CONTENT_LOCALE);
	}
	
	public String getTimeZone()
		{
		return envelope.getUserPreferenceValue(TIMEZONEID);
	}

}
