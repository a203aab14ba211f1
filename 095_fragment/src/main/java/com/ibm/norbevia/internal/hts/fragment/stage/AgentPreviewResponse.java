/*
 * Collects the text and CDATA found inside data elements of a streamed XML reply into one string,
 * then removes a leading XML declaration if it matches exactly. toString returns null until handle
 * has run.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.soap.IXMLHandler;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class AgentPreviewResponse implements IXMLHandler {
	
	private static String XML_PROCESSING_NODE  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private String m_data;
	
	public void handle(XMLStreamReader reader) throws XMLStreamException {
		StringBuffer stringBuffer = new StringBuffer();
		
		// The flag is threaded through handleNextEvent's return value; an inner data end tag
		// clears it even inside an outer data element.
		boolean inData = false;
		try{
			for(int event = reader.next(); event != XMLStreamConstants.END_DOCUMENT; event = reader.next()){

				inData = handleNextEvent(reader, stringBuffer, inData, event);
			}
			reader.close();
		}catch(XMLStreamException ex){
			// Text collected before the exception is still kept below.
			System.out.println(ex);
		}
		
		m_data = stringBuffer.toString();
		
		// Remove a leading XML declaration from the collected data
		if (m_data.startsWith(XML_PROCESSING_NODE)) {
			m_data = m_data.substring(XML_PROCESSING_NODE.length());
		}
		
		
	}
	public String toString(){
		return m_data;
	}
	
	private boolean handleNextEvent(XMLStreamReader reader, StringBuffer stringBuffer, boolean inData, int event) {
		switch (event){
		case XMLStreamConstants.START_ELEMENT:
			if (reader.getLocalName().equals("data")){
				inData = true;
			}
			break;
		case XMLStreamConstants.END_ELEMENT:
			if (reader.getLocalName().equals("data")){
				inData = false;
			}
			break;
			
		case XMLStreamConstants.CHARACTERS:
			if (inData) {
				stringBuffer.append(reader.getText());
			}
			break;
			
		case XMLStreamConstants.CDATA:
			if (inData) {
				stringBuffer.append(reader.getText());
			}
			break;
		}
		return inData;
	}
}
