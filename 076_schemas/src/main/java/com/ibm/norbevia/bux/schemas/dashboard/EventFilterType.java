/*
 * Maps an event filter element to an object: one required id child followed by zero or more
 * blockedEvents children, each holding a text string, all in the dashboard namespace. read checks
 * for the id, then collects the text of each consecutive blockedEvents element into a list that is
 * created when first needed. writeElements emits the id and then one element per string in list
 * order. equals, hashCode and clone cover both fields.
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
public class EventFilterType extends DashboardBase
{
    /**
     * Required: reading fails when there is no id element, and writing throws when the id is null.
     */
    private String             _id;
    /**
     * Blocked event strings in document order; null until the getter or the setter supplies a
     * list.
     */
    private List<String>       _blockedEvents;

    /**
     * 
     * @return the value
     */
    public String getId()
    {
        return _id;
    }
    
    /**
     * 
     * @param value the value to set
     */
    public void setId(String value)
    {
        _id = value;
    }
    
    /**
     * 
     * @return the value
     */
    public List<String> getBlockedEventsList()
    {
        if (_blockedEvents==null)
            _blockedEvents = new ArrayList<String>(0);
        
        return _blockedEvents;
    }
    
    /**
     * 
     * @param value the value to set
     */
    public void setBlockedEventsList(List<String> value)
    {
        _blockedEvents = value;
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#read(javax.xml.stream.XMLStreamReader, java.util.Map)
     */
    public void read(XMLStreamReader xsr, Map<String,XsdID> mapIDs) throws XMLStreamException 
    {
        // Substitutes a fresh map for a null one, so the read steps never receive null.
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
        if (!("id".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI())))
            throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[]{"id"}), xsr.getLocation());
        // The id must be the first child; getElementText reads its text and leaves the reader on
        // the id end tag, and nextTag then moves to whatever tag follows.
        _id = Helper.toString(xsr.getElementText(), null);
        
        xsr.nextTag();
        // blockedEvents is optional: if the next tag is anything else, such as the parent's end
        // tag, the list is not created.
        if ("blockedEvents".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
        {
            while (xsr.hasNext())
            {
                // stop at the first element that is not a blockedEvents
                if ("blockedEvents".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
                {
                    // Each string is read in place, and nextTag moves to the following tag, so
                    // this loop moves the reader forward itself before it tests the next element.
                    String val = Helper.toString(xsr.getElementText(), null);
                    
                    xsr.nextTag(); // advance to next start element
                    
                    getBlockedEventsList().add(val);
                }
                else
                    break;
            }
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
        if (_id!=null)
        {
            // An empty id is still written: its start tag is flagged as empty and no end tag
            // follows, whereas a non-empty id gets text and an end tag.
            final boolean isempty = (_id.length()==0);
            
            StaxUtils.writeStartElementNS(xsw, TARGET_NAMESPACE, "id", PREFIX, isempty);
            xsw.writeCharacters(Helper.toStringString(_id));
            if (!isempty)
                xsw.writeEndElement();
        }
        else
            throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_id"}));
        
        // Each string becomes its own blockedEvents element, so a list of "a" then "b" produces
        // two sibling elements in that order; a null entry aborts the write with a cannot-be-null
        // error.
        if ((_blockedEvents!=null) && (_blockedEvents.size()>0))
        {
            Iterator<String> iter = _blockedEvents.iterator();
            while (iter.hasNext())
            {
                final String obj = iter.next();

                if (obj != null)
                {
                    final boolean isempty = (obj.length()==0);

                    StaxUtils.writeStartElementNS(xsw, TARGET_NAMESPACE, "blockedEvents", PREFIX, isempty);
                    xsw.writeCharacters(Helper.toStringString(obj));
                    if (!isempty)
                        xsw.writeEndElement();
                }
                else
                    throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_blockedEvents"}));
            }
        }
    }
  

    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#isEmpty()
     */
    public boolean isEmpty()
    {
        // Empty only when the id is null and no events are listed; an id of "" makes the filter
        // non-empty.
        if ((_id==null) && ((_blockedEvents==null) || (_blockedEvents.isEmpty())))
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
        
        EventFilterType other = (EventFilterType)obj;
        
        if (_id==null) 
        { 
            if (other._id!=null) 
                return false; 
        } 
        else if (!_id.equals(other._id)) 
            return false; 
        
        // List equality depends on order, so the same events in a different order make two filters
        // unequal; a null list also differs from an empty one.
        if (_blockedEvents==null)
        { 
            if (other._blockedEvents!=null) 
                return false; 
        } 
        else if (!_blockedEvents.equals(other._blockedEvents)) 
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
        
        // With both fields null the result is 31*(31*1+0)+0 = 961.
        result = (prime*result) + ((_id==null)? 0 : _id.hashCode());
        result = (prime*result) + ((_blockedEvents==null)? 0 : _blockedEvents.hashCode());
        return result;
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#clone(com.ibm.norbevia.bux.schemas.XmlBase)
     */
    public XmlBase clone(XmlBase dest)
    {
        // The strings are shared rather than duplicated, which works because String is immutable;
        // a null field here leaves dest's field as it was.
        EventFilterType temp = (dest==null) ? new EventFilterType() : (EventFilterType)dest;
        
        // copy id (if necessary)
        if (_id!=null)
            temp._id = _id; 
        
        // copy blocked events (if necessary)
        if (_blockedEvents!=null)
        {
            // Creating and then clearing dest's list means the copy ends up with exactly this
            // filter's events and none of dest's earlier ones.
            temp.getBlockedEventsList().clear();

            Iterator<String> iter = _blockedEvents.iterator();
            while (iter.hasNext())
            {
                final String val = iter.next();

                temp._blockedEvents.add(val);
            }
        } 
        
        return temp;
    }
}
