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

/**
 * Java content class for LinkType complex type.
 */
public class LinkType extends AtomBase {

    /**
     * Atom link element: rel, type, href and the other attributes are typed fields, while the body
     * is held either as text in _content or as foreign child elements in _domOther. Writing needs
     * _content to be null for the elements to be emitted.
     */
    private String _content;
    private List<Element> _domOther;
    private String _rel;
    private String _type;
    private String _href;
    private String _hreflang;
    private java.lang.String _title;
    private java.lang.Long _length;
    private java.lang.String _xml_base;
    private java.lang.String _xml_lang;
    private java.util.Map<QName, String> _anyAttribs;

    /**
     * Gets the value of the content property.
     * 
     */
    public String getContent() {
        return _content;
    }

    /**
     * Sets the value of the content property.
     */
    public void setContent(String value) {
        _content = value;
    }

    /**
     * Gets the value of the domOtherList property.
     * 
     * Unrecognized elements appearing inside this complex type. Recognized elements are mapped as part of the known schema elements for that type.
     */
    public List<Element> getDomOtherList() {
        // Lazily created, so this getter never returns null. isEmpty, equals and writeElements
        // read the field directly, and there a null list and an empty list are treated
        // differently.
        if (_domOther == null) {
            _domOther = new ArrayList<Element>(0);
        }
        return _domOther;
    }

    /**
     * Sets the value of the domOtherList property.
     * 
     * Unrecognized elements appearing inside this complex type. Recognized elements are mapped as part of the known schema elements for that type.
     */
    public void setDomOtherList(List<Element> value) {
        _domOther = value;
    }

    /**
     * Gets the value of the rel property.
     * 
     */
    public String getRel() {
        return _rel;
    }

    /**
     * Sets the value of the rel property.
     */
    public void setRel(String value) {
        _rel = value;
    }

    /**
     * Gets the value of the type property.
     * 
     */
    public String getType() {
        return _type;
    }

    /**
     * Sets the value of the type property.
     */
    public void setType(String value) {
        _type = value;
    }

    /**
     * Gets the value of the href property.
     * 
     */
    public String getHref() {
        return _href;
    }

    /**
     * Sets the value of the href property.
     */
    public void setHref(String value) {
        _href = value;
    }

    /**
     * Gets the value of the hreflang property.
     * 
     */
    public String getHreflang() {
        return _hreflang;
    }

    /**
     * Sets the value of the hreflang property.
     */
    public void setHreflang(String value) {
        _hreflang = value;
    }

    /**
     * Gets the value of the title property.
     * 
     * 
     */
    public java.lang.String getTitle() {
        return _title;
    }

    /**
     * Sets the value of the title property.
     * 
     * 
     */
    public void setTitle(java.lang.String value) {
        _title = value;
    }

    /**
     * Gets the value of the length property.
     * 
     * 
     */
    public java.lang.Long getLength() {
        return _length;
    }

    /**
     * Sets the value of the length property.
     * 
     * 
     */
    public void setLength(java.lang.Long value) {
        _length = value;
    }

    /**
     * Gets the value of the xmlBase property.
     * 
     * 
     */
    public java.lang.String getXmlBase() {
        return _xml_base;
    }

    /**
     * Sets the value of the xmlBase property.
     * 
     * 
     */
    public void setXmlBase(java.lang.String value) {
        _xml_base = value;
    }

    /**
     * Gets the value of the xmlLang property.
     * 
     * 
     */
    public java.lang.String getXmlLang() {
        return _xml_lang;
    }

