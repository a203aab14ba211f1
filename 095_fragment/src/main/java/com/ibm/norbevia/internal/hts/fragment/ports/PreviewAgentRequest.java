/*
 * Request body for the agent service's previewRunningAgent operation. writeBody streams a
 * previewRunningAgent element onto the supplied writer. That element holds an msEventId whose
 * eventID is the constructor's event id and whose stepID is fixed at 1. Each child is typed
 * through writeStartBusElement from BusCommand, and XMLStreamException is rethrown as IOException.
 */
package com.ibm.norbevia.internal.hts.fragment.ports;

import com.norbevia.portal.soap.impl.bus.BusCommand;
import com.norbevia.portal.xml.stream.XMLStreamFactory;

import java.io.IOException;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class PreviewAgentRequest extends BusCommand
{
	public static final String ASV_NAMESPACE_PREFIX = "asv";
	public static final String ASV_NAMESPACE_URI = "http://developer.norbevia.com/schemas/agentService/1";
	
	private String eventId;
	
	public PreviewAgentRequest(String eventId)
	{
		this.eventId = eventId;
	}
	
	public void writeBody(Writer writer) throws IOException 
	{		
	    try 
	    {
	        XMLStreamWriter xsw = XMLStreamFactory.createXMLStreamWriter(writer);
	        // previewRunningAgent element
	        writeStartElement("previewRunningAgent", ASV_NAMESPACE_PREFIX, ASV_NAMESPACE_URI, xsw); 

	        // msEventId elemet
	        writeStartBusElement("msEventId", "bus", "http://developer.norbevia.com/schemas/bibus/3/", "monitorServiceEventID", xsw);
        
	        // eventID element
	        writeStartBusElement("eventID", "xsd", "http://www.w3.org/2001/XMLSchema", "string", xsw);
	        xsw.writeCharacters(eventId);
	        xsw.writeEndElement();

	        // stepID element
	        writeStartBusElement("stepID", "xsd", "http://www.w3.org/2001/XMLSchema", "int", xsw);
	        xsw.writeCharacters("1");
	        xsw.writeEndElement();
            
	        xsw.writeEndElement(); //msEventId

	        xsw.writeEndElement(); //previewRunningAgent

	        // Flushes the stream writer so its buffered output reaches writer before the method
	        // returns.
	        xsw.flush();
        
	    } 
	    catch(XMLStreamException e)
	    {
	        // Only the message is kept; the original exception is not attached as the cause.
	        throw new IOException(e.getMessage());
	    }
    
	}
	
	protected void writeStartElement(String name, String typeNSPrefix, String typeNSUri, XMLStreamWriter writer) throws XMLStreamException
    {
          writer.writeStartElement(typeNSPrefix, name, typeNSUri);
          // The namespace is declared only when no prefix is already bound to this URI, so an
          // element never gets a duplicate declaration.
          if (writer.getPrefix(typeNSUri) == null)
          {
              writer.setPrefix(typeNSPrefix, typeNSUri);
              writer.writeNamespace(typeNSPrefix, typeNSUri);              
          }
    }
}
