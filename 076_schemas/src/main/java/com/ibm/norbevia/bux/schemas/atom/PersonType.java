/*
 * Maps an Atom person construct between StAX streams and Java fields: the name, email and uri
 * child elements, the xml:base and xml:lang attributes, attributes in other namespaces (kept in a
 * QName map) and child elements in other namespaces (kept as DOM Elements). read takes the
 * attributes first, while the reader still sits on the start tag, and then walks the child
 * elements. writeAttributes and writeElements emit the same data back, with name, email and uri
 * first and the extension elements after them. equals, hashCode and clone cover all seven fields,
 * while isEmpty looks only at the child content.
 */
package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.Helper;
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

public class PersonType extends AtomBase
{


    /** 
     * XML element mapped to Java property "name"
     */    
    private String _name;

    /** 
     * XML element mapped to Java property "email"
     */    
    private String _email;

    /** 
     * XML element mapped to Java property "uri"
     */    
    private String _uri;

    /** 
     * Java field mapping any extension elements not defined in schema
     */
    private List<Element> _domOther;

    /** 
            * Java field mapping "xml_base" attribute
            */
    private String _xml_base;

    /** 
            * Java field mapping "xml_lang" attribute
            */
    private String _xml_lang;

    /** 
     * Java field mapping any extension attributes not defined in schema
     */
    private Map<QName,String> _anyAttribs;

   public String getName(){
        return _name;
    }

   public void  setName(String value){
        _name=value;
    }

    public String getEmail(){
        return _email;
    }

   public void  setEmail(String value){
        _email=value;
    }

    public String getUri(){
        return _uri;
    }

   public void  setUri(String value){
        _uri=value;
    }

    /**
     * Lazily creates an empty list, so callers can add to it without a null check. After this call
     * the field is no longer null, which matters to equals, where a null list and an empty list
     * compare unequal.
     */
    public List<Element> getDomOtherList(){
        if ( _domOther == null)
            _domOther = new  ArrayList<Element>(0);
        return _domOther;
    }

   public void  setDomOtherList(List<Element> value){
        _domOther=value;
    }

    public String getXmlBase(){
        return _xml_base;
    }

   public void  setXmlBase(String value){
        _xml_base=value;
    }

    public String getXmlLang(){
        return _xml_lang;
    }

   public void  setXmlLang(String value){
        _xml_lang=value;
    }

    /**
     * Same lazy creation as the extension list; the map starts with capacity 2, and once created
     * it makes this object unequal to one whose map is still null.
     */
    public Map<QName,String> getAttributesMap(){
        if(_anyAttribs == null)
            _anyAttribs = new HashMap<QName,String>(2);
        return _anyAttribs;
    }

