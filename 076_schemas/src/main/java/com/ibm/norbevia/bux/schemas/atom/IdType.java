/*
 * Models an Atom element whose only content is a text value, with optional xml:base and xml:lang
 * and any attributes from other namespaces. read takes attributes before text and leaves the
 * reader on the next tag. The writeAttributes and writeElements overrides produce the xml
 * attributes, the extension attributes and the text, while writeType hands off to the base class.
 * equals, hashCode and clone cover the same four fields.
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

public class IdType
        extends AtomBase
{
    /**
     * Element text. isEmpty depends on this field alone.
     */
    private String _value;

    private String _xml_base;

    private String _xml_lang;

    /**
     * Extension attributes keyed by qualified name. Stays null until getAttributesMap or
     * setAttributesMap supplies a map.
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
        // Lazily creates the map so the result is never null. Changes to it affect writing, equals
        // and clone.
        if (_anyAttribs == null)
            _anyAttribs = new HashMap<QName, String>(2);
        return _anyAttribs;
    }


    public void setAttributesMap(Map<QName, String> value)
    {
        // Null is allowed and means no extension attributes are written.
        _anyAttribs = value;
    }


    @Override
    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
            throws XMLStreamException
    {
        // A null ID map becomes a new empty map so neither helper sees null.
        Map<String, XsdID> _mapIDs = mapIDs == null
                ? new HashMap<String, XsdID>(2)
                : mapIDs;
        // Must run before readElements, because StAX exposes attributes only on the start tag,
        // which readElements moves past.
        readAttributes(xsr, _mapIDs);
        readElements(xsr, _mapIDs);
    }


    @Override
    protected void readAttributes(XMLStreamReader xsr,
            Map<String, XsdID> mapIDs)
    {
        // Overwritten on every read, with whatever Helper.toString yields when the attribute is
        // missing.
        _xml_base = Helper
                .toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace","base"),
                null);
        _xml_lang = Helper
                .toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace","lang"),
                null);

        // Stores only attributes in a namespace other than none, XML and Atom. For example, ex:src
        // in urn:ex is stored, but an unqualified attribute is dropped. Earlier entries remain,
        // and a repeated name replaces its value.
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
        // getElementText fails with XMLStreamException on child elements and stops at the end tag.
        // nextTag then moves to the following start or end tag.
        _value = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
    }


    @Override
    public void writeType(XMLStreamWriter xsw)
            throws XMLStreamException
    {
        // Delegates to the base class and adds nothing.
        super.writeType(xsw);

    }


    @Override
    protected void writeAttributes(XMLStreamWriter xsw)
            throws XMLStreamException
    {
        // Attributes are written only for non-null fields, xml:base before xml:lang, then
        // extension attributes in hash-map order.
        if (_xml_base != null)
        {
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
                // Writes each attribute with the namespace, local name and prefix held in its
                // QName key.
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
        // Writes no text for a null value. writeCharacters escapes characters such as & and <.
        if (_value != null)
        {
            xsw.writeCharacters(Helper.toStringString(_value));
        }

    }


    @Override
    public boolean isEmpty()
    {
        // Only the text is checked, so an element carrying only attributes still counts as empty.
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
        // Exact class match, so a subclass instance is never equal to an IdType.
        if (getClass() != obj.getClass())
            return false;

        final IdType other = (IdType) obj;
        if (_value == null)
        {
            if (other._value != null)
                return false;
        }
        else if (!_value.equals(other._value))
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

        // null and an empty map differ here, so calling getAttributesMap on only one side can
        // change equality.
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
        // Hashes the four fields that equals compares, multiplier 31, null as 0. With all fields
        // null the result is 923521, which is 31 to the fourth power.
        final int prime = 31;
        int result = 1;
        result =
                prime * result + (_value == null ? 0 : _value.hashCode());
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
        // A supplied dest is reused and must be an IdType, or the cast fails with
        // ClassCastException.
        IdType temp =
                dest == null ? new IdType()
                        : (IdType) dest;
        // Only non-null values overwrite dest, so nulls here leave dest's fields as they were.
        if (_value != null)
            temp._value = _value;
        if (_xml_base != null)
            temp._xml_base = _xml_base;
        if (_xml_lang != null)
            temp._xml_lang = _xml_lang;

        // If this object has a map, dest's map is created if absent, cleared and refilled, giving
        // dest its own map with the same entries. Otherwise dest's map is unchanged.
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
