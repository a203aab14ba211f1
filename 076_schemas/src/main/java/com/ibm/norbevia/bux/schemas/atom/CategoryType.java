/*
 * Models an Atom category element. It holds the term, scheme and label attributes, xml:base and
 * xml:lang, attributes from foreign namespaces, and a body that is either text or a list of
 * foreign-namespace DOM elements. read fills the fields from a StAX reader positioned at the
 * element by running readAttributes and then readElements. writeAttributes and writeElements emit
 * the fields again, with text taking priority over the DOM list. equals, hashCode and clone all
 * cover the same eight fields, and the getters create the list and the attribute map lazily.
 */
package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.Messages;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;

public class CategoryType
  extends AtomBase
{
  /**
   * Text body. When it is non-null, writeElements writes it and ignores _domOther.
   */
  private String _content;
  /**
   * Foreign-namespace child elements. Stays null until getDomOtherList or clone creates it.
   */
  private List<Element> _domOther;
  private String _term;
  private String _scheme;
  private String _label;
  private String _xml_base;
  private String _xml_lang;
  /**
   * Attributes outside the empty, XML and Atom namespaces, keyed by their full QName.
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
  
  /**
   * Creates an empty list on the first call so callers can add to the result directly. This also
   * makes the field non-null, which changes how equals treats it.
   */
  public List<Element> getDomOtherList()
  {
    if (this._domOther == null) {
      this._domOther = new ArrayList<>(0);
    }
    return this._domOther;
  }
  
  public void setDomOtherList(List<Element> value)
  {
    this._domOther = value;
  }
  
  public String getTerm()
  {
    return this._term;
  }
  
  public void setTerm(String value)
  {
    this._term = value;
  }
  
  public String getScheme()
  {
    return this._scheme;
  }
  
  public void setScheme(String value)
  {
    this._scheme = value;
  }
  
  public String getLabel()
  {
    return this._label;
  }
  
  public void setLabel(String value)
  {
    this._label = value;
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
    // Substitutes an empty map when none is given, so the hooks never receive null. The trailing
    // skipWhitespace call is guarded by hasNext.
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
    // Unqualified attributes are looked up with an empty namespace URI. xml:base and xml:lang come
    // from the XML namespace.
    this._term = Helper.toString(xsr.getAttributeValue("", "term"), null);
    this._scheme = Helper.toString(xsr.getAttributeValue("", "scheme"), null);
    this._label = Helper.toString(xsr.getAttributeValue("", "label"), null);
    this._xml_base = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base"), null);
    this._xml_lang = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang"), null);
    
    // collect attributes from foreign namespaces
    int index = 0;
    // For example, an attribute ext:foo in namespace urn:x is stored under QName(urn:x, foo).
    // term, xml:lang and any Atom-namespace attributes are skipped: the first two have their own
    // fields, and Atom-namespace attributes are not kept.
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
    // Three cases: a start element gives foreign DOM children, characters give a text body, and
    // any other event clears the body. A start element in the Atom namespace stores nothing and
    // leaves _content as it was.
    if (xsr.isStartElement())
    {
      if (!"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())) {
        // Converts consecutive foreign elements to DOM, advancing with nextTag after each one. It
        // stops at the first event in the Atom namespace or at the end of the stream.
        while ((xsr.hasNext()) && (!"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())))
        {
          if (!"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))
          {
            Element obj = Helper.toElement(xsr);
            xsr.nextTag();
            getDomOtherList().add(obj);
          }
        }
      }
    }
    else if (xsr.isCharacters())
    {
      this._content = Helper.toString(xsr.getText(), null);
      // nextTag moves on to the next start or end tag and throws if non-whitespace text lies in
      // between.
      xsr.nextTag();
    }
    else
    {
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
    // term is the one required attribute. A null value stops the write with an XMLStreamException
    // before any attribute is emitted.
    if (this._term == null) {
      throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] { "_term" }));
    }
    xsw.writeAttribute("term", Helper.toStringString(this._term));
    if (this._scheme != null) {
      xsw.writeAttribute("scheme", Helper.toStringString(this._scheme));
    }
    if (this._label != null) {
      xsw.writeAttribute("label", Helper.toStringString(this._label));
    }
    if (this._xml_base != null) {
      xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "base", Helper.toStringString(this._xml_base));
    }
    if (this._xml_lang != null) {
      xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "lang", Helper.toStringString(this._xml_lang));
    }
    // Foreign attributes are written with their own namespace and prefix. They come out in the
    // map's iteration order, which for the default HashMap need not match the input order.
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
    // A non-null _content wins even when DOM children exist, and an empty string writes no
    // characters. Null entries in the DOM list are skipped.
    if (this._content == null)
    {
      if (this._domOther != null) {
        for (Element obj : this._domOther) {
          if (obj != null) {
            Helper.writeElement(xsw, obj);
          }
        }
      }
    }
    else if (this._content.length() > 0) {
      xsw.writeCharacters(this._content);
    }
  }
  
  @Override
  public boolean isEmpty()
  {
    // Only the body counts: a category carrying just term and other attributes is still reported
    // as empty.
    if ((this._content == null) && ((this._domOther == null) || (this._domOther.isEmpty()))) {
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
    CategoryType other = (CategoryType)obj;
    // Compares each field null-safely. A null field on this side matches only null on the other,
    // so a lazily created empty list or map here does not match a null.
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
    if (this._term == null)
    {
      if (other._term != null) {
        return false;
      }
    }
    else if (!this._term.equals(other._term)) {
      return false;
    }
    if (this._scheme == null)
    {
      if (other._scheme != null) {
        return false;
      }
    }
    else if (!this._scheme.equals(other._scheme)) {
      return false;
    }
    if (this._label == null)
    {
      if (other._label != null) {
        return false;
      }
    }
    else if (!this._label.equals(other._label)) {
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
    // Folds the same eight fields as equals, in the same order, with multiplier 31 and null
    // counting as 0. With every field null, the result is 31 to the 8th power wrapped to int.
    result = 31 * result + (this._content == null ? 0 : this._content.hashCode());
    result = 31 * result + (this._domOther == null ? 0 : Helper.hashCode(this._domOther));
    result = 31 * result + (this._term == null ? 0 : this._term.hashCode());
    result = 31 * result + (this._scheme == null ? 0 : this._scheme.hashCode());
    result = 31 * result + (this._label == null ? 0 : this._label.hashCode());
    result = 31 * result + (this._xml_base == null ? 0 : this._xml_base.hashCode());
    result = 31 * result + (this._xml_lang == null ? 0 : this._xml_lang.hashCode());
    result = 31 * result + (this._anyAttribs == null ? 0 : this._anyAttribs.hashCode());
    return result;
  }
  
  @Override
  public XmlBase clone(XmlBase dest)
  {
    // A null dest yields a new instance. Otherwise dest is filled in place and must be a
    // CategoryType.
    CategoryType temp = dest == null ? new CategoryType() : (CategoryType)dest;
    // Only non-null fields are copied, so a field that is null here keeps whatever dest already
    // held.
    if (this._content != null) {
      temp._content = this._content;
    }
    if (this._domOther != null)
    {
      // Clearing through the getter makes dest's list non-null before adding. Each element is
      // deep-copied with cloneNode(true), so the copy shares no DOM nodes.
      temp.getDomOtherList().clear();
      for (Element obj : this._domOther) {
        temp._domOther.add((Element)obj.cloneNode(true));
      }
    }
    if (this._term != null) {
      temp._term = this._term;
    }
    if (this._scheme != null) {
      temp._scheme = this._scheme;
    }
    if (this._label != null) {
      temp._label = this._label;
    }
    if (this._xml_base != null) {
      temp._xml_base = this._xml_base;
    }
    if (this._xml_lang != null) {
      temp._xml_lang = this._xml_lang;
    }
    if (this._anyAttribs != null)
    {
      // dest's attribute map is emptied and refilled. Keys and values are shared QName and String
      // objects.
      temp.getAttributesMap().clear();
      for (Map.Entry<QName, String> obj : this._anyAttribs.entrySet()) {
        temp._anyAttribs.put(obj.getKey(), obj.getValue());
      }
    }
    return temp;
  }
}