   public void  setAttributesMap(Map<QName,String> value){
        _anyAttribs=value;
    }

			
    @Override
    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)    throws XMLStreamException {
        // A null ID map is replaced by a fresh one so the steps below always get a map, but any
        // IDs gathered into it are then not visible to the caller.
        Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;
         // Attributes must be read first, because XMLStreamReader attribute access works only
         // while the reader is on a START_ELEMENT, and skipWhitespace moves it away from there.
         readAttributes(xsr, _mapIDs);
         skipWhitespace(xsr);
         readElements(xsr, _mapIDs);
        if (xsr.hasNext()) 
        {
            skipWhitespace(xsr);
        }
    }

    @Override
    protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
        // getAttributeValue returns null when the attribute is absent, so an element without
        // xml:base leaves the field unset on output.
        _xml_base = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base"), null);
        _xml_lang = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang"), null);
        for (int index = 0; index < xsr.getAttributeCount(); index = (index + 1)) {
            QName name = xsr.getAttributeName(index);
            // Skips attributes with no namespace, in the xml namespace or in the Atom namespace,
            // so only foreign ones are kept. For example, xml:lang="en" goes only to _xml_lang,
            // while an attribute in any other namespace is stored under its full QName.
            if (("" .equals(name.getNamespaceURI()))||("http://www.w3.org/XML/1998/namespace" .equals(name.getNamespaceURI()))||("http://www.w3.org/2005/Atom" .equals(name.getNamespaceURI()))) {
                continue;
            }
            getAttributesMap().put(name, xsr.getAttributeValue(index));
        }
    }

    @Override
    protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException{
      
        // Each pass expects the reader on a child tag. A known Atom child is read as text;
        // getElementText leaves the reader on its end tag, and nextTag then moves it to the next
        // start tag or to the closing tag of the parent.
        while (xsr.hasNext()) {
            String localName = xsr.getLocalName();
            String localNS   = xsr.getNamespaceURI();
    
            if ("name" .equals(localName) && "http://www.w3.org/2005/Atom" .equals(localNS)) {
                _name = Helper.toString(xsr.getElementText(), null);
                xsr.nextTag();
                continue;
            }
            if ("email" .equals(localName) && "http://www.w3.org/2005/Atom" .equals(localNS)) {
                _email = Helper.toString(xsr.getElementText(), null);
                xsr.nextTag();
                continue;
            }
            if ("uri" .equals(localName) && "http://www.w3.org/2005/Atom" .equals(localNS)) {
                _uri = Helper.toString(xsr.getElementText(), null);
                xsr.nextTag();
                continue;
            }
            // Case where this XmlBase derivative has no extension content
            if ("http://www.w3.org/2005/Atom" .equals(xsr.getNamespaceURI()))
                break;
            
            // Collects consecutive foreign-namespace elements as DOM Elements. It returns to the
            // outer loop as soon as an Atom-namespace event appears, so name, email or uri that
            // come after extension elements are still read.
            while (xsr.hasNext()) {
                if ("http://www.w3.org/2005/Atom" .equals(xsr.getNamespaceURI())){
                    break;                    
                }else{
                Element obj = Helper.toElement(xsr);
                xsr.nextTag();
                getDomOtherList().add(obj);
                }
            }
        }
    }

    @Override
    public void writeType(XMLStreamWriter xsw) throws XMLStreamException {
        super.writeType(xsw);
    }

    @Override
    protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException{
        
        // Only set values are written; a null xml:base or xml:lang produces no attribute at all.
        if (_xml_base != null) {
            xsw.writeAttribute("xml","http://www.w3.org/XML/1998/namespace" , "base", Helper.toStringString(_xml_base));
        }
        if (_xml_lang != null) {
            xsw.writeAttribute("xml","http://www.w3.org/XML/1998/namespace" , "lang", Helper.toStringString(_xml_lang));
        }
        if (_anyAttribs != null) {
            Set<Map.Entry<QName,String>> attribs =_anyAttribs.entrySet();
            Iterator<Map.Entry<QName,String>> it = attribs.iterator();
            while (it.hasNext()) {
                Map.Entry<QName,String> attr = it.next();
                QName name = attr.getKey();
                // Each foreign attribute is written back with the namespace, local part and prefix
                // held in its QName key.
                StaxUtils.writeAttributeNS(xsw,name.getNamespaceURI(), name.getLocalPart(),name.getPrefix(),attr.getValue());
            }
        }
    }

    @Override
    protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
        boolean _visited_ = false;
        if (_name != null) {
            // An empty string is written with the empty flag set and no end tag, while a null
            // value omits the element entirely. As a result, "" and null are written differently.
            boolean isempty = _name.length() == 0;
            StaxUtils.writeStartElementNS(xsw,"http://www.w3.org/2005/Atom" , "name",  "atom",isempty);
            xsw.writeCharacters(Helper.toStringString(_name));
            if (!isempty) {
                    xsw.writeEndElement();
            }
        }
        if (_email != null) {
            boolean isempty = _email.length() == 0;
            StaxUtils.writeStartElementNS(xsw,"http://www.w3.org/2005/Atom" , "email",  "atom",isempty);
            xsw.writeCharacters(Helper.toStringString(_email));
            if (!isempty) {
                    xsw.writeEndElement();
            }
        }
        if (_uri != null) {
            boolean isempty = _uri.length() == 0;                
            StaxUtils.writeStartElementNS(xsw,"http://www.w3.org/2005/Atom" , "uri",  "atom",isempty);
            xsw.writeCharacters(Helper.toStringString(_uri));
            if (!isempty) {
                    xsw.writeEndElement();
            }
        }
        // Extension elements are written after name, email and uri, whatever position they had
        // when read, and null entries in the list are skipped.
        if (_domOther != null) {
            for (Element obj : _domOther) {
                if (obj != null) {
                        Helper.writeElement(xsw, obj);
                }
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Attributes are ignored here, so a person that holds only xml:lang or foreign attributes
        // still counts as empty. An empty but non-null extension list also counts as empty.
        if (_name == null && _email == null && _uri == null && (_domOther == null || _domOther.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * Compares fields one by one with null-safe checks. A field that is null on one side and an
     * empty collection on the other makes the two objects unequal.
     */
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
        PersonType other = ((PersonType) obj);
        if (_name == null) {
            if (other._name != null) {
                return false;
            }
        } else {
            if (!_name.equals(other._name)) {
                return false;
            }
        }
        if (_email == null) {
            if (other._email != null) {
                return false;
            }
        } else {
            if (!_email.equals(other._email)) {
                return false;
            }
        }
        if (_uri == null) {
            if (other._uri != null) {
                return false;
            }
        } else {
            if (!_uri.equals(other._uri)) {
                return false;
            }
        }
        if (_domOther == null) {
            if (other._domOther!= null) {
                return false;
            }
        } else {
            if (!Helper.equals(_domOther, other._domOther)) {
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

   @Override
       public int hashCode() {
        // Combines the same seven fields that equals compares, with a multiplier of 31 and 0 for
        // null. Objects that equals reports equal therefore get the same hash.
        int result = 1;
        result = 31 * result + ((_name == null) ? 0 : _name.hashCode());
        result = 31 * result + ((_email == null) ? 0 : _email.hashCode());
        result = 31 * result + ((_uri == null) ? 0 : _uri.hashCode());
        result = 31 * result + ((_domOther == null) ? 0 : Helper.hashCode(_domOther));
        result = 31 * result + ((_xml_base == null) ? 0 : _xml_base.hashCode());
        result = 31 * result + ((_xml_lang == null) ? 0 : _xml_lang.hashCode());
        result = 31 * result + ((_anyAttribs == null) ? 0 : _anyAttribs.hashCode());

        return result;
    }

    @Override
    public XmlBase clone(XmlBase dest) {
        // A null dest creates a new PersonType. A non-null dest must be a PersonType, or the cast
        // throws ClassCastException.
        PersonType temp = (dest == null?new PersonType():(PersonType)dest);

        // Only non-null fields are copied. When copying into an existing dest, any value that is
        // null here keeps whatever dest already held, so the result is a merge rather than an
        // exact copy.
        if (_name != null) {
            temp._name = _name;
        }
        if (_email != null) {
            temp._email = _email;
        }
        if (_uri != null) {
            temp._uri = _uri;
        }
        if (_domOther != null) {
            // The target list is cleared and then filled with deep copies made by cloneNode(true),
            // so later DOM edits on either object do not affect the other.
            temp.getDomOtherList().clear();
            for (Element obj : _domOther) {
                temp._domOther.add((Element)obj.cloneNode(true));                
            }
        }
        if (_xml_base != null) {
            temp._xml_base = _xml_base;
        }
        if (_xml_lang != null) {
            temp._xml_lang = _xml_lang;
        }
        if (_anyAttribs != null) {
            // The target map is cleared before copying. Keys and values are copied by reference,
            // which works because QName and String cannot be changed.
            temp.getAttributesMap().clear();
            for (Map.Entry<QName,String> obj : _anyAttribs.entrySet()) {
                temp._anyAttribs.put(obj.getKey(), obj.getValue());
            }
        }
        return temp;
    }
}
