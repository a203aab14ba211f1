/*
 * Reads an element's text value, its xml:base and xml:lang attributes, and any foreign-namespace
 * attributes from a StAX cursor, and writes them back out. read takes the attributes first, while
 * the cursor is still on the start tag, and then consumes the element text. writeAttributes emits
 * the xml attributes and then the extra ones, and writeElements emits the text. equals, hashCode
 * and clone all cover the same four fields.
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

/**
 * Java content class for LogoType complex type.
 */
public class LogoType extends AtomBase {

    /**
     * Text content of the element; while it is null, isEmpty reports true and writeElements writes
     * nothing.
     */
    private String _value;
    private java.lang.String _xml_base;
    private java.lang.String _xml_lang;
    /**
     * Holds attributes whose namespace is not empty, not the XML namespace and not the Atom
     * namespace; it stays null until getAttributesMap or readAttributes needs it.
     */
    private java.util.Map<QName, String> _anyAttribs;

    /**
     * Gets the value of the value property.
     * 
     */
    public String getValue() {
        return _value;
    }

    /**
     * Sets the value of the value property.
     */
    public void setValue(String value) {
        _value = value;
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
        // Lazy creation means setAttributesMap(null) only resets the field, and the next call here
        // builds a fresh empty map.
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
        // A null map is replaced with a new one before being passed on, although neither read
        // method in this class consults it.
        Map<String, XsdID> _mapIDs = mapIDs;
        if (_mapIDs == null) {
            _mapIDs = new HashMap<String, XsdID>(2);
        }

        // Attributes must be read first, because readElements moves the cursor off the start tag,
        // after which the reader's attribute accessors no longer apply to this element.
        readAttributes(xsr, _mapIDs);
        readElements(xsr, _mapIDs);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
        // These two are stored as typed fields, so the loop below excludes the XML namespace to
        // avoid storing them twice.
        _xml_base = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base"), null);
        _xml_lang = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang"), null);

        for (int index = 0; index < xsr.getAttributeCount(); ++index) {
            QName name = xsr.getAttributeName(index);
            // For example, an attribute size in namespace urn:x is kept, while an unqualified
            // href, xml:lang or an Atom-namespaced attribute is skipped.
            if ((!"".equals(name.getNamespaceURI()) &&
                !"http://www.w3.org/XML/1998/namespace".equals(name.getNamespaceURI())) &&
                !"http://www.w3.org/2005/Atom".equals(name.getNamespaceURI())) {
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
        // getElementText needs the cursor on a start tag, leaves it on the matching end tag, and
        // throws if a child element appears; nextTag then skips whitespace to the next tag and
        // throws on other text.
        _value = Helper.toString(xsr.getElementText(), null);
        // we need to move the cursor to the next node after using an Element's text.
        xsr.nextTag();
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
        // Written with the fixed xml prefix and the XML namespace, which mirrors how
        // readAttributes looks them up.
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
                // Each extra attribute is written back with its own namespace, local name and
                // prefix; HashMap iteration order decides the order they are written in.
                StaxUtils.writeAttributeNS(xsw, name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), attr.getValue());
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
        if (_value != null) {
            xsw.writeCharacters(Helper.toStringString(_value));
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public boolean isEmpty() {
        // Only the text value counts, so an element that carries attributes but no text is still
        // reported as empty.
        if (_value == null) {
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
        final LogoType other = ((LogoType) obj);
        // Fields are compared with null checks, and a null attribute map differs from an empty
        // one. Calling getAttributesMap on only one of two otherwise equal objects therefore makes
        // them unequal.
        if (_value == null) {
            if (other._value != null) {
                return false;
            }
        } else {
            if (!_value.equals(other._value)) {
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
        // Uses the usual 31-multiplier fold in the same field order as equals; null fields add 0,
        // the same as an empty map's hash.
        int result = 1;
        result = 31 * result + ((_value == null) ? 0 : _value.hashCode());
        result = 31 * result + ((_xml_base == null) ? 0 : _xml_base.hashCode());
        result = 31 * result + ((_xml_lang == null) ? 0 : _xml_lang.hashCode());
        result = 31 * result + ((_anyAttribs == null) ? 0 : _anyAttribs.hashCode());
        return result;
    }

    @Override
    public XmlBase clone(XmlBase dest) {
        LogoType temp = null;
        // With a null dest a new instance is filled. Otherwise dest must be a LogoType or the cast
        // throws, and fields that are null here keep dest's existing values.
        if (dest == null) {
            temp = new LogoType();
        } else {
            temp = ((LogoType) dest);
        }
        if (_value!= null) {
            temp._value = _value;
        }
        if (_xml_base!= null) {
            temp._xml_base = _xml_base;
        }
        if (_xml_lang!= null) {
            temp._xml_lang = _xml_lang;
        }
        if (_anyAttribs!= null) {
            // dest's map is emptied and refilled entry by entry, so it keeps its own map object
            // while the keys and values themselves are shared.
            temp.getAttributesMap().clear();
            for (java.util.Map.Entry<QName,String> entry: _anyAttribs.entrySet()) {
                temp._anyAttribs.put(entry.getKey(), entry.getValue());
            }
        }
        return temp;
    }

  
}
