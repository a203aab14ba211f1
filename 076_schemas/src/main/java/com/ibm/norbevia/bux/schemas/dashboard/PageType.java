/*
 * Represents a page element with an optional id attribute, any number of title children, a
 * required layout child and any number of widgetInstance children, read and written in that order.
 * Title is an inner class for a text element with an optional lang attribute. Each title, the
 * layout and every widget instance reads itself from the shared reader in turn, so each must leave
 * the reader on the following sibling. Writing throws when the layout is missing. equals and
 * hashCode cover all four fields, and clone copies titles, layout and widget instances one by one.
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

public class PageType extends DashboardBase
{
	public PageType()
	{
	}
	/**
	 * This is a non-static inner class, so every Title is tied to an enclosing PageType. Code
	 * outside PageType needs a page instance to create one, written as page.new Title().
	 */
	public  class Title extends DashboardBase
	{
	public Title()
	{
	}
	
	private String _value;

	public String getValue()
	{
			return _value;
	}
	
	public void setValue(String value)
	{
		_value = value;
	}

	private String _lang;

	public String getLang()
	{
			return _lang;
	}
	
	public void setLang(String value)
	{
		_lang = value;
	}

	@Override
	public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException
	{
		Map<String, XsdID> _mapIDs = mapIDs == null ? new HashMap<String, XsdID>(2) : mapIDs;
		// Unlike the outer read, no whitespace is skipped, because the element's text is its value
		// and getElementText takes all of it.
		readAttributes(xsr, _mapIDs);
		readElements(xsr, _mapIDs);
	}

	protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
	{
	
	
		_lang = Helper.toString(xsr.getAttributeValue("", "lang"), null);
		
		
	
	}

	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException
{
	
	// getElementText returns the text up to the end tag and throws if a child element appears.
	// nextTag then moves to the following start or end tag, which is where the outer title loop
	// checks for another title.
	_value = Helper.toString(xsr.getElementText(), null);
	xsr.nextTag();
	
	
}

	public void writeType(XMLStreamWriter xsw) throws XMLStreamException
	{
		
		super.writeType(xsw);	}

	protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException
	{
	if (_lang != null)
	{
		xsw.writeAttribute("lang", Helper.toStringString(_lang));
	}
	}

	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException
{
	// Only the text is written here; the lang attribute is handled by writeAttributes.
	if (_value != null)
	{
	
		xsw.writeCharacters(Helper.toStringString(_value));
	}
}

@Override
	public boolean isEmpty()
	{
	// Depends only on the text, so a title with just a lang attribute still reports empty. An
	// empty string counts as content.
	if(_value == null)
	{
			return true;
	}
	else
	{
		return false;
	}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		if (getClass() != obj.getClass()) return false;
		Title other = (Title) obj;
	{
	if (_value == null)
	{
		if (other._value != null) return false;
	}
	else if (!_value.equals(other._value))
	{
		return false;
	}
	}
	{
	if (_lang == null)
	{
		if (other._lang != null) return false;
	}
	else if (!_lang.equals(other._lang))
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
	result = prime * result + ((_value == null) ? 0 : _value.hashCode());
	result = prime * result + ((_lang == null) ? 0 : _lang.hashCode());
	return result;
	}

	@Override
	public XmlBase clone(XmlBase dest)
	{
	// Inside Title, new Title() takes this title's enclosing PageType as its outer instance. A
	// copy made while cloning a page therefore stays tied to the source page, not the new one.
	Title temp = dest == null ? new Title() : (Title)dest;
	if (_value != null)
	{
		temp._value = _value;
	}
	if (_lang != null)
	{
		temp._lang = _lang;
	}
	return temp;
	}
};

	
	private List<Title> _title;

	public List<Title> getTitleList()
	{
		// Creating the list on first use lets callers add titles directly. Afterwards the field is
		// an empty list, which equals and hashCode tell apart from null.
		if (_title == null)
		{
			_title = new ArrayList<Title>(0);
		}
			return _title;
	}
	
	public void setTitleList(List<Title> value)
	{
		_title = value;
	}

	private LayoutType _layout;

	public LayoutType getLayout()
	{
			return _layout;
	}
	
	public void setLayout(LayoutType value)
	{
		_layout = value;
	}

	private List<WidgetInstanceType> _widgetInstance;

	public List<WidgetInstanceType> getWidgetInstanceList()
	{
		if (_widgetInstance == null)
		{
			_widgetInstance = new ArrayList<WidgetInstanceType>(0);
		}
			return _widgetInstance;
	}
	
	public void setWidgetInstanceList(List<WidgetInstanceType> value)
	{
		_widgetInstance = value;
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
	
	
		_id = Helper.toString(xsr.getAttributeValue("", "id"), null);
		
		
	
	}

	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException
{
	
	// Titles are optional. When the first element is not a title this block is skipped and reading
	// goes straight on to layout.
	if("title".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))
	{
		
		
		// Each Title.read ends with nextTag, which moves the reader onto the next title or on to
		// the layout element.
		while(xsr.hasNext() && ("title".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))
		{
			Title obj = new Title();
			obj.read(xsr, mapIDs);
			getTitleList().add(obj);
			
		}
		
		
	}
	
	
	{
	
	
	// layout is required after any titles. widgetInstance elements are read only within this
	// branch, right after the layout has read its element.
	if("layout".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))
	{
		
		
		_layout = new LayoutType();
		_layout.read(xsr, mapIDs);
		{
			
			if("widgetInstance".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))
			{
				
				// Continues while the current element is a widgetInstance, so each read must
				// advance the reader past the element it consumed.
				while(xsr.hasNext() && ("widgetInstance".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))
				{
					WidgetInstanceType obj = new WidgetInstanceType();
					obj.read(xsr, mapIDs);
					getWidgetInstanceList().add(obj);
					
				}
				
			
			}
			
			
		}		
		
	}
	else
	{
		throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[] {"layout"}), xsr.getLocation());
	}
	
	}
}

	public void writeType(XMLStreamWriter xsw) throws XMLStreamException
	{
		
		super.writeType(xsw);	}

	protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException
	{
	if (_id != null)
	{
		xsw.writeAttribute("id", Helper.toStringString(_id));
	}
	}

	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException
{
	// Titles are written first to match the order readElements expects, and null entries are
	// skipped.
	if (_title != null && _title.size() > 0)
	{
		for (Title obj : _title)
		{
			if (obj != null)
			{
				boolean isempty = obj.isEmpty();
				
				
				StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "title", "", isempty);
		
		obj.writeType(xsw);
				if (!isempty) xsw.writeEndElement();
		
			}
		}
	}
	// A missing layout fails the whole write with an exception, just as reading fails without one.
	if (_layout != null)
	{
		boolean isempty = _layout.isEmpty();
		
		StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "layout", "", isempty);

		_layout.writeType(xsw);
		if (!isempty) xsw.writeEndElement();
	}
	else
	{
		throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] {"_layout"}));
	}
	if (_widgetInstance != null && _widgetInstance.size() > 0)
	{
		for (WidgetInstanceType obj : _widgetInstance)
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
	// True only when there are no titles, no layout and no widget instances. id is not checked, so
	// a page with only an id reports empty.
	if(_title == null || _title.isEmpty())
	{
		if(_layout == null)
		{
			if(_widgetInstance == null || _widgetInstance.isEmpty())
			{
				return true;
			}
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
		PageType other = (PageType) obj;
	{
	if (_title == null)
	{
		if (other._title != null) return false;
	}
	else if (!_title.equals(other._title))
	{
		return false;
	}
	}
	{
	if (_layout == null)
	{
		if (other._layout != null) return false;
	}
	else if (!_layout.equals(other._layout))
	{
		return false;
	}
	}
	{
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
	// A list's hash combines its elements' hashCode values, so any change inside a Title or widget
	// instance changes the page's hash.
	result = prime * result + ((_title == null) ? 0 : _title.hashCode());
	result = prime * result + ((_layout == null) ? 0 : _layout.hashCode());
	result = prime * result + ((_widgetInstance == null) ? 0 : _widgetInstance.hashCode());
	result = prime * result + ((_id == null) ? 0 : _id.hashCode());
	return result;
	}

	@Override
	public XmlBase clone(XmlBase dest)
	{
	PageType temp = dest == null ? new PageType() : (PageType)dest;
	if (_title != null)
	{
		// clear removes any titles dest already had before the clones are appended, so the copy's
		// list matches this page's.
		temp.getTitleList().clear();
		for(Title obj : _title)
		{
			temp._title.add((Title)obj.clone(null));
		}
	}
	if (_layout != null)
	{
		// The layout is cloned deeply. If this page's layout is null, dest keeps whatever layout
		// it already had.
		temp._layout = (LayoutType)_layout.clone(null);
	}
	if (_widgetInstance != null)
	{
		temp.getWidgetInstanceList().clear();
		for(WidgetInstanceType obj : _widgetInstance)
		{
			temp._widgetInstance.add((WidgetInstanceType)obj.clone(null));
		}
	}
	if (_id != null)
	{
		temp._id = _id;
	}
	return temp;
	}
}
