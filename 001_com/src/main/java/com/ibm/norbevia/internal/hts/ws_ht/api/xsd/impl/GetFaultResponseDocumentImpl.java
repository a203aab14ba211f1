/*
 * Gives typed, thread-guarded access to an XML document whose single root is the getFaultResponse
 * element, and to that element's faultName and faultData children. The outer class reads, replaces
 * or appends the root element. The nested class does the same for the children. Every accessor
 * works on the inherited XMLBeans store: readers look up the first matching element, and appenders
 * add a new one. Results are returned as live XMLBeans objects bound to that store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * The wrapper for the document itself; it holds no fields of its own beyond the element name, and
 * all its data lives in the inherited store.
 */
public class GetFaultResponseDocumentImpl extends XmlComplexContentImpl implements GetFaultResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public GetFaultResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * The qualified name used for every store lookup and append of the root element, so namespace
     * and local name must match the schema exactly or lookups return nothing.
     */
    private static final QName GETFAULTRESPONSE$0 = new QName("http://www.example.org/WS-HT/api/xsd", "getFaultResponse");
    
    
    /**
     * Gets the "getFaultResponse" element
     */
    @Override
	public GetFaultResponseDocument.GetFaultResponse getGetFaultResponse()
    {
        // Each store access is done under the object's shared monitor, and check_orphaned rejects
        // use of an object that has been detached from its document.
        synchronized (monitor())
        {
            check_orphaned();
            GetFaultResponseDocument.GetFaultResponse target = null;
            // Index 0 selects the first getFaultResponse child; when none exists the lookup yields
            // null and so does this method.
            target = (GetFaultResponseDocument.GetFaultResponse)get_store().find_element_user(GETFAULTRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getFaultResponse" element
     */
    @Override
	public void setGetFaultResponse(GetFaultResponseDocument.GetFaultResponse getFaultResponse)
    {
        // Delegates to the inherited setter helper at index 0 with kind value 1, so the first root
        // element is the one written.
        generatedSetterHelperImpl(getFaultResponse, GETFAULTRESPONSE$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "getFaultResponse" element
     */
    @Override
	public GetFaultResponseDocument.GetFaultResponse addNewGetFaultResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetFaultResponseDocument.GetFaultResponse target = null;
            // Always appends, even when a root element already exists; after two calls,
            // getGetFaultResponse still returns the first one, not the newest.
            target = (GetFaultResponseDocument.GetFaultResponse)get_store().add_element_user(GETFAULTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getFaultResponse(http://www.example.org/WS-HT/api/xsd).
     */
    public static class GetFaultResponseImpl extends XmlComplexContentImpl implements GetFaultResponseDocument.GetFaultResponse
    {
        private static final long serialVersionUID = 1L;
        
        public GetFaultResponseImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Child element names in the same namespace as the root; each accessor below keys on
         * exactly one of them.
         */
        private static final QName FAULTNAME$0 = new QName("http://www.example.org/WS-HT/api/xsd", "faultName");
        private static final QName FAULTDATA$2 = new QName("http://www.example.org/WS-HT/api/xsd", "faultData");
        
        
        /**
         * Gets the "faultName" element
         */
        @Override
		public String getFaultName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The child is read as a SimpleValue so its text can be returned as a plain
                // string; an absent faultName gives null, not an empty string.
                target = (SimpleValue)get_store().find_element_user(FAULTNAME$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "faultName" element
         */
        @Override
		public XmlNCName xgetFaultName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNCName target = null;
                // Returns the schema-typed NCName node itself rather than a copy of its text, so
                // null means the element is absent.
                target = (XmlNCName)get_store().find_element_user(FAULTNAME$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "faultName" element
         */
        @Override
		public void setFaultName(String faultName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Creates the faultName element on first write, so a set on an empty response
                // always leaves exactly one faultName in place.
                target = (SimpleValue)get_store().find_element_user(FAULTNAME$0, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(FAULTNAME$0);
                }
                target.setStringValue(faultName);
            }
        }
        
        /**
         * Sets (as xml) the "faultName" element
         */
        @Override
		public void xsetFaultName(XmlNCName faultName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNCName target = null;
                // Same find-or-create step as setFaultName, but the value is then assigned from
                // another typed node instead of from a string.
                target = (XmlNCName)get_store().find_element_user(FAULTNAME$0, 0);
                if (target == null)
                {
                    target = (XmlNCName)get_store().add_element_user(FAULTNAME$0);
                }
                target.set(faultName);
            }
        }
        
        /**
         * Gets the "faultData" element
         */
        @Override
		public XmlObject getFaultData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // faultData is typed only as XmlObject, so callers get arbitrary XML content and
                // must inspect or cast it themselves.
                target = (XmlObject)get_store().find_element_user(FAULTDATA$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "faultData" element
         */
        @Override
		public void setFaultData(XmlObject faultData)
        {
            // Uses the same setter helper pattern as the root setter, writing the first faultData
            // element.
            generatedSetterHelperImpl(faultData, FAULTDATA$2, 0, (short)1);
        }
        
        /**
         * Appends and returns a new empty "faultData" element
         */
        @Override
		public XmlObject addNewFaultData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // Appends another faultData element on every call, without checking for an
                // existing one.
                target = (XmlObject)get_store().add_element_user(FAULTDATA$2);
                return target;
            }
        }
    }
}
