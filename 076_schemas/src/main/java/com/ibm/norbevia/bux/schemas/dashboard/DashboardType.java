/*
 * Maps the content of a dashboard element to objects: zero or more page children, at most one
 * contentItemSet, then zero or more resource children, all in the dashboard namespace.
 * readElements checks each group once in that fixed order and passes each child, with the shared
 * ID map, to the read method of that child's type. writeElements emits the groups in the same
 * order, so a read followed by a write keeps the layout. The getters create the lists when first
 * needed, and equals, hashCode and clone walk all three fields.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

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
public class DashboardType extends DashboardBase
{
    /**
     * Pages in document order; null until getPageList or setPageList supplies a list.
     */
    private List<PageType>           _page;
    /**
     * Single optional child; null means the element was absent, and then nothing is written for
     * it.
     */
    private ContentItemSetType       _contentItemSet;
    private List<ResourceType>       _resource;
    
    /**
     * 
     * @return the value
     */
    public List<PageType> getPageList()
    {
        // Created on demand so callers can add pages directly to the returned list.
        if (_page==null)
            _page = new ArrayList<PageType>(0);
        
        return _page;
    }
    
    /**
     * 
     * @param value the value to set
     */
    public void setPageList(List<PageType> value)
    {
        _page = value;
    }
    
    /**
     * 
     * @return the value
     */
    public ContentItemSetType getContentItemSet()
    {
        return _contentItemSet;
    }
    
    /**
     * 
     * @param value the value to set
     */
    public void setContentItemSet(ContentItemSetType value)
    {
        _contentItemSet = value;
    }
    
    /**
     * 
     * @return the value
     */
    public List<ResourceType> getResourceList()
    {
        if (_resource==null)
            _resource = new ArrayList<ResourceType>(0);
        
        return _resource;
    }
    
    /**
     * 
     * @param value the value to set
     */
    public void setResourceList(List<ResourceType> value)
    {
        _resource = value;
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#read(javax.xml.stream.XMLStreamReader, java.util.Map)
     */
    public void read(XMLStreamReader xsr, Map<String,XsdID> mapIDs) throws XMLStreamException 
    {
        // A missing ID map is replaced by a fresh one, so the nested reads of pages, the item set
        // and resources all share one map.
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
        if ("page".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
        {
            // Page children are read in a loop that stops at the first other element; the loop
            // does not move the reader itself, so each PageType.read must move it past its page.
            while (xsr.hasNext())
            {
                // stop at the first element that is not a page
                if ("page".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
                {
                    final PageType obj = new PageType();
                    obj.read(xsr, mapIDs);
                    
                    getPageList().add(obj);
                }
                else
                    break;
            }
        }
        
        // Each group is checked only once and in this order, so a resource placed before a page is
        // read while the later page is left unread; a second contentItemSet is also left unread.
        if ("contentItemSet".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
        {
            _contentItemSet = new ContentItemSetType();
            _contentItemSet.read(xsr, mapIDs);
        }
    
        if ("resource".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
        {
            while (xsr.hasNext())
            {
                // stop at the first element that is not a resource
                if ("resource".equals(xsr.getLocalName()) && TARGET_NAMESPACE.equals(xsr.getNamespaceURI()))
                {
                    // Resources are read like pages: one ResourceType per element, stopping at the
                    // first element that is not a resource.
                    final ResourceType obj = new ResourceType();
                    obj.read(xsr, mapIDs);
                    
                    getResourceList().add(obj);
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
        if ((_page!=null) && (_page.size()>0))
        {
            // Pages are written in list order; isEmpty tells writeStartElementNS whether the page
            // will have content, and only a non-empty page gets an explicit end tag.
            Iterator<PageType> iter = _page.iterator();
            while (iter.hasNext())
            {
                final PageType obj = iter.next();
                
                // A null page aborts the write with a cannot-be-null error, after the earlier
                // pages have already been written.
                if (obj != null)
                {

                    final boolean isempty = obj.isEmpty();

                    StaxUtils.writeStartElementNS(xsw, TARGET_NAMESPACE, "page", PREFIX, isempty);
                    obj.writeType(xsw);

                    if (!isempty)
                        xsw.writeEndElement();
                }
                else
                    throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_page"}));
            }
        }

        // Written only when present, and placed between pages and resources to match the order
        // readElements expects.
        if (_contentItemSet!=null)
        {
            final boolean isempty = _contentItemSet.isEmpty();

            StaxUtils.writeStartElementNS(xsw, TARGET_NAMESPACE, "contentItemSet", PREFIX, isempty);
            _contentItemSet.writeType(xsw);

            if (!isempty)
                xsw.writeEndElement();
        }
        
        if ((_resource!=null) && (_resource.size()>0))
        {
            Iterator<ResourceType> iter = _resource.iterator();
            while (iter.hasNext())
            {
                final ResourceType obj = iter.next();
                
                // Unlike pages, a null resource entry is skipped without an error.
                if (obj != null)
                {

                    final boolean isempty = obj.isEmpty();

                    StaxUtils.writeStartElementNS(xsw, TARGET_NAMESPACE, "resource", PREFIX, isempty);
                    obj.writeType(xsw);

                    if (!isempty)
                        xsw.writeEndElement();
                }
            }   
        }
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#isEmpty()
     */
    public boolean isEmpty()
    {
        // All three groups must be absent or empty; a contentItemSet that is itself empty still
        // makes the dashboard non-empty.
        if (((_page==null) || (_page.isEmpty())) && 
            (_contentItemSet==null) && 
            ((_resource==null) || (_resource.isEmpty())))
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

        DashboardType other = (DashboardType)obj;
        
        // A null list and an empty list compare unequal, and lists compare element by element in
        // order.
        if (_page==null)
        { 
            if (other._page!=null) 
                return false; 
        } 
        else if (!_page.equals(other._page)) 
            return false; 
        
        if (_contentItemSet==null)
        { 
            if (other._contentItemSet != null) 
                return false; 
        } 
        else if (!_contentItemSet.equals(other._contentItemSet)) 
            return false; 

        if (_resource==null)
        { 
            if (other._resource!=null) 
                return false; 
        } 
        else if (!_resource.equals(other._resource)) 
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
        
        // Hashes the same three fields as equals; with all three null the running result goes 31,
        // 961, 29791.
        result = (prime*result) + ((_page==null)? 0 : _page.hashCode());
        result = (prime*result) + ((_contentItemSet==null)? 0 : _contentItemSet.hashCode());
        result = (prime*result) + ((_resource==null)? 0 : _resource.hashCode());
        
        return result;
    }
    
    /**
     * 
     * @see com.ibm.norbevia.bux.schemas.XmlBase#clone(com.ibm.norbevia.bux.schemas.XmlBase)
     */
    public XmlBase clone(XmlBase dest)
    {
        // A supplied dest must be a DashboardType, or the cast fails; each field of dest is
        // replaced only when the matching field here is non-null.
        DashboardType temp = (dest==null) ? new DashboardType() : (DashboardType)dest;
       
        // copy pages (if necessary)
        if (_page!=null)
        {
            // getPageList creates dest's list if needed, and clearing it keeps dest's old pages
            // out of the copy.
            temp.getPageList().clear();
            
            Iterator<PageType> iter = _page.iterator();
            while (iter.hasNext())
            {
                final PageType obj = iter.next();
                
                temp._page.add((PageType)obj.clone(null));
            }
        } 
        
        // copy contentItemSet (if necessary)
        if (_contentItemSet!=null)
            temp._contentItemSet = (ContentItemSetType)_contentItemSet.clone(null);
        
        // copy resources (if necessary)
        if (_resource!=null)
        {
            // Resources get the same clear-then-clone treatment as pages.
            temp.getResourceList().clear();
            
            Iterator<ResourceType> iter = _resource.iterator();
            while (iter.hasNext())
            {
                final ResourceType obj = iter.next();
                
                temp._resource.add((ResourceType)obj.clone(null));
            }
        }
        
        return temp;
    }
}
