package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;

/**
 * <p>Java class for textType complex type.
 * 
 * <p>
 * 
 * <pre>
 * &lt;complexType name="textType" &gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
 *       &lt;any/&gt;
 *       &lt;anyAttribute processContents='lax'/&gt;
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute ref="{http://www.w3.org/XML/1998/namespace}base"/&gt;
 *       &lt;attribute ref="{http://www.w3.org/XML/1998/namespace}lang"/&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
public class TextType
    extends AtomBase
{

    /**
     * Text content of the element; null when the element held child markup or nothing, and an
     * empty string is written as no characters at all.
     */
    private String _content;
    /**
     * Foreign-namespace child element kept as DOM; it is written only when _content is null, so
     * content wins if both are set.
     */
    private Element _domOther;
    private String _type;
    private String _xml_base;
    /**
     * Defaults to "en", so a new instance writes xml:lang="en" unless this is set to null.
     */
    private String _xml_lang = "en";
    /**
     * Created lazily by getAttributesMap; while it is null, writeAttributes writes no extra
     * attributes, and equals treats null as different from an empty map.
     */
    private Map<QName, String> _anyAttribs;

    /**
     * Gets the value of the _content property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getContent() {
        return _content;
    }

    /**
     * Sets the value of the _content property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setContent(String value) {
        this._content = value;
    }
    
    /**
     * Gets the value of the _domOther property.
     * 
     * @return possible object is {@link Element }
     * 
     */
    public Element getDomOther() {
        return _domOther;
    }

    /**
     * Sets the value of the _domOther property.
     * 
     * @param value allowed object is {@link Element }
     * 
     */
    public void setDomOther(Element value) {
        this._domOther = value;
    }

    /**
     * Gets the value of the _type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return _type;
    }

    /**
     * Sets the value of the _type property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        this._type = value;
    }

    /**
     * Gets the value of the _xml_base property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXmlBase() {
        return _xml_base;
    }

    /**
     * Sets the value of the _xml_base property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setXmlBase(String value) {
        this._xml_base = value;
    }

    /**
     * Gets the value of the _xml_lang property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXmlLang() {
        return _xml_lang;
    }

    /**
     * Sets the value of the _xml_lang property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setXmlLang(String value) {
        this._xml_lang = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by updating the map directly.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getAttributesMap() {
        // Lazy creation keeps the documented non-null result without giving every instance a map;
        // callers mutate the returned map directly.
        if (_anyAttribs == null)
            _anyAttribs = new HashMap<QName, String>(2);
        return _anyAttribs;
    }

    public void setAttributesMap(Map<QName, String> value) {
        _anyAttribs = value;
    }

    /**
     * Reads attributes, then the body; a null mapIDs is replaced by a fresh map so nested reads
     * always get a non-null one.
     */
    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException {

        Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;
        readAttributes(xsr, _mapIDs);
        skipWhitespace(xsr);
        readElements(xsr, _mapIDs);
        // Whitespace after the element is skipped only while the stream has more events, which
        // avoids reading past the end of the document.
        if (xsr.hasNext()) {
            skipWhitespace(xsr);
        }
    }

    protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
        // A missing xml:lang is read as null, so the inherited language is kept on write.
        _type = Helper.toString(xsr.getAttributeValue("", "type"), null);
        _xml_base = Helper.toString(xsr.getAttributeValue(XMLConstants.XML_NS_URI, "base"), null);
        _xml_lang = Helper.toString(xsr.getAttributeValue(XMLConstants.XML_NS_URI, "lang"), null);

        for (int i = 0;i < xsr.getAttributeCount(); i++) {
            QName name = xsr.getAttributeName(i);
            // Unqualified, xml: and Atom-namespace attributes are skipped because they are either
            // bound to typed fields or belong to Atom; everything else goes into the any-attribute
            // map.
            if (("".equals(name.getNamespaceURI())) || (XMLConstants.XML_NS_URI.equals(name.getNamespaceURI())) || ("http://www.w3.org/2005/Atom".equals(name.getNamespaceURI())))
                continue;
            this.getAttributesMap().put(name, xsr.getAttributeValue(i));
        }
    }

    protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException {

        // A foreign child element becomes _domOther; an Atom-namespace child is left unread with
        // the reader still on it, and _content keeps its previous value.
        if (xsr.isStartElement()) {
            if (!("http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
                _domOther = Helper.toElement(xsr);
                xsr.nextTag();
            }
        } else if (xsr.isCharacters()) {
            _content = Helper.toString(xsr.getText(), null);
            xsr.nextTag();
        } else {
            // No text and no child element means empty content, so _content is reset to null.
            _content = null;
        }
    }

    public void writeType(XMLStreamWriter xsw)
        throws XMLStreamException {

        super.writeType(xsw);
    }

    protected void writeAttributes(XMLStreamWriter xsw)
        throws XMLStreamException {

        if (_type != null) {
            xsw.writeAttribute("type", Helper.toStringString(_type));
        }
        if (_xml_base != null) {
            // xml:base and xml:lang use the fixed "xml" prefix bound to the XML namespace URI.
            xsw.writeAttribute("xml", XMLConstants.XML_NS_URI, "base", Helper.toStringString(_xml_base));
        }
        if (_xml_lang != null) {
            xsw.writeAttribute("xml", XMLConstants.XML_NS_URI, "lang", Helper.toStringString(_xml_lang));
        }

        if (_anyAttribs == null) {
            return;
        }

        Set<Map.Entry<QName, String>> attribs = _anyAttribs.entrySet();
        Iterator<Map.Entry<QName, String>> it = attribs.iterator();
        while(it.hasNext()) {            
            Map.Entry<QName, String> attr = it.next();
            QName name = attr.getKey();
            // Each extra attribute is written under its QName's own prefix and namespace; map
            // iteration order decides attribute order.
            StaxUtils.writeAttributeNS(xsw, name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), attr.getValue());
        }
    }

    protected void writeElements(XMLStreamWriter xsw)
        throws XMLStreamException {

        // Text takes precedence: _domOther is written only when there is no text content.
        if (_content == null) {
            if (_domOther != null) {
                Helper.writeElement(xsw, _domOther);
            }
        } else {
            if (_content.length() > 0) {
                xsw.writeCharacters(_content);
            }
        }
    }

    /**
     * Only _content and _domOther count; an element that has just attributes is still empty, so
     * callers may write it as a self-closing tag.
     */
    public boolean isEmpty() {

        if (_content == null && _domOther == null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        
        if (obj == null) {
            return false;
        }
        
        if (this == obj) {
            return true;
        }
        
        // An exact class match is required, so a subclass instance never equals a TextType even
        // when every field matches.
        if (this.getClass() != obj.getClass()) {
            return false; 
        }
        
        final TextType other = (TextType) obj;
        
        if (this._content == null) {
            if (other._content != null) {
                return false;
            }
        } else if (!this._content.equals(other._content)) {
            return false;
        }
        if (this._domOther == null) {
            if (other._domOther != null)
                return false;
        } else if (!Helper.equals(this._domOther, other._domOther)) {
            return false;
        }
        if (this._type == null) {
            if (other._type != null)
                return false;
        } else if (!this._type.equals(other._type)) {
            return false;
        }
        if (this._xml_base == null) {
            if (other._xml_base != null)
                return false;
        } else if (!this._xml_base.equals(other._xml_base)) {
            return false;
        }
        if (this._xml_lang == null) {
            if (other._xml_lang != null)
                return false;
        } else if (!this._xml_lang.equals(other._xml_lang)) {
            return false;
        }
        if (this._anyAttribs == null) {
            if (other._anyAttribs != null)
                return false;
        } else if (!this._anyAttribs.equals(other._anyAttribs)) {
            return false;
        }
        
        return true;
    }

    /**
     * Uses the same six fields as equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((_content == null) ? 0 : _content.hashCode());
        result = PRIME * result + ((_domOther == null) ? 0 : Helper.hashCode(_domOther));
        result = PRIME * result + ((_type == null) ? 0 : _type.hashCode());
        result = PRIME * result + ((_xml_base == null) ? 0 : _xml_base.hashCode());
        result = PRIME * result + ((_xml_lang == null) ? 0 : _xml_lang.hashCode());
        result = PRIME * result + ((_anyAttribs == null) ? 0 : _anyAttribs.hashCode());
        
        return result;
    }

    /**
     * Copies into dest when one is given, else into a new TextType; null source fields leave
     * dest's values untouched rather than clearing them.
     */
    public XmlBase clone(XmlBase dest) {
        
        TextType temp;
        temp = (dest == null) ? new TextType() : (TextType) dest;

        if (_content != null) {
            temp._content = this._content;
        }

        if (_domOther != null) {
            // A deep DOM copy keeps the clone's element tree separate from this one's.
            temp._domOther = (Element) _domOther.cloneNode(true);
        }

        if (_type != null) {
            temp._type = this._type;
        }

        if (_xml_base != null) {
            temp._xml_base = this._xml_base;
        }

        if (_xml_lang != null) {
            temp._xml_lang = this._xml_lang;
        }

        if (_anyAttribs != null) {

            // The target map is cleared before copying so dest ends up with exactly these
            // attributes; the QName keys and String values themselves are shared.
            temp.getAttributesMap().clear();
            for (Map.Entry<QName, String> obj : this._anyAttribs.entrySet()) {
                temp._anyAttribs.put(obj.getKey(), obj.getValue());
            }
        }
        
        return temp;
    }
}
