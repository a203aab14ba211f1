/*
 * Maps the release document element and its identifier child onto typed accessors over an XMLBeans
 * store. The outer class gets, replaces or appends the top-level release element. The nested
 * ReleaseImpl exposes identifier both as a plain String and as an XmlAnyURI. Reads of identifier
 * take the first matching child and return null when it is absent. Its two setters create the
 * child on first use and overwrite it afterwards. The hand-written accessors synchronize on the
 * store monitor and call check_orphaned before touching the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ReleaseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ReleaseDocumentImpl extends XmlComplexContentImpl implements ReleaseDocument
{
    private static final long serialVersionUID = 1L;
    
    public ReleaseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName RELEASE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "release");
    
    
    /**
     * Gets the "release" element
     */
    public ReleaseDocument.Release getRelease()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ReleaseDocument.Release target = null;
            // Reading never creates a release element; callers must handle null until one is set
            // or added.
            target = (ReleaseDocument.Release)get_store().find_element_user(RELEASE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "release" element
     */
    public void setRelease(ReleaseDocument.Release release)
    {
        generatedSetterHelperImpl(release, RELEASE$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "release" element
     */
    public ReleaseDocument.Release addNewRelease()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ReleaseDocument.Release target = null;
            // Each call appends another release element, while getRelease keeps returning the
            // first, so a second addNewRelease result is not what later reads see.
            target = (ReleaseDocument.Release)get_store().add_element_user(RELEASE$0);
            return target;
        }
    }
    /**
     * An XML release(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class ReleaseImpl extends XmlComplexContentImpl implements ReleaseDocument.Release {
		private static final long serialVersionUID = 1L;

		public ReleaseImpl(SchemaType sType)
        {
            super(sType);
        }

        
        /**
         * Name of the identifier child inside release, matched by namespace and local name like
         * the outer element.
         */
        private static final QName IDENTIFIER$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        
        
        /**
         * Gets the "identifier" element
         */
        public String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the element's text as stored, not the XmlAnyURI object that
                // xgetIdentifier gives for the same element.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" element
         */
        public XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                // Same element as getIdentifier but typed; null when identifier is absent, so
                // callers must check before calling methods on it.
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" element
         */
        public void setIdentifier(String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // Creating the child only when the lookup fails means this setter writes at
                    // most one identifier and reuses any that is already present.
                    target = (SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "identifier" element
         */
        public void xsetIdentifier(XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // Same find-or-create step as setIdentifier; the argument's value is then
                    // written into the element through set.
                    target = (XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
    }
}
