/*
 * XML handler that copies each stream it handles into one buffer, returned by toString. Every
 * handle call appends, so reusing an instance joins replies together.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.soap.IXMLHandler;
import com.norbevia.portal.xml.stream.StaxUtils;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class ServiceResponse implements IXMLHandler
{
	private StringBuffer m_stringBuffer = new StringBuffer();

	public void handle(XMLStreamReader reader) throws XMLStreamException
	{
		try
		{
			StaxUtils.toString(reader, m_stringBuffer);
		}
		catch (XMLStreamException e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public String toString()
	{
		return m_stringBuffer.toString();
	}

}
