/*
 * Models a reassign request document: the root holds one reassign element, which carries a
 * URI-typed identifier and a TReassignment child. The outer class manages only the root element,
 * and the nested ReassignImpl reads and writes the two children through the same XML store
 * pattern. Each accessor locks the object's monitor and checks attachment first. Getters look at
 * the first matching child and return null when it is absent, while string and typed setters reuse
 * that child or append one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TReassignment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ReassignDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ReassignDocumentImpl extends XmlComplexContentImpl implements ReassignDocument{
    private static final long serialVersionUID = 1L;

    public ReassignDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName REASSIGN_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "reassign");
    
    /**
     * Returns null on an empty document; callers build the request with addNewReassign and then
     * fill its children.
     */
    public Reassign getReassign()
    {
        synchronized(monitor())
        {
            check_orphaned();
            Reassign target = null;
            target = (Reassign)get_store().find_element_user(REASSIGN_QNAME, 0);
            if(target == null)
            {
                return null;
            }
            return target;    
        }
    }
    
    public void setReassign(Reassign reassign)
    {
        generatedSetterHelperImpl(reassign, REASSIGN_QNAME, 0, (short) 1);
    }
    
    /**
     * Appends unconditionally, so a second call adds a second root that getReassign never returns.
     */
    public Reassign addNewReassign()
    {
        synchronized(monitor())
        {
            check_orphaned();
            Reassign target = null;
            target = (Reassign)get_store().add_element_user(REASSIGN_QNAME);
            return target;    
        }
    }
    
    /**
     * Body of the reassign element; its identifier and reassignment children are independent, so
     * either may be absent and read back as null.
     */
    public static class ReassignImpl extends XmlComplexContentImpl implements Reassign
    {
        private static final long serialVersionUID = 1L;
        
        public ReassignImpl(SchemaType sType)
        {
            super(sType);
        }
        
        
        private static final QName IDENTIFIER_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");
        private static final QName REASSIGNMENT_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "reassignment");
        
        /**
         * Reads the identifier as plain text and skips the URI typing; xgetIdentifier gives the
         * typed node instead.
         */
        public String getIdentifier()
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            } 
        }
        
        public XmlAnyURI xgetIdentifier()
        {
            synchronized(monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER_QNAME, 0);
                return target;
            }
        }
        
        /**
         * Find-or-add: the first call appends the identifier element and later calls overwrite it
         * in place.
         */
        public void setIdentifier(String identifier)
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER_QNAME, 0);
                if(target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(IDENTIFIER_QNAME);   
                }
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Same find-or-add as setIdentifier, but it sets from a typed XmlAnyURI node rather than a
         * string.
         */
        public void xsetIdentifier(XmlAnyURI identifier)
        {
            synchronized(monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER_QNAME, 0);
                if(target == null)
                {
                    target = (XmlAnyURI)get_store().add_element_user(IDENTIFIER_QNAME);
                }
                target.set(identifier);
            }
        }
        
        /**
         * Returns the first reassignment child, or null when the request has none yet.
         */
        public TReassignment getReassignment()
        {
            synchronized(monitor())
            {
                check_orphaned();
                TReassignment target = null;
                target = (TReassignment)get_store().find_element_user(REASSIGNMENT_QNAME, 0);
                if(target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Kind 1 writes into the reassignment at index 0, adding one when it is missing.
         */
        public void setReassignment(TReassignment reassignment)
        {
            generatedSetterHelperImpl(reassignment, REASSIGNMENT_QNAME, 0, (short) 1);
        }
        
        /**
         * Appends even when a reassignment exists; getReassignment returns only the first.
         */
        public TReassignment addNewReassignment()
        {
            synchronized(monitor())
            {
                check_orphaned();
                TReassignment target = null;
                target = (TReassignment)get_store().add_element_user(REASSIGNMENT_QNAME);
                return target;
            }    
        }
    }
}
