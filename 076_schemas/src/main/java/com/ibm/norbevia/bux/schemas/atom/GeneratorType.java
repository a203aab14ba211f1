/*
 * Models an Atom element that holds one text value, optional uri and version attributes, xml:base
 * and xml:lang, and any attributes from other namespaces. read takes the attributes first and then
 * the text, and leaves the reader on the tag that follows. writeType passes control to the base
 * class, and writeAttributes and writeElements supply this element's attributes and text. equals
 * and hashCode cover the same six fields, and clone copies them into a new or a supplied instance.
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

public class GeneratorType
        extends AtomBase
{

    /**
     * Element text. isEmpty looks only at this field.
     */
    private String _value;

    private String _uri;

    private String _version;

    private String _xml_base;

    private String _xml_lang;

    /**
     * Attributes whose namespace is not none, XML or Atom, keyed by qualified name. Stays null
     * until getAttributesMap or setAttributesMap supplies a map.
     */
    private Map<QName, String> _anyAttribs;


    public String getValue()
    {
        return _value;
    }


    public void setValue(String value)
    {
        _value = value;
    }


    public String getUri()
    {
        return _uri;
    }


    public void setUri(String value)
    {
        _uri = value;
    }


    public String getVersion()
    {
        return _version;
    }


    public void setVersion(String value)
    {
        _version = value;
    }


    public String getXmlBase()
    {
        return _xml_base;
    }


    public void setXmlBase(String value)
    {
        _xml_base = value;
    }


    public String getXmlLang()
    {
        return _xml_lang;
    }


    public void setXmlLang(String value)
    {
        _xml_lang = value;
    }


    public Map<QName, String> getAttributesMap()
    {
        // The map is created on first use, so callers never get null. The caller receives the live
        // field, so edits show up in writing, equals and clone.
        if (_anyAttribs == null)
            _anyAttribs = new HashMap<QName, String>(2);
        return _anyAttribs;
    }


    public void setAttributesMap(Map<QName, String> value)
    {
        // Null is accepted. Writing then skips extension attributes, and equals treats null as
        // different from an empty map.
        _anyAttribs = value;
    }


    @Override
    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
            throws XMLStreamException
    {
        // A null ID map is replaced by a fresh one so the read helpers always receive a map.
        Map<String, XsdID> _mapIDs = mapIDs == null
                ? new HashMap<String, XsdID>(2)
                : mapIDs;
        // Attributes must be read first. StAX exposes them only while the reader sits on the start
        // tag, and readElements moves it past that tag.
        readAttributes(xsr, _mapIDs);
        readElements(xsr, _mapIDs);
    }


    @Override
    protected void readAttributes(XMLStreamReader xsr,
            Map<String, XsdID> mapIDs)
    {
        // Only the unqualified uri and version attributes fill these fields. Each read overwrites
        // them, including with whatever Helper.toString returns when the attribute is absent.
        _uri = Helper.toString(xsr.getAttributeValue("", "uri"), null);
        _version = Helper.toString(xsr.getAttributeValue("", "version"), null);
        _xml_base = Helper
                .toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace","base"),
                null);
        _xml_lang = Helper
                .toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace","lang"),
                null);

        // Keeps only attributes whose namespace is non-empty and is neither the XML nor the Atom
        // namespace. For example, ex:note in urn:ex is kept, while uri and xml:lang are not.
        // Entries already in the map stay, and an entry with the same name is replaced.
        for (int index = 0; index < xsr.getAttributeCount(); index++)
        {
            QName name = xsr.getAttributeName(index);
            if (!"".equals(name.getNamespaceURI())&&
                    !"http://www.w3.org/XML/1998/namespace".equals(name.getNamespaceURI())&&
                    !"http://www.w3.org/2005/Atom".equals(name.getNamespaceURI()))
            {
                getAttributesMap().put(name, xsr.getAttributeValue(index));
            }
        }

    }


    @Override
    protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
            throws XMLStreamException
    {
        // getElementText accepts only text content and throws XMLStreamException if it meets a
        // child element. It stops on the end tag, and nextTag then advances to the following start
        // or end tag.
        _value = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
    }


    @Override
    public void writeType(XMLStreamWriter xsw)
            throws XMLStreamException
    {
        // Writing is left entirely to the base implementation. This override adds nothing.
        super.writeType(xsw);

    }


    @Override
    protected void writeAttributes(XMLStreamWriter xsw)
            throws XMLStreamException
    {
        // Null fields are omitted. Output order is uri, version, xml:base, xml:lang, then
        // extension attributes in the map's iteration order, which a HashMap does not fix.
        if (_uri != null)
        {
            xsw.writeAttribute("uri", Helper.toStringString(_uri));
        }
        if (_version != null)
        {
            xsw.writeAttribute("version", Helper.toStringString(_version));
        }
        if (_xml_base != null)
        {
            // Uses the xml prefix bound to the XML namespace, the same namespace readAttributes
            // reads from.
            xsw
                    .writeAttribute(
                            "xml",
                            "http://www.w3.org/XML/1998/namespace",
                            "base",
                            Helper.toStringString(_xml_base));
        }
        if (_xml_lang != null)
        {
            xsw
                    .writeAttribute(
                            "xml",
                            "http://www.w3.org/XML/1998/namespace",
                            "lang",
                            Helper.toStringString(_xml_lang));
        }

        if (_anyAttribs != null)
        {
            Set<Map.Entry<javax.xml.namespace.QName, java.lang.String>> attribs =
                    _anyAttribs.entrySet();
            for (Iterator<Map.Entry<javax.xml.namespace.QName, java.lang.String>> it =
                    attribs.iterator(); it.hasNext();)
            {
                Map.Entry<javax.xml.namespace.QName, java.lang.String> attr =
                        it.next();
                QName name = attr.getKey();
                // Writes the namespace, local name and prefix stored in the QName key, so a prefix
                // read from input is written back.
                StaxUtils.writeAttributeNS(
                        xsw,
                        name.getNamespaceURI(),
                        name.getLocalPart(),
                        name.getPrefix(),
                        attr.getValue());
            }
        }

    }


    @Override
    protected void writeElements(XMLStreamWriter xsw)
            throws XMLStreamException
    {
        // Null text writes nothing. writeCharacters escapes markup characters such as & and <.
        if (_value != null)
        {
            xsw.writeCharacters(Helper.toStringString(_value));
        }

    }


    @Override
    public boolean isEmpty()
    {
        // Only the text decides emptiness. An element with uri and version but no text still
        // reports true.
        if (_value == null)
            return true;
        else
            return false;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Requires an exact class match, so a subclass instance never equals a GeneratorType.
        if (getClass() != obj.getClass())
            return false;

        final GeneratorType other = (GeneratorType) obj;
        if (_value == null)
        {
            if (other._value != null)
                return false;
        }
        else if (!_value.equals(other._value))
            return false;
        if (_uri == null)
        {
            if (other._uri != null)
                return false;
        }
        else if (!_uri.equals(other._uri))
            return false;
        if (_version == null)
        {
            if (other._version != null)
                return false;
        }
        else if (!_version.equals(other._version))
            return false;
        if (_xml_base == null)
        {
            if (other._xml_base != null)
                return false;
        }
        else if (!_xml_base.equals(other._xml_base))
            return false;
        if (_xml_lang == null)
        {
            if (other._xml_lang != null)
                return false;
        }
        else if (!_xml_lang.equals(other._xml_lang))
            return false;

        // A null map and an empty map are unequal, so calling getAttributesMap on only one side
        // can change the result.
        if (_anyAttribs == null)
        {
            if (other._anyAttribs != null)
            {
                return false;
            }
        }
        else if (!_anyAttribs.equals(other._anyAttribs))
        {
            return false;
        }

        return true;
    }


    @Override
    public int hashCode()
    {
        // Folds the same six fields as equals, in order, with multiplier 31 and null counting as
        // 0. With every field null the result is 31 to the sixth power, 887503681.
        final int prime = 31;
        int result = 1;
        result =
                prime * result + (_value == null ? 0 : _value.hashCode());
        result = prime * result + (_uri == null ? 0 : _uri.hashCode());
        result =
                prime * result + (_version == null ? 0 : _version.hashCode());
        result =
                prime * result + (_xml_base == null ? 0 : _xml_base.hashCode());
        result =
                prime * result + (_xml_lang == null ? 0 : _xml_lang.hashCode());
        result =
                prime * result + (_anyAttribs == null ? 0 : _anyAttribs.hashCode());
        return result;
    }


    @Override
    public XmlBase clone(XmlBase dest)
    {
        // A supplied dest is reused and must be a GeneratorType, or the cast throws
        // ClassCastException.
        GeneratorType temp =
                dest == null ? new GeneratorType()
                        : (GeneratorType) dest;
        // Copies only non-null fields, so a field that is null here keeps whatever value dest
        // already had.
        if (_value != null)
            temp._value = _value;
        if (_uri != null)
            temp._uri = _uri;
        if (_version != null)
            temp._version = _version;
        if (_xml_base != null)
            temp._xml_base = _xml_base;
        if (_xml_lang != null)
            temp._xml_lang = _xml_lang;

        // When this object has a map, dest's map is created if needed, cleared and refilled with
        // the same entries, so the two objects do not share a map. When this object has none,
        // dest's map is left unchanged.
        if (_anyAttribs != null)
        {
            temp.getAttributesMap().clear();
            for (Iterator<Map.Entry<javax.xml.namespace.QName, java.lang.String>> it =
                    _anyAttribs.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry<javax.xml.namespace.QName, java.lang.String> obj =
                        it.next();
                temp._anyAttribs.put(obj.getKey(), obj.getValue());
            }
        }
        return temp;
    }
}
