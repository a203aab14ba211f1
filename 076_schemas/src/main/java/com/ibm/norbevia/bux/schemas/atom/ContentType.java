/*
 * Models Atom content. It holds the type and src attributes, xml:base and xml:lang,
 * foreign-namespace attributes, and a body that is either text or a single foreign-namespace DOM
 * element. read runs readAttributes and then readElements on a reader positioned at the element.
 * writeAttributes and writeElements send the fields back out, preferring text over the element.
 * equals, hashCode and clone all handle the same seven fields.
 */
package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;

public class ContentType
  extends AtomBase
{
  /**
   * Text body. It takes priority over _domOther when writing.
   */
  private String _content;
  /**
   * Single foreign-namespace child element, set only when the body starts with a non-Atom element.
   */
  private Element _domOther;
  private String _type;
  private String _src;
  private String _xml_base;
  private String _xml_lang;
  /**
   * Extension attributes keyed by full QName. getAttributesMap creates the map on demand.
   */
  private Map<QName, String> _anyAttribs;
  
  public String getContent()
  {
    return this._content;
  }
  
  public void setContent(String value)
  {
    this._content = value;
  }
  
  public Element getDomOther()
  {
    return this._domOther;
  }
  
  public void setDomOther(Element value)
  {
    this._domOther = value;
  }
  
  public String getType()
  {
    return this._type;
  }
  
  public void setType(String value)
  {
    this._type = value;
  }
  
  public String getSrc()
  {
    return this._src;
  }
  
  public void setSrc(String value)
  {
    this._src = value;
  }
  
  public String getXmlBase()
  {
    return this._xml_base;
  }
  
  public void setXmlBase(String value)
  {
    this._xml_base = value;
  }
  
  public String getXmlLang()
  {
    return this._xml_lang;
  }
  
  public void setXmlLang(String value)
  {
    this._xml_lang = value;
  }
  
  public Map<QName, String> getAttributesMap()
  {
    if (this._anyAttribs == null) {
      this._anyAttribs = new HashMap<>(2);
    }
    return this._anyAttribs;
  }
  
  public void setAttributesMap(Map<QName, String> value)
  {
    this._anyAttribs = value;
  }
  
  @Override
  public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
    throws XMLStreamException
  {
    // A missing id map is replaced so the hooks receive a non-null map. The closing whitespace
    // skip runs only while hasNext reports more input.
    Map<String, XsdID> _mapIDs = mapIDs == null ? new HashMap<>(2) : mapIDs;
    
    readAttributes(xsr, _mapIDs);
    skipWhitespace(xsr);
    
    readElements(xsr, _mapIDs);
    if (xsr.hasNext()) {
      skipWhitespace(xsr);
    }
  }
  
  @Override
  protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
  {
    // type and src are read with no namespace, and both are optional.
    this._type = Helper.toString(xsr.getAttributeValue("", "type"), null);
    this._src = Helper.toString(xsr.getAttributeValue("", "src"), null);
    this._xml_base = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base"), null);
    this._xml_lang = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang"), null);
    
    // collect attributes from foreign namespaces
    int index = 0;
    // Keeps only attributes whose namespace is non-empty and is neither XML nor Atom. For example,
    // an attribute ext:foo in namespace urn:x is stored under QName(urn:x, foo).
    for (; index < xsr.getAttributeCount(); index++)
    {
      QName name = xsr.getAttributeName(index);
      if ((!"".equals(name.getNamespaceURI())) && (!"http://www.w3.org/XML/1998/namespace".equals(name.getNamespaceURI())) && (!"http://www.w3.org/2005/Atom".equals(name.getNamespaceURI()))) {
        getAttributesMap().put(name, xsr.getAttributeValue(index));
      }
    }
  }
  
  @Override
  protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
    throws XMLStreamException
  {
    // Only the first foreign element is captured, then nextTag moves on. An Atom-namespace start
    // element stores nothing and leaves _content unchanged.
    if (xsr.isStartElement())
    {
      if (!"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))
      {
        this._domOther = Helper.toElement(xsr);
        xsr.nextTag();
      }
    }
    else if (xsr.isCharacters())
    {
      // The text is stored, then nextTag advances to the following tag, throwing if non-whitespace
      // text intervenes.
      this._content = Helper.toString(xsr.getText(), null);
      xsr.nextTag();
    }
    else
    {
      // Any other event clears the text body and leaves _domOther as it is.
      this._content = null;
    }
  }
  
  @Override
  public void writeType(XMLStreamWriter xsw)
    throws XMLStreamException
  {
    super.writeType(xsw);
  }
  
  @Override
  protected void writeAttributes(XMLStreamWriter xsw)
    throws XMLStreamException
  {
    // Every attribute here is optional and is written only when non-null.
    if (this._type != null) {
      xsw.writeAttribute("type", Helper.toStringString(this._type));
    }
    if (this._src != null) {
      xsw.writeAttribute("src", Helper.toStringString(this._src));
    }
    if (this._xml_base != null) {
      xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "base", Helper.toStringString(this._xml_base));
    }
    if (this._xml_lang != null) {
      xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "lang", Helper.toStringString(this._xml_lang));
    }
    // Foreign attributes go out through StaxUtils with their stored namespace and prefix, in the
    // map's iteration order.
    if (this._anyAttribs != null)
    {
      Set<Map.Entry<QName, String>> attribs = this._anyAttribs.entrySet();
      for (Iterator<Map.Entry<QName, String>> it = attribs.iterator(); it.hasNext();)
      {
        Map.Entry<QName, String> attr = it.next();
        QName name = attr.getKey();
        StaxUtils.writeAttributeNS(xsw, name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), attr.getValue());
      }
    }
  }
  
  @Override
  protected void writeElements(XMLStreamWriter xsw)
    throws XMLStreamException
  {
    // Text wins over the DOM element. An empty string writes nothing at all, the same as no body.
    if (this._content == null)
    {
      if (this._domOther != null) {
        Helper.writeElement(xsw, this._domOther);
      }
    }
    else if (this._content.length() > 0) {
      xsw.writeCharacters(this._content);
    }
  }
  
  @Override
  public boolean isEmpty()
  {
    // Attributes are ignored, so content with only src set still counts as empty.
    if ((this._content == null) && (this._domOther == null)) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    ContentType other = (ContentType)obj;
    // Compares each field null-safely. The element goes through Helper.equals rather than
    // Element.equals.
    if (this._content == null)
    {
      if (other._content != null) {
        return false;
      }
    }
    else if (!this._content.equals(other._content)) {
      return false;
    }
    if (this._domOther == null)
    {
      if (other._domOther != null) {
        return false;
      }
    }
    else if (!Helper.equals(this._domOther, other._domOther)) {
      return false;
    }
    if (this._type == null)
    {
      if (other._type != null) {
        return false;
      }
    }
    else if (!this._type.equals(other._type)) {
      return false;
    }
    if (this._src == null)
    {
      if (other._src != null) {
        return false;
      }
    }
    else if (!this._src.equals(other._src)) {
      return false;
    }
    if (this._xml_base == null)
    {
      if (other._xml_base != null) {
        return false;
      }
    }
    else if (!this._xml_base.equals(other._xml_base)) {
      return false;
    }
    if (this._xml_lang == null)
    {
      if (other._xml_lang != null) {
        return false;
      }
    }
    else if (!this._xml_lang.equals(other._xml_lang)) {
      return false;
    }
    if (this._anyAttribs == null)
    {
      if (other._anyAttribs != null) {
        return false;
      }
    }
    else if (!this._anyAttribs.equals(other._anyAttribs)) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    int result = 1;
    // Uses the same seven fields and order as equals, multiplier 31 and null as 0. With every
    // field null, the result is 31 to the 7th power wrapped to int.
    result = 31 * result + (this._content == null ? 0 : this._content.hashCode());
    result = 31 * result + (this._domOther == null ? 0 : Helper.hashCode(this._domOther));
    result = 31 * result + (this._type == null ? 0 : this._type.hashCode());
    result = 31 * result + (this._src == null ? 0 : this._src.hashCode());
    result = 31 * result + (this._xml_base == null ? 0 : this._xml_base.hashCode());
    result = 31 * result + (this._xml_lang == null ? 0 : this._xml_lang.hashCode());
    result = 31 * result + (this._anyAttribs == null ? 0 : this._anyAttribs.hashCode());
    return result;
  }
  
  @Override
  public XmlBase clone(XmlBase dest)
  {
    // A null dest creates a new ContentType, and a dest of another class fails the cast.
    ContentType temp = dest == null ? new ContentType() : (ContentType)dest;
    // Null fields here are not copied, so dest keeps its existing values for them.
    if (this._content != null) {
      temp._content = this._content;
    }
    if (this._domOther != null) {
      // Deep copy of the element, so later edits to the clone's DOM do not touch this one.
      temp._domOther = ((Element)this._domOther.cloneNode(true));
    }
    if (this._type != null) {
      temp._type = this._type;
    }
    if (this._src != null) {
      temp._src = this._src;
    }
    if (this._xml_base != null) {
      temp._xml_base = this._xml_base;
    }
    if (this._xml_lang != null) {
      temp._xml_lang = this._xml_lang;
    }
    if (this._anyAttribs != null)
    {
      // Clears and refills dest's map through the getter, which creates the map if needed.
      temp.getAttributesMap().clear();
      for (Map.Entry<QName, String> obj : this._anyAttribs.entrySet()) {
        temp._anyAttribs.put(obj.getKey(), obj.getValue());
      }
    }
    return temp;
  }
}
