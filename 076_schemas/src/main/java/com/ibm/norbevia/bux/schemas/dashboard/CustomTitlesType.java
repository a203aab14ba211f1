/*
 * Maps an XML element holding a sequence of title children to a list of Title objects and back
 * through StAX, where each title is a locale and value pair in the dashboard namespace. Reading
 * walks the titles in document order, builds one Title per element and hands it the same ID map.
 * Writing emits one title element per list entry, and each Title writes its own locale and value
 * children. The getter creates the list when it is first needed, and equals, hashCode and clone
 * cover the list and, through Title, both strings of each pair.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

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

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * 
 * Schemas
 *
 */
public class CustomTitlesType extends DashboardBase
{
    /**
     * 
     * Schemas
     *
     */
    public class Title extends DashboardBase
    {
        /**
         * Locale string of this title; it is required when writing, because writeElements throws
         * when it is null.
         */
        private String _locale;
        /**
         * Text of this title; it is required when writing in the same way as the locale.
         */
        private String _value;
        
        /**
         * 
         * @return the value
         */
        public String getLocale()
        {
            return _locale;
        }
        
        /**
         * 
         * @param value the value to set
         */
        public void setLocale(String value)
        {
            _locale = value;
        }
        
        /**
         * 
         * @return the value
         */
        public String getValue()
        {
            return _value;
        }
        
        /**
         * 
         * @param value the value to set
         */
        public void setValue(String value)
        {
            _value = value;
        }
        
        /**
         * 
         * @see com.ibm.norbevia.bux.schemas.XmlBase#read(javax.xml.stream.XMLStreamReader, java.util.Map)
         */
        public void read(XMLStreamReader xsr, Map<String,XsdID> mapIDs) throws XMLStreamException 
        {
            // A null map is replaced by a fresh one so readAttributes and readElements never
            // receive null; a supplied map is passed on as is, so IDs recorded during nested reads
            // land in the caller's map.
            final Map<String,XsdID> _mapIDs = (mapIDs==null)? new HashMap<String,XsdID>(2) : mapIDs;
            
            readAttributes(xsr, _mapIDs);
            skipWhitespace(xsr);
            
            readElements(xsr, _mapIDs);
            
            // The trailing skipWhitespace is only called while the reader still has events.
            if (xsr.hasNext())
                skipWhitespace(xsr);
        }
        
        /**
         * 
         * @see com.ibm.norbevia.bux.schemas.XmlBase#readAttributes(javax.xml.stream.XMLStreamReader, java.util.Map)
         */
        protected void readAttributes(XMLStreamReader xsr, Map<String,XsdID> mapIDs)
        {
            // no Attributes
        }
        
