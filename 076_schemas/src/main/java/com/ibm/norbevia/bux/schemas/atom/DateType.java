/*
 * Holds an Atom date element: a Calendar value plus xml:base, xml:lang and any foreign-namespace
 * attributes, filled from a StAX reader and written back to a StAX writer. read takes the
 * attributes first and then the element text, so the reader must sit on the element's start tag
 * when read is called. equals, hashCode and clone all work over the same four fields.
 */
package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class DateType extends AtomBase {
    private Calendar _value;

    public Calendar getValue() {
        return _value;
    }

    public void setValue(Calendar value) {
        _value = value;
    }

    private String _xml_base;

    public String getXmlBase() {
        return _xml_base;
    }

    public void setXmlBase(String value) {
        _xml_base = value;
    }

    private String _xml_lang;

    public String getXmlLang() {
        return _xml_lang;
    }

    public void setXmlLang(String value) {
        _xml_lang = value;
    }

    private Map<QName, String> _anyAttribs;

    public Map<QName, String> getAttributesMap() {
        // The map is created on first access, so after this getter is called _anyAttribs is no
        // longer null, and equals then treats the object as different from one whose map was never
        // touched.
        if (_anyAttribs == null)
            _anyAttribs = new HashMap<QName, String>(2);

        return _anyAttribs;
    }

    public void setAttributesMap(Map<QName, String> value) {
        _anyAttribs = value;
    }

    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException {

        Map<String, XsdID> _mapIDs;
        // A null argument is swapped for a fresh map so the read helpers always receive a non-null
        // map.
        if (mapIDs == null)
            _mapIDs = new HashMap<String, XsdID>(2);
        else
            _mapIDs = mapIDs;

        // Attributes must be read before the elements, because getElementText consumes the element
        // and leaves the reader on its end tag, where attributes are no longer available.
        readAttributes(xsr, _mapIDs);

        readElements(xsr, _mapIDs);
    }

    protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
        _xml_base = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base"), null);

        _xml_lang = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang"), null);

        // keep any foreign-namespace attributes
        for (int index = 0; index < xsr.getAttributeCount(); index++) {
            QName name = xsr.getAttributeName(index);

            // Unqualified, xml and Atom attributes are skipped; the first two have fields of their
            // own. An attribute in a namespace such as urn:x is kept under its full QName.
            if (!"".equals(name.getNamespaceURI())
                    && !"http://www.w3.org/XML/1998/namespace".equals(name.getNamespaceURI())
                    && !"http://www.w3.org/2005/Atom".equals(name.getNamespaceURI())) {
                getAttributesMap().put(name, xsr.getAttributeValue(index));
            }
        }
    }

    protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException {
        // getElementText leaves the reader on the end tag, and nextTag then moves to the next
        // start or end tag, skipping whitespace.
        _value = Helper.toCalendar(xsr.getElementText(), null);

        xsr.nextTag();
    }

    public void writeType(XMLStreamWriter xsw) throws XMLStreamException {
        super.writeType(xsw);
    }

    protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException {
        // Null fields are left out, so an attribute missing on read stays missing on write.
        if (_xml_base != null)
            xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "base", Helper.toStringString(_xml_base));

        if (_xml_lang != null)
            xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "lang", Helper.toStringString(_xml_lang));

        if (_anyAttribs != null) {
            Iterator<Map.Entry<QName, String>> it = _anyAttribs.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<QName, String> attr = it.next();
                QName name = attr.getKey();
                // Each foreign attribute is written back with its own namespace, local name and
                // prefix.
                StaxUtils.writeAttributeNS(xsw, name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(),
                        attr.getValue());
            } // while
        }

    }

    protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
        // With no value the element gets no text and is written empty.
        if (_value != null) {
            xsw.writeCharacters(Helper.toCalendarString(_value));
        }
    }

    public boolean isEmpty() {
        // Only the date counts; an element with attributes but no date still reports empty.
        if (_value == null) {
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
        if (getClass() != obj.getClass()) {
            return false;
        }

        DateType other = (DateType) obj;

        if (_value == null) {
            if (other._value != null) {
                return false;
            }
        } else if (!_value.equals(other._value)) {
            return false;
        }
        if (_xml_base == null) {
            if (other._xml_base != null) {
                return false;
            }
        } else if (!_xml_base.equals(other._xml_base)) {
            return false;
        }
        if (_xml_lang == null) {
            if (other._xml_lang != null) {
                return false;
            }
        } else if (!_xml_lang.equals(other._xml_lang)) {
            return false;
        }
        // A null map and an empty map are not equal here.
        if (_anyAttribs == null) {
            if (other._anyAttribs != null) {
                return false;
            }
        } else if (!_anyAttribs.equals(other._anyAttribs)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Uses the same four fields as equals, so equal objects get equal hashes.
        result = prime * result + ((_value == null) ? 0 : _value.hashCode());
        result = prime * result + ((_xml_base == null) ? 0 : _xml_base.hashCode());
        result = prime * result + ((_xml_lang == null) ? 0 : _xml_lang.hashCode());
        result = prime * result + ((_anyAttribs == null) ? 0 : _anyAttribs.hashCode());

        return result;
    }

    @Override
    public XmlBase clone(XmlBase dest) {
        // A non-null dest must be a DateType, or the cast throws ClassCastException.
        DateType temp = dest == null ? new DateType() : (DateType) dest;

        // Null source fields are not copied, so dest keeps whatever it held. The Calendar is
        // assigned by reference, so both objects share one mutable instance.
        if (_value != null) {
            temp._value = _value;
        }

        if (_xml_base != null) {
            temp._xml_base = _xml_base;
        }

        if (_xml_lang != null) {
            temp._xml_lang = _xml_lang;
        }

        if (_anyAttribs != null) {
            // getAttributesMap makes sure temp's map exists before the field is used directly
            // below, and clear drops entries that dest already had.
            temp.getAttributesMap().clear();

            for (Map.Entry<QName, String> entry : _anyAttribs.entrySet()) {
                temp._anyAttribs.put(entry.getKey(), entry.getValue());
            }
            return temp;
        }
        return temp;
    }
}
