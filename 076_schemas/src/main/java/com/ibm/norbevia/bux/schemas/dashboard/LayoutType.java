/*
 * Reads and writes a layout element with a version attribute, an optional id attribute, a required
 * layoutProperties child and any number of widgetInstance children after it. read handles
 * attributes first, then child elements, and passes the same ID map to each child's own read.
 * Writing follows the same order and throws when version or layoutProperties is null. equals and
 * hashCode cover all four fields, isEmpty looks only at the two child-element fields, and clone
 * copies the children deeply.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.Messages;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class LayoutType extends DashboardBase
{
	public LayoutType()
	{
		// Set here so a new instance already holds a version when it is written.
		_version = 3.0;
	}
	
	private LayoutPropertiesType _layoutProperties;

	public LayoutPropertiesType getLayoutProperties()
	{
			return _layoutProperties;
	}
	
	public void setLayoutProperties(LayoutPropertiesType value)
	{
		_layoutProperties = value;
	}

	private List<WidgetInstanceRefType> _widgetInstance;

	public List<WidgetInstanceRefType> getWidgetInstanceList()
	{
		// Creates the list on first use so callers can add to it directly. After this call the
		// field is an empty list, not null, and equals and hashCode treat those two cases
		// differently.
		if (_widgetInstance == null)
		{
			_widgetInstance = new ArrayList<WidgetInstanceRefType>(0);
		}
			return _widgetInstance;
	}
	
	public void setWidgetInstanceList(List<WidgetInstanceRefType> value)
	{
		_widgetInstance = value;
	}

	private Double _version;

	public Double getVersion()
	{
			return _version;
	}
	
	public void setVersion(Double value)
	{
		_version = value;
	}

	private String _id;

	public String getId()
	{
			return _id;
	}
	
	public void setId(String value)
	{
		_id = value;
	}

	@Override
	public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException
	{
		// A null map is replaced by a local one, and that same map is handed down to every child
		// read in this subtree.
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
	
		// Passes "3.0" as the second argument, the same value the constructor sets.
		_version = Helper.toDouble(xsr.getAttributeValue("", "version"), "3.0");
		
		
	
		_id = Helper.toString(xsr.getAttributeValue("", "id"), null);
		
		
	
	}

	/**
	 * layoutProperties must come first or an exception is thrown. widgetInstance elements are
	 * looked for only inside that branch, right after layoutProperties has read its own element.
	 */
	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException
{
	{
	
	
	if("layoutProperties".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))
	{
		
		
		_layoutProperties = new LayoutPropertiesType();
		_layoutProperties.read(xsr, mapIDs);
		{
			
			if("widgetInstance".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))
			{
				
				// The loop stops once the reader is on anything other than a widgetInstance
				// element. Each read call must therefore move the reader past the element it
				// consumed, or the loop cannot advance.
				while(xsr.hasNext() && ("widgetInstance".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))
				{
					WidgetInstanceRefType obj = new WidgetInstanceRefType();
					obj.read(xsr, mapIDs);
					getWidgetInstanceList().add(obj);
					
				}
				
			
			}
			
			
		}		
		
	}
	else
	{
		throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[] {"layoutProperties"}), xsr.getLocation());
	}
	
	}
}

	public void writeType(XMLStreamWriter xsw) throws XMLStreamException
	{
		
		super.writeType(xsw);	}

	protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException
	{
	// A null version, for example after setVersion(null), is an error, while a null id just leaves
	// out the attribute.
	if (_version != null)
	{
		xsw.writeAttribute("version", Helper.toDoubleString(_version));
	}
	else
	{
		throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] {"_version"}));
	}
	if (_id != null)
	{
		xsw.writeAttribute("id", Helper.toStringString(_id));
	}
	}

	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException
{
	if (_layoutProperties != null)
	{
		boolean isempty = _layoutProperties.isEmpty();
		
		StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "layoutProperties", "", isempty);

		_layoutProperties.writeType(xsw);
		if (!isempty) xsw.writeEndElement();
	}
	else
	{
		throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] {"_layoutProperties"}));
	}
	// A null or empty list writes nothing, and null entries are skipped rather than written as
	// empty elements.
	if (_widgetInstance != null && _widgetInstance.size() > 0)
	{
		for (WidgetInstanceRefType obj : _widgetInstance)
		{
			if (obj != null)
			{
				boolean isempty = obj.isEmpty();
				
				
				StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetInstance", "", isempty);
		
		obj.writeType(xsw);
				if (!isempty) xsw.writeEndElement();
		
			}
		}
	}
}

@Override
	public boolean isEmpty()
	{
	// Version and id are not checked, so a layout with only attributes set still reports empty.
	if(_layoutProperties == null)
	{
		if(_widgetInstance == null || _widgetInstance.isEmpty())
		{
			return true;
		}
	}
	else
	{
		return false;
	}
	return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		if (getClass() != obj.getClass()) return false;
		LayoutType other = (LayoutType) obj;
	{
	if (_layoutProperties == null)
	{
		if (other._layoutProperties != null) return false;
	}
	else if (!_layoutProperties.equals(other._layoutProperties))
	{
		return false;
	}
	}
	{
	// A null list and an empty list are not equal, so calling getWidgetInstanceList on only one
	// side changes the result.
	if (_widgetInstance == null)
	{
		if (other._widgetInstance != null) return false;
	}
	else if (!_widgetInstance.equals(other._widgetInstance))
	{
		return false;
	}
	}
	{
	if (_version == null)
	{
		if (other._version != null) return false;
	}
	else if (!_version.equals(other._version))
	{
		return false;
	}
	}
	{
	if (_id == null)
	{
		if (other._id != null) return false;
	}
	else if (!_id.equals(other._id))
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
	result = prime * result + ((_layoutProperties == null) ? 0 : _layoutProperties.hashCode());
	result = prime * result + ((_widgetInstance == null) ? 0 : _widgetInstance.hashCode());
	result = prime * result + ((_version == null) ? 0 : _version.hashCode());
	result = prime * result + ((_id == null) ? 0 : _id.hashCode());
	return result;
	}

	@Override
	public XmlBase clone(XmlBase dest)
	{
	LayoutType temp = dest == null ? new LayoutType() : (LayoutType)dest;
	if (_layoutProperties != null)
	{
		// Child objects are cloned, not shared, so edits to the copy's properties do not reach
		// this layout.
		temp._layoutProperties = (LayoutPropertiesType)_layoutProperties.clone(null);
	}
	if (_widgetInstance != null)
	{
		// The getter creates temp's list if needed, and clear drops any entries dest already had.
		// The copy then holds only fresh clones of this layout's widget references.
		temp.getWidgetInstanceList().clear();
		for(WidgetInstanceRefType obj : _widgetInstance)
		{
			temp._widgetInstance.add((WidgetInstanceRefType)obj.clone(null));
		}
	}
	// When this version is null the copy keeps its own, which for a new LayoutType is 3.0.
	if (_version != null)
	{
		temp._version = _version;
	}
	if (_id != null)
	{
		temp._id = _id;
	}
	return temp;
	}
}
