/*
 * Extends DOM4jXMLStreamWriter and changes only how start elements are written. A biBusHeader
 * element with an empty prefix gets the bus prefix. The listed child names, when written by local
 * name alone, get the bus prefix and namespace URI. Every other element passes through unchanged.
 */
package com.ibm.norbevia.bux.buxservice.stax;

import javax.xml.stream.XMLStreamException;

/*
 * Writes the biBusHeader element and its known child elements with the "bus" prefix and the biBus namespace.
 */
public class BiBusHeaderXMLStreamWriter extends DOM4jXMLStreamWriter {
	private static final String BIBUS_NS_URI="http://developer.norbevia.com/schemas/bibus/3/";
	private static final String BUS = "bus";
	private static String[] BUS_ELEMENTS = {
		"tracking",
		"hdrSession",
		"environmentVars",
		"formFieldVars",
		"cookieVars",
		"dispatcherTransportVars",
		"CAM",
		"CAF",
		"userPreferenceVars",
		"userCapabilityCache",
		"conversationContext"
	};
	
	public BiBusHeaderXMLStreamWriter(){
		super();
    }
	
	public void writeStartElement(String prefix, String localName, String namespaceURI)
        throws XMLStreamException
    {
		// The swap happens only for an empty prefix; a null or other prefix is kept. In both
		// branches the namespace URI passed in is used as given.
		if( ("".equals(prefix)) && ("biBusHeader".equals(localName)) )
		{
			super.writeStartElement(BUS, localName, namespaceURI);
		}
		else
		{
			super.writeStartElement(prefix, localName, namespaceURI);
		}
    }
	
    public void writeStartElement(String localName) throws XMLStreamException
    {
		// A null local name writes nothing at all instead of failing.
		if( null==localName ) 
			return;
   	
    	boolean override = false;
    	// The names are scanned in a linear, case-sensitive search: "CAM" is rewritten, while
    	// "cam" passes through unchanged.
    	for (int i=0;i<BUS_ELEMENTS.length;i++)
    	{
    		if( localName.equals(BUS_ELEMENTS[i]) )
    		{
    			override = true;
    			break;
    		}
    	}
    	if( override )
    	{
    	    super.writeStartElement(BUS,localName,BIBUS_NS_URI);
    	}
    	else
    	{
    	    super.writeStartElement(localName);
    	}
     
    }
   
}