    /**
     * Sets the value of the xmlLang property.
     * 
     * 
     */
    public void setXmlLang(java.lang.String value) {
        _xml_lang = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * <p>
     * the map is keyed by the name of the attribute and
     * the value is the string value of the attribute.
     * <p>
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly.
     * 
     * 
     * @return
     * always non-null
     */
    public java.util.Map<QName, String> getAttributesMap() {
        // Created on first use. Once this getter has been called, equals will see an empty map
        // where before it saw null, so two otherwise identical objects can compare unequal.
        if (_anyAttribs == null) {
            _anyAttribs = new HashMap<QName, String>(2);
        }
        return _anyAttribs;
    }

    public void setAttributesMap(Map<QName, String> anyAttribs) {
        this._anyAttribs = anyAttribs;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException {
        Map<String, XsdID> _mapIDs = mapIDs;
        if (_mapIDs == null) {
            _mapIDs = new HashMap<String, XsdID>(2);
        }

        // Attributes are read first, while the cursor still sits on the start tag. After
        // whitespace is skipped the cursor has moved on and the attribute getters no longer apply.
        readAttributes(xsr, _mapIDs);
        skipWhitespace(xsr);
        readElements(xsr, _mapIDs);
        // Skipping only while more events remain avoids reading past the end of the stream.
        if (xsr.hasNext()) {
            skipWhitespace(xsr);
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
        // Every typed attribute is reassigned on each read. A missing attribute leaves the field
        // as whatever Helper.toString(null, null) returns rather than keeping an earlier value.
        _rel = Helper.toString(xsr.getAttributeValue("", "rel"), null);
        _type = Helper.toString(xsr.getAttributeValue("", "type"), null);
        _href = Helper.toString(xsr.getAttributeValue("", "href"), null);
        _hreflang = Helper.toString(xsr.getAttributeValue("", "hreflang"), null);
        _title = Helper.toString(xsr.getAttributeValue("", "title"), null);
        _length = Helper.toLong(xsr.getAttributeValue("", "length"), null);
        _xml_base = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base"), null);
        _xml_lang = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang"), null);

        for (int index = 0; index < xsr.getAttributeCount(); ++index) {
            QName name = xsr.getAttributeName(index);
            // Only attributes in some other namespace go into the map. Unqualified names, xml:*
            // and Atom-namespace attributes are left out, so a non-typed unqualified attribute is
            // dropped.
            if ((!"".equals(name.getNamespaceURI()) &&
                !"http://www.w3.org/XML/1998/namespace".equals(name.getNamespaceURI())) &&
                !"http://www.w3.org/2005/Atom".equals(name.getNamespaceURI())) {
                // A repeated QName overwrites the earlier value. Entries already in the map from a
                // previous read are kept.
                getAttributesMap().put(name, xsr.getAttributeValue(index));
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException {
        // A start element here means child elements; character data means a text body. The two are
        // kept apart, so one read fills either _domOther or _content.
        if (xsr.isStartElement()) {
            if (!"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())) {
                // Collect foreign-namespace child elements until an Atom node is reached.
                while (xsr.hasNext() && !"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())) {
                    // Each foreign element is turned into a DOM Element and the cursor is advanced
                    // with nextTag before the element is stored. The loop stops at the first
                    // Atom-namespace node or when the stream runs out.
                    if (("http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()) == false)) {
                        Element element = Helper.toElement(xsr);
                        // we need to move the cursor to the next node after using an Element.
                        xsr.nextTag();
                        getDomOtherList().add(element);
                    }
                }
            }
        }
        else {
            if (xsr.isCharacters()) {
                _content = Helper.toString(xsr.getText(), null);
                // we need to move the cursor to the next node after using an Element's text.
                xsr.nextTag();
            }
            else // can be a CDATASection or a DTD
            {
                // Any other event, such as an end tag or a CDATA section, leaves the body unset.
                _content = null;
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void writeType(XMLStreamWriter xsw) throws XMLStreamException {
        super.writeType(xsw);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException {
        if (_rel != null) {
            // Only non-null attributes are written. rel and type are written before href is
            // checked, so they are already on the writer when a missing href throws.
            xsw.writeAttribute("rel", Helper.toStringString(_rel));
        }
        if (_type != null) {
            xsw.writeAttribute("type", Helper.toStringString(_type));
        }
        if (_href != null) {
            // href is required. The other optional attributes and the extra-attribute map are
            // written only inside this branch.
            xsw.writeAttribute("href", Helper.toStringString(_href));
            if (_hreflang != null) {
                xsw.writeAttribute("hreflang", Helper.toStringString(_hreflang));
            }
            if (_title != null) {
                xsw.writeAttribute("title", Helper.toStringString(_title));
            }
            if (_length != null) {
                xsw.writeAttribute("length", Helper.toLongString(_length));
            }
            if (_xml_base != null) {
                xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "base", Helper.toStringString(_xml_base));
            }
            if (_xml_lang != null) {
                xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "lang", Helper.toStringString(_xml_lang));
            }
            if (_anyAttribs != null) {
                Set<Map.Entry<QName, String >> attribs = _anyAttribs.entrySet();
                Iterator<Map.Entry<QName, String >> it = attribs.iterator();
                while (it.hasNext()) {
                    Map.Entry<QName, String > attr = it.next();
                    QName name = attr.getKey();
                    // Extra attributes are written with their own namespace, local part and
                    // prefix. The order follows HashMap iteration, not the order they were read
                    // in.
                    StaxUtils.writeAttributeNS(xsw, name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), attr.getValue());
                }
            }
        }
        else {
            // With a null href, serialization is aborted after rel and type have already been
            // emitted.
            throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_href"}));
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
        // Text body takes precedence. Foreign elements are written only when _content is null, and
        // null entries in the list are skipped.
        if (_content == null) {
            if (_domOther != null) {
                for (Element element : _domOther) {
                    if (element != null) {
                        Helper.writeElement(xsw, element);
                    }
                }
            }
        }
        else {
            // An empty string writes no characters, yet it still stops _domOther from being
            // written.
            if (_content.length() > 0) {
                xsw.writeCharacters(_content);
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public boolean isEmpty() {
        // Only the body is checked. A link whose only data is href and other attributes counts as
        // empty.
        if ((_content == null) && ((_domOther == null) || _domOther.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final LinkType other = ((LinkType) obj);
        // Every field takes part in equality, including the lazily created collections, where null
        // differs from empty. hashCode uses the same fields so the two stay consistent.
        if (_content == null) {
            if (other._content!= null) {
                return false;
            }
        } else {
            if (!_content.equals(other._content)) {
                return false;
            }
        }
        if (_domOther == null) {
            if (other._domOther != null) {
                return false;
            }
        } else {
            // List comparison goes through Helper.equals, and hashCode uses Helper.hashCode to
            // match.
            if (!Helper.equals(_domOther, other._domOther)) {
                return false;
            }
        }
        if (_rel == null) {
            if (other._rel != null) {
                return false;
            }
        } else {
            if (!_rel.equals(other._rel)) {
                return false;
            }
        }
        if (_type == null) {
            if (other._type != null) {
                return false;
            }
        } else {
            if (!_type.equals(other._type)) {
                return false;
            }
        }
        if (_href == null) {
            if (other._href != null) {
                return false;
            }
        } else {
            if (!_href.equals(other._href)) {
                return false;
            }
        }
        if (_hreflang == null) {
            if (other._hreflang != null) {
                return false;
            }
        } else {
            if (!_hreflang.equals(other._hreflang)) {
                return false;
            }
        }
        if (_title == null) {
            if (other._title != null) {
                return false;
            }
        } else {
            if (!_title.equals(other._title)) {
                return false;
            }
        }
        if (_length == null) {
            if (other._length != null) {
                return false;
            }
        } else {
            if (!_length.equals(other._length)) {
                return false;
            }
        }
        if (_xml_base == null) {
            if (other._xml_base != null) {
                return false;
            }
        } else {
            if (!_xml_base.equals(other._xml_base)) {
                return false;
            }
        }
        if (_xml_lang == null) {
            if (other._xml_lang != null) {
                return false;
            }
        } else {
            if (!_xml_lang.equals(other._xml_lang)) {
                return false;
            }
        }
        if (_anyAttribs == null) {
            if (other._anyAttribs != null) {
                return false;
            }
        } else {
            if (!_anyAttribs.equals(other._anyAttribs)) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over the same fields in the same order as equals. A null
        // field adds 0. For example, with only _content set, the result is 31^10 * (31 +
        // _content.hashCode()) in int arithmetic.
        int result = 1;
        result = 31 * result + ((_content == null) ? 0 : _content.hashCode());
        result = 31 * result + ((_domOther == null) ? 0 : Helper.hashCode(_domOther));
        result = 31 * result + ((_rel == null) ? 0 : _rel.hashCode());
        result = 31 * result + ((_type == null) ? 0 : _type.hashCode());
        result = 31 * result + ((_href == null) ? 0 : _href.hashCode());
        result = 31 * result + ((_hreflang == null) ? 0 : _hreflang.hashCode());
        result = 31 * result + ((_title == null) ? 0 : _title.hashCode());
        result = 31 * result + ((_length == null) ? 0 : _length.hashCode());
        result = 31 * result + ((_xml_base == null) ? 0 : _xml_base.hashCode());
        result = 31 * result + ((_xml_lang == null) ? 0 : _xml_lang.hashCode());
        result = 31 * result + ((_anyAttribs == null) ? 0 : _anyAttribs.hashCode());
        return result;
    }

    @Override
    public XmlBase clone(XmlBase dest) {
        LinkType temp = null;
        if (dest == null) {
            temp = new LinkType();
        } else {
            temp = ((LinkType) dest);
        }
        if (_content!= null) {
            temp._content = _content;
        }
        if (_domOther!= null) {
            // dest's list is cleared and filled with deep DOM copies, so the two objects never
            // share element nodes. A null entry in the source list would fail at cloneNode.
            temp.getDomOtherList().clear();
            for (Element element : _domOther) {
                temp._domOther.add(((Element) element.cloneNode(true)));
            }
        }
        if (_rel!= null) {
            temp._rel = _rel;
        }
        if (_type!= null) {
            temp._type = _type;
        }
        if (_href!= null) {
            temp._href = _href;
        }
        if (_hreflang!= null) {
            temp._hreflang = _hreflang;
        }
        if (_title!= null) {
            temp._title = _title;
        }
        if (_length!= null) {
            temp._length = _length;
        }
        if (_xml_base!= null) {
            temp._xml_base = _xml_base;
        }
        if (_xml_lang!= null) {
            temp._xml_lang = _xml_lang;
        }
        if (_anyAttribs!= null) {
            // dest's map is cleared and refilled. QName keys and String values are shared, which
            // is fine since both are immutable.
            temp.getAttributesMap().clear();
            for (java.util.Map.Entry<QName,String> entry: _anyAttribs.entrySet()) {
                temp._anyAttribs.put(entry.getKey(), entry.getValue());
            }
        }
        return temp;
    }

  
}