        /**
         * 
         * @see com.ibm.norbevia.bux.schemas.XmlBase#readElements(javax.xml.stream.XMLStreamReader, java.util.Map)
         */
        protected void readElements(XMLStreamReader xsr, Map<String,XsdID> mapIDs) throws XMLStreamException 
        {
            // Parse Elements
            if (!("locale".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI())))
                throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[]{"locale"}), xsr.getLocation());
            // The check above ensures the reader sits on the locale start tag; getElementText
            // reads its text and leaves the reader on the locale end tag.
            _locale = Helper.toString(xsr.getElementText(), null);
            
            // nextTag skips whitespace to the next start or end tag, which must be value; any
            // other element, or an end tag, fails the check with a value-expected error.
            xsr.nextTag();
            if (!("value".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI())))
                throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[]{"value"}), xsr.getLocation());
            _value = Helper.toString(xsr.getElementText(), null);
            
            // Moves off the value end tag to the following tag, so the caller resumes after this
            // title's two children.
            xsr.nextTag(); // advance to next start element
        }

        /**
         * 
         * @see com.ibm.norbevia.bux.schemas.XmlBase#writeType(javax.xml.stream.XMLStreamWriter)
         */
        public void writeType(XMLStreamWriter xsw) throws XMLStreamException 
        {
            // write schema
            super.writeType(xsw);
        }
        
        /**
         * 
         * @see com.ibm.norbevia.bux.schemas.XmlBase#writeAttributes(javax.xml.stream.XMLStreamWriter)
         */
        protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException
        {
            // no Attributes
        }
        
        /**
         * 
         * @see com.ibm.norbevia.bux.schemas.XmlBase#writeElements(javax.xml.stream.XMLStreamWriter)
         */
        protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException
        {
            // Write Elements
            if (_locale!=null)
            {
                // An empty locale is flagged as empty to writeStartElementNS and gets no explicit
                // end tag, although writeCharacters is still called; a locale such as "en" gets a
                // start tag, text and an end tag.
                final boolean isempty = (_locale.length()==0);
                
                StaxUtils.writeStartElementNS(xsw, TARGET_NAMESPACE, "locale", PREFIX, isempty);
                xsw.writeCharacters(Helper.toStringString(_locale));
                if (!isempty)
                    xsw.writeEndElement();
            }
            else
                throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_locale"}));
            
            // value follows the same rule as locale and is written second, which matches the order
            // readElements checks.
            if (_value!=null)
            {
                final boolean isempty = (_value.length()==0);
                
                StaxUtils.writeStartElementNS(xsw, TARGET_NAMESPACE, "value", PREFIX, isempty);
                xsw.writeCharacters(Helper.toStringString(_value));
                if (!isempty)
                    xsw.writeEndElement();
            }
            else
                throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_value"}));
        }

        /**
         * 
         * @see com.ibm.norbevia.bux.schemas.XmlBase#isEmpty()
         */
        public boolean isEmpty()
        {
            // A title counts as empty only when both strings are null, so a pair of empty strings
            // is not empty; the enclosing writer uses this result to decide whether the title
            // element gets an end tag.
            if ((_locale==null) && (_value==null))
                return true;
            else
                return false;
        }

        /**
         * 
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj==null)
                return false;
            if (this==obj)
                return true;
            // Comparing getClass instead of using instanceof means an instance of a subclass never
            // equals a plain Title.
            if (getClass()!=obj.getClass())
                return false;

            Title other = (Title)obj;
            
            // A null field matches only a null field, so a title whose locale is null never equals
            // one whose locale is "".
            if (_locale==null) 
            { 
                if (other._locale!=null) 
                    return false; 
            } 
            else if (!_locale.equals(other._locale)) 
                return false; 
            
            if (_value==null) 
            { 
                if (other._value!=null) 
                    return false; 
            } 
            else if (!_value.equals(other._value)) 
                return false;
            
            return true;
        }


        /**
         * 
         * @see java.lang.Object#hashCode()
         */
        public int hashCode()
        {
            final int prime = 31;
            int result      = 1;

            // Hashes the same fields as equals, so equal titles hash alike; with both fields null
            // the result is 31*(31*1+0)+0 = 961.
            result = (prime*result) + ((_locale==null)? 0 : _locale.hashCode());
            result = (prime*result) + ((_value==null)? 0 : _value.hashCode());

           return result;
        }

        /**
         * 
         * @see com.ibm.norbevia.bux.schemas.XmlBase#clone(com.ibm.norbevia.bux.schemas.XmlBase)
         */
        public XmlBase clone(XmlBase dest)
        {
            // new Title() inside Title binds the copy to the same enclosing CustomTitlesType as
            // this title; a supplied dest must be a Title, or the cast throws ClassCastException.
            Title temp = (dest==null) ? new Title() : (Title)dest;
            
            // copy locale (if necessary)
            if (_locale!=null)
                temp._locale = _locale; 
            
            // copy value (if necessary)
            if (_value!=null)
                temp._value = _value; 
            
            // Null fields are skipped, so when copying into an existing dest, dest keeps its own
            // value wherever this title's field is null.
            return temp;
        }
    }

        
    /**
     * Null until needed; getTitleList creates the list, and setTitleList can replace it with any
     * list, including null.
     */
    private List<Title> _title;
    
    /**
     * 
     * @return the value
     */
    public List<Title> getTitleList()
    {
        // Creating the list here lets callers add titles straight to the returned list; equals
        // then sees an empty list, which is not equal to null.
        if (_title==null)
            _title = new ArrayList<Title>(0);
        
        return _title;
    }
    
    /**
     * 
     * @param value the value to set
     */
    public void setTitleList(List<Title> value)
    {
        _title = value;
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#read(javax.xml.stream.XMLStreamReader, java.util.Map)
     */
    public void read(XMLStreamReader xsr, Map<String,XsdID> mapIDs) throws XMLStreamException 
    {
        // A null map is swapped for a fresh one, so every nested Title read shares one non-null
        // map.
        final Map<String,XsdID> _mapIDs = (mapIDs==null)? new HashMap<String,XsdID>(2) : mapIDs;
        
        readAttributes(xsr, _mapIDs);
        skipWhitespace(xsr);
        
        readElements(xsr, _mapIDs);
        
        if (xsr.hasNext())
            skipWhitespace(xsr);
    }

    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#readAttributes(javax.xml.stream.XMLStreamReader, java.util.Map)
     */
    protected void readAttributes(XMLStreamReader xsr, Map<String,XsdID> mapIDs)
    {
        // no Attributes
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#readElements(javax.xml.stream.XMLStreamReader, java.util.Map)
     */
    protected void readElements(XMLStreamReader xsr, Map<String,XsdID> mapIDs) throws XMLStreamException 
    {
        // Parse Elements
        while (xsr.hasNext())
        {
            // stop at the first element that is not a title
            if ("title".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
            {
                if (xsr.hasNext())
                {
                    if ("title".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
                    {
                        // One Title is built per title element and consumes that element's locale
                        // and value children; the loop never moves the reader itself, so any
                        // progress depends on Title.read moving it forward.
                        final Title obj = new Title();
                        obj.read(xsr, mapIDs);
                        
                        getTitleList().add(obj);
                    }
                    else
                        throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[]{"title"}), xsr.getLocation());
                }
            }
            else
                break;
        }
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#writeType(javax.xml.stream.XMLStreamWriter)
     */
    public void writeType(XMLStreamWriter xsw) throws XMLStreamException 
    {
        // write schema
        super.writeType(xsw);
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#writeAttributes(javax.xml.stream.XMLStreamWriter)
     */
    protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException
    {
        // no Attributes
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#writeElements(javax.xml.stream.XMLStreamWriter)
     */
    protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException
    {
        // Write Elements
        if ((_title!=null) && (_title.size()>0))
        {
            // Titles are written in list order, each wrapped in a title element; isEmpty tells
            // writeStartElementNS whether the element will have content, and an all-null title
            // gets no end tag here.
            Iterator<Title> iter = _title.iterator();
            while (iter.hasNext())
            {
                final Title obj = iter.next();

                // A null entry aborts the write with a cannot-be-null error naming _title, and
                // titles earlier in the list have already been written by then.
                if (obj != null)
                {
                    final boolean isempty = obj.isEmpty();

                    StaxUtils.writeStartElementNS(xsw, TARGET_NAMESPACE, "title", PREFIX, isempty);
                    obj.writeType(xsw);

                    if (!isempty)
                        xsw.writeEndElement();
                }
                else
                    throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_title"}));
            }
        }
    }
  
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#isEmpty()
     */
    public boolean isEmpty()
    {
        // A null list and an empty list both count as empty here, although equals tells them
        // apart.
        if ((_title==null) || (_title.isEmpty()))
            return true;
        else
            return false;
    }
    
    /**
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj==null)
            return false;
        if (this==obj)
            return true;
        if (getClass()!=obj.getClass())
            return false;
        
        CustomTitlesType other = (CustomTitlesType)obj;
        
        // Lists compare element by element through Title.equals, so the same titles in a different
        // order are not equal.
        if (_title==null)
        { 
            if (other._title!=null) 
                return false; 
        } 
        else if (!_title.equals(other._title)) 
            return false; 
        
        return true;
    }
    
    /**
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        final int prime = 31;
        int result      = 1;
        
        // A null list gives 31; an empty list hashes to 1, giving 31*1+1 = 32.
        result = (prime*result) + ((_title==null)? 0 : _title.hashCode());
        
        return result;
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#clone(com.ibm.norbevia.bux.schemas.XmlBase)
     */
    public XmlBase clone(XmlBase dest)
    {
        // Titles are deep-copied through Title.clone(null); when this list is null, dest's own
        // list is left unchanged rather than cleared.
        CustomTitlesType temp = (dest==null) ? new CustomTitlesType() : (CustomTitlesType)dest;
        
        // copy titles (if necessary)
        if (_title!=null)
        {
            // getTitleList ensures temp._title exists before the direct field access below, and
            // clear drops whatever dest already held.
            temp.getTitleList().clear();
                    
            Iterator<Title> iter = _title.iterator();
            while (iter.hasNext())
            {
                final Title obj = iter.next();
                
                temp._title.add((Title)obj.clone(null));
            }
        } 

        
        return temp;
    }
}
