/*
 * Moves header data between a Headers holder and a BIBusEnvelope in both directions: the BiBus
 * header passes through BiBusUtilities, and every other header element travels as an extra header.
 */
package com.ibm.norbevia.internal.hts.util;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class BiBusHeaderUtilities {

	public static BIBusEnvelope getHeadedEnvelope(Headers header)
	{
		BIBusEnvelope envelope = BiBusUtilities.getHeadedEnvelope(header.getBiBusHeader());

		Document headerDoc = envelope.getHeader().getDocument();
		
		for(Element element: header.getExtraHeaders())
		{
			// Each extra element is bound to the envelope header's document before being added, so
			// it belongs to the same dom4j document.
			element.setDocument(headerDoc);
			envelope.getHeader().add(element);
		}
    	
    	return envelope;
	}	
	
    /**
     * Retrieves a Headers object from a bibus envelope
     */
    public static Headers retrieveHeader( BIBusEnvelope env )
    {
    	BiBusHeader header = BiBusUtilities.retrieveHeader(env);
    	Headers result = new Headers(header);
    	
		// Matching by local-name() finds the Envelope, Header and child elements whatever
		// namespace prefix they use.
		List headerNodes = env.getAsDocument().selectNodes("/*[local-name()='Envelope']/*[local-name()='Header']/*");
         
		Iterator it = headerNodes.iterator();
		for (; it.hasNext();) 
		{
			Element headerNode = (Element) it.next();
     		// Every header child is kept as an extra header unless its name equals the BiBus
     		// header's name.
     		if( !headerNode.getName().equals(BIBusEnvelope.BUS_BIBUS_HEADER.getName()))
     		{
     			result.addExtraHeader(headerNode);
     		}
		}        	
    	
    	return result;
    }
}
