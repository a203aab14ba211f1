/*
 * Maps an XML element holding two required child elements, name then type, in the bux namespace
 * onto two string fields, and back. read runs the attribute step and then the element step.
 * readElements demands name first and type second, and throws if either is out of place. Writing
 * emits the same two children and throws on a null field. equals, hashCode, isEmpty and clone all
 * work over just these two fields.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.Messages;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class ItemSetUpdateType extends DashboardBase
{
	public ItemSetUpdateType()
	{
	}
	
	private String _name;

	public String getName()
	{
			return _name;
	}
	
	public void setName(String value)
	{
		_name = value;
	}

	private String _type;

	public String getType()
	{
			return _type;
	}
	
	public void setType(String value)
	{
		_type = value;
	}

	@Override
	public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException
	{
		// A null map is replaced by a fresh local one, so the attribute and element steps always
		// receive a map.
		Map<String, XsdID> _mapIDs = mapIDs == null ? new HashMap<String, XsdID>(2) : mapIDs;
		readAttributes(xsr, _mapIDs);
		skipWhitespace(xsr);
		readElements(xsr, _mapIDs);
		if (xsr.hasNext())
		{
			skipWhitespace(xsr);
		}
	}

	protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
	{
	}

	/**
	 * Expects the reader on the name start tag. getElementText takes the text and stops on its end
	 * tag, and nextTag then moves to the next tag. That tag must be the type start tag, or the
	 * second check throws.
	 */
	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException
{
	{
	
	
	if("name".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))
	{
		_name = Helper.toString(xsr.getElementText(), null);
		xsr.nextTag();
		
		
	}
	else
	{
		throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[] {"name"}), xsr.getLocation());
	}
	
	}
		{
	
	
	if("type".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))
	{
		_type = Helper.toString(xsr.getElementText(), null);
			xsr.nextTag();
		
	}
	else
	{
		throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[] {"type"}), xsr.getLocation());
	}
	
	}
	}

	public void writeType(XMLStreamWriter xsw) throws XMLStreamException
	{
		
		super.writeType(xsw);	}

	protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException
	{
	}

	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException
{
	if (_name != null)
	{
		// The isempty flag passed to the start call decides whether the end tag call below runs,
		// so the two stay balanced for a name of "". A null name throws instead.
		boolean isempty = _name.length() == 0;
		
		StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "name", "", isempty);

		xsw.writeCharacters(Helper.toStringString(_name));
		if (!isempty) xsw.writeEndElement();
	}
	else
	{
		throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] {"_name"}));
	}
	if (_type != null)
	{
		boolean isempty = _type.length() == 0;
		
		StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "type", "", isempty);

		xsw.writeCharacters(Helper.toStringString(_type));
		if (!isempty) xsw.writeEndElement();
	}
	else
	{
		throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] {"_type"}));
	}
}

@Override
	public boolean isEmpty()
	{
	// True only when both fields are null; an empty string still counts as content.
	if(_name == null)
	{
		if(_type != null)
		{
			return false;
		}
	}
	else
	{
		return false;
	}
	return true;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		if (getClass() != obj.getClass()) return false;
		ItemSetUpdateType other = (ItemSetUpdateType) obj;
	{
	if (_name == null)
	{
		if (other._name != null) return false;
	}
	else if (!_name.equals(other._name))
	{
		return false;
	}
	}
	{
	if (_type == null)
	{
		if (other._type != null) return false;
	}
	else if (!_type.equals(other._type))
	{
		return false;
	}
	}
	return true;
	}

	@Override
	public int hashCode()
	{
	final int prime = 31;
	int result = 1;
	// Example: with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
	result = prime * result + ((_name == null) ? 0 : _name.hashCode());
	result = prime * result + ((_type == null) ? 0 : _type.hashCode());
	return result;
	}

	@Override
	public XmlBase clone(XmlBase dest)
	{
	// A supplied dest is reused and must be an ItemSetUpdateType or the cast fails. Fields that
	// are null here are left as they were in dest rather than cleared.
	ItemSetUpdateType temp = dest == null ? new ItemSetUpdateType() : (ItemSetUpdateType)dest;
	if (_name != null)
	{
		temp._name = _name;
	}
	if (_type != null)
	{
		temp._type = _type;
	}
	return temp;
	}
}
