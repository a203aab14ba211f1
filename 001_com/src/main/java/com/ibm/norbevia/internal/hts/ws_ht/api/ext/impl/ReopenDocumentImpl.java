/*
 * Models a reopen request document: the root holds one reopen element whose only child is a
 * URI-typed identifier. The outer class gets, sets and appends the root, and the nested ReopenImpl
 * reads and writes the identifier as text or as a typed node. All store access runs under the
 * object's monitor after an attachment check, and getters look only at the first child of the
 * requested name.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ReopenDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ReopenDocumentImpl extends XmlComplexContentImpl implements ReopenDocument
{
    private static final long serialVersionUID = 1L;
    
    public ReopenDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName REOPEN_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "reopen");
    
    /**
     * Null means the document has no reopen root yet; addNewReopen creates one.
     */
    public ReopenDocument.Reopen getReopen()
    {
        synchronized(monitor())
        {
            check_orphaned();
            ReopenDocument.Reopen target = null;
            target = (ReopenDocument.Reopen)get_store().find_element_user(REOPEN_QNAME, 0);
            if(target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Kind 1 writes into the root at index 0 and adds it first when the document is empty.
     */
    public void setReopen(ReopenDocument.Reopen reopen)
    {
        generatedSetterHelperImpl(reopen, REOPEN_QNAME, 0, (short) 1);
    }
    
    /**
     * Appends unconditionally, so on a document that already has a root, getReopen still returns
     * the older one.
     */
    public ReopenDocument.Reopen addNewReopen()
    {
        synchronized(monitor())
        {
            check_orphaned();
            ReopenDocument.Reopen target = null;
            target = (ReopenDocument.Reopen)get_store().add_element_user(REOPEN_QNAME);
            return target;
        }
    }
    
    public static class ReopenImpl extends XmlComplexContentImpl implements ReopenDocument.Reopen
    {
        private static final long serialVersionUID = 1L;

        public ReopenImpl(SchemaType sType)
        {
            super(sType);
        }
        
        private static final QName IDENTIFIER_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");
        
        /**
         * Returns the identifier's text, or null when no identifier child exists.
         */
        public String getIdentifier()
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER_QNAME, 0);
                if(target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }    
        }
        
        /**
         * Returns the typed anyURI node, or null, so callers can work with it directly instead of
         * through its text.
         */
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
         * Find-or-add: the first call appends the identifier and later calls overwrite the first
         * one in place, so repeated sets never grow the element.
         */
        public void setIdentifier(String identifier)
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target =null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER_QNAME, 0);
                if(target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(IDENTIFIER_QNAME);    
                }
                target.setStringValue(identifier);
            }    
        }
        
        /**
         * Same find-or-add as setIdentifier, but it takes a typed XmlAnyURI in place of a string.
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
    }    
}
