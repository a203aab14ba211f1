/*
 * Rebuilds an Evictor from a dom4j element whose class attribute names the evictor type. Only
 * CMPDCTTLEvictor is recognized, and any other name or a missing attribute throws
 * SerializationException. For that class the code reads four required child texts: ttlType,
 * timeToLive, sleepTime and evictionPercent. It converts each one and sets it on a new evictor,
 * failing at the first child that is absent or cannot be parsed.
 */
package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.cm.SerializationException;
import com.ibm.norbevia.pdc.core.CMPDCTTLEvictor;
import com.ibm.norbevia.pdc.core.eviction.Evictor;
import com.ibm.norbevia.pdc.core.eviction.TTLType;

import org.dom4j.Element;

public class ClientEvictorDeserializer
{

	public Evictor deserialize(Element evictorEle) throws SerializationException
	{
		String className = evictorEle.attributeValue("class");
		if(className == null)
		{
			throw new SerializationException("evictor element is missing mandatory attribute 'class'");
		}
		
		// The comparison uses the fully qualified class name, so a simple name without its package
		// is rejected.
		if(className.equals(CMPDCTTLEvictor.class.getName()))
		{
			return deserializeCMPDCTTLEVictor(evictorEle);	
		}
		else
		{
			throw new SerializationException("Unknown Evictor class: " + className);
		}
	}

	private Evictor deserializeCMPDCTTLEVictor(Element evictorEle) throws SerializationException
	{
		CMPDCTTLEvictor result = new CMPDCTTLEvictor();
		
		String ttlTypeString = getMandatoryElementText(evictorEle, "ttlType");
		TTLType ttlType = null;
		try
		{
			// valueOf throws on an unknown name; the catch leaves ttlType null, and the check
			// below reports it. Names must match an enum constant exactly, case included.
			ttlType = TTLType.valueOf(ttlTypeString);
		}
		catch (IllegalArgumentException e)
		{
			// unknown name, reported below
		}
		if(ttlType == null)
		{
			throw new SerializationException("Unrecognized TTLType: " + ttlTypeString);
		}
		result.setTTLType(ttlType);
		
		String ttlTimeString = getMandatoryElementText(evictorEle, "timeToLive");
		int ttlTime = 0;
		try 
		{
			// parseInt accepts only a decimal int such as "300"; "300s" or a value beyond
			// Integer.MAX_VALUE throws.
			ttlTime = Integer.parseInt(ttlTimeString);
		}
		catch (NumberFormatException e)
		{
			throw new SerializationException("Unable to parse timeToLive value: " + ttlTimeString);
		}
		result.setTimeToLive(ttlTime);
		
		String sleepTimeString = getMandatoryElementText(evictorEle, "sleepTime");
		int sleepTime = 0;
		try
		{
			sleepTime = Integer.parseInt(sleepTimeString);
		}
		catch (NumberFormatException e)
		{
			throw new SerializationException("Unable to parse sleepTime value: " + sleepTimeString);
		}
		result.setSleepTimeSecs(sleepTime);
		
		String evictionPercentString = getMandatoryElementText(evictorEle, "evictionPercent");
		float evictionPercent = 0;
		try
		{
			// parseFloat accepts forms such as "10" or "10.5", and no range check follows, so a
			// negative value is set as given.
			evictionPercent = Float.parseFloat(evictionPercentString);
		}
		catch (NumberFormatException e)
		{
			throw new SerializationException("Unable to parse evictionPercent value: " + evictionPercentString);
		}
		result.setPercentageToEvictWhenMemoryIsLow(evictionPercent);
		
		return result;
	}

	private String getMandatoryElementText(Element parentEle, String elementName) throws SerializationException
	{
		// elementText returns null only when no such child exists; an empty child passes this
		// check and is left to the parsers above.
		String result = parentEle.elementText(elementName);
		if(result == null)
		{
			throw new SerializationException(parentEle.getName() + " element is missing mandatory child text, child element: '" + elementName + "'"); 
		}
		return result;
	}
}
